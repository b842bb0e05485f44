/*
 * Runs a one-to-one video call over the Agora RTC engine. onCreate reads signalling data from
 * preferences and intent extras, creates the engine, configures video, attaches the local camera
 * view and joins the channel named by roomID. Engine callbacks then drive the UI thread: they add
 * a remote view on the first decoded frame, and when the remote user drops they leave the channel,
 * destroy the engine and finish. Call signalling goes out through the static sWebListener.
 * initData must run before engine creation, and initView before setupLocalVideo, because each
 * reads fields the earlier step sets.
 */
package com.obreno.kgd.callVideo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.service.MsgWebListener;
import com.obreno.kgd.utils.CommRequestCallMachineScene;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.OkGoUtil;
import com.obreno.kgd.utils.PortUtils;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**---------------------------拨打声网视频通话------------------------**/
/*AgoraActivity 需要join channel，1：userId,就是自己的id 就是离开时的id,2：channelID 就是通话时的roomID,3,channel，4,uid
    10086就是主叫
    10010就是被叫*/
public class AgoraActivity extends BaseActivity {

    /***声网部分参数****/
    private RtcEngine mRtcEngine;
    private boolean mMuted;

    private FrameLayout mLocalContainer;
    private RelativeLayout mRemoteContainer;
    private SurfaceView mLocalView;
    private SurfaceView mRemoteView;

    private ImageView mCallBtn;
    private ImageView mMuteBtn;
    private ImageView mSwitchCameraBtn;

    private JSONObject mObjectCall;
    private String mCallData; //websocket 信令
    public static MsgWebListener sWebListener;
    private AppPreferences mPreferences;
    String RtcEngineId;
    private String mEmployee_id;
    private String mLoginAccount;
    private String mEmployee_name;
    private String mProject_id;
    private String mMaster_id;
    private String mTimestamp;//声网的房间id
    CommRequestCallMachineScene callMachineScene;
    private String mVideoInvitation;
    private JSONObject mLockInfo;


    /***给静态addlistener赋值**/
    public static void setDatalistener(MsgWebListener listener) {
        // Static, so the listener is shared by all instances and outlives any one activity. It
        // must be set before a call starts, or the received and close messages are silently
        // skipped.
        sWebListener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agora);
        //参数初始化
        callMachineScene = new CommRequestCallMachineScene(this);
        if (mPreferences == null) {
            mPreferences = new AppPreferences(this);
        }

