/*
 * Shows one room's wall-plug devices, each with a switch, and reports user toggles with the device
 * bean to an OnItemChangeListener set on the instance.
 */
package com.obreno.kgd.adapter;

import android.widget.Switch;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.WallPlugRoomBean;

import java.util.List;

public class WallPlugRoomAdapter extends BaseQuickAdapter<WallPlugRoomBean.ReBean, BaseViewHolder> {
   /**
    * Must be set through setOnItemChangeListener before a user toggles a switch.
    */
   private OnItemChangeListener mListener;
    public WallPlugRoomAdapter(int layoutResId, @Nullable List<WallPlugRoomBean.ReBean> data) {
        super(layoutResId, data);
    }
    public void setOnItemChangeListener(OnItemChangeListener listener) {
        mListener = listener;
    }
    @Override
    protected void convert(BaseViewHolder helper, WallPlugRoomBean.ReBean item) {
        helper.setText(R.id.wall_plug_item_controller_name, item.getController_name());
        Switch view = helper.getView(R.id.wall_plug_item_switch);

        // A controller state of 0 shows the switch on and any other value shows it off, as in
        // WallPlugAllRoomItemAdapter.
        if (item.getController_state() == 0) {
            view.setChecked(true);
        } else {
            view.setChecked(false);
        }
        view.setOnCheckedChangeListener((button, isChecked) -> {
            // Skips changes made by setChecked while binding, which would otherwise reach the
            // listener attached at the previous bind with that bind's item.
            if (!button.isPressed()) {
                return;
            }
            mListener.onItemSeekBarListener(item, isChecked);
        });

    }

    public interface OnItemChangeListener {
        public void onItemSeekBarListener(WallPlugRoomBean.ReBean item,boolean boo);
    }
}
