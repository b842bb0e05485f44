/*
 * Fills each Wi-Fi row with the network name, plus a "已连接" text and the wifi icon when the item is
 * connected, or "未连接" and the wifi_off icon when it is not.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.WifiListBean;

import java.util.List;

/**
 * Wifi列表
 */

public class WifiListAdapter extends BaseQuickAdapter<WifiListBean, BaseViewHolder> {
    public WifiListAdapter(int layoutResId, List<WifiListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WifiListBean item) {

        ImageView img = helper.getView(R.id.wifi_list_item_img);
        // Both branches set the text and the icon, so a recycled row never keeps the previous
        // network's state.
        if (item.isConnected()) {
            helper.setText(R.id.wifi_list_item_description, "已连接");
            img.setImageResource(R.mipmap.wifi);
        } else {
            helper.setText(R.id.wifi_list_item_description, "未连接");
            img.setImageResource(R.mipmap.wifi_off);
        }

        helper.setText(R.id.wifi_list_item_name, item.getName());
    }
}
