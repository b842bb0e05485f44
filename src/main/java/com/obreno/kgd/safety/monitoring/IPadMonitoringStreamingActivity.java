/*
 * Shows a live camera preview for a login ID and channel passed in the intent, with buttons for
 * two-way talk and a round menu that sends pan-tilt commands. onResume does the setup each time:
 * it builds the preview and talk modules, reads the extras, wires the views and starts playback
 * into the SurfaceView. onStop stops talk, sound sharing and playback, and onResume starts talk
 * again if onStop had stopped it. Double-tapping the video flips the screen orientation, and
 * onConfigurationChanged resizes the surface to match.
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
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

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

public class IPadMonitoringStreamingActivity extends BaseActivity implements SurfaceHolder.Callback {
    private SurfaceView mSurfaceView;
    private SurfaceHolder mHolder;
    private TalkModule mTalkModule;
    private LivePreviewModule mLivePreviewModule;

    /**
     * True while talk is running; only TalkTask.onPostExecute and onStop change it, and only after
     * the SDK reports success.
     */
    boolean mTalkFlag = false;
    // Talk that onStop stopped, started again by onResume.
    private boolean mTalkStopped;
    private RoundMenuView mRoundMenuView;
    private ImageView mImageView;
    private RotateAnimation mAnimation;

    private int clickCount = 0;
    private Handler handler = new Handler();
    /**
     * Double-tap window in milliseconds. Two touches must both land before the delayed check runs.
     */
    private static int timeout = 400;

    private long mLoginID;
    private int mCurChannel;
    private String mMonitor_name;
    private String mControl_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitoring_streaming_ipad);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager manager = this.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            int height = outMetrics.heightPixels;

            ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
            lp.width = width;
            lp.height = height;
            mSurfaceView.setLayoutParams(lp);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            toRoundMenuGroup();
            WindowManager manager = this.getWindowManager();
            DisplayMetrics outMetrics = new DisplayMetrics();
            manager.getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;

            ViewGroup.LayoutParams lp = mSurfaceView.getLayoutParams();
            lp.width = width - UtilsPX.dip2px(this, 24);
            lp.height = UtilsPX.dip2px(this, 260);

            mSurfaceView.setLayoutParams(lp);

        }
    }

    private void initData() {
        // Read again on every onResume. A missing loginID or curChannel falls back to 0.
        mLoginID = getIntent().getLongExtra("loginID", 0);
        mCurChannel = getIntent().getIntExtra("curChannel", 0);
        mControl_type = getIntent().getStringExtra("control_type");
        mMonitor_name = getIntent().getStringExtra("monitor_name");
    }

    private void initView() {
        // Home starts HomeActivity, logs the session out through INetSDK.Logout and finishes. Back
        // only finishes and keeps the login.
        findViewById(R.id.title_monitoring_streaming_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(IPadMonitoringStreamingActivity.this, HomeActivity.class);
                startActivity(intent);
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

        mSurfaceView = (SurfaceView) findViewById(R.id.monitoring_streaming_surface_view);
        mSurfaceView.getHolder().addCallback(this);

        // Counts touch-downs and posts a check for each one. The first check to run, 400 ms after
        // the first tap, acts only if exactly two taps arrived. For taps at 0 and 150 ms, the
        // check at 400 ms sees 2 and toggles orientation. One tap or three taps in the window do
        // nothing. Each check clears every pending callback and resets the count, so later checks
        // never run.
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    clickCount++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (clickCount == 2) {
                                toDoubleClick();
                            }
                            //清空handler延时，并防内存泄漏
                            handler.removeCallbacksAndMessages(null);
                            clickCount = 0;
                        }
                    }, timeout);
                }
                return true;
            }
        });

        // initView runs on every resume, so any earlier stream handle is stopped before a new one
        // is started. onStop normally leaves this at 0 already.
        if (mRealHandle != 0) {
            INetSDK.StopRealPlayEx(mRealHandle);
        }
        mRealHandle = mLivePreviewModule.startPlay(mLoginID, mCurChannel, mSurfaceView);
        TextView textView = (TextView) findViewById(R.id.monitoring_streaming_tv_name);
        textView.setText(mMonitor_name);
        findViewById(R.id.monitoring_streaming_tv_return).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Stores the login handle on the APP singleton and passes channel and name as
                // extras to FakeYouActivity. This activity stays on the back stack.
                Intent intent = new Intent(IPadMonitoringStreamingActivity.this, FakeYouActivity.class);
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
                // mTalkFlag.
                new TalkTask().execute();
            }
        });

        toRoundMenuGroup();
    }

    private void toRoundMenuGroup() {
        // The null check makes this build-once. Orientation changes and repeated initView calls
        // reuse the four segments already added. The segments share colours and icon and differ
        // only in the type passed to toControl: 1, 2, 0 and 3, in the order they are added.
        if (mRoundMenuView == null) {
            mRoundMenuView = (RoundMenuView) findViewById(R.id.monitoring_streaming_round_menu);
            RoundMenuView.RoundMenu roundMenu = new RoundMenuView.RoundMenu();
            roundMenu.useCenter = false;
            roundMenu.selectSolidColor = getResources().getColor(R.color.blue_164BEB);
            roundMenu.strokeColor = getResources().getColor(R.color.dqf_FF12184C);
            roundMenu.icon = BitmapFactory.decodeResource(getResources(), R.mipmap.you_a);
            roundMenu.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toControl(mLoginID, mCurChannel, 1);
                }
            };
            mRoundMenuView.addRoundMenu(roundMenu);
            RoundMenuView.RoundMenu rightMenu = new RoundMenuView.RoundMenu();
            rightMenu.useCenter = false;
            rightMenu.selectSolidColor = getResources().getColor(R.color.blue_164BEB);
            rightMenu.strokeColor = getResources().getColor(R.color.dqf_FF12184C);
            rightMenu.icon = BitmapFactory.decodeResource(getResources(), R.mipmap.you_a);
            rightMenu.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toControl(mLoginID, mCurChannel, 2);
                }
            };
            mRoundMenuView.addRoundMenu(rightMenu);
            RoundMenuView.RoundMenu uoMenu = new RoundMenuView.RoundMenu();
            uoMenu.useCenter = false;
            uoMenu.selectSolidColor = getResources().getColor(R.color.blue_164BEB);
            uoMenu.strokeColor = getResources().getColor(R.color.dqf_FF12184C);
            uoMenu.icon = BitmapFactory.decodeResource(getResources(), R.mipmap.you_a);
            uoMenu.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toControl(mLoginID, mCurChannel, 0);
                }
            };
            mRoundMenuView.addRoundMenu(uoMenu);
            RoundMenuView.RoundMenu viewMenu = new RoundMenuView.RoundMenu();
            viewMenu.useCenter = false;
            viewMenu.selectSolidColor = getResources().getColor(R.color.blue_164BEB);
            viewMenu.strokeColor = getResources().getColor(R.color.dqf_FF12184C);
            viewMenu.icon = BitmapFactory.decodeResource(getResources(), R.mipmap.you_a);
            viewMenu.onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toControl(mLoginID, mCurChannel, 3);
                }
            };
            mRoundMenuView.addRoundMenu(viewMenu);

            Resources resources = getResources();
            // The centre button uses the same colour three times plus the zhong_xin bitmap. The
            // numbers 1 and 0.1 are passed through to RoundMenuView unchanged.
            mRoundMenuView.setCoreMenu(
                    getResources().getColor(R.color.blue_164BEB),
                    getResources().getColor(R.color.blue_164BEB),
                    getResources().getColor(R.color.blue_164BEB),
                    1, 0.1,
                    BitmapFactory.decodeResource(resources, R.mipmap.zhong_xin),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }
    }

    private void toDoubleClick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both ifs test the same configuration snapshot, so at most one of them requests a
                // change. Landscape asks for portrait and portrait asks for landscape.
                Configuration configuration = getResources().getConfiguration(); //获取设置的配置信息
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // A new preview module is made on each resume, while the talk module is made only
            // once. Any exception in setup is caught and printed, and the activity stays open.
            mLivePreviewModule = new LivePreviewModule(this);
            if (mTalkModule == null) {
                mTalkModule = new TalkModule(this);
            }
            initData();
            initView();
            if (mTalkStopped) {
                mTalkStopped = false;
                new TalkTask().execute();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Talk is stopped only if it was running and the stop succeeded. In that case
            // mTalkStopped tells the next onResume to restart it.
            if (mTalkFlag && mTalkModule.stopTalk()) {
                mTalkFlag = false;
                mTalkStopped = true;
            }
            // A play port of 0 is treated as no sound share to stop.
            int SoundShare = mLivePreviewModule.getPlayPort();
            if (SoundShare != 0) {
                mLivePreviewModule.stopSoundShare(SoundShare);
            }
            INetSDK.StopRealPlayEx(mRealHandle);
            mRealHandle = 0;
            // When the whole app has left the foreground, an EventBus HomeActivityVo carrying
            // "MonitoringListActivity" is posted for its subscribers.
            if (!isAppOnForeground()) {
                HomeActivityVo vo = new HomeActivityVo();
                vo.setData("MonitoringListActivity");
                EventBus.getDefault().post(vo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the same pan-tilt command twice, first with the last flag false, then with it true.
     * The second call is made only if the first one returns true.
     */
    public void toControl(long mLoginID, int ChannelID, int type) {
        //1.开启云台
        if (INetSDK.SDKPTZControlEx(mLoginID, ChannelID, type, 0, 4, 0, false)) {
            //2.关闭云台
            INetSDK.SDKPTZControlEx(mLoginID, ChannelID, type, 0, 4, 0, true);
        }
    }

    /**
     * Stream handle returned by startPlay. The value 0 means nothing is playing, and it is reset
     * to 0 in onStop.
     */
    long mRealHandle = 0;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Hands the surface to the preview module once it exists. The resize and destroy callbacks
        // do nothing.
        mLivePreviewModule.initSurfaceView(mSurfaceView);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    private class TalkTask extends AsyncTask<String, Integer, Boolean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            // Before talk starts, sound sharing on the play port is stopped. When talk is active
            // the same task stops it instead. Runs off the UI thread and returns the SDK's success
            // flag.
            if (!mTalkFlag) {
                int SoundShare = mLivePreviewModule.getPlayPort();
                mLivePreviewModule.stopSoundShare(SoundShare);
                return mTalkModule.startTalk();
            } else {
                return mTalkModule.stopTalk();
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // The flag is flipped only on success, so a failed start or stop leaves the state
            // unchanged.
            if (aBoolean == true) {
                if (!mTalkFlag) {
                    mTalkFlag = true;
                } else {
                    mTalkFlag = false;
                }
            }
        }
    }
}
