/*
 * Lists entrance-guard devices by name; a tap on a row's image goes to the base adapter's
 * child-click listener instead of being handled here.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.VisualEntranceGuardBean;

import java.util.List;

public class VisualEntranceGuardAdapter extends BaseQuickAdapter<VisualEntranceGuardBean.ReBean, BaseViewHolder> {

    public VisualEntranceGuardAdapter(int layoutResId, @Nullable List<VisualEntranceGuardBean.ReBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VisualEntranceGuardBean.ReBean item) {
        helper.setText(R.id.visual_entrance_guard_list_tv, item.getDevice_name());
        // The image taps reach a caller only through setOnItemChildClickListener on this adapter.
        helper.addOnClickListener(R.id.visual_entrance_guard_list_img);
    }
}
