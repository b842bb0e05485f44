/*
 * Binds music buttons to rows, setting each button's label and choosing its background from the
 * item's status.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.MusicButtonBean;

import java.util.List;

public class MusicButtonAdapter extends BaseQuickAdapter<MusicButtonBean, BaseViewHolder> {

    public MusicButtonAdapter(int layoutResId, @Nullable List<MusicButtonBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicButtonBean item) {
        helper.setText(R.id.music_list_name_but, item.getName());
        // Only status 1 counts as selected, and 0 or any other value gets the normal background;
        // because both branches set a background, a recycled view never keeps the previous row's
        // look.
        if (item.getButtonStatus() == 1)
            helper.getView(R.id.music_list_name_but).setBackgroundResource(R.drawable.music_list_button_selected);
        else
            helper.getView(R.id.music_list_name_but).setBackgroundResource(R.drawable.music_list_button);


    }
}
