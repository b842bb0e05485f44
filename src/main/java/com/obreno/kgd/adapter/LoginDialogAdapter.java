/*
 * Binds each project entry of the login response to a dialog row by putting its project name in
 * the row's text view. No other field is shown and no click handling is added here.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.LoginBean;

import java.util.List;

public class LoginDialogAdapter extends BaseQuickAdapter<LoginBean.ReBean.ProjectListBean, BaseViewHolder> {

    public LoginDialogAdapter(int layoutResId, @Nullable List<LoginBean.ReBean.ProjectListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LoginBean.ReBean.ProjectListBean item) {
        helper.setText(R.id.dialog_list_ip_item_name, item.getProject_name());
    }
}
