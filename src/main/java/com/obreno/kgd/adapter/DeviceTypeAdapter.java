/*
 * Binds floor entries to a list in which the checked floor gets blue text and a highlighted
 * background, and every other floor gets white text and no background.
 */
package com.obreno.kgd.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.FloorListVo;

import java.util.List;

public class DeviceTypeAdapter extends BaseQuickAdapter<FloorListVo, BaseViewHolder> {
    public DeviceTypeAdapter(int layoutResId, @Nullable List<FloorListVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, FloorListVo item) {
        TextView tv = helper.getView(R.id.textView);
        tv.setText(item.getFloorName());
        LinearLayout lLayout = helper.getView(R.id.ll_bg);

        // Both branches set the text color and the background, so a recycled row never keeps the
        // previous floor's highlight.
        if (item.isCheck()) {
            tv.setTextColor(mContext.getResources().getColor(R.color.blue_tv));
            lLayout.setBackground(mContext.getResources().getDrawable(R.drawable.floor_item));
        }
        else{
            lLayout.setBackground(null);
            tv.setTextColor(mContext.getResources().getColor(R.color.white_FFFFFF));
        }
    }
}
