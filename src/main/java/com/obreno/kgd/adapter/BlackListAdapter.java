/*
 * Binds a list whose first row is a header image and whose other rows each show a name and a
 * picture. The bean's isShowView flag switches a row between a plain state and an edit state. In
 * the edit state, the image group and edit-button group are shown and the picture is loaded with
 * rounded corners. Taps on the header, delete and edit views are registered as child clicks for
 * the owner to handle.
 */
package com.obreno.kgd.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.BlackListBean;
import com.obreno.kgd.utils.GlideUtils;
import com.obreno.kgd.utils.PortUtils;

import java.util.List;

public class BlackListAdapter extends BaseQuickAdapter<BlackListBean.ReBean, BaseViewHolder> {

    public BlackListAdapter(int layoutResId, @Nullable List<BlackListBean.ReBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BlackListBean.ReBean item) {

        Group group_cl = helper.getView(R.id.white_list_item_fu_cl_group);
        Group group_iv = helper.getView(R.id.white_list_item_img_group);
        Group group_btn = helper.getView(R.id.white_list_item_editor_group);
        ImageView white_list_item_img = helper.getView(R.id.white_list_item_img);

        // Position 0 is always the header. Only the head image stays visible there, whatever the
        // bean at that position holds.
        if (helper.getLayoutPosition() == 0) {

            group_iv.setVisibility(View.GONE);
            group_iv.requestLayout();

            group_btn.setVisibility(View.GONE);
            group_btn.requestLayout();

            helper.getView(R.id.white_list_item_head_img).setVisibility(View.VISIBLE);

            group_cl.setVisibility(View.GONE);
            group_cl.requestLayout();

        } else {

            helper.getView(R.id.white_list_item_head_img).setVisibility(View.GONE);

            group_cl.setVisibility(View.VISIBLE);
            group_cl.requestLayout();

            // The picture URL is the API base, then "/SmartHome/", then the relative path. For
            // example, a path of a.jpg gives API_URL + "/SmartHome/a.jpg".
            String mImgUrl = PortUtils.API_URL + "/SmartHome/" + item.getImgUrl();
            group_cl.setVisibility(View.VISIBLE);
            group_cl.requestLayout();

            if (item.getName() != null) {
                helper.setText(R.id.white_list_item_name, item.getName());
            }

            // With no path, Glide's load on the view is cleared so a recycled row does not keep
            // the previous picture.
            if (item.getImgUrl() == null) {
                Glide.with(mContext).clear(white_list_item_img);
            }

            if (item.getIsShowView()) {

                group_iv.setVisibility(View.VISIBLE);
                group_iv.requestLayout();

                group_btn.setVisibility(View.VISIBLE);
                group_btn.requestLayout();

                if (item.getImgUrl() != null) {
                    // In the edit state, a radius of 20 is passed for the rounded corners.
                    GlideUtils.loadRoundCircleImage(mContext, mImgUrl, white_list_item_img, 20);
                }

            } else {
                group_iv.setVisibility(View.GONE);
                group_iv.requestLayout();

                group_btn.setVisibility(View.GONE);
                group_btn.requestLayout();

                if (item.getImgUrl() != null) {
                    GlideUtils.loadFaceImageNone(mContext, mImgUrl, white_list_item_img);
                }
            }
        }

        // These are registered on every row, including the header, so the child click listener can
        // receive any of the three ids.
        helper.addOnClickListener(R.id.white_list_item_head_img);
        helper.addOnClickListener(R.id.white_list_item_delete_img);
        helper.addOnClickListener(R.id.white_list_item_editor_img);
    }
}
