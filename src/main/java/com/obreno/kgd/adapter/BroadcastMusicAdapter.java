/*
 * Binds each broadcast entry to a row showing its name and its picture, loaded with GlideUtils.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.BroadcastBean;
import com.obreno.kgd.utils.GlideUtils;

import java.util.List;

public class BroadcastMusicAdapter extends BaseQuickAdapter<BroadcastBean.NodeListBean, BaseViewHolder> {

    public BroadcastMusicAdapter(int layoutResId, @Nullable List<BroadcastBean.NodeListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BroadcastBean.NodeListBean item) {


        helper.setText(R.id.broadcast_name, item.getName());

        // The bean's picture URL goes straight to GlideUtils with no base prefix added.
        GlideUtils.loadFaceImage(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.broadcast_img));

    }
}
