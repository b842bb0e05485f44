/*
 * Lists recorded videos by name, showing each row's delete button only while its item's isManager
 * flag is set. bindData swaps in a copy of a collection, while updateData refills the list it
 * holds now in place; both redraw every row.
 */
package com.obreno.kgd.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.RecordRecordBean;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Recorded videos by name; in edit mode (isManager) each row shows its delete button.
 */
public class RecordRecordAdapter extends BaseQuickAdapter<RecordRecordBean.ReBean, BaseViewHolder> {

    public RecordRecordAdapter(List<RecordRecordBean.ReBean> data) {
        super(R.layout.record_record_item_layout, data);
    }

    //绑定数据--尽量避免直接使用mData = list;的方式。
    public void bindData(Collection<RecordRecordBean.ReBean> list) {
        if (list != null) {
            // A null collection leaves the rows as they are, and the copy keeps later changes to
            // the caller's collection out of the adapter.
            mData = new ArrayList<>(list);
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordRecordBean.ReBean item) {
        helper.setText(R.id.record_record_item_name, item.getVideo_name());
        helper.getView(R.id.delete_tv).setVisibility(item.isManager() ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.delete_tv);
    }

    public void updateData(List<RecordRecordBean.ReBean> list) {
        mData.clear();
        mData.addAll(list);
        notifyDataSetChanged();
    }
}
