/*
 * Binds AirConditionerBean.ReBean rows like AirConditionerAdapter does. Off devices get a stronger
 * background and hong_se text, the icon is chosen by device type, and the mode text comes from
 * ConditionerUtils.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.AirConditionerBean;
import com.obreno.kgd.utils.ConditionerUtils;

import java.util.List;

public class AirConditionerfuAdapter extends BaseQuickAdapter<AirConditionerBean.ReBean, BaseViewHolder> {

    public AirConditionerfuAdapter(int layoutResId, @Nullable List<AirConditionerBean.ReBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AirConditionerBean.ReBean item) {
        ImageView imageView = helper.getView(R.id.ac_item_nest_img);
        TextView itemName = helper.getView(R.id.ac_item_nest_name_state);
        // Running devices, including those with a null mode, get alpha 40 of 255, about 16%
        // opacity; off devices get 150, about 59%.
        if (!"off".equals(item.getHvac_mode())) {
            itemName.setTextColor(mContext.getResources().getColor(R.color.bai_se));
            helper.getView(R.id.ac_item_nest_const_list).getBackground().setAlpha(40);
        } else {
            itemName.setTextColor(mContext.getResources().getColor(R.color.hong_se));
            helper.getView(R.id.ac_item_nest_const_list).getBackground().setAlpha(150);
        }

        if ("NESTDEVICE".equals(item.getNest_type()) || "NEST_DEVICE".equals(item.getNest_type())) {
            imageView.setImageResource(R.mipmap.nest_img);
        } else if ("floor_heating".equals(item.getNest_type()) || "THREE_IN_ONE_PANEL_floor_heating".equals(item.getNest_type()) || "THREEINONE_PANEL_FLOOR_HEATING".equals(item.getNest_type())) {
            imageView.setImageResource(R.mipmap.dinuan_img);
        } else {
            imageView.setImageResource(R.mipmap.infrared_img);
        }

        helper.setText(R.id.ac_item_nest_name_tv, item.getNest_name());
        itemName.setText(ConditionerUtils.getHvacModeType(item.getHvac_mode()));
    }
}
