/*
 * Binds video input devices to rows with a faint background, a name, a type-specific image and a
 * long-press hook for the owner.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.MovieListBena;

import java.util.List;

//电影模式
public class MovieListAdapter extends BaseQuickAdapter<MovieListBena.ReBean.VideoDeviceInputsBean, BaseViewHolder> {

    public MovieListAdapter(int layoutResId, @Nullable List<MovieListBena.ReBean.VideoDeviceInputsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MovieListBena.ReBean.VideoDeviceInputsBean item) {
        // mutate gives this view its own drawable state, so setting alpha to 20 out of 255 does
        // not fade other views that share the same background resource.
        helper.getView(R.id.movie_list_item_relayout).getBackground().mutate().setAlpha(20);
        helper.setText(R.id.movie_list_item_tv, item.getV_device_input_name());
        // Long presses on the row reach the owner's child long-click listener.
        helper.addOnLongClickListener(R.id.movie_list_item_relayout);
        // A null input type throws here, because a switch on a String calls a method on it; any
        // type that is not listed gets the default image.
        switch (item.getV_device_input_type()) {
            case "VIDON":
                helper.getView(R.id.movie_list_item_img).setBackgroundResource(R.mipmap.vidov);
                break;

            case "XM_BOX":
                helper.getView(R.id.movie_list_item_img).setBackgroundResource(R.mipmap.xm_box);
                break;

            case "VIDEO_STORAGE":
                helper.getView(R.id.movie_list_item_img).setBackgroundResource(R.mipmap.cideo_storage);
                break;

            default:
                helper.getView(R.id.movie_list_item_img).setBackgroundResource(R.mipmap.xm);
                break;
        }
    }
}
