/*
 * Shows the live video of one camera channel and offers pan-tilt commands, two-way talk and a link
 * to a replay screen. onCreate only sets the layout. Every onResume creates a fresh live preview
 * module, rereads the Intent extras, rebinds the listeners and starts live play. onStop stops
 * sound sharing, live play and any active talk session, and remembers the talk so the next
 * onResume starts it again. A four-entry round menu sends PTZ codes through toControl, and
 * TalkTask toggles talk off the UI thread, updating mTalkFlag only when the SDK call succeeds. A
 * double tap flips the orientation, and onConfigurationChanged hides or shows the control groups
 * and resizes the surface to match.
 */
package com.obreno.kgd.safety.monitoring;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.company.NetSDK.INetSDK;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.INetSDKutils.LivePreviewModule;
import com.obreno.kgd.utils.INetSDKutils.TalkModule;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.UtilsPX;
import com.obreno.kgd.view.RoundMenuView;

import org.greenrobot.eventbus.EventBus;

public class MonitoringStreamingActivity extends BaseActivity implements SurfaceHolder.Callback{

    private SurfaceView mSurfaceView;
    private LivePreviewModule mLivePreviewModule;
    /**
     * Login handle from the "loginID" extra; it is used for live play, PTZ commands and logout,
     * and is stored in APP before the replay screen opens.
     */
    private long mLoginID;
    private int mCurChannel;
    private String mMonitor_name;
    private Group mRound_menu_group;
    private RoundMenuView mRoundMenuView;
    private String mControl_type;
    /**
     * Created once and kept across resumes, unlike mLivePreviewModule, so the same object that
     * starts a talk session also stops it.
     */
    private TalkModule mTalkModule;
    /**
     * True while a talk session runs. It is flipped only in TalkTask.onPostExecute after a
     * successful start or stop, and cleared by onStop.
     */
    boolean mTalkFlag=false;
    // Talk that onStop stopped, started again by onResume.
    private boolean mTalkStopped;
    /**
     * Hidden in landscape together with the round menu group, and shown again in portrait.
     */
    private Group mMonitoring_streaming_re_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitoring_streaming);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides both control groups and sizes the surface to the full display in pixels.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { //横屏
            mRound_menu_group.setVisibility(View.GONE);
            mRound_menu_group.requestLayout();
            mMonitoring_streaming_re_group.setVisibility(View.GONE);
            mMonitoring_streaming_re_group.requestLayout();
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            mSurfaceView.setLayoutParams(layoutParams);
        }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            // Portrait shows the menu group again through toRoundMenuGroup, which also builds the
            // menu if it is still missing.
            toRoundMenuGroup();
            mMonitoring_streaming_re_group.setVisibility(View.VISIBLE);
            mMonitoring_streaming_re_group.requestLayout();
            WindowManager windowManager = getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            int width = dm.widthPixels;
            ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
            // The surface becomes the display width less 24 dp, with a fixed height of 260 dp.
            layoutParams.width = width-UtilsPX.dip2px(this,24);
            layoutParams.height = UtilsPX.dip2px(this,260);
            mSurfaceView.setLayoutParams(layoutParams);
        }
    }
    private void initData() {
        // A missing "loginID" extra gives 0, which is then used as the login handle for every SDK
        // call on this screen.
        mLoginID = getIntent().getLongExtra("loginID", 0);
        mCurChannel = getIntent().getIntExtra("curChannel", 0);
        mControl_type = getIntent().getStringExtra("control_type");
        mMonitor_name = getIntent().getStringExtra("monitor_name");
    }
    private void initView() {
        findViewById(R.id.title_monitoring_streaming_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(MonitoringStreamingActivity.this, HomeActivity.class);
                startActivity(intent);
                // Logs out after starting HomeActivity and before closing this screen.
                INetSDK.Logout(mLoginID);
                finish();
            }
        });
        findViewById(R.id.title_monitoring_streaming_img_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_monitoring_streaming_img_shout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        mSurfaceView=findViewById(R.id.monitoring_streaming_surface_view);
        mSurfaceView.getHolder().addCallback(this);
        // This uses the same double-tap scheme as the replay screen. Two taps inside 400 ms of the
        // first tap leave clickCount at 2 when the first scheduled check runs, so the orientation
        // toggles once and the second check is removed.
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
                return true;
            }
        });

        // Stops a live play left open by an earlier run of initView. onStop resets the handle to
        // 0, so this fires only when initView runs again without an onStop in between.
        if (mRealHandle != 0) {
            INetSDK.StopRealPlayEx(mRealHandle);
        }
        // Keeps the new handle so that onStop and the next initView can stop this live play.
        mRealHandle = mLivePreviewModule.startPlay(mLoginID, mCurChannel, mSurfaceView);

        TextView name =findViewById(R.id.monitoring_streaming_tv_name);
        name.setText(mMonitor_name);
        findViewById(R.id.monitoring_streaming_tv_return).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(MonitoringStreamingActivity.this, FakeYouActivity.class);
                // Stores the login handle in APP before opening the next screen, so that screen
                // can read it from there.
                APP.getInstance().setLoginHandle(mLoginID);
                intent.putExtra("curChannel", mCurChannel);
                intent.putExtra("monitor_name", mMonitor_name);
                startActivity(intent);
            }
        });
        findViewById(R.id.monitoring_streaming_rl_dui).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Each tap starts a new TalkTask, which starts or stops talk depending on
                // mTalkFlag when it runs in the background.
                new TalkTask().execute();
            }
        });
        mRound_menu_group=findViewById(R.id.monitoring_streaming_round_menu_group);
        mMonitoring_streaming_re_group = findViewById(R.id.monitoring_streaming_re_group);
        // initView runs on every resume; toRoundMenuGroup shows the menu group each time but
        // builds the menu only once.
        toRoundMenuGroup();
    }

    private void toRoundMenuGroup(){
        mRound_menu_group.setVisibility(View.VISIBLE);
        mRound_menu_group.requestLayout();
        // This guard stops the four entries from being added again on later resumes or switches to
        // portrait.
        if (mRoundMenuView==null){
            mRoundMenuView=findViewById(R.id.monitoring_streaming_round_menu);
            // The four entries are built alike and differ only in the code they pass to toControl:
            // 1, 2, 0 and 3, in that order.
            RoundMenuView.RoundMenu roundMenu1 = new RoundMenuView.RoundMenu();
            roundMenu1.useCenter = false;
            roundMenu1.selectSolidColor = getResources().getColor(R.color.blue_164BEB);
            roundMenu1.strokeColor = getResources().getColor(R.color.dqf_FF12184C);
            roundMenu1.icon = BitmapFactory.decodeResource(getResources(), R.mipmap.you_a);
            roundMenu1.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toControl(mLoginID, mCurChannel, 1);
                }
            };
            mRoundMenuView.addRoundMenu(roundMenu1);

            RoundMenuView.RoundMenu roundMenu2 = new RoundMenuView.RoundMenu();
            roundMenu2.useCenter = false;
            roundMenu2.selectSolidColor = getResources().getColor(R.color.blue_164BEB);
            roundMenu2.strokeColor = getResources().getColor(R.color.dqf_FF12184C);
            roundMenu2.icon = BitmapFactory.decodeResource(getResources(), R.mipmap.you_a);
            roundMenu2.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toControl(mLoginID, mCurChannel, 2);
                }
            };
            mRoundMenuView.addRoundMenu(roundMenu2);

            RoundMenuView.RoundMenu roundMenu3 = new RoundMenuView.RoundMenu();
            roundMenu3.useCenter = false;
            roundMenu3.selectSolidColor = getResources().getColor(R.color.blue_164BEB);
            roundMenu3.strokeColor = getResources().getColor(R.color.dqf_FF12184C);
            roundMenu3.icon =BitmapFactory.decodeResource(getResources(), R.mipmap.you_a);
            roundMenu3.onClickListener =new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toControl(mLoginID, mCurChannel,0);
                }
            };
            mRoundMenuView.addRoundMenu(roundMenu3);

            RoundMenuView.RoundMenu roundMenu4 = new RoundMenuView.RoundMenu();
            roundMenu4.useCenter = false;
            roundMenu4.selectSolidColor = getResources().getColor(R.color.blue_164BEB);
            roundMenu4.strokeColor = getResources().getColor(R.color.dqf_FF12184C);
            roundMenu4.icon = BitmapFactory.decodeResource(getResources(), R.mipmap.you_a);
            roundMenu4.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toControl(mLoginID, mCurChannel, 3);
                }
            };
            mRoundMenuView.addRoundMenu(roundMenu4);
            Resources res = getResources();
            mRoundMenuView.setCoreMenu(getResources().getColor(R.color.blue_164BEB),
                    getResources().getColor(R.color.blue_164BEB), getResources().getColor(R.color.blue_164BEB),
                    1, 0.1, BitmapFactory.decodeResource(res, R.mipmap.zhong_xin),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }

    }

    /**
     * Tap counter for double-tap detection, shared with the runnable posted from the touch
     * listener.
     */
    private int clickCount=0;
    private static int timeout=400;
    /**
     * Created with the no-argument constructor while the activity is built, so it posts to the
     * looper of the thread that constructs the activity.
     */
    private Handler handler=new Handler();
    /**
     * Flips the requested orientation between portrait and landscape. The current value is read
     * once, so each call makes only one request.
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

    @Override
    protected void onResume() {
        // This runs on every resume, not only the first. The preview module is rebuilt, data and
        // listeners are set again, another surface callback is added and live play restarts. Any
        // exception is printed and swallowed, leaving the screen partly set up.
        super.onResume();
        try {
            mLivePreviewModule = new LivePreviewModule(this);
            // Created only once, so a session started before a stop is still stopped by the same
            // object.
            if (mTalkModule == null) {
                mTalkModule=new TalkModule(this);
            }
            initData();
            initView();
            // mTalkStopped is set only in onStop, after a talk was stopped successfully. It is
            // cleared before the restart, so a failed restart is not tried again on every resume.
            if (mTalkStopped) {
                mTalkStopped = false;
                new TalkTask().execute();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try{
            // Port 0 is taken to mean no player port, so sound sharing is stopped only for a real
            // port.
            int playPort = mLivePreviewModule.getPlayPort();
            if(playPort != 0) {
                mLivePreviewModule.stopSoundShare(playPort);
            }
            // Stops live play and resets the handle, so the next initView sees no open play.
            INetSDK.StopRealPlayEx(mRealHandle);
            mRealHandle = 0;
            // stopTalk is called only while talking. If it fails, mTalkFlag stays true and
            // mTalkStopped stays false, so onResume will not restart talk.
            if (mTalkFlag && mTalkModule.stopTalk()) {
                mTalkFlag = false;
                mTalkStopped = true;
            }
            // When isAppOnForeground reports false, a HomeActivityVo carrying
            // "MonitoringListActivity" is posted on the default EventBus.
            if (!isAppOnForeground()){
                HomeActivityVo vo=new HomeActivityVo();
                vo.setData("MonitoringListActivity");
                EventBus.getDefault().post(vo);
            }
        }catch (Exception e){
            // An exception skips the remaining steps; for example, a throwing stop of live play
            // leaves mRealHandle unchanged and talk still running.
            e.printStackTrace();
        }
    }


    /**
     * Runs the talk start or stop on a background thread. doInBackground reads mTalkFlag there,
     * and onPostExecute updates it on the UI thread.
     */
    private class TalkTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Boolean doInBackground(String... params) {
            boolean flag=false;
            if (!mTalkFlag){
                int playPort = mLivePreviewModule.getPlayPort();
                // Sound sharing on the preview port is stopped before talk starts.
                mLivePreviewModule.stopSoundShare(playPort);
                flag= mTalkModule.startTalk();
            }else {
                flag=mTalkModule.stopTalk();
            }
            return flag;
        }
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Flips mTalkFlag only on success. For example, when not talking, a startTalk that
            // returns true sets the flag, and the next tap then calls stopTalk; a failed call
            // leaves the state unchanged.
            if (aBoolean) {
                if (!mTalkFlag) {
                    mTalkFlag=true;
                }
                else {
                    mTalkFlag=false;
                }
            }
        }
    }

    /**
     * Live play handle; 0 means none is open.
     */
    long mRealHandle=0;
    /**
     * Sends the PTZ code with the final flag false, and only if that succeeds sends the same
     * command again with true. The other arguments 0, 4 and 0 are fixed, and the code comes from
     * the tapped menu entry.
     */
    public void toControl(long lloginHandle, final int channelId, int sdk_ptz_turn_up) {
        if (INetSDK.SDKPTZControlEx(lloginHandle, channelId,sdk_ptz_turn_up, 0, 4, 0, false)) {
            INetSDK.SDKPTZControlEx(lloginHandle, channelId,sdk_ptz_turn_up, 0, 4, 0, true);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Binds the preview module that onResume created most recently to the surface once the
        // surface exists.
        mLivePreviewModule.initSurfaceView(mSurfaceView);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
