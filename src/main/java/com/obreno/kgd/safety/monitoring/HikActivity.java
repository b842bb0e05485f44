/*
 * Shows a live camera preview through the Hikvision SDK helpers in SDKGuider and lets the user
 * steer the camera with a four-way round menu. onCreate reads a handle, a channel and a name from
 * the launching Intent, wires the buttons, then fills struPlayInfo. surfaceCreated later starts
 * the preview with that struct and keeps the returned handle in mIPreviewID; surfaceDestroyed
 * stops that handle, and the PTZ buttons send commands to it. A double tap on the video, detected
 * with a 400 ms Handler window, flips the screen orientation, and onConfigurationChanged then
 * resizes the surface. The activity itself is the SurfaceHolder callback: initView registers it
 * and onDestroy removes it.
 */
package com.obreno.kgd.safety.monitoring;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.Control.SDKGuider;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.UtilsPX;
import com.obreno.kgd.view.RoundMenuView;

import org.greenrobot.eventbus.EventBus;

/**
 * 海康监控实时预览Activity
 */
public class HikActivity extends BaseActivity implements SurfaceHolder.Callback {

    //login
    private int mReturnCode;
    /**
     * Channel number from the "startDChan" extra, or -1 when that extra is missing. It is copied
     * into struPlayInfo.lChannel and passed on to the replay screen.
     */
    private int mStartDChan;
    /**
     * Handle returned by RealPlay_V40_jni in surfaceCreated, and 0 until that call runs. The stop
     * call and every PTZ command read it, so direction taps reach the preview only after a preview
     * has started.
     */
    private int mIPreviewID;
    private String mMonitor_name;

    //ui
    private Group mGroup;
    private Group mHik_menu_group;
    private TextView mName;
    private SurfaceView mSurfaceView;
    /**
     * Preview request built once in onCreate and reused on each surfaceCreated, so a surface that
     * is recreated restarts with the same channel and holder.
     */
    NET_DVR_PREVIEWINFO struPlayInfo;

    private RoundMenuView mRoundMenuView;

