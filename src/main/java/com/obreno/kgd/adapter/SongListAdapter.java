/*
 * Shows song lists by name, with a cover picture loaded through GlideUtils.loadFaceImage in the
 * same way SingerMusicAdapter shows singers.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.GlobalMusicListBean;
import com.obreno.kgd.utils.GlideUtils;

import java.util.List;

public class SongListAdapter extends BaseQuickAdapter<GlobalMusicListBean.NodeListBean, BaseViewHolder> {

    public SongListAdapter(int layoutResId, @Nullable List<GlobalMusicListBean.NodeListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GlobalMusicListBean.NodeListBean item) {
       // The name goes to song_list_data_tv, and the picture URL is loaded into img_head for each
       // bound item.
       helper.setText(R.id.song_list_data_tv,item.getName());
        ImageView view = helper.getView(R.id.img_head);
        GlideUtils.loadFaceImage(mContext,item.getPicUrl(), view);
    }

}
