/*
 * Lists output channels by room name only, one text view per row.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.OutChannelBean;

import java.util.List;

public class SpeakAdapter extends BaseQuickAdapter<OutChannelBean.ReBean, BaseViewHolder> {

    public SpeakAdapter(int layoutResId, @Nullable List<OutChannelBean.ReBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OutChannelBean.ReBean item) {
        // Takes the room name from each ReBean; no other field of the bean is displayed.
        helper.setText(R.id.hierarchy_list_layout_tv_name,item.getRoom_name());
    }
}
