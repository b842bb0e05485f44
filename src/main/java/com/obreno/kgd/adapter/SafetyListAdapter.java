/*
 * Shows one tile per security entry. The layout comes from the constructor, and only the entry's
 * name is bound into it.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.SafetyListBean;

import java.util.List;

/**
 * One tile per security entry (door locks, monitoring, entrance guard, ...), showing its name.
 */
public class SafetyListAdapter extends BaseQuickAdapter<SafetyListBean, BaseViewHolder> {

    public SafetyListAdapter(int layoutResId, @Nullable List<SafetyListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SafetyListBean item) {
        // Any layout passed to the constructor needs a view with the id safety_list_item_name for
        // this text.
        helper.setText(R.id.safety_list_item_name, item.getName());
    }
}
