/*
 * Binds each room sensor record to a list row: the row background is made partly transparent, the
 * sensor name is shown, and the sensor state picks between two fixed labels.
 */
package com.obreno.kgd.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.CurrentRoomBean;

import java.util.List;

public class CurrentRoomFragmentAdapter extends BaseQuickAdapter<CurrentRoomBean.ReBean, BaseViewHolder> {


    public CurrentRoomFragmentAdapter(int layoutResId, @Nullable List<CurrentRoomBean.ReBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CurrentRoomBean.ReBean item) {
        View constraintLayout = helper.getView(R.id.current_room_item_cl);
        // An alpha of 200 out of 255 leaves the background about 78% opaque.
        constraintLayout.getBackground().setAlpha(200);//0~255透明度值

        helper.setText(R.id.current_room_item_sensor_name, item.getSensor_name());

        // Only state 1 shows "关"; every other value, including 0 or an unknown code, shows "开".
        int state = item.getSensor_state();
        if (state == 1) {
            helper.setText(R.id.current_room_item_sensor_state, "关");
        } else {
            helper.setText(R.id.current_room_item_sensor_state, "开");
        }
    }
}
