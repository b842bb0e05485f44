/*
 * Fills each row of a whitelist grid or list from a WhiteReBean, with the row at layout position 0
 * drawn as a head tile instead of a person entry. Other rows show the item's name and an image
 * fetched from PortUtils.API_URL plus "/SmartHome/" plus the item's image path. The edit and
 * delete icons appear only while the item's getIsShowView flag is true. Taps on the head tile, the
 * image and the two icons are reported through the base adapter's child-click callback, so the
 * screen that owns the adapter handles them.
 */
package com.obreno.kgd.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.WhiteReBean;
import com.obreno.kgd.utils.GlideUtils;
import com.obreno.kgd.utils.PortUtils;

import java.util.List;

/**
 * 白名单Adapter
 */

public class WhiteListAdapter extends BaseQuickAdapter<WhiteReBean, BaseViewHolder> {
    /**
     * The layout passed in must contain every view id that convert looks up, or getView returns
     * nothing and the row fails when it is bound.
     */
    public WhiteListAdapter(int layoutResId, List<WhiteReBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WhiteReBean item) {
        ImageView img = helper.getView(R.id.white_list_item_img);
        ImageView img_re = helper.getView(R.id.img_register);
        ImageView editor_img = helper.getView(R.id.white_list_item_editor_img);
        ImageView delete_img = helper.getView(R.id.white_list_item_delete_img);

        // The badge shows only for the exact string "1"; null, "" or any other value such as "0"
        // hides it. This runs before the position check, so row 0 can show the badge too.
        if (!TextUtils.isEmpty(item.getIsRegister())) {
            if ("1".equals(item.getIsRegister())) {
                img_re.setVisibility(View.VISIBLE);
            } else {
                img_re.setVisibility(View.GONE);
            }
        } else {
            img_re.setVisibility(View.GONE);
        }
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Position 0 ignores the item's name and image and hides the image and both icons, leaving
        // only the head tile.
        if (helper.getLayoutPosition() == 0) {
            helper.getView(R.id.white_list_item_head_img).setVisibility(View.VISIBLE);
            img.setVisibility(View.GONE);
            editor_img.setVisibility(View.GONE);
            delete_img.setVisibility(View.GONE);
            helper.setText(R.id.white_list_item_name, "");
        } else {
            helper.getView(R.id.white_list_item_head_img).setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
            // For an image path "a.jpg" this gives API_URL + "/SmartHome/a.jpg"; it is only loaded
            // when the path is not null.
            String imageUrl = PortUtils.API_URL + "/SmartHome/" + item.getImgUrl();
            Log.i("imgUrl", imageUrl);
            if (!TextUtils.isEmpty(item.getName())) {
                helper.setText(R.id.white_list_item_name, item.getName());
            } else {
                helper.setText(R.id.white_list_item_name, "");
            }
            // Clearing the view drops any image or pending load left from the row's previous item.
            if (item.getImgUrl() == null) {
                Glide.with(mContext).clear(img);
            }
            // Edit mode loads the image with a radius argument of 20 and shows both icons;
            // otherwise a different loader is used and the icons are hidden.
            if (item.getIsShowView()) {
                if (item.getImgUrl() != null) {
                    GlideUtils.loadRoundCircleImage(mContext, imageUrl, img, 20);
                }
                editor_img.setVisibility(View.VISIBLE);
                delete_img.setVisibility(View.VISIBLE);
            } else {
                if (item.getImgUrl() != null) {
                    GlideUtils.loadFaceImageNone(mContext, imageUrl, img);
                }
                editor_img.setVisibility(View.GONE);
                delete_img.setVisibility(View.GONE);
            }
        }
        // The head tile is registered even on rows where it is hidden.
        helper.addOnClickListener(R.id.white_list_item_head_img);
        helper.addOnClickListener(R.id.white_list_item_delete_img);
        helper.addOnClickListener(R.id.white_list_item_editor_img);
        helper.addOnClickListener(R.id.white_list_item_img);
    }
}
