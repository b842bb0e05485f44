/*
 * Shows an incoming call invitation screen. It takes the caller data from the "callData" intent
 * extra, or else from the "message" field of PortUtils.JG, shows the caller's name, loops a
 * ringtone and starts a 30-second timer. Declining sends a "stop" JSON message through the static
 * sWebListener, reports a reject and closes the screen. A timeout sends the same message and
 * closes without the reject report. Accepting goes through the permission dispatcher to
 * onCameraNeeds, which opens AgoraActivity or WebRtcActivity and reports an answer. A "stop" event
 * posted on EventBus also closes the screen, and closeMediaPlayer is the shared teardown for the
 * ringtone, the timer and notifications.
 */
package com.obreno.kgd.callVideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.callback.JsonCallback;
import com.obreno.kgd.service.MsgWebListener;
import com.obreno.kgd.utils.CommRequestCallMachineScene;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.BoxDialog;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

//视频通话邀请界面
public class VideoInvitationActivity extends BaseActivity {
    private TextView mVideo_invitation_name;
    /**
     * Caps the ringing at 30 seconds; closeMediaPlayer cancels it and sets it back to null.
     */
    private CountDownTimer mDownTimer; //计时器
    private String mLoginAccount;
    private String mEmployee_id;
    private String mMessage;
    /**
     * Created once in initData; null means the ringtone has already been released.
     */
    private MediaPlayer mMediaPlayer;
    private TextView mVideo_invitation_receive;
    private String data;
    /**
     * Static, so one listener set through setDatalistener serves every instance; toStop sends
     * nothing while it is null.
     */
    public static MsgWebListener sWebListener;
    /**
     * Parsed invitation; stays null when no call data arrived or it isn't valid JSON, and every
     * use checks for that.
     */
    private JSONObject mCallData, mObject;
    private boolean mThisLocalityRemote;
    CommRequestCallMachineScene callMachineScene;
    /**
     * Set from the segment check: true on any successful response, whatever the body holds, and
     * false on error.
     */
    private boolean isRemote = false;//识别目标对象 是否是远程
    public static void setDatalistener(MsgWebListener listener) {
        sWebListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_invitation);
        callMachineScene = new CommRequestCallMachineScene(this);
        toCheckSameSegment();
        // initView must run before initData, because initData writes the caller name into these
        // views.
        initView();
        initData();
    }

    private void toCheckSameSegment() {
        GetRequest<DqfResponse> mRequest = (GetRequest<DqfResponse>) OkGo.<DqfResponse>get(OkGoUtil.getUrl(PortUtils.API_URL + "/SmartHome/AppRest/checkSameSegment/" + null, 3)).tag(this);
        mRequest.execute(new JsonCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
                isRemote = true;
            }

            @Override
            public void onError(Response<DqfResponse> response) {
                isRemote = false;
                super.onError(response);
            }
        });
    }

    private void initView() {
        mVideo_invitation_name = findViewById(R.id.video_invitation_name);
        mVideo_invitation_receive = findViewById(R.id.video_invitation_receive);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart so a finished screen gets no more events.
        EventBus.getDefault().unregister(this);  // 结束事件
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, and EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);   // 注册事件
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the ringtone and the timer once the screen leaves the foreground, so ringing
        // doesn't go on in the background.
        closeMediaPlayer();
    }

    /**
     * 订阅事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(String desc) {
        try {
            // Text that isn't JSON is only logged, and any event other than "stop" is ignored.
            JSONObject jsonObject = new JSONObject(desc);
            String event = jsonObject.optString("event");
            if ("stop".equals(event)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeMediaPlayer();
                        finish();
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void toStop(){
        try {
            // The message carries event, the stored employee id as uuid, the caller's uuid as
            // targetUuid (empty when there is no call data), and a fixed smarthomeWebrtc marker.
            JSONObject object = new JSONObject();
            object.put("event", "stop");
            object.put("uuid", mEmployee_id);
            object.put("targetUuid", mCallData != null ? mCallData.optString("uuid") : "");
            object.put("event", "stop");
            object.put("smarthomeWebrtc", "_smarthomeWebrtc");
            //发送消息
            if (sWebListener!=null) {
                sWebListener.toWebSocketData(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //结束通话
    public void onEndCallClicked(View view) {
        // Order: tell the peer the call stopped, tear down, finish, then report the reject only
        // when the invitation was parsed.
        toStop();
        closeMediaPlayer();
        VideoInvitationActivity.this.finish();

        if (mCallData!=null){
            callMachineScene.requestSendCallMachineScene(callMachineScene.reject,mCallData.toString());
        }
    }

    //开始通话
    public void onStartCallClicked(View view) {
        // onCameraNeeds runs only after both camera and microphone are granted, possibly after a
        // dialog or a system prompt.
        VideoInvitationActivityPermissionsDispatcher.onCameraNeedsWithPermissionCheck(this);
    }

    private void initData() {
        AppPreferences appPreferences = new AppPreferences(VideoInvitationActivity.this);
        // Defaults to null; a null value given to JSONObject.put removes the key, so toStop then
        // sends no uuid.
        mEmployee_id = appPreferences.getString("employee_id", null);
        mLoginAccount = appPreferences.getString("loginAccount", null);
        mThisLocalityRemote = appPreferences.getBoolean("thisLocalityRemote",false);

        if (PortUtils.JG != null) {
            try {
                // getString throws when "message" is missing; the exception is caught and mMessage
                // stays null.
                JSONObject object = new JSONObject(PortUtils.JG);
                mMessage = object.getString("message");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        String callData = getIntent().getStringExtra("callData");
        // The intent extra wins; the stored push message is used only when no extra was passed.
        if (callData==null){
            data = mMessage;
        }else {
            data = callData;
        }
        if (data!=null) {
            try {
                //接收到的消息
                mCallData = new JSONObject(data);
                String userInfo = mCallData.optString("userInfo");
                // userInfo is read back as text and parsed again, so both nested-object and string
                // forms work; if it's missing, parsing throws and the labels stay unset while
                // mCallData is kept.
                JSONObject jsonObject = new JSONObject(userInfo);
                mVideo_invitation_name.setText(jsonObject.optString("name"));
                mVideo_invitation_receive.setText(jsonObject.optString("name")+"正在邀请您进行语音通话...");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The null check lets the ringtone and the timer start only once per instance.
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(VideoInvitationActivity.this, R.raw.call_me_dil);
            mMediaPlayer.setLooping(true);
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
            toCountDownTimer();
        }
    }

    /**
     * 计时器
     */
    private void toCountDownTimer() {
        // 30000 ms in total with 1000 ms ticks that do nothing; on finish the peer is sent a stop
        // message and the screen closes.
        mDownTimer = new CountDownTimer(1000 * 30, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                toStop();
                closeMediaPlayer();
                if (mDownTimer != null) {
                    mDownTimer.cancel();
                    mDownTimer = null;
                }
                VideoInvitationActivity.this.finish();
            }
        }.start();
    }

    /**
     * Each part is checked and then nulled, so the repeated calls from onStop, the stop event, the
     * buttons and the timer do no extra work.
     */
    private void closeMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release(); //释放音频加载
            mMediaPlayer = null;
        }
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
        // Clears every notification this app has in the notification bar, not only the one for
        // this call.
        JPushInterface.clearAllNotifications(this); //消除通知栏
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user must accept, decline or wait for the timeout.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    void onCameraNeeds() {
        try {
            // optJSONObject returns null unless userInfo is stored as an object, and then
            // accepting does nothing.
            JSONObject userInfo = mCallData != null ? mCallData.optJSONObject("userInfo") : null;
            if (userInfo !=null){
                boolean isRemote = userInfo.optBoolean("isRemote");
                closeMediaPlayer();
                // Agora is used only when the caller's flag and the local preference are both
                // true; for example, caller true with local false gives WebRTC. The chosen route
                // is written back into userInfo, which is sent as the "timestamp" extra.
                if (isRemote && mThisLocalityRemote){
                    userInfo.put("isRemote",true);
                    Intent i = new Intent(this, AgoraActivity.class);//声网
                    i.putExtra("timestamp", userInfo.toString());
                    i.putExtra("typeCall","videoInvitation");
                    i.putExtra("callData",mCallData.toString());
                    startActivity(i);
                    finish();
                }else {
                    userInfo.put("isRemote",false);
                    Intent i = new Intent(this, WebRtcActivity.class); //webrtc
                    i.putExtra("timestamp", userInfo.toString());
                    i.putExtra("typeCall","videoInvitation");
                    i.putExtra("callData",mCallData.toString());
                    startActivity(i);
                    finish();
                }
                // The answer is reported after the call screen has been started.
                if (mCallData!=null) {
                    callMachineScene.requestSendCallMachineScene(callMachineScene.answer, mCallData.toString());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the grant results array (the third parameter) is forwarded; the permission names are
     * not used.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] grantResults, int[] paramArrayOfInt) {
        // NOTE: delegate the permission handling to generated method
        VideoInvitationActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, paramArrayOfInt);
    }

    /**
     * Rationale dialog: cancel routes to onCameraDenied through the request, and OK asks the
     * system again.
     */
    void onCameraShow(PermissionRequest request) {
        View viewDialog = View.inflate(this, R.layout.app_permissions_dispatcher_layout, null);
        BoxDialog dialog = new BoxDialog(this, viewDialog, BoxDialog.LocationView.CENTER);
        viewDialog.findViewById(R.id.tv_ip_project_cancel).setOnClickListener(v -> {
            request.cancel();
            dialog.dismiss();
        });
        viewDialog.findViewById(R.id.tv_ip_project_ok).setOnClickListener(v -> {
            request.proceed();
            dialog.dismiss();
        });
        dialog.show();
    }

    //展示权限被拒绝时提示语
    void onCameraDenied() {
        // Closing here sends no stop message and no reject report.
        ToastUtils.show("获取权限失败将无法使用通话功能");
        finish();
    }

    //展示权限被拒绝时提示语
    void onCameraAskAgain() {
        // Same result as a plain denial: a toast, then the invitation screen closes.
        ToastUtils.show("获取权限失败将无法使用通话功能");
        finish();
    }
}
