/*
 * Lists the video type tabs by name, colouring the selected one (isTrue) #433BE7 and the others
 * white. bindData swaps in a copy of a collection, while updateData refills the list it holds now
 * in place; both redraw every tab.
 */
package com.obreno.kgd.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.RecordRecordTabBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Video type tabs; the selected one (isTrue) is highlighted.
 */
public class RecordRecordTabAdapter extends BaseQuickAdapter<RecordRecordTabBean.ReBean, BaseViewHolder> {

    public RecordRecordTabAdapter(List<RecordRecordTabBean.ReBean> data) {
        super(R.layout.record_record_tab_item_layout, data);
    }

    //绑定数据--尽量避免直接使用mData = list;的方式。
    public void bindData(Collection<RecordRecordTabBean.ReBean> list) {
        if (list != null) {
            mData = new ArrayList<>(list);
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordRecordTabBean.ReBean item) {
        TextView tv = helper.getView(R.id.record_record_tab_item_tv);
        tv.setText(item.getDic_name());
        // Both colours are set on every bind because a recycled tab view keeps the colour of the
        // item it showed before.
        tv.setTextColor(item.isTrue() ? Color.parseColor("#433BE7") : Color.WHITE);
    }

    public void updateData(List<RecordRecordTabBean.ReBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }
}
