/*
 * Fills one tile per ranking node. It sets the node name as text and passes the picture URL and
 * the tile's ImageView, with the adapter's context, to GlideUtils.loadFaceImage.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.RankingMusicBean;
import com.obreno.kgd.utils.GlideUtils;

import java.util.List;

/**
 * One tile per ranking list, showing its name and a cover loaded from the node's picture URL.
 */
public class RankingMusicAdapter extends BaseQuickAdapter<RankingMusicBean.NodeListBean, BaseViewHolder> {

    public RankingMusicAdapter(int layoutResId, @Nullable List<RankingMusicBean.NodeListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RankingMusicBean.NodeListBean item) {
        helper.setText(R.id.ranking_name, item.getName());
        // mContext is the context field that BaseQuickAdapter supplies. The cast tells getView
        // which view type to return, and the layout must give ranking_img as an ImageView.
        GlideUtils.loadFaceImage(mContext, item.getPicUrl(), (ImageView) helper.getView(R.id.ranking_img));
    }
}
