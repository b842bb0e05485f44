/*
 * Lists a device's audio inputs, each with its name and an icon chosen from its input type.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.MusicListBean;

import java.util.List;

public class MusicListAdapter extends BaseQuickAdapter<MusicListBean.ReBean.AudioDeviceInputsBean, BaseViewHolder> {
    public MusicListAdapter(int layoutResId, @Nullable List<MusicListBean.ReBean.AudioDeviceInputsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicListBean.ReBean.AudioDeviceInputsBean item) {
        helper.setText(R.id.music_list_item_name, item.getV_audio_input_name());
        ImageView music_list_item_img = helper.getView(R.id.music_list_item_img);
        // The input type must not be null, because a switch on a null String throws
        // NullPointerException. The three known types each get their own icon, and any other type,
        // including an empty string, gets the FM icon.
        switch (item.getV_audio_input_type()){
            case "cloud_music":           //云音乐
                music_list_item_img.setBackgroundResource(R.mipmap.music_cloud);
                break;
            case "my_music":              //我的音乐
                music_list_item_img.setBackgroundResource(R.mipmap.my_music_song_sheet);
                break;
            case "local_music":           //本地音乐
                music_list_item_img.setBackgroundResource(R.mipmap.music_file);
                break;
              default:
                  music_list_item_img.setBackgroundResource(R.mipmap.fm_icon);
                  break;
        }
    }
}
