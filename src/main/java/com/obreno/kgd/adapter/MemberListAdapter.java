/*
 * Binds member entries to rows with a name, an avatar and two call buttons. The avatar is loaded
 * from the server or falls back to a bundled image, and button taps go through the library's
 * child-click mechanism.
 */
package com.obreno.kgd.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.MemberListBean;
import com.obreno.kgd.utils.GlideUtils;
import com.obreno.kgd.utils.PortUtils;

import java.util.List;

public class MemberListAdapter extends BaseQuickAdapter<MemberListBean.ReBean, BaseViewHolder> {

    public MemberListAdapter(int layoutResId, @Nullable List<MemberListBean.ReBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberListBean.ReBean item) {
        helper.setText(R.id.member_list_item_name, item.getEmp_name());
        ImageView imageView = helper.getView(R.id.member_list_item_img);
        // A null or empty image path shows the default image; otherwise the path is appended to
        // PortUtils.API_URL plus "/SmartHome/".
        if (!TextUtils.isEmpty(item.getImgUrl())) {
            GlideUtils.loadCallImg(mContext,PortUtils.API_URL+"/SmartHome/" + item.getImgUrl(), imageView);
        } else {
            imageView.setImageResource(R.mipmap.uset);
        }
        // Registering both ids lets the owner's child click listener tell a video call tap from a
        // voice call tap by view id.
        helper.addOnClickListener(R.id.member_list_item_img_video_call);
        helper.addOnClickListener(R.id.member_list_item_img_voice_call);
    }

}
