/*
 * Binds one climate device per row. The background strength and the status text color show whether
 * its mode is off, the icon shows its device type, and the status text comes from
 * ConditionerUtils.getHvacModeType.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.AllAirConditionerItemBean;
import com.obreno.kgd.utils.ConditionerUtils;

import java.util.List;

/**
 * 空调适配器
 */
public class AirConditionerAdapter extends BaseQuickAdapter<AllAirConditionerItemBean.ReBean.DeviceListBean, BaseViewHolder> {

    public AirConditionerAdapter(int layoutResId, @Nullable List<AllAirConditionerItemBean.ReBean.DeviceListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllAirConditionerItemBean.ReBean.DeviceListBean item) {
        ImageView imageView = helper.getView(R.id.ac_item_nest_img);
        TextView itemName = helper.getView(R.id.ac_item_nest_name_state);
        // Any mode other than exactly "off", null included, counts as running. Alpha runs from 0
        // to 255, so 30 leaves the background at about 12% opacity, against 150 (about 59%) for
        // off devices.
        if (!"off".equals(item.getHvac_mode())) {
            helper.getView(R.id.ac_item_nest_const_list).getBackground().setAlpha(30);
            itemName.setTextColor(mContext.getResources().getColor(R.color.bai_se));
        } else {
            helper.getView(R.id.ac_item_nest_const_list).getBackground().setAlpha(150);
            itemName.setTextColor(mContext.getResources().getColor(R.color.hong_se));
        }

        // Both spellings, NESTDEVICE and NEST_DEVICE, get the same icon; unknown or null types
        // fall through to the infrared icon.
        if ("NESTDEVICE".equals(item.getNest_type()) || "NEST_DEVICE".equals(item.getNest_type())) {
            imageView.setImageResource(R.mipmap.nest_img);
        } else if ("floor_heating".equals(item.getNest_type())) {
            imageView.setImageResource(R.mipmap.dinuan_img);
        } else {
            imageView.setImageResource(R.mipmap.infrared_img);
        }

        helper.setText(R.id.ac_item_nest_name_tv, item.getNest_name());
        helper.setText(R.id.ac_item_nest_name_state, ConditionerUtils.getHvacModeType(item.getHvac_mode()));
    }
}
