/*
 * Binds each sensor row with the sensor's name and a state label chosen from sensor_state.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.AllMDRoomBean;

import java.util.List;

public class AllMDRoomFuAdapter extends BaseQuickAdapter<AllMDRoomBean.ReBean.DeviceListBean, BaseViewHolder> {
    public AllMDRoomFuAdapter(int layoutResId, @Nullable List<AllMDRoomBean.ReBean.DeviceListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AllMDRoomBean.ReBean.DeviceListBean item) {

        // The row background is set to alpha 200 of 255, which leaves it partly see-through.
        helper.getView(R.id.current_room_item_cl).getBackground().setAlpha(200);

        helper.setText(R.id.current_room_item_sensor_name, item.getSensor_name());
        // State 1 shows one label, and every other value, including 0, shows the other.
        if (item.getSensor_state() == 1) {
            helper.setText(R.id.current_room_item_sensor_state, "关");
        } else {
            helper.setText(R.id.current_room_item_sensor_state, "开");
        }
    }
}
