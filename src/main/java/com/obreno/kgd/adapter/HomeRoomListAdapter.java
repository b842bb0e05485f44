/*
 * Binds each room row by putting the room's name into its text view, holding no state and handling
 * no selection or clicks.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.HomeTitleBean;

import java.util.List;

public class HomeRoomListAdapter extends BaseQuickAdapter<HomeTitleBean.ReBean, BaseViewHolder> {


    public HomeRoomListAdapter(int layoutResId, @Nullable List<HomeTitleBean.ReBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HomeTitleBean.ReBean item) {
        helper.setText(R.id.dialog_list_item_tv, item.getRoom_name());

    }
}
