/*
 * Shows song category titles and highlights each one whose isShow flag is 1.
 */
package com.obreno.kgd.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.SongTitleBean;

import java.util.List;

public class SongTitleAdapter extends BaseQuickAdapter<SongTitleBean.NodeListBean, BaseViewHolder> {

    public SongTitleAdapter(int layoutResId, @Nullable List<SongTitleBean.NodeListBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, SongTitleBean.NodeListBean item) {
        helper.setText(R.id.song_title_item_tv_name,item.getName());
        TextView view = helper.getView(R.id.song_title_item_tv_name);
        View viewTag = helper.getView(R.id.song_title_item_tv_view);
        // An isShow of 1 gives white text and the yuandain10 background on the marker view. Any
        // other value gives the other text colour and clears the background. Clearing is needed
        // because a recycled row may still carry the highlight.
        if (item.getIsShow()==1){
            view.setTextColor(mContext.getResources().getColor(R.color.white_FFFFFF));
            viewTag.setBackgroundResource(R.drawable.yuandain10);
        }else{
            view.setTextColor(mContext.getResources().getColor(R.color.qi_1041B2));
            viewTag.setBackground(null);
        }
    }
}