    /**
     * Number of ACTION_DOWN events in the current 400 ms window. The touch listener raises it, and
     * the delayed runnable reads and resets it, both on the main thread.
     */
    private int clickCount = 0;
    /**
     * Built while the activity is constructed on the main thread, so its delayed runnables also
     * run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Window in milliseconds in which two taps count as a double tap.
     */
    private final static int timeout = 400;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hik);

        // initData must run first, because initView sets the name label from mMonitor_name and its
        // listeners read the extras that initData stores.
        initData();
        initView();

        // Filled after initView because hHwnd needs mSurfaceView. The surface is created only
        // after onCreate returns and the window is shown, so surfaceCreated still sees a complete
        // struct.
        struPlayInfo = new NET_DVR_PREVIEWINFO();
        struPlayInfo.lChannel = mStartDChan;
        // Stream type 0 and blocking flag 1 are passed unchanged to RealPlay_V40_jni.
        struPlayInfo.dwStreamType = 0;
        struPlayInfo.bBlocked = 1;
        struPlayInfo.hHwnd = mSurfaceView.getHolder();
    }

    private void initData() {
        Intent intent = getIntent();
        // -1 marks a missing extra. surfaceCreated starts no preview while mReturnCode is -1 or
        // below.
        mReturnCode = intent.getIntExtra("returnCode", -1);
        mStartDChan = intent.getIntExtra("startDChan", -1);
        mMonitor_name = getIntent().getStringExtra("monitor_name");
    }

    private void initView() {
        //Home按钮
        findViewById(R.id.title_hik_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Opens HomeActivity and finishes this one, so this preview is not left on the
                // back stack.
                Intent intent = new Intent(HikActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        //返回按钮
        findViewById(R.id.title_hik_img_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        //喊话按钮
        findViewById(R.id.title_hik_img_shout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                showSpeakPop();
            }
        });

        mName = findViewById(R.id.hik_tv_name);
        // The label gets null when the "monitor_name" extra is absent.
        mName.setText(mMonitor_name);
        mGroup = findViewById(R.id.hik_group);
        mHik_menu_group = findViewById(R.id.hik_menu_groups);
        //屏幕单双机切换
        mSurfaceView = findViewById(R.id.surface_view);
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Each press adds one and posts its own check 400 ms later. For example,
                        // taps at 0 ms and 150 ms make the count 2. The check posted at 0 ms runs
                        // at 400 ms, sees 2 and toggles the orientation, then removes the check
                        // posted at 150 ms and resets the count. A single tap leaves 1 and three
                        // quick taps leave 3; both just reset.
                        clickCount++;
                        /***
                         * 延时400ms判断，如果在400ms内点击两次则为双击
                         */
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (clickCount == 2) { //双击事件
                                    toDoubleClick();
                                }
                                handler.removeCallbacksAndMessages(null);
                                clickCount = 0;
                            }
                        }, timeout);
                        break;
                }
                // Returning true consumes every touch on the surface, including the moves and
                // lifts that the switch ignores.
                return true;
            }
        });
        // Registers this activity for surface lifecycle events; onDestroy removes the
        // registration.
        mSurfaceView.getHolder().addCallback(this);
        //将SurfaceView置于窗口顶层
        mSurfaceView.setZOrderOnTop(true);
        //回放，对讲按钮
        findViewById(R.id.hik_tv_return).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Passes the same three extras under the same keys that initData reads, so the
                // replay screen receives the handle, channel and name unchanged.
                Intent intent = new Intent(HikActivity.this, HIKReplayActivity.class);
                intent.putExtra("returnCode", mReturnCode);
                intent.putExtra("startDChan", mStartDChan);
                intent.putExtra("monitor_name", mMonitor_name);
                startActivity(intent);
            }
        });
        findViewById(R.id.hik_rl_dui).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Sends the handle from the "returnCode" extra to Test_FindFile_jni and ignores
                // any result.
                SDKGuider.g_sdkGuider.m_comConfGuider.Test_FindFile_jni(mReturnCode);
            }
        });
        //方向键盘
        toRoundMenuGroup();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Starts a preview only for a handle above -1; otherwise mIPreviewID keeps its previous
        // value.
        if (mReturnCode > -1) {
            mIPreviewID = SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_V40_jni(mReturnCode, struPlayInfo, null);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Runs each time the surface goes away and stops the handle stored by the last
        // surfaceCreated. A later surfaceCreated starts a new preview and replaces the handle.
        SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Stop_jni(mIPreviewID);
    }

    /**
     * The null check builds the menu only once, so repeat calls do nothing. It adds four direction
     * segments that send PTZ commands 22, 23, 21 and 24, in that order, all to the preview handle
     * mIPreviewID.
     */
    private void toRoundMenuGroup() {
        if (mRoundMenuView == null) {
            mRoundMenuView = findViewById(R.id.hik_round_menu);
            RoundMenuView.RoundMenu roundMenu;
            roundMenu = new RoundMenuView.RoundMenu();
            roundMenu.useCenter = false;
            roundMenu.selectSolidColor = getResources().getColor(R.color.blue_164BEB);
            roundMenu.strokeColor = getResources().getColor(R.color.dqf_FF12184C);
            roundMenu.icon = BitmapFactory.decodeResource(HikActivity.this
                    .getResources(), R.mipmap.you_a);
            roundMenu.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toTestPTZControl(mIPreviewID, 22);
                }
            };
            mRoundMenuView.addRoundMenu(roundMenu);

            roundMenu = new RoundMenuView.RoundMenu();
            roundMenu.useCenter = false;
            roundMenu.selectSolidColor = getResources().getColor(R.color.blue_164BEB);
            roundMenu.strokeColor = getResources().getColor(R.color.dqf_FF12184C);
            roundMenu.icon = BitmapFactory.decodeResource(HikActivity.this
                    .getResources(), R.mipmap.you_a);
            roundMenu.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toTestPTZControl(mIPreviewID, 23);
                }
            };
            mRoundMenuView.addRoundMenu(roundMenu);

            roundMenu = new RoundMenuView.RoundMenu();
            roundMenu.useCenter = false;
            roundMenu.selectSolidColor = getResources().getColor(R.color.blue_164BEB);
            roundMenu.strokeColor = getResources().getColor(R.color.dqf_FF12184C);
            roundMenu.icon = BitmapFactory.decodeResource(HikActivity.this
                    .getResources(), R.mipmap.you_a);
            roundMenu.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toTestPTZControl(mIPreviewID, 21);
                }
            };
            mRoundMenuView.addRoundMenu(roundMenu);

            roundMenu = new RoundMenuView.RoundMenu();
            roundMenu.useCenter = false;
            roundMenu.selectSolidColor = getResources().getColor(R.color.blue_164BEB);
            roundMenu.strokeColor = getResources().getColor(R.color.dqf_FF12184C);
            roundMenu.icon = BitmapFactory.decodeResource(HikActivity.this
                    .getResources(), R.mipmap.you_a);
            roundMenu.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toTestPTZControl(mIPreviewID, 24);
                }
            };
            mRoundMenuView.addRoundMenu(roundMenu);
            Resources res = getResources();
            Bitmap bmp = BitmapFactory.decodeResource(res, R.mipmap.zhong_xin);
            // The centre button uses one colour in all three colour slots and the zhong_xin icon.
            // Its click listener is empty, so tapping the centre does nothing.
            mRoundMenuView.setCoreMenu(getResources().getColor(R.color.blue_164BEB),
                    getResources().getColor(R.color.blue_164BEB),
                    getResources().getColor(R.color.blue_164BEB), 1, 0.1, bmp,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {

                        }
                    });
        }
    }

    public void toTestPTZControl(int dCameraIndex, int command) {
        // Sends the same command twice: first with flag 0, then with flag 1 only if the first call
        // returns true. In the Hikvision SDK this last argument is the stop flag, so one tap
        // starts a movement and ends it at once. Callers pass the preview handle mIPreviewID as
        // the first parameter.
        if (HCNetSDK.getInstance().NET_DVR_PTZControl(dCameraIndex, command, 0)) {
            HCNetSDK.getInstance().NET_DVR_PTZControl(dCameraIndex, command, 1);
        } else {
            // On failure only the SDK's last error code is logged, and the second call is skipped.
            LogUtil.verbose("------异常-------" + SDKGuider.g_sdkGuider
                    .GetLastError_jni());
        }
    }

    private void toDoubleClick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the current orientation once and requests the opposite one. The layout for
                // the new orientation is then applied in onConfigurationChanged.
                Configuration mConfiguration = getResources().getConfiguration();
                if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape both groups are hidden and the surface is sized to the display metrics, so
        // the video fills the screen.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mGroup.setVisibility(View.GONE);
            mGroup.requestLayout();
            mHik_menu_group.setVisibility(View.GONE);
            mHik_menu_group.requestLayout();

            WindowManager windowManager = this.getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;

            ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
            mSurfaceView.setLayoutParams(layoutParams);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // In portrait the groups are shown again, and the surface is set to the screen width
            // minus 24 dp, with a height of 260 dp. For example, on a 1080 px wide screen where 24
            // dp is 72 px, the surface is 1008 px wide.
            mGroup.setVisibility(View.VISIBLE);
            mGroup.requestLayout();
            mHik_menu_group.setVisibility(View.VISIBLE);
            mHik_menu_group.requestLayout();

            WindowManager windowManager = this.getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;

            ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
            layoutParams.width = screenWidth - UtilsPX.dip2px(this, 24);
            layoutParams.height = UtilsPX.dip2px(this, 260);
            mSurfaceView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the surface callback and the touch listener before the superclass teardown, so
        // the surface no longer holds references to this activity.
        mSurfaceView.getHolder().removeCallback(this);
        mSurfaceView.setOnTouchListener(null);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Posts a HomeActivityVo carrying "MonitoringListActivity" on the default EventBus, but
        // only when isAppOnForeground returns false. Stopping because another screen of this app
        // opened posts nothing.
        if (!isAppOnForeground()) {
            HomeActivityVo homeActivityVo = new HomeActivityVo();
            homeActivityVo.setData("MonitoringListActivity");
            EventBus.getDefault().post(homeActivityVo);
        }
    }
}
