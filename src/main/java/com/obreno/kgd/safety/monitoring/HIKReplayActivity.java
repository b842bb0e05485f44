/*
 * Plays recorded video from a Hikvision-style recorder through SDKGuider, from a user-picked
 * moment up to the present. onCreate runs initView, initData and initTime in that order, because
 * initData writes into a view that initView looks up and initTime opens the picker at once. A
 * picked time is written into a TextView, and toOKDate parses it back from there to build the
 * playback request. m_iPreviewHandle holds the current playback so that a new pick or onStop can
 * stop it. Double taps on the video toggle screen orientation, and onConfigurationChanged resizes
 * the surface to match.
 */
package com.obreno.kgd.safety.monitoring;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.Group;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.company.NetSDK.INetSDK;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.hikvision.netsdk.NET_DVR_VOD_PARA;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.Control.DateFormatUtils;
import com.obreno.kgd.utils.Control.SDKGuider;
import com.obreno.kgd.utils.UtilsPX;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class HIKReplayActivity extends BaseActivity {

    private String mMonitor_name;
    private TextView mMonitoring_replay_name;
    private TextView mMonitoring_replay;
    private TimePickerView mPvTime;

    /**
     * Value from the "returnCode" extra, passed to the SDK as the login session when playback
     * starts; -1 if absent.
     */
    private int mReturnCode;
    private int mStartDChan;
    private long mLoginID;
    /**
     * Handle of the running playback; -1 means nothing has been started.
     */
    private int m_iPreviewHandle = -1;


    /**
     * Window in milliseconds during which a second touch counts toward a double tap.
     */
    private static int timeout = 400;
    private int clickCount = 0;
    private Handler handler = new Handler();
    private Group mGroup;
    private ImageView mImageView;
    private RotateAnimation mAn;
    private TextureView m_oTextureView = null;
    private SurfaceTexture surfacetexture;

    private SurfaceView mSurfaceView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hik_replay);
        initView();
        initData();
        initTime();
    }

    private void initTime() {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so the earliest selectable moment is 1 February 2018,
        // and the latest is the current minute.
        startDate.set(2018, 1, 1, 0, 0);
        Calendar endDate = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        endDate.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        mPvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // A running playback is stopped before the new one starts, so only one handle is
                // live at a time.
                if (m_iPreviewHandle != -1) {
                    SDKGuider.g_sdkGuider.m_comPBGuider.StopPlayBack_jni(m_iPreviewHandle);
                }
                // The selected time is passed to toOKDate only through this text, in the form
                // 2020-03-05 14:07:09.
                mMonitoring_replay.setText(dateFormat.format(date));
                toOKDate();
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
        mPvTime.show();
    }

    private void toOKDate() {


        NET_DVR_TIME startTime = new NET_DVR_TIME();
        NET_DVR_TIME endTime = new NET_DVR_TIME();
        String startTimeString = mMonitoring_replay.getText().toString();
        // The current time is parsed with the same pattern below, so it must come back as
        // yyyy-MM-dd HH:mm:ss. If either string fails to parse, the method returns without
        // playing.
        String currentTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        Date startDate = null;
        Date endDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            startDate = sdf.parse(startTimeString);
            endDate = sdf.parse(currentTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }

        Calendar startCalendar = Calendar.getInstance();
        Calendar endCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        endCalendar.setTime(endDate);
        // A start later than now ends the method silently, with no playback and no message.
        if (endCalendar.compareTo(startCalendar) < 0) {
            return;
        }
        SDKGuider.g_sdkGuider.m_comPBGuider.ConvertToTime(startTime, startCalendar);
        SDKGuider.g_sdkGuider.m_comPBGuider.ConvertToTime(endTime, endCalendar);
        NET_DVR_VOD_PARA vodPara = new NET_DVR_VOD_PARA();
        vodPara.struBeginTime = startTime;
        vodPara.struEndTime = endTime;
        // Stream type 0 is sent together with the channel from the "startDChan" extra. The video
        // is rendered directly onto the SurfaceView's surface.
        vodPara.byStreamType = 0;
        vodPara.struIDInfo.dwChannel = mStartDChan;
        vodPara.hWnd = mSurfaceView.getHolder().getSurface();
        m_iPreviewHandle = SDKGuider.g_sdkGuider.m_comPBGuider.PlayBackByTime_v40_jni(mReturnCode, vodPara);
        // A negative result means the SDK refused the request; the handle is still stored.
        if (m_iPreviewHandle < 0) {
            Toast.makeText(this, getString(R.string.play_back_failed), Toast.LENGTH_SHORT).show();
        }
    }


    private void initData() {
        mReturnCode = getIntent().getIntExtra("returnCode", -1);
        mStartDChan = getIntent().getIntExtra("startDChan", -1);
        mMonitor_name = getIntent().getStringExtra("monitor_name");
        mMonitoring_replay_name.setText(mMonitor_name);
    }

    private void initView() {
        // Home starts HomeActivity, logs out with mLoginID, then closes this screen.
        findViewById(R.id.title_hik_replay_img_home).setOnClickListener(view -> {
            Intent intent = new Intent(HIKReplayActivity.this, HomeActivity.class);
            startActivity(intent);
            INetSDK.Logout(mLoginID);

            finish();
        });
        findViewById(R.id.title_hik_replay_img_back).setOnClickListener(view -> finish());
        findViewById(R.id.title_hik_replay_img_shout).setOnClickListener(view -> showSpeakPop());
        mSurfaceView = (SurfaceView) findViewById(R.id.hik_replay_surface_view);
        mGroup = (Group) findViewById(R.id.hik_replay_group);

        // Each touch-down bumps clickCount and schedules a check 400 ms later. The first check to
        // run sees two downs as a double tap, then clears all pending checks and resets the count.
        // Three quick downs give a count of 3, and nothing happens. Returning true takes every
        // touch event for the surface.
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        clickCount++;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {// two taps within the timeout count as a double click
                                if (clickCount == 2) {
                                    toDoubleClick();
                                }
                                handler.removeCallbacksAndMessages(null);
                                clickCount = 0;
                            }
                        }, timeout);
                        break;
                }
                return true;
            }
        });
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
        mMonitoring_replay_name = (TextView) findViewById(R.id.hik_replay_tv_name);
        mMonitoring_replay = (TextView) findViewById(R.id.hik_replay_tv_return);
        mMonitoring_replay.setOnClickListener(view -> mPvTime.show());


    }


    /**
     * Flips the requested orientation between portrait and landscape based on the current
     * configuration. Other orientations are left alone.
     */
    private void toDoubleClick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向
                if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (ori == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newconfig) {
        super.onConfigurationChanged(newconfig);
        // In landscape the surrounding group is hidden and the surface fills the display's pixel
        // size. In portrait the group returns, and the surface is the display width less 24 dp and
        // 260 dp high.
        if (newconfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

            mGroup.setVisibility(View.GONE);
            mGroup.requestLayout();
            WindowManager wm = this.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();

            layoutParams.width = width;
            layoutParams.height = height;
            mSurfaceView.setLayoutParams(layoutParams);


        } else if (newconfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mGroup.setVisibility(View.VISIBLE);
            mGroup.requestLayout();
            WindowManager wm = this.getWindowManager();
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;

            ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
            layoutParams.width = width - UtilsPX.dip2px(this, 24.0F);
            layoutParams.height = UtilsPX.dip2px(this, 260.0F);
            mSurfaceView.setLayoutParams(layoutParams);
        }

    }



    @Override
    protected void onStop() {
        super.onStop();
        // Playback is stopped whenever the screen leaves view, and a background app posts the
        // monitoring-list event on EventBus.
        if (m_iPreviewHandle != -1) {
            SDKGuider.g_sdkGuider.m_comPBGuider.StopPlayBack_jni(m_iPreviewHandle);
        }
        if (!isAppOnForeground()) {
            HomeActivityVo homeActivityVo = new HomeActivityVo();
            homeActivityVo.setData("MonitoringListActivity");
            EventBus.getDefault().post(homeActivityVo);
        }
    }


}
