/*
 * Plays a stream whose URL comes from the "storagePort" extra in a SampleControlVideo and shows
 * the "monitorName" extra as its title. onCreate must call initView before initData, because
 * initData uses the views that initView finds. Lifecycle callbacks pause, resume and release the
 * player. onStop posts the same EventBus event as the preview screen when the app leaves the
 * foreground.
 */
package com.obreno.kgd.safety.monitoring;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.view.SampleControlVideo;

import org.greenrobot.eventbus.EventBus;

public class IPadRtmpActivity extends BaseActivity {

    private SampleControlVideo mSampleControlVideo;
    private TextView mRtmpName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rtmp_ipad);
        initView();
        initData();
        Debuger.disable();
    }

    private void initData() {
        // A missing extra gives null here, which goes straight into setUrl and setText.
        String storage_port = getIntent().getStringExtra("storagePort");
        String monitor_name = getIntent().getStringExtra("monitorName");

        mRtmpName.setText(monitor_name);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // Turns off touch gestures, automatic rotation and landscape lock, and turns off caching
        // while playing. The full-screen size follows the video's size. Playback starts as soon as
        // the player is built.
        gsyVideoOption.setIsTouchWiget(false)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setNeedLockFull(true)
                .setThumbPlay(true)
                .setUrl(storage_port)
                .setCacheWithPlay(false)
                .setVideoTitle("")
                .build(mSampleControlVideo);

        mSampleControlVideo.startPlayLogic();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initView() {
        findViewById(R.id.title_rtmp_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(IPadRtmpActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.title_rtmp_img_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });

        findViewById(R.id.title_rtmp_img_shout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });

        mRtmpName = (TextView) findViewById(R.id.rtmp_tv_name);
        mSampleControlVideo = (SampleControlVideo) findViewById(R.id.sample_control_video);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only on destroy. Pause and resume just suspend it, so going back
        // to this screen continues the same player.
        mSampleControlVideo.getCurrentPlayer().release();
    }

    @Override
    protected void onPause() {
        // Pauses before super.onPause. onResume resumes with false before super.onResume.
        mSampleControlVideo.getCurrentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mSampleControlVideo.getCurrentPlayer().onVideoResume(false);
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Same check as the preview screen: the event is posted only when the whole app has left
        // the foreground, not when moving to another screen in the app.
        if (!isAppOnForeground()) {
            HomeActivityVo vo = new HomeActivityVo();
            vo.setData("MonitoringListActivity");
            EventBus.getDefault().post(vo);
        }
    }
}
