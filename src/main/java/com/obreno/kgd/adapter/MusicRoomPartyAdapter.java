/*
 * Lists rooms with a checkbox for choosing which of them join a party; the row layout is fixed in
 * the constructor.
 */
package com.obreno.kgd.adapter;

import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.MusicRoomVo;

import java.util.List;

public class MusicRoomPartyAdapter extends BaseQuickAdapter<MusicRoomVo, BaseViewHolder> {


    public MusicRoomPartyAdapter(@Nullable List<MusicRoomVo> data) {
        super(R.layout.music_room_party_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MusicRoomVo item) {

        helper.setText(R.id.select_party_item_tv, item.getRoom_name());
        CheckBox checkBox = helper.getView(R.id.select_party_item_cb);
        // The box only mirrors the bean's flag. Taps on it or on the row are routed as child
        // clicks, so keeping the bean in step is left to that handler.
        checkBox.setChecked(item.isTrue());
        helper.addOnClickListener(R.id.select_party_item_cb);
        helper.addOnClickListener(R.id.relativeLayout);
    }
}
