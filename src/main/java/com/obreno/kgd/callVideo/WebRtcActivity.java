/*
 * Runs a one-to-one WebRTC video call whose offer, answer and ICE messages travel as JSON over a
 * WebSocket, and adds door-unlock, speakerphone and hang-up buttons. onCreate registers the
 * activity as the WebSocket receiver, loads the user's identity from tray preferences and the call
 * payload from the intent, then creates the renderers, the peer connection factory and the peer
 * connection. When the client reports successful initialization, the activity either sends a
 * "received" notice or becomes the initiator and creates an offer. Outgoing messages go through
 * the static sWebListener, and incoming ones arrive in getWebSocketWebRtcData.
 * signalingParameters.initiator decides whether a local description is labelled offer or answer,
 * and disconnect tears everything down and finishes.
 */
package com.obreno.kgd.callVideo;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.communication.AppRTCAudioManager;
import com.obreno.kgd.communication.PeerConnectionClient;
import com.obreno.kgd.communication.PercentFrameLayout;
import com.obreno.kgd.communication.SignalingParameters;
import com.obreno.kgd.service.MsgWebListener;
import com.obreno.kgd.service.WebRtcSocketInterface;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.utils.CommRequestCallMachineScene;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.PortUtils;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.StatsReport;
import org.webrtc.SurfaceViewRenderer;

public class WebRtcActivity extends BaseActivity implements PeerConnectionClient.PeerConnectionEvents, WebRtcSocketInterface {
    /**
     * Local view position used once ICE is connected, in the same units as the REMOTE_* values
     * given to setPosition; a width of 40 against the remote's 100 narrows the local view while
     * the remote keeps the full area.
     */
    private static final int LOCAL_X_CONNECTING = 0;
    private static final int LOCAL_Y_CONNECTING = 0;
    private static final int LOCAL_WIDTH_CONNECTING = 40;
    private static final int LOCAL_HEIGHT_CONNECTING = 100;

    private static final int REMOTE_X = 0;
    private static final int REMOTE_Y = 0;
    private static final int REMOTE_WIDTH = 100;
    private static final int REMOTE_HEIGHT = 100;
    private static final int STAT_CALLBACK_PERIOD = 1000;

    private PeerConnectionClient peerConnectionClient = null;
    private RendererCommon.ScalingType scalingType;
    private SurfaceViewRenderer remoteRender;
    private PercentFrameLayout remoteRenderLayout;
    private SurfaceViewRenderer localRender;
    private PercentFrameLayout localRenderLayout;
    private AppRTCAudioManager audioManager = null;
    private SignalingParameters signalingParameters;
    /**
     * Selects the local view layout in updateVideoView; set true in onIceConnected and false in
     * onIceDisconnected.
     */
    private boolean iceConnected;
    private EglBase mEglBaseContext;
    private String mTimestamp;
    private String mEmployee_id;
    private String mLoginAccount;
    /**
     * Filled in initData according to the DQF extra; mConnect_id is then overwritten by every
     * incoming offer, answer and ice_candidate message, so replies go to the last peer heard from.
     */
    private String mUuid, mConnect_id;
    private String mEmployee_name;
    private String mVideoInvitation;//判断是对讲界面还是视频监控界面
    /**
     * Rebuilt from scratch for each local description in onLocalDescription.
     */
    private JSONObject mOfferJSON;
    // Controls
    private boolean loopback = true;

    private int videoWidth = 500;
    private int videoHeight = 300;
    /**
     * 加入房间的视频帧速率。
     */
    private int EXTRA_VIDEO_FPS = 15;

    private PeerConnectionClient.PeerConnectionParameters peerConnectionParameters;
    /**
     * 启用/禁用视频呼叫。
     */
    private boolean videoCallEnabled = true;

    CommRequestCallMachineScene callMachineScene;
    private String mCallData;//来电推送的消息体
    private JSONObject mLockInfo;//锁的信息
    /**
     * True means the speakerphone is off as far as onLockLay knows, so the first tap turns it on;
     * the flag does not read the real AudioManager state.
     */
    private boolean isAudioManager = true;

    /**
     * The only outgoing signalling channel; every send in this class is skipped silently while it
     * is null.
     */
    public static MsgWebListener sWebListener;

