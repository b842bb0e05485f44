/*
 * Shows the songs of one sheet with name, artist and artwork. Glide loads the artwork from its
 * URL, or a bundled cover is used when there is none.
 */
package com.obreno.kgd.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.MusicSongSheetSonVo;

import java.util.List;

public class MusicSongSheetSonAdapter extends BaseQuickAdapter<MusicSongSheetSonVo, BaseViewHolder> {
    public MusicSongSheetSonAdapter(int layoutResId, @Nullable List<MusicSongSheetSonVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MusicSongSheetSonVo musicSongSheetVo) {
        try {
            baseViewHolder.setText(R.id.name, musicSongSheetVo.getName());
            // The artist goes into the view whose id is album.
            baseViewHolder.setText(R.id.album, musicSongSheetVo.getArtist());
            // A null or empty URL uses the bundled cover. Setting it here also replaces any image
            // left over in a recycled row.
            if (!TextUtils.isEmpty(musicSongSheetVo.getArtworkUrl())) {
                ImageView img_url = baseViewHolder.getView(R.id.img_url);
                Glide.with(mContext).load(musicSongSheetVo.getArtworkUrl()).into(img_url);
            } else {
                ImageView img_url = baseViewHolder.getView(R.id.img_url);
                img_url.setImageResource(R.mipmap.music_list_cover);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