        initData();
        initView();
        //声网初始化
        initRtcEngineCall();
        setupVideoConfig();
        setupLocalVideo();
        //加入声网channel
        //判断是被叫还是主叫
        if ("videoInvitation".equals(mVideoInvitation)) {
            // Joins as the callee with uid 10010 only when typeCall is videoInvitation, otherwise
            // as the caller with 10086. typeCall is read last in initData, so a parse failure
            // before it leaves mVideoInvitation null and the caller uid is used.
            joinChannelCall(mTimestamp, 10010);
        }else{
            joinChannelCall(mTimestamp, 10086);
        }



    }

    /**
     * 数据初始化
     */
    private void initData() {
        // Version strings are compared as text, character by character. A stored 5.0.3 sorts after
        // 5.0.2 and picks the first id, while the default 5.0.1 picks the second.
        String versionString = mPreferences.getString("version", "5.0.1");
        if (versionString.compareTo("5.0.2") > 0) {
            RtcEngineId = "YOUR_AGORA_APP_ID_2";
        } else {
            RtcEngineId = "YOUR_AGORA_APP_ID";
        }
        mEmployee_id = mPreferences.getString("employee_id", null);
        mLoginAccount = mPreferences.getString("loginAccount", null);
        mEmployee_name = mPreferences.getString("employee_name", null);
        try {
            Intent intent = getIntent();
            String callDataJson = intent.getStringExtra("timestamp");
            mCallData = intent.getStringExtra("callData");
            // The timestamp extra is itself a JSON object, and its roomID becomes the channel
            // name. A JSONException on any parse here skips every line after it, leaving later
            // fields null.
            mObjectCall = new JSONObject(callDataJson);
            mTimestamp = mObjectCall.optString("roomID");//声网的房间id

            // Parsing callData here also makes invalid callData throw, which skips the lockInfo
            // and typeCall reads below.
            JSONObject jsonObject = new JSONObject(this.mCallData);
            mLockInfo = mObjectCall.optJSONObject("lockInfo");

            mVideoInvitation = intent.getStringExtra("typeCall");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //加入声网频道
    private void joinChannelCall(String channel, int uid) {
        if (channel != null) {
            // Joins with a null token and empty extra info, using the given number as this side's
            // uid.
            mRtcEngine.joinChannel(null, channel, "", uid);
        } else {
            LogUtil.verbose("rtc 信令为空了");
        }
    }

    //拨打界面初始化各个按钮
    private void initView() {
        mLocalContainer = (FrameLayout) findViewById(R.id.local_video_view_container);
        mRemoteContainer = (RelativeLayout) findViewById(R.id.remote_video_view_container);

        mCallBtn = (ImageView) findViewById(R.id.btn_call);
        mMuteBtn = (ImageView) findViewById(R.id.btn_mute);
        mSwitchCameraBtn = (ImageView) findViewById(R.id.btn_switch_camera);

    }

    //发送被叫received接听指令
    private void toReceived() {
        try {
            mCallData = getIntent().getStringExtra("callData");
            // The incoming message's uuid is the other party's id. It is moved to targetUuid and
            // connect_id, and this user's employee id becomes uuid; for example, uuid A becomes
            // targetUuid A, with uuid set to the own id.
            JSONObject object = new JSONObject(mCallData);
            String uuid = object.optString("uuid");
            object.put("event", "received");
            object.put("uuid", mEmployee_id);
            object.put("targetUuid", uuid);
            object.put("connect_id", uuid);
            object.put("account", mLoginAccount);
            if (sWebListener != null) {
                sWebListener.toWebSocketData(object.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //关闭本地镜头
    private void removeLocalVideo() {
        if (mLocalView != null) {
            mLocalContainer.removeView(mLocalView);
        }
        mLocalView = null;

    }

    //销毁远程镜头
    private void removeRemoteVideo() {
        if (mRemoteView != null) {
            mRemoteContainer.removeView(mRemoteView);
        }
        mRemoteView = null;
        // Called both by hang-up and by the remote-offline callback, so either path leaves the
        // channel, destroys the engine and closes the screen.
        leaveChannel();
        finish();
    }

    //离开channel
    private void leaveChannel() {
        mRtcEngine.leaveChannel();
        RtcEngine.destroy();
    }

    //设置远端镜头
    private void setupRemoteVideo(int uid) {
        int count = mRemoteContainer.getChildCount();
        View view = null;
        // Looks for a child already tagged with this uid. If one exists the method returns, so a
        // repeated first-frame callback does not add a second view.
        for (int i = 0; i < count; i++) {
            View v = mRemoteContainer.getChildAt(i);
            if (v.getTag() instanceof Integer && ((int) v.getTag()) == uid) {
                view = v;
            }
        }

        if (view != null) {
            return;
        }

        mRemoteView = RtcEngine.CreateRendererView(getBaseContext());

        mRemoteContainer.addView(mRemoteView);
        mRtcEngine.setupRemoteVideo(new VideoCanvas(mRemoteView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        // The tag is what the scan above matches on, so it must stay an Integer equal to uid.
        mRemoteView.setTag(uid);
    }

    /**
     * mRtcEventHandler is set by a field initializer, so it already exists when it is passed to
     * create here. If create throws, the exception is only printed.
     */
    private void initRtcEngineCall() {
        try {
            mRtcEngine = RtcEngine.create(getBaseContext(), RtcEngineId, mRtcEventHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //设置通讯像素尺寸
    private void setupVideoConfig() {
        mRtcEngine.enableVideo();
        // Encodes at 640x360 and 15 frames per second, passes 0 as the bitrate argument, and fixes
        // output to portrait.
        mRtcEngine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                0,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }


    //设置setupLocalVideo
    private void setupLocalVideo() {
        mLocalView = RtcEngine.CreateRendererView(getBaseContext());
        // Placed in the media overlay layer so the local preview draws above the remote
        // SurfaceView.
        mLocalView.setZOrderMediaOverlay(true);
        mLocalContainer.addView(mLocalView);
        mRtcEngine.setupLocalVideo(new VideoCanvas(mLocalView, VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    //对于电话挂断处理
    public void onCallClicked(View view) {
        try {
            // Sends a close event to the other party, then requests the finish scene. The remove
            // calls at the end leave the channel and finish even when the JSON step failed.
            mCallData = getIntent().getStringExtra("callData");
            JSONObject object = new JSONObject(mCallData);
            String uuid = object.optString("uuid");
            object.put("event", "close");
            object.put("uuid", mEmployee_id);
            object.put("targetUuid", uuid);
            object.put("connect_id", uuid);
            object.put("account", mLoginAccount);

            if (sWebListener != null) {
                sWebListener.toWebSocketData(object.toString());
            }
            if (mCallData != null) {
                callMachineScene.requestSendCallMachineScene(callMachineScene.finish, mCallData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        removeLocalVideo();
        removeRemoteVideo();
    }

    public void onSwitchCameraClicked(View view) {
        mRtcEngine.switchCamera();
    }

    public void onLocalAudioMuteClicked(View view) {
        // Toggles on each tap. The first tap sets mMuted to true, mutes the local audio stream and
        // shows the btn_mute image; a second tap reverses all three.
        mMuted = !mMuted;
        mRtcEngine.muteLocalAudioStream(mMuted);
        int res = mMuted ? R.drawable.btn_mute : R.drawable.btn_unmute;
        mMuteBtn.setImageResource(res);
    }

    public void onLockClicked(View view) {
        // The unlock request needs lockInfo from the timestamp extra. The open scene request is
        // sent separately whenever callData is non-empty, so either can happen without the other.
        if (mLockInfo != null) {
            toControlFl();
        }
        if (!TextUtils.isEmpty(mCallData)) {
            callMachineScene.requestSendCallMachineScene(callMachineScene.open, mCallData);
        }

    }
    private void toControlFl() {
        HttpParams params = new HttpParams();
        params.put("master_id", mLockInfo.optString("master_id"));
        params.put("project_id", mLockInfo.optString("project_id"));
        params.put("employee_name", mEmployee_name);
        params.put("device_id", mLockInfo.optString("device_id"));
        params.put("hardware_id", mLockInfo.optString("hardware_id"));
        // Sends fixed lock values; the length value matches the six comma-separated entries of the
        // password value.
        params.put("lockOperate", "1");
        params.put("f_l_pwd_length", "6");
        params.put("f_l_password", "0,0,0,0,0,0");
        params.put("fingerprint_lock_id", mLockInfo.optString("fingerprint_lock_id"));
        params.put("type_uuid", mLockInfo.optString("type_uuid"));
        OkGoUtil.postEncrypt(PortUtils.API_URL + PortUtils.CONTROL_FL, this, params, new EncryptCallback<DqfResponse>() {
            @Override
            public void onSuccess(Response<DqfResponse> response) {
                // Only a body code of 1 shows a message; other codes show nothing.
                if (response.body().code == 1) {
                    ToastUtils.show("开锁成功");
                }
            }
        });

    }



    //给声网事件监听
    private final IRtcEngineEventHandler mRtcEventHandler = new IRtcEngineEventHandler() {

        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            // uid & 0xFFFFFFFFL logs the uid as unsigned; for example, -1 prints as 4294967295.
            LogUtil.verbose("----- onJoinChannelSuccess-----" + (uid & 0xFFFFFFFFL));
            //判断是被叫还是主叫
            if ("videoInvitation".equals(mVideoInvitation)) {
                toReceived();
            }

        }

        //首次获取帧
        @Override
        public void onFirstRemoteVideoDecoded(final int uid, int width, int height, int elapsed) {
            LogUtil.verbose("----- 接收到第一帧远端视频并成功解码时----" + (uid & 0xFFFFFFFFL));
            // Engine callbacks do not arrive on the UI thread, so view changes are posted to it.
            runOnUiThread(() -> setupRemoteVideo(uid));
        }

        @Override
        public void onUserOffline(final int uid, int reason) {
            LogUtil.verbose("----- 远端用户离开频道或掉线时----" + (uid & 0xFFFFFFFFL));
            runOnUiThread(() -> removeRemoteVideo());
        }

    };

    //按键判断
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key keeps the user from leaving that way; the call ends through
            // the hang-up button or when the remote user leaves.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mRtcEngine != null) {
            RtcEngine.destroy();

        }
    }


}
