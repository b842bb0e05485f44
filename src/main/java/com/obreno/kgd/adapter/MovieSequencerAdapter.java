/*
 * Binds each SequencerVo to a read-only row showing the selection icon, device name and control
 * type, and registers no listeners of its own.
 */
package com.obreno.kgd.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.SequencerVo;

import java.util.List;

public class MovieSequencerAdapter extends
        BaseQuickAdapter<SequencerVo, BaseViewHolder> {

    public MovieSequencerAdapter(int layoutResId, List<SequencerVo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SequencerVo item) {
        ImageView openImage = helper.getView(R.id.img_open);
        // Both branches set the image, so a recycled row never keeps the previous sequencer's
        // icon.
        if (item.getIsSelected()) {
            openImage.setImageResource(R.mipmap.func_icon);
        }else {
            openImage.setImageResource(R.mipmap.func_un_icon);
        }
        helper.setText(R.id.tv_name,item.getDeviceName());
        helper.setText(R.id.tv_control_type,item.getControl_type());
    }
}
