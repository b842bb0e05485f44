/*
 * Binds each operation record to one row of the reused alarm-history layout. BaseQuickAdapter
 * calls convert once for every item it shows, and the room, the operation content and the
 * target-plus-time text each go into their own row view.
 */
package com.obreno.kgd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.OperationRecordBean;

import java.util.List;

/**
 * Operation records in the alarm history row layout: room, what was done, and target plus time.
 */
public class OperationRecordAdapter extends BaseQuickAdapter<OperationRecordBean.ReBean, BaseViewHolder> {

    public OperationRecordAdapter(int layoutResId, @Nullable List<OperationRecordBean.ReBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperationRecordBean.ReBean item) {
        // mutate() gives this row's divider background its own drawable state. Setting the alpha
        // to 20 out of 255 then fades only this divider, not other views that share the same
        // drawable.
        helper.getView(R.id.alarm_history_xian).getBackground().mutate().setAlpha(20);
        helper.setText(R.id.alarm_history_room_name, item.getRoom_name());
        helper.setText(R.id.alarm_history_target_name, item.getOper_content());
        // The target and the time are joined with one space, so "Lamp" and "10:00" show as "Lamp
        // 10:00". A null part shows as the text null.
        helper.setText(R.id.alarm_history_time, item.getOper_target_name() + " " + item.getOper_time());
    }
}
