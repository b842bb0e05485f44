/*
 * Fills each alarm-history row with the room, the operation text, and the target name followed by
 * the time, and flags intel_alarm_data entries with an icon.
 */
package com.obreno.kgd.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.AlarmHistoryBean;

import java.util.List;

public class AlarmHistoryAdapter extends BaseQuickAdapter<AlarmHistoryBean, BaseViewHolder> {

    public AlarmHistoryAdapter(int layoutResId, @Nullable List<AlarmHistoryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AlarmHistoryBean item) {
        // mutate() gives this row's alarm_history_xian background its own drawable state, so alpha
        // 20 (about 8% of 255) does not fade other views sharing it.
        helper.getView(R.id.alarm_history_xian).getBackground().mutate().setAlpha(20);
        // Only intel_alarm_data rows turn the marker icon on; every other row hides it.
        if ("intel_alarm_data".equals(item.getType())) {
            helper.getView(R.id.intel_alarm_data_img).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.intel_alarm_data_img).setVisibility(View.GONE);
        }
        helper.setText(R.id.alarm_history_room_name, item.getRoom_name());
        helper.setText(R.id.alarm_history_target_name, item.getOper_content());
        // The target name and time are joined by one space; a null on either side prints as
        // "null".
        helper.setText(R.id.alarm_history_time, item.getOper_target_name() + " " + item.getOper_time());
    }
}
