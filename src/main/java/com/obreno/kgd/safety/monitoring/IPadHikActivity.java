/*
 * Shows a live camera preview on the activity_hik_ipad layout through the Hikvision SDK helpers in
 * SDKGuider, with a four-way round menu that sends PTZ commands. onCreate reads a handle, a
 * channel and a name from the Intent, builds the views and listeners, then fills struPlayInfo. An
 * anonymous SurfaceHolder callback starts the preview when the surface appears, storing the handle
 * in mIPreviewID, and stops it when the surface goes. A double tap inside 400 ms flips the
 * orientation, and onConfigurationChanged switches between a full-screen surface and a fixed
 * portrait box.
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
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.UtilsPX;
import com.obreno.kgd.view.RoundMenuView;

import org.greenrobot.eventbus.EventBus;

public class IPadHikActivity extends BaseActivity {

    //login
    private int mReturnCode;
    /**
     * Channel number from the "startDChan" extra, or -1 when that extra is missing. It feeds
     * struPlayInfo.lChannel and the replay Intent.
     */
    private int mStartDChan;
    /**
     * Preview handle set in surfaceCreated, and 0 before that. surfaceDestroyed and all four
     * direction buttons use it.
     */
    private int mIPreviewID;
    private String mMonitor_name;

    //ui
    private Group mGroup;
    private Group mHik_menu_group;
    private TextView mName;
    private SurfaceView mSurfaceView;
    /**
     * Built once in onCreate and reused each time the surface is created, so every restart uses
     * the same channel and holder.
     */
    NET_DVR_PREVIEWINFO struPlayInfo;

    private RoundMenuView mRoundMenuView;

    /**
     * Taps counted in the current 400 ms window. It is shared by the touch listener and its
     * delayed runnable, and both run on the main thread.
     */
    private int clickCount = 0;
    /**
     * Constructed with the activity on the main thread, so its posted runnables run on the UI
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * Double-tap window in milliseconds.
     */
    private final static int timeout = 400;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hik_ipad);

        // Must run before initView, which shows mMonitor_name and builds listeners that read the
        // stored extras.
        initData();
        initView();

        // Placed after initView because hHwnd needs the surface holder. The surface is created
        // only once the window is shown, after onCreate, so the callback always finds the struct
        // filled.
        struPlayInfo = new NET_DVR_PREVIEWINFO();
        struPlayInfo.lChannel = mStartDChan;
        // Stream type 0 and blocking flag 1 go unchanged to RealPlay_V40_jni.
        struPlayInfo.dwStreamType = 0;
        struPlayInfo.bBlocked = 1;
        struPlayInfo.hHwnd = mSurfaceView.getHolder();
    }

    private void initData() {
        Intent intent = getIntent();
        // Defaults to -1 when the extra is absent; surfaceCreated skips the preview for any value
        // of -1 or below.
        mReturnCode = intent.getIntExtra("returnCode",-1);
        mStartDChan = intent.getIntExtra("startDChan",-1);
        mMonitor_name = getIntent().getStringExtra("monitor_name");
    }

    private void initView() {
        //Home按钮
        findViewById(R.id.title_hik_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Finishing after opening HomeActivity keeps this preview off the back stack.
                Intent intent = new Intent(IPadHikActivity.this,HomeActivity.class);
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
        // Null is shown when no "monitor_name" extra was passed.
        mName.setText(mMonitor_name);
        mGroup = findViewById(R.id.hik_group);
        mHik_menu_group = findViewById(R.id.hik_menu_groups);
        //屏幕单双机切换
        mSurfaceView = findViewById(R.id.surface_view);
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        // Every press posts a separate check 400 ms later. For example, taps at 0
                        // ms and 200 ms give a count of 2. The first check, at 400 ms, toggles the
                        // orientation, clears the pending second check and resets the count to 0.
                        // One tap, or three quick taps, only resets the count.
                        clickCount ++;
                        /***
                         * 延时400ms判断，如果在400ms内点击两次则为双击
                         */
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(clickCount == 2) { //双击事件
                                    toDoubleClick();
                                }
                                handler.removeCallbacksAndMessages(null);
                                clickCount = 0;
                            }
                        }, timeout);
                        break;
                }
                // Returning true consumes every touch event on the surface.
                return true;
            }
        });
        // Anonymous callback holding the preview lifecycle. No onDestroy in this class unregisters
        // it.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mReturnCode>-1){
                    // Stores the handle that the stop call and the PTZ buttons use; with no valid
                    // handle, mIPreviewID keeps its previous value.
                    mIPreviewID = SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_V40_jni(mReturnCode, struPlayInfo, null);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Stops the handle from the last surfaceCreated. A new surface starts a fresh
                // preview with a new handle.
                SDKGuider.g_sdkGuider.m_comPreviewGuider.RealPlay_Stop_jni(mIPreviewID);
            }
        });
        //将SurfaceView置于窗口顶层
        mSurfaceView.setZOrderOnTop(true);
        //回放，对讲按钮
        findViewById(R.id.hik_tv_return).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Forwards the three extras under the keys initData reads, so the replay screen
                // starts from the same handle, channel and name.
                Intent intent = new Intent(IPadHikActivity.this,HIKReplayActivity.class);
                intent.putExtra("returnCode",mReturnCode);
                intent.putExtra("startDChan",mStartDChan);
                intent.putExtra("monitor_name",mMonitor_name);
                startActivity(intent);
            }
        });
        findViewById(R.id.hik_rl_dui).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Passes the handle to Test_FindFile_jni; nothing is done with a result.
                SDKGuider.g_sdkGuider.m_comConfGuider.Test_FindFile_jni(mReturnCode);
            }
        });
        //方向键盘
        toRoundMenuGroup();
    }

    /**
     * The first call builds four direction segments; later calls return at the null check. The
     * segments send PTZ commands 22, 23, 21 and 24 to the preview handle mIPreviewID.
     */
    private void toRoundMenuGroup() {
        if (mRoundMenuView == null){
            mRoundMenuView = findViewById(R.id.hik_round_menu);
            RoundMenuView.RoundMenu roundMenu;
            roundMenu = new RoundMenuView.RoundMenu();
            roundMenu.useCenter = false;
            roundMenu.selectSolidColor = getResources().getColor(R.color.blue_164BEB);
            roundMenu.strokeColor = getResources().getColor(R.color.dqf_FF12184C);
            roundMenu.icon = BitmapFactory.decodeResource(IPadHikActivity.this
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
            roundMenu.icon = BitmapFactory.decodeResource(IPadHikActivity.this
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
            roundMenu.icon = BitmapFactory.decodeResource(IPadHikActivity.this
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
            roundMenu.icon = BitmapFactory.decodeResource(IPadHikActivity.this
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
            // Same colour in all three colour slots and the zhong_xin icon; the empty listener
            // makes centre taps do nothing.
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
        // Sends the command with flag 0 and, only if that returns true, again with flag 1. In the
        // Hikvision SDK that argument is the stop flag, so each tap starts a movement and ends it
        // at once. Callers pass the preview handle as the first parameter. A failed first call is
        // ignored, with no log.
        if (HCNetSDK.getInstance().NET_DVR_PTZControl(dCameraIndex, command, 0)) {
            HCNetSDK.getInstance().NET_DVR_PTZControl(dCameraIndex, command, 1);
        }
    }

    private void toDoubleClick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the orientation once and requests the opposite one; resizing happens in
                // onConfigurationChanged.
                Configuration mConfiguration = getResources().getConfiguration();
                if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT){
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides both groups and stretches the surface to the display width and height.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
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
        }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            // Portrait restores the groups and sets the surface to the screen width minus 24 dp,
            // 260 dp high. For example, a 1080 px screen where 24 dp is 72 px gives a 1008 px wide
            // surface.
            mGroup.setVisibility(View.VISIBLE);
            mGroup.requestLayout();
            mHik_menu_group.setVisibility(View.VISIBLE);
            mHik_menu_group.requestLayout();

            WindowManager windowManager = this.getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;

            ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
            layoutParams.width = screenWidth - UtilsPX.dip2px(this,24);
            layoutParams.height = UtilsPX.dip2px( this,260);
            mSurfaceView.setLayoutParams(layoutParams);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends a HomeActivityVo with "MonitoringListActivity" on the default EventBus only when
        // isAppOnForeground returns false; moving to another screen of this app sends nothing.
        if (!isAppOnForeground()) {
            HomeActivityVo homeActivityVo = new HomeActivityVo();
            homeActivityVo.setData("MonitoringListActivity");
            EventBus.getDefault().post(homeActivityVo);
        }
    }
}
