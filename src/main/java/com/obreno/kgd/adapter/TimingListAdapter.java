/*
 * Shows scheduled tasks with their time, name and start date, plus an on/off switch. A user toggle
 * is reported to OnItemListener with the row position. The switch is also registered with the base
 * adapter as a clickable child.
 */
package com.obreno.kgd.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.TimingListBean;
import com.obreno.kgd.utils.UtilsDate;

import java.util.List;

public class TimingListAdapter extends BaseQuickAdapter<TimingListBean.ReBean, BaseViewHolder> {

    /**
     * Public and may be null; while it is null, toggles are not reported.
     */
    public OnItemListener mListener;


    public TimingListAdapter(int layoutResId, @Nullable List<TimingListBean.ReBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, TimingListBean.ReBean item) {
        helper.addOnClickListener(R.id.timing_list_item_execute_state);
        Switch switchCompat = helper.getView(R.id.timing_list_item_execute_state);
        View view= helper.getView(R.id.timing_list_item_below_cut_off_rule);
        Drawable drawable = view.getBackground();
        // mutate gives this view its own drawable state, so setting alpha 20 of 255 (about 8%
        // opacity) does not change other views that share the same background resource.
        drawable.mutate().setAlpha(20);//0~255透明度值 ，0为完全透明，255为不透明
        helper.setText(R.id.timing_list_item_execution_time,item.getExecution_time());
        helper.setText(R.id.timing_list_item_schedule_name,item.getSchedule_name());
        // start_date is passed through UtilsDate.stampToDate before it is displayed.
        helper.setText(R.id.timing_list_item_start_date,UtilsDate.stampToDate(item.getStart_date()));
        // Only the string "0" turns the switch on; null or any other value turns it off.
        if ("0".equals(item.getExecute_state())){
            switchCompat.setChecked(true);
        }else{
            switchCompat.setChecked(false);
        }
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked above runs while the listener from the previous bind is still
                // attached. Checking isPressed skips those programmatic changes and reports only
                // user taps.
                if (!buttonView.isPressed()) {
                    return;
                }
                if (mListener!=null){
                    // getLayoutPosition is read at tap time, so it reflects moves made after the
                    // bind.
                    mListener.onItemChecked(isChecked,helper.getLayoutPosition());
                }
            }
        });
    }
    public void setOnItemListener(OnItemListener listener) {
        mListener = listener;
    }
    public interface OnItemListener {
        public void onItemChecked( boolean boo,int positon);
    }
}
