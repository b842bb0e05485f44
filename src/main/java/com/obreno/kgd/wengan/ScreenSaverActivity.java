/*
 * Shows a full-screen clock with the current time, date and Chinese weekday, refreshed each second
 * by a CountDownTimer that restarts itself every 60 seconds. It posts ScreenSaverVo(false) when
 * created and ScreenSaverVo(true) when destroyed, so EventBus subscribers can tell when it is on
 * screen. Each tick stores its time in tickDate before calling getWeek, which reads that field,
 * and a tap on the background closes the activity.
 */
package com.obreno.kgd.wengan;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.ScreenSaverVo;
import com.obreno.kgd.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ScreenSaverActivity extends BaseActivity {

    TextView tvTime;
    TextView tvWeek;
    TextView tvDate;
    LinearLayout rlBg;
    CountDownTimer countDownTimer;
    Date tickDate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_saver_layout);
        // Sent as the activity starts so listeners know the saver is now showing; onDestroy sends
        // the opposite value.
        EventBus.getDefault().post(new ScreenSaverVo(false));
        tvTime = findViewById(R.id.tv_time);
        tvWeek = findViewById(R.id.tv_week);
        tvDate = findViewById(R.id.tv_date);
        rlBg = findViewById(R.id.rl_bg);

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat simpleDateFormat_time = new SimpleDateFormat("HH:mm:ss");
        // Any tap on the background ends the saver, which in turn posts ScreenSaverVo(true) from
        // onDestroy.
        rlBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //用CountDownTimer每秒刷新时间，结束后重新开始
        countDownTimer = new CountDownTimer(60 * 1000, 1000){
            @Override
            public void onTick(long millisUntilFinished){
                LogUtil.error("获取当前时间");
                Date date = new Date(System.currentTimeMillis());
                // Stored before getWeek runs, since getWeek reads the weekday from this field.
                tickDate = date;
                tvTime.setText(simpleDateFormat_time.format(date));
                tvDate.setText(simpleDateFormat.format(date));
                tvWeek.setText(getWeek());
            }
            @Override
            public void onFinish(){
                // Restarting here makes the clock tick for as long as the activity lives.
                countDownTimer.start();
            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new ScreenSaverVo(true));
        if (countDownTimer != null) {
            // Cancelling stops further ticks from writing to the views after the activity is
            // destroyed.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Uses the time read by the current tick, so the weekday matches the date shown by the same tick.
     */
    private String getWeek() {
        String week = "";
        Date date=tickDate;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int dayWeek = cal.get(Calendar.DAY_OF_WEEK);//1表示周日，2表示周一，7表示周六
        switch (dayWeek) {
            case Calendar.SUNDAY:week="星期日";break;
            case Calendar.MONDAY:week="星期一";break;
            case Calendar.TUESDAY:week="星期二";break;
            case Calendar.WEDNESDAY:week="星期三";break;
            case Calendar.THURSDAY:week="星期四";break;
            case Calendar.FRIDAY:week="星期五";break;
            case Calendar.SATURDAY:week="星期六";break;
        }
        return week;
    }
}
