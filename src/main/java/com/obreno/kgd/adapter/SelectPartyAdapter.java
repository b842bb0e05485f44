/*
 * Shows selectable parties with a checkbox, reports checkbox taps as child clicks and offers two
 * ways to replace the shown list.
 */
package com.obreno.kgd.adapter;

import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.SelectPartyBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SelectPartyAdapter extends BaseQuickAdapter<SelectPartyBean, BaseViewHolder> {

    public SelectPartyAdapter(List<SelectPartyBean> data) {
        super(R.layout.select_party_item, data);
    }

    //绑定数据--尽量避免直接使用mData = list;的方式。
    public void bindData(Collection<SelectPartyBean> list) {
        // A null collection is ignored; otherwise the data becomes a fresh copy, so later changes
        // to the caller's collection do not reach the adapter.
        if (list != null) {
            mData = new ArrayList<>(list);
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectPartyBean item) {

        helper.setText(R.id.select_party_item_tv, item.name);

        CheckBox view = helper.getView(R.id.select_party_item_cb);
        view.setChecked(item.isTrue);
        //给子控件添加点击事件（注意不是条目）
        helper.addOnClickListener(R.id.select_party_item_cb);

    }
    /**
     * Unlike bindData, this clears and refills the current list in place, so anything else holding
     * that same list object sees the new contents.
     */
    public void updateData(List<SelectPartyBean> list){
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }
}
