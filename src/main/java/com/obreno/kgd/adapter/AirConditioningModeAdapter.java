/*
 * Lists the device's mode choices, giving the one whose pos is 1 a near-opaque background and
 * dimming the others. Rebinds that carry a payload go straight to convert.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.AirConditionerDetailBean;

import java.util.List;

public class AirConditioningModeAdapter extends BaseQuickAdapter<AirConditionerDetailBean.ReBean.ModeListBean, BaseViewHolder> {
    public AirConditioningModeAdapter(int layoutResId, @Nullable List<AirConditionerDetailBean.ReBean.ModeListBean> data) {
        super(layoutResId, data);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        // With no payload the regular two-argument bind runs; with a payload, convert is called
        // with mData.get(position), refreshing only the text and alpha.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            convert(holder, mData.get(position));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, AirConditionerDetailBean.ReBean.ModeListBean item) {
        ConstraintLayout lineramLayout = helper.getView(R.id.air_conditioner_mode_item_cl);
        helper.setText(R.id.air_conditioner_mode_item_tv, item.getName());
        // A pos of 1 gives alpha 240 of 255, about 94% opacity; any other value gives 40, about
        // 16%.
        if (item.getPos() == 1) {
            lineramLayout.getBackground().setAlpha(240);
        } else {
            lineramLayout.getBackground().setAlpha(40);
        }
    }
}
