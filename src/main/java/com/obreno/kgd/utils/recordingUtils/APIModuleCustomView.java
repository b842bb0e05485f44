/*
 * Shows a dialog for hold-to-record voice input and uploads the recording. openView inflates the
 * layout and wires the views, so it must run before RecordAudioView fires any callbacks. Those
 * callbacks drive a java.util.Timer whose ticks are posted to a Handler and add up in
 * recordTotalTime; reaching maxRecordTime forces a stop. The recorded file is sent with OkGo POSTs
 * to one selected entry of mList or to all non-"all" entries, either after onFinished or when the
 * tip text is tapped.
 */
package com.obreno.kgd.utils.recordingUtils;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.OutChannelBean;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.LineWaveVoiceView;
import com.obreno.kgd.view.MyDialog;
import com.obreno.kgd.view.RecordAudioView;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class APIModuleCustomView implements RecordAudioView.IRecordAudioListener {
    private static final String TAG = "AudioRecordActivity";

    private Context mContext;
    private View mAlertView;
    private MyDialog mDialog;
    private Timer timer;
    private TimerTask timerTask;
    private RecordAudioView recordAudioView;
    private TextView tvRecordTips;
    private Handler mainHandler;
    private long recordTotalTime;
    private LineWaveVoiceView mHorVoiceView;

    /**
     * 1000 * 60 * 10 = 600000 ms, the ten-minute limit that updateTimerUI enforces.
     */
    public static final long DEFAULT_MAX_RECORD_TIME = 1000 * 60 * 10;
    public static final long DEFAULT_MIN_RECORD_TIME = 2000;
    /**
     * Used both as the timer period and as the amount added to recordTotalTime per tick, so the
     * total counts whole seconds.
     */
    protected static final int DEFAULT_MIN_TIME_UPDATE_TIME = 1000;
    private long maxRecordTime = DEFAULT_MAX_RECORD_TIME; //600s
    private long minRecordTime = DEFAULT_MIN_RECORD_TIME; //2s

    /**
     * Index 0 is shown when idle or cancelled, index 1 while pressed or recording, and index 2
     * after sliding up.
     */
    private String[] recordStatusDescription;

    private List<OutChannelBean.ReBean> mList;

    public boolean ACTION_DOWN_STATE = false;
    /**
     * Returned to RecordAudioView from onRecordStart, and joined to Constant.mShoutDestDir in
     * toTalkFile to find the file to upload.
     */
    public String SHOUT_FILE_NAME = "shout.pcm";
    File fileData;  //要上传的语音文件
    /**
     * A value above -1 makes toTalkFile upload only to that list index; otherwise every entry
     * except channel "all" receives it.
     */
    private int mPos;

    public APIModuleCustomView(Context context) {
        this.mContext = context;
        initData();
    }

    /**
     * Each call inflates a new layout and creates a new MyDialog, replacing the views the
     * callbacks write to.
     */
    public void openView(List<OutChannelBean.ReBean> mList, int mPos) {
        this.mPos = mPos;
        this.mList = mList;
        mAlertView = View.inflate(mContext, R.layout.activity_audio_record, null);
        mDialog = new MyDialog(this.mContext);
        this.initView();
        mDialog.show();
        mDialog.setContentView(this.mAlertView);
        mDialog.setCancelable(true);
        // Clears mDialog on cancel, so a later openView starts from a fresh dialog.
        mDialog.setOnCancelListener(dialog -> {
            mDialog.cancel();
            mDialog = null;
        });
    }

    private void initView() {
        // Created with no looper argument, so ticks run on the looper of the thread calling
        // openView.
        mainHandler = new Handler();
        recordAudioView = (RecordAudioView) mAlertView.findViewById(R.id.iv_recording);
        recordAudioView.setRecordAudioListener(this);
        tvRecordTips = (TextView) mAlertView.findViewById(R.id.record_tips);
        tvRecordTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tip uploads the current file immediately, without the 500 ms wait
                // that onFinished adds.
                toTalkFile();  //上传语音
            }
        });
        mHorVoiceView = (LineWaveVoiceView) mAlertView.findViewById(R.id.horvoiceview);
    }

    private void initData() {
        if (recordStatusDescription == null) {
            // Built only once per instance, because initData is called from the constructor, which
            // needs mContext.
            recordStatusDescription = new String[]{mContext.getString(R.string.ar_feed_sound_press_record), mContext.getString(R.string.ar_feed_sound_slide_cancel), mContext.getString(R.string.ar_feed_sound_cancel)};
        }
    }

    private void updateTimerUI() {

        // After 600 ticks the total reaches 600000 ms, and invokeStop ends the recording from the
        // view side.
        if (recordTotalTime >= maxRecordTime) {

            recordAudioView.invokeStop();

        } else {

            mHorVoiceView.setText("");
        }
    }

    @Override
    public boolean onRecordPrepare() {

        updateTimerUI();
        return true;
    }

    @Override
    public String onRecordStart() {
        tvRecordTips.setText(recordStatusDescription[1]);
        recordTotalTime = 0;
        // A new Timer is built on every start because a cancelled java.util.Timer cannot schedule
        // again.
        initTimer();

        // Zero delay makes the first tick fire at once. For example, ticks at 0 s and 1 s already
        // total 2000 ms, which satisfies minRecordTime.
        timer.schedule(timerTask, 0, DEFAULT_MIN_TIME_UPDATE_TIME);

        mHorVoiceView.startRecord();

        return SHOUT_FILE_NAME;
    }

    private void initTimer() {
        timer = new Timer();
        timerTask = new TimerTask() {

            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The timer thread only posts, so this addition and the UI update run on
                        // the handler's thread.
                        recordTotalTime = recordTotalTime + DEFAULT_MIN_TIME_UPDATE_TIME;
                        updateTimerUI();
                    }
                });
            }
        };
    }

    @Override
    public boolean onRecordStop() {
        // A recording shorter than minRecordTime is handled as a cancel, which also resets the tip
        // and the wave view. The method returns false on either path.
        if (recordTotalTime >= minRecordTime) {
            timer.cancel();

        } else {

            onRecordCancel();
        }
        return false;
    }

    @Override
    public boolean onRecordCancel() {
        // This null check matters because a cancel can arrive before onRecordStart has created any
        // timer.
        if (timer != null)
            timer.cancel();

        updateCancelUi();
        return false;
    }

    private void updateCancelUi() {

        tvRecordTips.setText(recordStatusDescription[0]);

        mHorVoiceView.stopRecord();
    }

    private void deleteTempFile() {

        try {
            if (fileData != null) {
                if (fileData.exists())
                    fileData.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSlideTop() {
        tvRecordTips.setText(recordStatusDescription[2]);
    }

    @Override
    public void onFingerPress() {
        tvRecordTips.setText(recordStatusDescription[1]);
        if (!ACTION_DOWN_STATE)
            ACTION_DOWN_STATE = true;
    }

    @Override
    public void onMobile() {
        ACTION_DOWN_STATE = false;
    }

    @Override
    public void onFinished() {
        // Waits 500 ms on a background thread, then runs toTalkFile there instead of on the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    toTalkFile();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }).start();
        ACTION_DOWN_STATE = false;
    }

    //传录音文件给客户端
    private void toTalkFile() {
        // Always points at the same path, so each upload sends whatever the last recording wrote.
        fileData = new File(Constant.mShoutDestDir + SHOUT_FILE_NAME);
        String url = PortUtils.API_URL + PortUtils.GET_TALK_FILE;
        LogUtil.error("-- 获取文件---");
        // The loop sends a request only when i equals mPos. For example, with mPos = 2 and five
        // entries, one POST is made; with mPos at or beyond the list size, none is made.
        if (mPos > -1) {
            for (int i = 0; i < mList.size(); i++) {
                if (mPos == i) {
                    HttpParams params = new HttpParams();
                    params.put("device_id", mList.get(i).getDevice_id());
                    params.put("audio_matrix_id", mList.get(i).getAudio_matrix_id());
                    params.put("audio_matrix_port", mList.get(i).getAudio_matrix_port());
                    params.put("audio_matrix_ip", mList.get(i).getAudio_matrix_ip());
                    params.put("v_channel_id", mList.get(i).getV_channel_id());
                    // The file is sent in the multipart field "file" under the file name
                    // "getTalkFile.mp4".
                    params.put("file", fileData, "getTalkFile.mp4");
                    // Tagging with this groups the requests under this instance, so OkGo can
                    // cancel them by tag.
                    OkGo.<DqfResponse>post(url)
                            .tag(this)
                            .params(params)
                            .execute(new EncryptCallback<DqfResponse>() {
                                @Override
                                public void onSuccess(Response<DqfResponse> response) {

                                }
                            });

                }
            }
        } else {
            for (int i = 0; i < mList.size(); i++) {
                // Each remaining entry gets its own POST of the same file. For example, three
                // entries with one "all" produce two uploads.
                if (!"all".equals(mList.get(i).getV_channel_id())) {
                    HttpParams params = new HttpParams();
                    params.put("device_id", mList.get(i).getDevice_id());
                    params.put("audio_matrix_id", mList.get(i).getAudio_matrix_id());
                    params.put("audio_matrix_port", mList.get(i).getAudio_matrix_port());
                    params.put("audio_matrix_ip", mList.get(i).getAudio_matrix_ip());
                    params.put("v_channel_id", mList.get(i).getV_channel_id());
                    params.put("file", fileData, "getTalkFile.mp4");
                    OkGo.<DqfResponse>post(url)
                            .tag(this)
                            .params(params)
                            .execute(new EncryptCallback<DqfResponse>() {
                                @Override
                                public void onSuccess(Response<DqfResponse> response) {
                                    LogUtil.error("-- 上传文件成功---");
                                }
                            });

                }
            }

        }
    }

}
