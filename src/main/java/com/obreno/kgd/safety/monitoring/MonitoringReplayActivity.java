/*
 * Plays back recorded video from one camera channel over a chosen time span, and lets a double tap
 * flip the screen between portrait and landscape. onCreate builds the views first, then reads the
 * login handle, channel and name and creates the playback and live preview modules, and builds the
 * time picker last. initView must run before initData, because initData writes to a text view that
 * initView looks up. Picking a time converts it to NET_TIME values and opens a playback by time
 * from that moment up to the present, closing any earlier playback first. Video bytes from the SDK
 * data callback go into the live preview module's play port, and position callbacks post the
 * on-screen time, in seconds, to a main-thread handler.
 */
package com.obreno.kgd.safety.monitoring;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.company.NetSDK.CB_fDataCallBack;
import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_TIME;
import com.company.PlaySDK.IPlaySDK;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.INetSDKutils.LivePreviewModule;
import com.obreno.kgd.utils.INetSDKutils.PlayBackModule;
import com.obreno.kgd.utils.UtilsPX;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MonitoringReplayActivity extends BaseActivity {

    /**
     * Login handle read from APP in initData; the home button logs it out before finishing.
     */
    private long mLoginID;
    private SurfaceView mSurfaceView;
    /**
     * Player port taken from the live preview module; the playback data callback feeds video into
     * this port, so playback shows through the player that module owns.
     */
    private int mPlayPort;
    private LivePreviewModule mLivePreviewModule;
    private int mCurChannel;
    private String mMonitor_name;
    private TextView mMonitoring_replay_name;
    private TextView mMonitoring_replay;
    /**
     * Counts taps inside one 400 ms window for double-tap detection; it is reset to 0 each time
     * the window's runnable runs.
     */
    private int clickCount=0;
    /**
     * Length in milliseconds of the double-tap window, measured from the first tap.
     */
    private static int timeout=400;
    private Handler handler=new Handler();
    /**
     * Message code that PlayBackPosCallBack uses when posting the playback time to mHandler.
     */
    private final int UPDATE_PLAYBACK_PROGRESS = 0x25;
    private TimePickerView mPvTime;
    private Group mGroup;
    private PlayBackModule mPlayBackModule;
    /**
     * Handle of the open playback; 0 means none is open, and stopPlayBack relies on that to skip
     * the stop call.
     */
    private long mPlayBackHandle;

    /**
     * Passed both to mPlayBackModule and to PlayBackByTimeEx, so one instance receives position
     * updates from either path.
     */
    PlayBackPosCallBack posCallBack = new PlayBackPosCallBack();
    PlayBackDataCallBack playBackDataCallBack=new PlayBackDataCallBack();
    NET_TIME mPlayBackTime = new NET_TIME();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitoring_replay);
        initView();
        initData();
        initTime();
    }

    private void initTime(){
        // Format of the label shown after a pick; it drops the seconds, although the picker
        // collects them.
        SimpleDateFormat format=new SimpleDateFormat("yyyy:MM:dd:HH:mm");
        Calendar mSelectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2016, 1, 1, 0, 0);
        Calendar endDate = Calendar.getInstance();
        Calendar mCalendar = Calendar.getInstance();
        // The picker's upper bound is the current time truncated to the minute, so later times
        // cannot be chosen.
        endDate.set(mCalendar.get(Calendar.YEAR),mCalendar.get(Calendar.MONTH),mCalendar.get(Calendar.DAY_OF_MONTH),mCalendar.get(Calendar.HOUR_OF_DAY),mCalendar.get(Calendar.MINUTE));
        mPvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
               // A pick both updates the label and restarts playback on the current channel, from
               // the picked moment to the present.
               mMonitoring_replay.setText(format.format(date));
                startPlayBack(mCurChannel,getStartTime(date),getEndTime());
            }
        }).setType(new boolean[]{true,true,true,true,true,true}).setLabel("年", "月", "日", "时", "分", "秒")
                .setDate(mSelectedDate)
                .setRangDate(startDate, endDate)
                .build();
    }

    /**
     * Copies a picked Date into a NET_TIME. Calendar months are zero-based, so the +1 turns March
     * (2) into 3, the month number NET_TIME receives.
     */
    private NET_TIME getStartTime(Date date){
        Calendar calendar = Calendar.getInstance();
        NET_TIME stuTmStart = new NET_TIME(); //开始时间
        calendar.setTime(date);
        stuTmStart.dwYear = calendar.get(Calendar.YEAR);
        stuTmStart.dwMonth = (calendar.get(Calendar.MONTH)+1);
        stuTmStart.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
        stuTmStart.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
        stuTmStart.dwMinute = calendar.get(Calendar.MINUTE);
        stuTmStart.dwSecond = calendar.get(Calendar.SECOND);
       return  stuTmStart;
    }
    /**
     * Builds the end of the playback range from the clock at call time, so each pick plays up to
     * the moment it was made.
     */
    private NET_TIME getEndTime(){
        Calendar calendar = Calendar.getInstance();
        NET_TIME stuTmEnd = new NET_TIME(); //结束时间
        stuTmEnd.dwYear = calendar.get(Calendar.YEAR);
        stuTmEnd.dwMonth = (calendar.get(Calendar.MONTH)+1);
        stuTmEnd.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
        stuTmEnd.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
        stuTmEnd.dwMinute = calendar.get(Calendar.MINUTE);
        return stuTmEnd;
    }

    private void initData() {
       // The handle comes from the application object rather than the Intent, so it has to be
       // stored there before this screen starts.
       mLoginID = APP.getInstance().getLoginHandle();
       // The channel defaults to 0 when the Intent has no "curChannel" extra.
       mCurChannel = getIntent().getIntExtra("curChannel", 0);
       mMonitor_name = getIntent().getStringExtra("monitor_name");
       mMonitoring_replay_name.setText(mMonitor_name);
       mPlayBackModule = new PlayBackModule(this);
       mPlayBackModule.setPosCallBack(posCallBack); //设置回放状态的监听
       mLivePreviewModule =new LivePreviewModule(this);
       // Read only after the live preview module exists; the data callback later feeds playback
       // video into this port.
       mPlayPort= mLivePreviewModule.getPlayPort();
    }

    private void initView() {
        findViewById(R.id.title_monitoring_replay_img_home).setOnClickListener(v -> {
            Intent intent = new Intent(MonitoringReplayActivity.this, HomeActivity.class);
            startActivity(intent);
            // Logs out the shared login handle after starting HomeActivity and before closing this
            // screen.
            INetSDK.Logout(mLoginID);
            finish();
        });
        findViewById(R.id.title_monitoring_replay_img_back).setOnClickListener(v -> finish());
        findViewById(R.id.title_monitoring_replay_img_shout).setOnClickListener(v -> showSpeakPop());
        mSurfaceView=findViewById(R.id.monitoring_replay_surface_view);
        mGroup=findViewById(R.id.monitoring_group);
        // Each ACTION_DOWN adds to clickCount and schedules a check 400 ms later. With two taps
        // 150 ms apart, the first check runs at 400 ms and sees 2, so it toggles the orientation.
        // It then removes the second tap's pending check and resets the count, so one double tap
        // toggles once. Three quick taps leave the count at 3, and nothing toggles.
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        clickCount++;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (clickCount ==2){
                                    //双击所触发的事件
                                    toDoubleClick();
                                }
                                handler.removeCallbacksAndMessages(null);
                                clickCount = 0;
                            }
                        },timeout);
                        break;
                }
                // Returning true consumes every touch, so the surface keeps receiving the rest of
                // the gesture.
                return true;
            }
        });

        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                    // The live preview module can bind to the surface only once the surface
                    // exists, so binding waits for this callback.
                    mLivePreviewModule.initSurfaceView(mSurfaceView);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) { }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {}
        });
        mMonitoring_replay_name = findViewById(R.id.monitoring_replay_tv_name);
        mMonitoring_replay=findViewById(R.id.monitoring_replay_tv_return);
        // Opening the picker also starts live play of the current channel on the same surface,
        // using the handle stored in APP.
        mMonitoring_replay.setOnClickListener(v -> {
            mPvTime.show();
            mLivePreviewModule.startPlay(APP.getInstance().getLoginHandle(), mCurChannel, mSurfaceView);
        });
    }
    /**
     * Stops any running playback first, so this screen keeps at most one playback open in
     * mPlayBackHandle.
     */
    private void startPlayBack(int channel,NET_TIME stuTmStart,NET_TIME stuTmEnd) {
            stopPlayBack();
            mPlayBackHandle = INetSDK.PlayBackByTimeEx(APP.getInstance().getLoginHandle(),channel,stuTmStart,stuTmEnd,posCallBack,playBackDataCallBack);
    }
    private void stopPlayBack() {
        if (mPlayBackHandle != 0) {
            INetSDK.StopPlayBack(mPlayBackHandle);
            mPlayBackHandle = 0;
        }
    }
    @Override
    protected void onDestroy() {
        // Closes any open playback before the activity is torn down.
        stopPlayBack();
        super.onDestroy();
    }
    /**
     * Requests the opposite of the current orientation. Both checks test the same saved value, so
     * each double tap makes only one request.
     */
    private void toDoubleClick(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                        Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
                        int mOrientation = mConfiguration.orientation; //获取屏幕方向
                        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        }
                        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }

            }
        });
    }
    /**
     * @param newConfig 竖屏和横屏下的切换
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the controls group and stretches the surface to the full display size in
        // pixels.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            mGroup.setVisibility(View.GONE);
            mGroup.requestLayout();
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics  dm = new DisplayMetrics();
            display.getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mSurfaceView.setLayoutParams(layoutParams);
        }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            mGroup.setVisibility(View.VISIBLE);
            mGroup.requestLayout();
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics  dm = new DisplayMetrics();
            display.getMetrics(dm);
            int width = dm.widthPixels;
            ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
            layoutParams.width = width-UtilsPX.dip2px(this,24);
            layoutParams.height = UtilsPX.dip2px(this,260);
            mSurfaceView.setLayoutParams(layoutParams);
        }
    }
    /**
     * Each position callback reads the on-screen time from the playback module and converts it to
     * seconds since midnight.
     */
    private class PlayBackPosCallBack implements CB_fDownLoadPosCallBack {
        @Override
        public void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize) {
            NET_TIME timeDown = mPlayBackModule.getOSDtime();
            if (timeDown != null) {
                Message msg = mHandler.obtainMessage(UPDATE_PLAYBACK_PROGRESS);
                // For example, 14:05:30 gives 14*3600 + 5*60 + 30 = 50730. The long multipliers
                // keep the arithmetic in long, and the result is boxed into msg.obj.
                msg.obj = timeDown.dwHour*60L*60L + timeDown.dwMinute*60L + timeDown.dwSecond;
                // Sending through mHandler moves the value from the callback onto the main looper.
                mHandler.sendMessage(msg);//把消息加入消息队列
            }
        }
    }
    private class PlayBackDataCallBack implements CB_fDataCallBack {
        /********************************************
         * 回放数据回调
         ******************************************************/
        @Override
        public int invoke(long lPlayHandle, int dwDataType, byte[] pBuffer,int dwBufSize) {
            Log.d("[===", "PlayBackDataCallBack ");
            // Defaults to 1 for data types other than 0, which are not passed to the player.
            int next = 1;
            if (dwDataType == 0) {
                // Type 0 data is fed in full to the preview module's play port, and the player's
                // result becomes the callback's return value.
                next = IPlaySDK.PLAYInputData(mPlayPort, pBuffer, pBuffer.length);// 将拿到的视频数据回放数据播放出来
            }
            return next;
        }
    }

    /**
     * Bound to the main looper, so messages posted from SDK callbacks are handled on the UI
     * thread.
     */
    Handler  mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PLAYBACK_PROGRESS: {

                    break;
                }
            }
        }
    };
}
