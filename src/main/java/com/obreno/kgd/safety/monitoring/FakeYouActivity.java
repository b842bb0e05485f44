/*
 * Lets the user pick a past date and time for one channel and plays recorded video from then to a
 * day past the present through PlayBackModule. onCreate builds the module before setupView hands
 * it the SurfaceView, and setupView must run before initData writes the camera name into a view it
 * looks up. initTime opens the picker at once, and a chosen time flows through playBack and
 * startPlayBack into the module. PlayBackTaskDone reports failures. PlayBackPosCallBack turns the
 * on-screen time into seconds of the day and passes it to mHandler on the main looper.
 */
package com.obreno.kgd.safety.monitoring;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_TIME;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.INetSDKutils.PlayBackModule;
import com.obreno.kgd.utils.INetSDKutils.ToolKits;
import com.obreno.kgd.utils.OnMultiClickListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class FakeYouActivity extends BaseActivity {
    private boolean isPlaying = false;
    SurfaceView mSurface;
    private PlayBackModule mPlayBackModule;
    private int mCurChannel;
    private TimePickerView mPvTime;

    private String mMonitor_name;
    private TextView mMonitoring_replay_name;
    private Date mTimeDate;
    private TextView mPlayBackButton;


    NET_TIME mPlayBackTime = new NET_TIME();
    PlayBackPosCallBack posCallBack = new PlayBackPosCallBack();
    /**
     * Last playback position seen, in seconds since midnight; -1 means none yet, so the first real
     * position is always greater.
     */
    long currentProgress = -1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fake_you);

        // The position callback is registered here, before any playback can start, so progress
        // updates are wired from the first run.
        mPlayBackModule = new PlayBackModule(this);
        mPlayBackModule.setPosCallBack(posCallBack);
        setupView();
        initData();
        initTime();
    }

    private void initData() {
        mCurChannel = getIntent().getIntExtra("curChannel", 0);
        mMonitor_name = getIntent().getStringExtra("monitor_name");
        mMonitoring_replay_name.setText(mMonitor_name);
    }

    private void setupView() {
        // Going home also logs out of the SDK session held by APP before this screen finishes.
        findViewById(R.id.title_monitoring_replay_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                Intent intent = new Intent(FakeYouActivity.this, HomeActivity.class);
                startActivity(intent);
                INetSDK.Logout(APP.getInstance().getLoginHandle());

                finish();
            }
        });
        findViewById(R.id.title_monitoring_replay_img_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                finish();
            }
        });
        findViewById(R.id.title_monitoring_replay_img_shout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                showSpeakPop();
            }
        });
        mMonitoring_replay_name = (TextView) findViewById(R.id.monitoring_replay_tv_name);
        mSurface = findViewById(R.id.play_back_view);
        mPlayBackModule.setView(mSurface);
        mPlayBackButton = (TextView) findViewById(R.id.start_playback);
        // Any playback in progress is stopped before the picker reopens, so a new choice starts
        // from an idle module.
        mPlayBackButton.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                stopPlayBack();
                mPvTime.show();
            }
        });

    }

    private void initTime() {
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy:MM:dd:HH:mm");

        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months count from zero, so this lower bound is 1 February 2016; the upper bound
        // below is the current minute.
        startDate.set(2016, 1, 1, 0, 0);
        Calendar endDate = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        endDate.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        mPvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // The button shows the choice as year:month:day:hour:minute, for example
                // 2020:03:05:14:07.
                mPlayBackButton.setText(dateFormat.format(date));
                mTimeDate = new Date();
                playBack(date);
            }
        })
                .setType(new boolean[]{true, true, true, true, true, true})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .build();
        mPvTime.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPlayBackModule.release();
        mPlayBackModule = null;
    }


    /**
     * When idle, the chosen moment becomes the start time and the end is one day past now;
     * otherwise the call only stops playback.
     */
    private void playBack(Date date) {
        if (!isPlaying) {
            NET_TIME startTime = getStartTime(date);

            if (startTime == null) {
                ToolKits.showMessage(FakeYouActivity.this, getString(R.string.start_time_error));
            }

            startPlayBack(startTime, getEndTime());
        } else {
            stopPlayBack();
        }
    }

    private void startPlayBack(NET_TIME startTime, NET_TIME endTime) {
        // A progress of -1 marks a playback started from the picker rather than from a seek.
        startPlayBack(-1, startTime, endTime);
    }

    private void startPlayBack(int progress, NET_TIME starttime, NET_TIME endTime) {
        mPlayBackModule.startPlayBack(mCurChannel, 0, 0, starttime, endTime, new PlayBackTaskDone(progress));
    }

    /**
     * Carries the seek position the playback was started with; onTaskDone only reacts to failure,
     * telling "no record" apart from other errors by asking the module.
     */
    private class PlayBackTaskDone implements PlayBackModule.OnPlayBackTaskDone {

        private int progress = 0;

        public PlayBackTaskDone(int progress) {
            this.progress = progress;
        }

        @Override
        public void onTaskDone(boolean isSuccess) {
            if (!isSuccess) {
                if (mPlayBackModule.isNoRecord()) {
                    Toast.makeText(FakeYouActivity.this, getString(R.string.no_record_found), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FakeYouActivity.this, getString(R.string.play_back_failed), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private class PlayBackPosCallBack implements CB_fDownLoadPosCallBack {
        @Override
        public void invoke(long lPlayHandle, int lTotalSize, int lDownLoadSize) {
            // The time is read from the module's on-screen display rather than from the size
            // arguments, so the position follows the video's clock.
            NET_TIME mTimeDate = mPlayBackModule.getOSDtime();
            if (null != mTimeDate) {
                Message msg = mHandler.obtainMessage(UPDATE_PLAYBACK_PROGRESS);
                // Seconds since midnight, for example 01:02:03 gives 3600 + 120 + 3 = 3723.
                msg.obj = mTimeDate.dwHour * 60L * 60L + mTimeDate.dwMinute * 60L + mTimeDate.dwSecond;

                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Message code that tags position updates sent to mHandler.
     */
    private final int UPDATE_PLAYBACK_PROGRESS = 37;
    /**
     * Bound to the main looper, so position messages are handled on the UI thread whatever thread
     * invoke runs on. Positions equal to or earlier than currentProgress are dropped.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_PLAYBACK_PROGRESS:
                    long now = (long) msg.obj;
                    if (currentProgress > now) {
                        return;
                    } else if (currentProgress == now) {
                        return;
                    }
                    break;

            }
        }
    };

    private void stopPlayBack() {
        mPlayBackModule.stopPlayBack();

        mHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Inverse of the seconds-of-day value, keeping the date of mPlayBackTime: 3723 gives hour 1,
     * minute 123 / 60 = 2 and second 3.
     */
    private NET_TIME calculateTime(int progress) {
        NET_TIME time = new NET_TIME();
        time.dwYear = mPlayBackTime.dwYear;
        time.dwMonth = mPlayBackTime.dwMonth;
        time.dwDay = mPlayBackTime.dwDay;
        time.dwHour = progress / 3600;
        time.dwMinute = progress % 3600 / 60;
        time.dwSecond = progress % 60;

        return time;
    }

    private class PlayBackProgress implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        /**
         * Seeking restarts playback from the dragged second of the day until the usual end time,
         * and the progress is passed along with the start.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            int progress = seekBar.getProgress();
            NET_TIME start = calculateTime(progress);
            NET_TIME end = getEndTime();

            startPlayBack(progress, start, end);

        }
    }

    private NET_TIME getEndTime() {
        NET_TIME time = new NET_TIME();
        Calendar d = Calendar.getInstance();
        d.setTime(new Date());
        // The end is set one day ahead of now, so the requested range reaches past the latest
        // recording.
        d.add(Calendar.DAY_OF_MONTH, 1);
        time.dwYear = d.get(Calendar.YEAR);
        // Calendar months start at 0 and NET_TIME months at 1, so March (2) becomes 3.
        time.dwMonth = d.get(Calendar.MONTH) + 1;
        time.dwDay = d.get(Calendar.DAY_OF_MONTH);
        time.dwHour = d.get(Calendar.HOUR_OF_DAY);
        time.dwMinute = d.get(Calendar.MINUTE);

        return time;
    }

    private NET_TIME getStartTime(Date date) {
        Calendar date_ = Calendar.getInstance();
        NET_TIME time = new NET_TIME();
        date_.setTime(date);
        time.dwYear = date_.get(Calendar.YEAR);
        time.dwMonth = date_.get(Calendar.MONTH) + 1;
        time.dwDay = date_.get(Calendar.DAY_OF_MONTH);
        time.dwHour = date_.get(Calendar.HOUR_OF_DAY);
        time.dwMinute = date_.get(Calendar.MINUTE);
        // Unlike getEndTime, seconds are copied too, so the start keeps the picker's full
        // precision.
        time.dwSecond = date_.get(Calendar.SECOND);
        return time;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Playback stops whenever the screen leaves view. If the whole app went to the background,
        // an event naming the monitoring list is posted on EventBus.
        mPlayBackModule.stopPlayBack();
        if (!isAppOnForeground()) {
            HomeActivityVo homeActivityVo = new HomeActivityVo();
            homeActivityVo.setData("MonitoringListActivity");
            EventBus.getDefault().post(homeActivityVo);
        }
    }

}
