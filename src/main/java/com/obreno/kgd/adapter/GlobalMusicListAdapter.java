/*
 * Binds song rows showing the name, the artist and artwork loaded by Glide, with the cover image
 * used when loading fails. A per-row move button appears only when Constant.isVersion530 is true
 * and the adapter was not built in song-picking mode. Its tap hands the row's bean to the listener
 * set through setOnClickListener and is ignored while no listener is set.
 */
package com.obreno.kgd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.GlobalMusicListBean;
import com.obreno.kgd.utils.Constant;

import java.util.List;

public class GlobalMusicListAdapter extends BaseQuickAdapter<GlobalMusicListBean.NodeListBean, BaseViewHolder> {

    private OnAddSongSheetClickListener mListener;
    /**
     * Fixed at construction; when true, the move button is hidden on every row.
     */
    boolean isSelectMusic;

    public GlobalMusicListAdapter(int layoutResId, @Nullable List<GlobalMusicListBean.NodeListBean> data, boolean isSelectMusic) {
        super(layoutResId, data);
        this.isSelectMusic = isSelectMusic;
    }

    public void setOnClickListener(OnAddSongSheetClickListener listener) {
        mListener = listener;
    }


    @Override
    protected void convert(BaseViewHolder helper, GlobalMusicListBean.NodeListBean item) {
        helper.setText(R.id.global_music_list_item_music_name, item.getName());
        LinearLayout imgMusicMove = helper.getView(R.id.img_music_move);
        helper.setText(R.id.global_music_list_item_name, item.getArtist());
        ImageView globalMusicListItemMusicImg = helper.getView(R.id.global_music_list_item_music_img);
        Glide.with(mContext)
                .load(item.getArtworkUrl())
                .error(R.mipmap.cover)
                .into(globalMusicListItemMusicImg);

        if (Constant.isVersion530&&!isSelectMusic) {
            imgMusicMove.setVisibility(View.VISIBLE);
            imgMusicMove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener!=null){
                        // The bean captured here is the one bound to this row, so the listener
                        // receives the song the row shows.
                        mListener.setAddSongSheetClickListener(item);
                    }
                }
            });
        } else {
            imgMusicMove.setVisibility(View.GONE);
        }

    }

    public interface OnAddSongSheetClickListener {


        void setAddSongSheetClickListener(GlobalMusicListBean.NodeListBean item);

    }
}
