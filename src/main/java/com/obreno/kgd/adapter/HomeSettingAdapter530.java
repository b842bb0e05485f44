/*
 * Binds setting entries by function type. The face-database type shows the "Face gallery" label
 * with its icon, the user-management type shows "Configure users", and any other type hides the
 * row with GONE. Errors while binding are caught and printed.
 */
package com.obreno.kgd.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.HomepageInfoBean530;

import java.util.List;

public class HomeSettingAdapter530 extends BaseQuickAdapter<HomepageInfoBean530.SubFunctionList, BaseViewHolder> {
    boolean mTabletDevice;
    Context mContext;


    public HomeSettingAdapter530(Context context, int layoutResId, List<HomepageInfoBean530.SubFunctionList> list) {
        super(layoutResId, list);
        this.mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, HomepageInfoBean530.SubFunctionList item) {
        try {
            ImageView ivIcon = helper.getView(R.id.img);
            LinearLayout ll_item = helper.getView(R.id.ll_item);
            // Made visible first so that a recycled row hidden for an earlier unknown type appears
            // again.
            ll_item.setVisibility(View.VISIBLE);
            if(item.getFunction_type().equals("SYS_FACE_DATABASE")){
                helper.setText(R.id.text, "人脸图库");
                Glide.with(mContext).load(R.mipmap.face_database_icon).into(ivIcon);
            }else if(item.getFunction_type().equals("SYS_USER_MANAGE")){
                helper.setText(R.id.text, "配置用户");
                Glide.with(mContext).load(R.mipmap.configure_host).into(ivIcon);
            }else{
                ll_item.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