    public static void setDatalistener(MsgWebListener datalistener) {
        sWebListener = datalistener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_rtc);
        // Registered before any data or peer connection exists, so messages that arrive early are
        // handled with fields that may still be null.
        WebSocKetUtil.setWebRtcSocketInterface(this);
        callMachineScene = new CommRequestCallMachineScene(this);
        // Must run before initRTC, which calls init and setZOrderMediaOverlay on the renderers
        // found here.
        initView();
        initData();
        initRTC();
    }

    /**
     * Toggles the system speakerphone on each tap, e.g. true→false turns it on and false→true
     * turns it off again.
     */
    public void onLockLay(View v) {
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        if (isAudioManager) {
            isAudioManager = false;
            am.setSpeakerphoneOn(true); //使用扬声器播放
        } else {
            isAudioManager = true;
            am.setSpeakerphoneOn(false);
        }
    }

    public void onHangupLay(View v) {
        try {
            // Copies the incoming call payload and overwrites its routing fields; targetUuid and
            // connect_id both get mUuid.
            JSONObject msgData = new JSONObject(mCallData);
            msgData.put("event", "close");
            msgData.put("uuid", mEmployee_id);  //告诉自己的uuid
            msgData.put("targetUuid", mUuid);   //告诉对方的uuid
            msgData.put("connect_id", mUuid);
            if (sWebListener != null) {
                // Sent before disconnect, because disconnect calls finish and nulls the renderers
                // and client.
                sWebListener.toWebSocketData(msgData.toString());   //发送数据
            }
            disconnect();
            if (mCallData != null) {
                callMachineScene.requestSendCallMachineScene(callMachineScene.finish, mCallData);//推送接口
            }
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onLock(View v) {
        // The HTTP unlock runs only when the intent carried lockInfo, while the scene push below
        // runs whenever callData is non-empty, so either, both or neither may happen.
        if (mLockInfo != null) {
            toControlFl();
        }
        if (!TextUtils.isEmpty(mCallData)) {
            callMachineScene.requestSendCallMachineScene(callMachineScene.open, mCallData);//推送接口
        }
    }

    private void toControlFl() {
        HttpParams httpParams = new HttpParams();
        // optString returns an empty string for missing keys, so an incomplete lockInfo still
        // produces a request.
        httpParams.put("master_id", mLockInfo.optString("master_id"));
        httpParams.put("project_id", mLockInfo.optString("project_id"));
        httpParams.put("employee_name", mEmployee_name);
        httpParams.put("device_id", mLockInfo.optString("device_id"));
        httpParams.put("hardware_id", mLockInfo.optString("hardware_id"));
        httpParams.put("lockOperate", "1");    //锁的操作
        httpParams.put("f_l_pwd_length", "6");//密码长度
        httpParams.put("f_l_password", "0,0,0,0,0,0");//密码
        httpParams.put("fingerprint_lock_id", mLockInfo.optString("fingerprint_lock_id"));
        httpParams.put("type_uuid", mLockInfo.optString("type_uuid"));
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.CONTROL_FL)
                .tag(this)
                .params(httpParams)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        // Only code 1 shows a toast; other codes and failures produce no feedback
                        // here.
                        if (response.body().code == 1) {
                            ToastUtils.show("开锁成功");
                        }
                    }
                });
    }

    private void initRTC() {
        // Starts as the answering side (initiator false); sendMessage replaces it with an
        // initiator instance if this device ends up making the offer.
        signalingParameters = new SignalingParameters(null, false, null, null);   //一开始默认为false，为来电方
        mEglBaseContext = EglBase.create();
        // Both renderers share the single EGL context, which onDestroy releases after they are
        // freed.
        localRender.init(mEglBaseContext.getEglBaseContext(), null);
        remoteRender.init(mEglBaseContext.getEglBaseContext(), null);
        //本地画面绘制在远程画面之上。
        localRender.setZOrderMediaOverlay(true);
        iceConnected = false;

        // iceConnected is false here, so the local view first takes the full REMOTE_WIDTH ×
        // REMOTE_HEIGHT area.
        updateVideoView();
        // Create peer connection client.
        peerConnectionParameters = new PeerConnectionClient.PeerConnectionParameters(
                videoCallEnabled,
                false,
                false,
                true,
                videoWidth,
                videoHeight,
                EXTRA_VIDEO_FPS,
                1700,
                "VP8",
                true,
                true,
                1700,
                "OPUS",
                false,
                false,
                false,
                false,
                false,
                false,
                false
        );
        // Create connection client.
        peerConnectionClient = PeerConnectionClient.getInstance();
        // networkIgnoreMask 0 tells the WebRTC factory to ignore no network types.
        if (loopback) {
            PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
            options.networkIgnoreMask = 0;
            peerConnectionClient.setPeerConnectionFactoryOptions(options);
        }
        // Passes this activity as the event listener, so every callback below comes from this
        // client.
        peerConnectionClient.createPeerConnectionFactory(APP.getContext(), peerConnectionParameters, this);
        // Called immediately after factory creation; the peer connection is created before any
        // signalling has been exchanged.
        startCall();
    }

    private void initData() {
        // Identity values come back null when absent, and null is what then goes into outgoing
        // JSON.
        AppPreferences tray = new AppPreferences(this);
        mEmployee_id = tray.getString("employee_id", null);
        mLoginAccount = tray.getString("loginAccount", null);
        mEmployee_name = tray.getString("employee_name", null);
        try {
            Intent intent = getIntent();
            String timestamp = intent.getStringExtra("timestamp");
            String DQF = intent.getStringExtra("DQF");
            mCallData = intent.getStringExtra("callData");
            // Both extras must be valid JSON; a JSONException here skips the rest of the block,
            // leaving mUuid, mConnect_id, mLockInfo and mVideoInvitation null, and a null
            // mVideoInvitation sends initialization down the offer path.
            JSONObject oj = new JSONObject(timestamp);
            JSONObject jsonObject = new JSONObject(mCallData);
            // With DQF set, this device's own employee id becomes mUuid and the payload's uuid is
            // the peer; otherwise both ids are taken from the payload's uuid and connect_id.
            if ("DQF".equals(DQF)) {
                mUuid = mEmployee_id;
                mConnect_id = jsonObject.optString("uuid");
            } else {
                mUuid = jsonObject.optString("uuid");
                mConnect_id = jsonObject.optString("connect_id");
            }
            //房间号
            mTimestamp = oj.optString("roomID");
            //锁的信息
            mLockInfo = oj.optJSONObject("lockInfo");
            //判断是对讲界面还是视频监控界面
            mVideoInvitation = intent.getStringExtra("typeCall");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        localRender = findViewById(R.id.local_video_view);
        remoteRender = findViewById(R.id.remote_video_view);
        localRenderLayout = findViewById(R.id.local_video_layout);
        remoteRenderLayout = findViewById(R.id.remote_video_layout);
        scalingType = RendererCommon.ScalingType.SCALE_ASPECT_FILL;
    }

    private void startCall() {
        // onConnectedToRoom only posts to the UI thread, and onCreate is still running there, so
        // the audio manager below is created and initialized before createPeerConnection runs.
        onConnectedToRoom(this.signalingParameters);
        //创建和初始化AppRTCAudioManager。
        audioManager = AppRTCAudioManager.create(APP.getContext(), new Runnable() {
            @Override
            public void run() {
                onAudioManagerChangedState();
            }
        });
        audioManager.init();
    }

    private void onAudioManagerChangedState() {
    }

    // Should be called from UI thread
    private void callConnected() {
        // disconnect nulls the client, so a late ICE callback after hang-up ends here.
        if (peerConnectionClient == null) {
            return;
        }
        updateVideoView();
        // 启用统计回调。
        peerConnectionClient.enableStatsEvents(true, STAT_CALLBACK_PERIOD);//每秒
    }

    private void updateVideoView() {
        remoteRenderLayout.setPosition(REMOTE_X, REMOTE_Y, REMOTE_WIDTH, REMOTE_HEIGHT);
        remoteRender.setScalingType(scalingType);
        remoteRender.setMirror(false);
        // Before ICE connects, the local preview fills the screen with the activity's scaling
        // type; afterwards it is resized to 40×100 with aspect-fit.
        if (iceConnected) {
            localRenderLayout.setPosition(
                    LOCAL_X_CONNECTING, LOCAL_Y_CONNECTING, LOCAL_WIDTH_CONNECTING, LOCAL_HEIGHT_CONNECTING);
            localRender.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        } else {
            localRenderLayout.setPosition(
                    LOCAL_X_CONNECTING, LOCAL_Y_CONNECTING, REMOTE_WIDTH, REMOTE_HEIGHT);
            localRender.setScalingType(scalingType);
        }
        // Only the local preview is mirrored; the remote stream is drawn unmirrored.
        localRender.setMirror(true);
        localRender.requestLayout();
        remoteRender.requestLayout();
    }

    public void onConnectedToRoom(final SignalingParameters params) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onConnectedToRoomInternal(params);
            }
        });
    }

    /**
     * Uses whatever signalingParameters holds when the posted task runs, which is the
     * non-initiator instance from initRTC.
     */
    private void onConnectedToRoomInternal(final SignalingParameters params) {
        signalingParameters = params;
        peerConnectionClient.createPeerConnection(
                mEglBaseContext.getEglBaseContext(), localRender, remoteRender, signalingParameters);
    }

    /**
     * 接收提供方的offer，之后调用的就为 onRemoteDescription 方法。
     */
    public void onRecOffer(JSONObject jsonObject) throws JSONException {
        JSONObject data = jsonObject.getJSONObject("data");
        JSONObject sdpJson = data.getJSONObject("sdp");
        String type = sdpJson.getString("type");
        String sdp = sdpJson.getString("sdp");
        // fromCanonicalForm turns the lowercase type string such as "offer" into the
        // SessionDescription.Type enum.
        SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp);
        onRemoteDescription(sessionDescription);
    }

    /**
     * 设置对方的sdp，来电方随后创建answer。
     */
    public void onRemoteDescription(final SessionDescription sdp) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Guards against messages that arrive after disconnect has nulled the client.
                if (peerConnectionClient == null) {
                    return;
                }
                peerConnectionClient.setRemoteDescription(sdp);
                // Only the answering side creates an answer; an initiator receiving an answer just
                // stores it as the remote description.
                if (!signalingParameters.initiator) { //如果是来电方就接收提供方的
                    peerConnectionClient.createAnswer();
                }
            }
        });
    }

    /**
     * 接收提供方的answer，之后调用的就为 onRemoteDescription 方法。
     */
    private void onRecAnswer(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            JSONObject sdpJson = data.getJSONObject("sdp");
            String type = sdpJson.getString("type");
            String sdp = sdpJson.getString("sdp");
            SessionDescription sessionDescription = new SessionDescription(SessionDescription.Type.fromCanonicalForm(type), sdp);
            onRemoteDescription(sessionDescription);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * 设置ice，之后调用的就为 onRemoteIceCandidate 方法。
     */
    private void onRecIceCandidate(JSONObject jsonObject) {
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            // Reads the keys written by onIceCandidate: label is the m-line index and id the media
            // stream id, matching the IceCandidate constructor order (sdpMid, sdpMLineIndex, sdp).
            int label = data.getInt("label");
            String id = data.getString("id");
            String candidate = data.getString("candidate");
            IceCandidate iceCandidate = new IceCandidate(id, label, candidate);
            onRemoteIceCandidate(iceCandidate);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onRemoteIceCandidate(final IceCandidate candidate) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (peerConnectionClient == null) {
                    return;
                }
                peerConnectionClient.addRemoteIceCandidate(candidate);
            }
        });
    }

    /*
    * 将本地的ice发送给对端。
    */
    @Override
    public void onIceCandidate(final IceCandidate candidate) {
        // Built and sent on the calling thread, not posted to the UI thread; data.uuid is this
        // user's employee id, while onLocalDescription sends mUuid.
        JSONObject jsonObject = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("id", candidate.sdpMid);
            data.put("label", candidate.sdpMLineIndex);
            data.put("candidate", candidate.sdp);
            data.put("uuid", mEmployee_id);
            // The outer event name must match the "ice_candidate" branch in getWebSocketWebRtcData
            // on the receiving side.
            jsonObject.put("event", "ice_candidate");//另一方会监听到这个ice_candidate事件。
            jsonObject.put("connect_id", mConnect_id);
            jsonObject.put("smarthomeWebrtc", "_smarthomeWebrtc");
            jsonObject.put("data", data);
            if (sWebListener != null) {
                sWebListener.toWebSocketData(jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
    }

    @Override
    public void onIceConnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Set before callConnected so that updateVideoView switches to the connected
                // layout.
                iceConnected = true;
                callConnected();
            }
        });
    }

    @Override
    public void onIceDisconnected() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An ICE drop ends the whole call: disconnect frees resources and finishes the
                // activity.
                iceConnected = false;
                disconnect();
            }
        });
    }


    @Override
    public void onPeerConnectionClosed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Posted because the client may report closure off the UI thread.
                finish();
            }
        });
    }

    @Override
    public void onPeerConnectionStatsReady(final StatsReport[] reports) {
    }

    @Override
    public void onPeerConnectionError(final String description) {
        LogUtil.verbose("RTC-onPeerConnectionClosed链接关34444闭");
    }

    @Override
    public void onPeerConnectionInitialization(final boolean result) {
        // Fails quietly if disconnect already cleared the client or the factory reported failure.
        if (result && peerConnectionClient != null) {
            LogUtil.verbose("RTC-初始化成功RTC===" + mVideoInvitation);
            // "videoInvitation" makes this device answer: it only announces receipt and waits for
            // the peer's offer; any other value, including null, makes it the offerer.
            if ("videoInvitation".equals(mVideoInvitation)) {
                toWebRctVideo();
            } else {
                sendMessage();
            }
        } else {
            LogUtil.verbose("初始化失败RTC");
        }
    }

    private void sendMessage() {
        // Replaces the object after createPeerConnection already received the old one; this class
        // reads only its initiator flag, which now labels the local SDP "offer" and stops
        // onRemoteDescription from creating an answer.
        signalingParameters = new SignalingParameters(null, true, null, null);   //作为提供方
        peerConnectionClient.createOffer();
    }

    /*
    * 通知对方已接收视频邀请。
    */
    private void toWebRctVideo() {
        try {
            // Uses the same payload rewriting as onHangupLay, with event "received" instead of
            // "close".
            JSONObject msgData = new JSONObject(mCallData);
            msgData.put("event", "received");
            msgData.put("uuid", mEmployee_id);  //告诉自己的uuid
            msgData.put("targetUuid", mUuid);   //告诉对方的uuid
            msgData.put("connect_id", mUuid);
            if (sWebListener != null) {
                sWebListener.toWebSocketData(msgData.toString());   //发送数据
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocalDescription(final SessionDescription sdp) {
        // offer 和 answer 都会触发这个方法
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fires for both roles; the event name comes only from
                // signalingParameters.initiator, so that flag must be set before createOffer or
                // createAnswer completes.
                mOfferJSON = new JSONObject();
                JSONObject sdpJson = new JSONObject();
                JSONObject data = new JSONObject();
                try {
                    sdpJson.put("type", sdp.type.canonicalForm());
                    sdpJson.put("sdp", sdp.description);
                    data.put("uuid", mUuid);
                    data.put("sdp", sdpJson);
                    if (signalingParameters.initiator) {
                        mOfferJSON.put("event", "offer");
                    } else {
                        mOfferJSON.put("event", "answer");
                    }
                    mOfferJSON.put("connect_id", mConnect_id);
                    mOfferJSON.put("smarthomeWebrtc", "_smarthomeWebrtc");
                    mOfferJSON.put("data", data);
                    if (sWebListener != null) {
                        sWebListener.toWebSocketData(mOfferJSON.toString());   //发送数据
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /*
     * WebSocket 信令回调
     */
    @Override
    public void getWebSocketWebRtcData(String data) {
        // A null message is ignored; malformed JSON is logged by the catch below.
        if (data == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing event key yields "qwe", which matches none of the branches below, so the
            // message is dropped.
            String event = jsonObject.optString("event", "qwe");
            if ("offer".equals(event)) {
                // Each branch first records the sender's connect_id so that replies and ICE
                // candidates go back to it.
                mConnect_id = jsonObject.optString("connect_id");
                onRecOffer(jsonObject);
            }
            if ("received".equals(event)) {
            }
            if ("answer".equals(event)) {
                mConnect_id = jsonObject.optString("connect_id");
                onRecAnswer(jsonObject);
            }
            if ("ice_candidate".equals(event)) {
                mConnect_id = jsonObject.optString("connect_id");
                onRecIceCandidate(jsonObject);
            }
            // A remote "close" releases resources through disconnect, while "stop" below only
            // finishes the activity and leaves cleanup to onDestroy.
            if ("close".equals(event)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        disconnect();
                    }
                });
            }
            if ("stop".equals(event)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Disconnect from remote resources, dispose of local resources, and exit.
    private void disconnect() {
        // Each resource is nulled after closing, so a second call, e.g. from onDestroy after
        // hang-up, skips them and only calls finish again.
        if (audioManager != null) {
            audioManager.close();
            audioManager = null;
        }
        if (peerConnectionClient != null) {
            peerConnectionClient.close();
            peerConnectionClient = null;
        }
        if (localRender != null) {
            localRender.release();
            localRender = null;
        }
        if (remoteRender != null) {
            remoteRender.release();
            remoteRender = null;
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed, so the user can leave the call only through hang-up or remote
        // events.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Renderers, audio and the peer connection are freed through disconnect, then the shared EGL
     * context is released.
     */
    @Override
    protected void onDestroy() {
        // Clears the registration only if it still points to this instance, so a newer activity
        // that registered itself keeps receiving messages.
        if (WebSocKetUtil.sWebRtcSocketInterface == this) WebSocKetUtil.setWebRtcSocketInterface(null);
        disconnect();
        if (mEglBaseContext != null) {
            mEglBaseContext.release();
            mEglBaseContext = null;
        }
        super.onDestroy();
    }
}
