/*
 * Shows singers by name, with each picture loaded from getPicUrl through GlideUtils.loadFaceImage.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.SingerBean;
import com.obreno.kgd.utils.GlideUtils;

import java.util.List;

public class SingerMusicAdapter extends BaseQuickAdapter<SingerBean.NodeListBean, BaseViewHolder> {

    public SingerMusicAdapter(int layoutResId, @Nullable List<SingerBean.NodeListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SingerBean.NodeListBean item) {
        helper.setText(R.id.singer_name, item.getName());
        ImageView view = helper.getView(R.id.singer_img);
        // Each bind requests the current item's picture into the row's ImageView, so a recycled
        // row gets the new singer's image.
        GlideUtils.loadFaceImage(mContext,item.getPicUrl(), view);
    }
}
