/*
 * Shows each album node as a name plus a cover picture.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.AlbumBean;
import com.obreno.kgd.utils.GlideUtils;

import java.util.List;

public class AlbumMusicAdapter extends BaseQuickAdapter<AlbumBean.NodeListBean, BaseViewHolder> {
    public AlbumMusicAdapter(int layoutResId, @Nullable List<AlbumBean.NodeListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlbumBean.NodeListBean item) {
        helper.setText(R.id.album_name, item.getName());
        // GlideUtils.loadFaceImage loads the cover URL into album_img, using the adapter's
        // mContext.
        GlideUtils.loadFaceImage(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.album_img));
    }
}
