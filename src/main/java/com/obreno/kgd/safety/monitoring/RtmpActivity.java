/*
 * Plays a live video stream whose URL and title arrive as Intent extras ("storagePort" and
 * "monitorName"), using a GSY player view that is looked up in initView() and configured in
 * initData(). Double-click events arrive over EventBus and switch between fullscreen and portrait,
 * with isConfiguration remembering the current state. Lifecycle callbacks pause, resume and
 * release the player. isPause keeps rotation changes from being applied while the screen is
 * paused. When the app goes to the background, onStop posts a HomeActivityVo naming
 * "MonitoringListActivity".
 */
package com.obreno.kgd.safety.monitoring;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.bean.MessageWrap;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.view.SampleControlVideo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RtmpActivity extends BaseActivity {

    private TextView mRtmpName;
    private String mStoragePort;
    /**
     * Set to true in onPause and false in onResume; onConfigurationChanged skips the player's
     * fullscreen handling while it is true.
     */
    private boolean isPause;

    private OrientationUtils orientationUtils;

    private SampleControlVideo mSampleControlVideo;
    /**
     * Flipped by each "doubleClick" event, so successive events alternate between entering
     * fullscreen and returning to portrait.
     */
    private boolean isConfiguration = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rtmp);
        // initView must run first, because initData writes to mRtmpName and builds the player on
        // mSampleControlVideo; both stay null until initView looks them up.
        initView();
        initData();
        // Turns off the video library's debug logging.
        Debuger.disable();
    }

    private void initData() {
        mStoragePort = getIntent().getStringExtra("storagePort");
        String monitor_name = getIntent().getStringExtra("monitorName");
        mRtmpName.setText(monitor_name);

        // Automatic orientation following is disabled and the screen is forced to portrait, so
        // fullscreen changes only when a double-click event arrives.
        orientationUtils = new OrientationUtils(this, mSampleControlVideo);
        orientationUtils.setEnable(false);
        orientationUtils.backToProtVideo();

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Touch gestures and automatic rotation are off, so the player's own controls cannot
        // change orientation. Caching while playing is disabled, which suits a live stream URL.
        gsyVideoOption.setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setThumbPlay(true)
                .setUrl(mStoragePort)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .build(mSampleControlVideo);
        mSampleControlVideo.startPlayLogic();
    }

    /**
     * POSTING delivers the event on whatever thread posted it, which may not be the main thread,
     * so the view changes are wrapped in runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEventBusData(MessageWrap message) {
        if ("doubleClick".equals(message.message)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isConfiguration) {
                        isConfiguration = true;
                        orientationUtils.resolveByClick();
                        mSampleControlVideo.startWindowFullscreen(RtmpActivity.this, true, true);
                    } else {
                        isConfiguration = false;
                        orientationUtils.backToProtVideo();
                    }
                }
            });
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again after every onStop, but the subscription is removed only in
        // onDestroy. The check prevents a second register call, which EventBus rejects for an
        // already registered subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        findViewById(R.id.title_rtmp_img_home).setOnClickListener((View v) -> {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        });
        findViewById(R.id.title_rtmp_img_back).setOnClickListener((View v) -> finish());
        findViewById(R.id.title_rtmp_img_shout).setOnClickListener((View v) -> {
            showSpeakPop();
        });
        mRtmpName = findViewById(R.id.rtmp_tv_name);

        mSampleControlVideo = findViewById(R.id.sample_control_video);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends double-click handling before the player below is released.
        EventBus.getDefault().unregister(this);
        mSampleControlVideo.getCurrentPlayer().release();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    protected void onPause() {
        // The player is paused before the superclass call and resumed before it in onResume, so
        // the stream stops while the screen is not visible.
        mSampleControlVideo.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        mSampleControlVideo.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The HomeActivityVo is posted only when isAppOnForeground() reports false.
        if (!isAppOnForeground()) {
            HomeActivityVo vo = new HomeActivityVo();
            vo.setData("MonitoringListActivity");
            EventBus.getDefault().post(vo);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (!isPause) {
            // The last two flags ask the player to handle the new configuration with an action bar
            // and status bar.
            mSampleControlVideo.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }
}
