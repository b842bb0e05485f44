/*
 * Binds function rows, each with a name, a selection icon chosen from isSelected (1 means
 * selected, any other value unselected) and an optional nested two-column grid of child functions.
 * Tapping a child toggles its isSelected between 1 and 0 directly in the shared model list. Only
 * the switch to 1 posts a CommonVo on the default EventBus, so subscribers hear about selections
 * but not deselections.
 */
package com.obreno.kgd.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.bean.FloorListVo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FunctionsAdapter extends BaseQuickAdapter<FloorListVo.FunctionsVo, BaseViewHolder> {

    public FunctionsAdapter(int layoutResId, @Nullable List<FloorListVo.FunctionsVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FloorListVo.FunctionsVo item) {
        helper.setText(R.id.textView, item.getFunction_name());
        ImageView imgSelected = helper.getView(R.id.img_selected);

        if (item.getIsSelected() == 1) {
            imgSelected.setImageResource(R.mipmap.func_icon);
        } else {
            imgSelected.setImageResource(R.mipmap.func_un_icon);
        }

        RecyclerView childRecyclerView = helper.getView(R.id.re_child_node);

        // A null child list hides the grid, while an empty list still shows it with no cells.
        if (item.getChildNode() != null) {
            childRecyclerView.setVisibility(View.VISIBLE);
            childRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
            // A fresh child adapter and layout manager are built on every bind, so the nested grid
            // always shows the current item's children.
            ChildNodeAdapter childNodeAdapter = new ChildNodeAdapter(R.layout.child_node_item_layout, item.getChildNode());
            childRecyclerView.setAdapter(childNodeAdapter);
            childNodeAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int childPosition) {
                    // Only the tapped index changes. For example, tapping child 1 while its
                    // isSelected is 0 sets it to 1 and posts that child's function_id together
                    // with "FuncPermissionActivity" and 1000.
                    for (int i = 0; i < item.getChildNode().size(); i++) {
                        if (childPosition == i) {
                            if (item.getChildNode().get(i).getIsSelected() == 1) {
                                item.getChildNode().get(i).setIsSelected(0);
                            } else {
                                item.getChildNode().get(i).setIsSelected(1);
                                EventBus.getDefault().post(new CommonVo(item.getChildNode().get(i).getFunction_id(), "FuncPermissionActivity", 1000));

                            }

                        }
                    }
                    // A full refresh redraws every child cell so the toggled icon appears.
                    childNodeAdapter.notifyDataSetChanged();
                }
            });


        } else {
            childRecyclerView.setVisibility(View.GONE);
        }
    }
}
