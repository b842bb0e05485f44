/*
 * Shows wall-plug devices, each with a switch, and reports user toggles to one static listener
 * shared by all instances. Because of this, the nested adapters created per room need no listener
 * wiring of their own.
 */
package com.obreno.kgd.adapter;

import android.widget.Switch;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.WallPlugAllRoomBean;

import java.util.List;

/**
 * 壁插模块
 */
public class WallPlugAllRoomItemAdapter extends BaseQuickAdapter<WallPlugAllRoomBean.ReBean.DeviceListBean, BaseViewHolder> {

    /**
     * Static, so the last listener set through setWallPlugAllListener serves every instance and
     * outlives any one adapter; it must be set before a user taps a switch.
     */
    public static WallPlugAllRoomItemAdapter.toWallPlugAllListener allLampControlOutsideListener;

    public interface toWallPlugAllListener {
        public void onItemCheckedListener(boolean boo, WallPlugAllRoomBean.ReBean.DeviceListBean reBean);
    }

    public static void setWallPlugAllListener(WallPlugAllRoomItemAdapter.toWallPlugAllListener listener) {
        allLampControlOutsideListener = listener;
    }


    public WallPlugAllRoomItemAdapter(int layoutResId, @Nullable List<WallPlugAllRoomBean.ReBean.DeviceListBean> data) {
        super(layoutResId, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, WallPlugAllRoomBean.ReBean.DeviceListBean item) {
        helper.setText(R.id.wall_plug_item_controller_name, item.getController_name());
        Switch view = helper.getView(R.id.wall_plug_item_switch);
        helper.addOnClickListener(R.id.wall_plug_item_switch);
        // A controller state of 0 shows the switch on; any other value shows it off.
        if (item.getController_state() == 0) {
            view.setChecked(true);
        } else {
            view.setChecked(false);
        }
        // The isPressed check skips changes made by setChecked during binding. The lambda captures
        // this row's item, so the listener gets the device itself rather than a position.
        view.setOnCheckedChangeListener((button, isChecked) -> {
            if (!button.isPressed()) {
                return;
            }
            allLampControlOutsideListener.onItemCheckedListener(isChecked, item);
        });
    }
}
