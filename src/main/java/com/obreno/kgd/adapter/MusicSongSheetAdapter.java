/*
 * Shows each song sheet's name and song count next to a fixed cover icon.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.MusicSongSheetVo;
import com.obreno.kgd.utils.GlideUtils;

import java.util.List;

public class MusicSongSheetAdapter extends BaseQuickAdapter<MusicSongSheetVo, BaseViewHolder> {
    public MusicSongSheetAdapter(int layoutResId, @Nullable List<MusicSongSheetVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MusicSongSheetVo musicSongSheetVo) {

        try {
            baseViewHolder.setText(R.id.name, musicSongSheetVo.getName());
            // The size is followed by the 首 counter, so a size of 12 shows as "12首".
            baseViewHolder.setText(R.id.sum, musicSongSheetVo.getSize() + "首");
            ImageView img_url = baseViewHolder.getView(R.id.img_url);
            // The cover is always the bundled icon, drawn with rounded corners by GlideUtils. Any
            // exception is logged and leaves the row partly filled.
            GlideUtils.loadRoundedCorners(mContext, R.mipmap.song_sheet_icon, img_url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
