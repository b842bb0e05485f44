/*
 * Binds image records to rows as numbered lines, each holding only the record's operation target
 * name.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.ImageRecordBean;

import java.util.List;

public class ImageRecordAdapter extends BaseQuickAdapter<ImageRecordBean, BaseViewHolder> {

    public ImageRecordAdapter(int layoutResId, @Nullable List<ImageRecordBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageRecordBean item) {
        // getLayoutPosition is zero-based, so the row at position 0 reads "1、" plus the name,
        // position 1 reads "2、", and so on.
        helper.setText(R.id.image_record_item_tv, (helper.getLayoutPosition()+1)+"、"+item.getOper_target_name());
    }
}
