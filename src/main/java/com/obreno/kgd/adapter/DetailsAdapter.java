/*
 * Shows rooms, each with a selection icon and a nested vertical list of functions. Tapping a room
 * row only reports the holder position to an optional listener, and the host decides what
 * selection means. Tapping a function flips its isSelected flag and copies the new value to its
 * child nodes. Only when a function is turned on does the code post a CommonVo event through the
 * default EventBus. The nested FunctionsAdapter is rebuilt on every bind over the room's function
 * list.
 */
package com.obreno.kgd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.CommonVo;
import com.obreno.kgd.bean.FloorListVo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DetailsAdapter extends BaseQuickAdapter<FloorListVo.DetailsVo, BaseViewHolder> {

    /**
     * Stays null until setOnDetailsIsSelectClickListener is called; room taps are ignored while it
     * is null.
     */
    private OnDetailsIsSelectClickListener onDetailsIsSelectClickListener;

    public DetailsAdapter(int layoutResId, @Nullable List<FloorListVo.DetailsVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, FloorListVo.DetailsVo item) {
        helper.setText(R.id.textView, item.getRoomName());

        ImageView img = helper.getView(R.id.img_selected);

        LinearLayout lLayout = helper.getView(R.id.ll_room);
        lLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDetailsIsSelectClickListener != null) {
                    // The position is read when the click happens, not when the row was bound.
                    onDetailsIsSelectClickListener.setIsSelectClickListener(helper.getPosition());
                }
            }
        });

        // Only the value 1 counts as selected; any other value shows the unselected icon.
        if (item.getIsSelected() == 1) {
            img.setImageResource(R.mipmap.func_icon);
        } else {
            img.setImageResource(R.mipmap.func_un_icon);
        }


        final RecyclerView rFunctions = helper.getView(R.id.re_functions);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.mContext);
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        rFunctions.setLayoutManager(linearLayoutManager);

        // A new adapter and listener are created on every bind, so the click handler always works
        // on the item bound to this row.
        FunctionsAdapter functionsAdapter = new FunctionsAdapter(R.layout.functions_item_layout, item.getFunctions());
        rFunctions.setAdapter(functionsAdapter);
        functionsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Walks all functions but acts only on the one at the tapped position.
                for (int i = 0; i < item.getFunctions().size(); i++) {
                    if (position == i) {
                        // Deselecting sets the function and every child node to 0, and selecting
                        // sets them all to 1; a null child list is skipped.
                        if (item.getFunctions().get(i).getIsSelected() == 1) {
                            item.getFunctions().get(i).setIsSelected(0);
                            if (item.getFunctions().get(i).getChildNode() != null) {
                                for (int m = 0; m < item.getFunctions().get(i).getChildNode().size(); m++) {
                                    item.getFunctions().get(i).getChildNode().get(m).setIsSelected(0);
                                }
                            }
                        } else {
                            item.getFunctions().get(i).setIsSelected(1);
                            if (item.getFunctions().get(i).getChildNode() != null) {
                                for (int n = 0; n < item.getFunctions().get(i).getChildNode().size(); n++) {
                                    item.getFunctions().get(i).getChildNode().get(n).setIsSelected(1);
                                }
                            }
                            // Posted only on the select path, carrying the function id, a fixed
                            // string tag and the number 1000; deselecting posts nothing.
                            EventBus.getDefault().post(new CommonVo(item.getFunctions().get(i).getFunction_id(), "FuncPermissionActivity", 1000));
                        }
                    }
                }

                // Redraws the whole nested list so that the icons of the function and its children
                // update together.
                functionsAdapter.notifyDataSetChanged();
            }
        });

    }

    public void setOnDetailsIsSelectClickListener(OnDetailsIsSelectClickListener onDetailsIsSelectClickListener) {
        this.onDetailsIsSelectClickListener = onDetailsIsSelectClickListener;
    }

    /**
     * Implemented by the host to receive the position of the tapped room row.
     */
    public interface OnDetailsIsSelectClickListener {
        void setIsSelectClickListener(int i);
    }
}
