package com.obreno.kgd.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.UdpBean;

import java.util.List;

public class AlertIPDialogAdapter extends BaseQuickAdapter<UdpBean, BaseViewHolder> {
    public AlertIPDialogAdapter(int layoutResId, @Nullable List<UdpBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, UdpBean item) {
        // A project_port of exactly "1" hides the row icon. Because the literal is the receiver, a
        // null port simply shows the icon.
        if ("1".equals(item.getProject_port())) {
            helper.getView(R.id.dialog_list_ip_item_img).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.dialog_list_ip_item_img).setVisibility(View.VISIBLE);
        }
        // The row label is the device's host IP.
        helper.setText(R.id.dialog_list_ip_item_name, item.getHost_ip());
    }
}
