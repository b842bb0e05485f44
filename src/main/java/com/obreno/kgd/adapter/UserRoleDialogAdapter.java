/*
 * Lists user roles by dic_name in a list-dialog row layout and hides that layout's image.
 */
package com.obreno.kgd.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.UserRoleBean;

import java.util.List;

public class UserRoleDialogAdapter extends BaseQuickAdapter<UserRoleBean, BaseViewHolder> {

    public UserRoleDialogAdapter(int layoutResId, @Nullable List<UserRoleBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserRoleBean item) {
        // The image is hidden on every bind, so each row shows only the role name.
        helper.getView(R.id.dialog_list_ip_item_img).setVisibility(View.GONE);
        helper.setText(R.id.dialog_list_ip_item_name, item.getDic_name());
    }



}
