/*
 * Binds each node's name to a button label and picks the button's background from its status.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.MusicGlobalButtonListBean;

import java.util.List;

public class MusicGlobalButtonAdapter extends BaseQuickAdapter<MusicGlobalButtonListBean.NodeListBean, BaseViewHolder> {
    public MusicGlobalButtonAdapter(int layoutResId, @Nullable List<MusicGlobalButtonListBean.NodeListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicGlobalButtonListBean.NodeListBean item) {
        helper.setText(R.id.music_list_name_but, item.getName());
        // Status 1 gets the selected background. Every other value falls back to the plain button,
        // so a recycled row does not keep an old highlight.
        if (item.getButtonStatus() == 1) {
            helper.getView(R.id.music_list_name_but).setBackgroundResource(R.drawable.music_list_button_selected);
        } else {
            helper.getView(R.id.music_list_name_but).setBackgroundResource(R.drawable.music_list_button);
        }
    }
}
