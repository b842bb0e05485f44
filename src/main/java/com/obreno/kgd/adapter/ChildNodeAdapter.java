/*
 * Binds each function node to a row showing its name and an icon that marks whether it is
 * selected.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.FloorListVo;

import java.util.List;

public class ChildNodeAdapter extends BaseQuickAdapter<FloorListVo.ChildNodeVo, BaseViewHolder> {
    public ChildNodeAdapter(int layoutResId, @Nullable List<FloorListVo.ChildNodeVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FloorListVo.ChildNodeVo item) {

        helper.setText(R.id.textView, item.getFunction_name());
        ImageView img = helper.getView(R.id.img_selected);
        // Only isSelected == 1 counts as selected, and any other value shows the unselected icon.
        // Both branches set the image, so recycled rows are always reset.
        if (item.getIsSelected() == 1) {
            img.setImageResource(R.mipmap.func_icon);
        }else{
            img.setImageResource(R.mipmap.func_un_icon);
        }
    }
}
