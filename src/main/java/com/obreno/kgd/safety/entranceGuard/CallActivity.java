/*
 * Runs the calling side of a video call. Once camera and microphone permissions are granted,
 * onCameraNeeds loads preferences, registers this activity with WebSocKetUtil for incoming socket
 * messages and builds the view. initData then shows the callee and sends a call event through the
 * static sWebListener. A looping ring tone and a 30-second timer run until the user leaves, the
 * timer ends, the peer stops or the peer answers. User and timer exits send a stop event, a peer
 * stop just closes the screen, and an answer hands the call to AgoraActivity or WebRtcActivity.
 */
package com.obreno.kgd.safety.entranceGuard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.obreno.kgd.APP;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.MemberListBean;
import com.obreno.kgd.callVideo.AgoraActivity;
import com.obreno.kgd.callVideo.WebRtcActivity;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.service.MsgWebListener;
import com.obreno.kgd.service.WebSocKetUtil;
import com.obreno.kgd.service.WebSocketCall;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.view.BoxDialog;

import net.grandcentrix.tray.AppPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.PermissionRequest;

public class CallActivity extends BaseActivity implements WebSocketCall {

    /**
     * Outbound socket sender shared by all instances and set from outside through setDatalistener;
     * while it is null, toCall and toStop build their messages but send nothing.
     */
    public static MsgWebListener sWebListener;
    /**
     * Set only when the activity was started with a callMachineId extra; when non-null it selects
     * the machine call mode and is the stop target, otherwise mCallData supplies the target uuid.
     */
    private String mCallMachineId;

    public static void setDatalistener(MsgWebListener socketCall) {
        sWebListener = socketCall;
    }

    private ImageView mHeadPortrait;
    private TextView mTvName;
    private CountDownTimer mDownTimer;
    private MemberListBean.ReBean mCallData;
    private AppPreferences mPreferences;
    /**
     * Call start time in milliseconds, also sent as the roomID string in toCall.
     */
    private long mTimestamp;
    /**
     * Read from the thisLocalityRemote preference, default false; it is sent as isRemote in the
     * call and must be true, together with the peer's isRemote, for an answer to open
     * AgoraActivity.
     */
    private boolean mThisLocalityRemote;
    private MediaPlayer mMediaPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        // Views, preferences and the call are only set up in onCameraNeeds once both permissions
        // are held, so nothing of the call starts before permission is granted.
        CallActivityPermissionsDispatcher.onCameraNeedsWithPermissionCheck(this);
    }

    /**
     * Relies on initView having found mTvName and mHeadPortrait and on mPreferences being set,
     * which onCameraNeeds ensures by its call order. There are two start modes: a callMachineId
     * extra with a callName, or a list extra holding a MemberListBean.ReBean as JSON.
     */
    private void initData() {
        String memberData = getIntent().getStringExtra("list");
        mCallMachineId = getIntent().getStringExtra("callMachineId");
        if(mCallMachineId != null){
            mTvName.setText(getIntent().getStringExtra("callName"));
            toCall(mCallMachineId);
        }else{
            mCallData = new Gson().fromJson(memberData, MemberListBean.ReBean.class);
            if (mCallData.getImgUrl() != null) {
                // For example, an imgUrl of a.jpg becomes API_URL followed by /SmartHome/a.jpg.
                String imgUrl = PortUtils.API_URL + "/SmartHome/" + mCallData.getImgUrl();
                RequestOptions options = new RequestOptions().centerCrop();
                BitmapImageViewTarget target = new BitmapImageViewTarget(mHeadPortrait) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        roundedBitmapDrawable.setCircular(true);
                        mHeadPortrait.setImageDrawable(roundedBitmapDrawable);
                    }
                };
                // Glide is bound to the application context rather than this activity, so the load
                // is not tied to this screen's lifecycle.
                Glide.with(APP.getContext()).asBitmap().load(imgUrl).apply(options).into(target);


            }
            mTvName.setText(mCallData.getEmp_name());
            toCall(mCallData.getUuid());
        }
        // The null check limits the ring and the 30-second timer to one start per player;
        // closeMediaPlayer tears both down together.
        if (mMediaPlayer == null) {
            mMediaPlayer = MediaPlayer.create(this, R.raw.call_the_midwife);
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
            toCountDownTimer();
        }
    }

    /**
     * callData is the callee's uuid or machine id. The message nests the caller's name, the video
     * type, the roomID and mThisLocalityRemote under userInfo; a JSONException only prints its
     * trace, and nothing is sent.
     */
    private void toCall(String callData) {
        try {
            // Captured before the message is built so roomID matches mTimestamp; for example, a
            // time of 1234567 ms is sent as the string 1234567.
            mTimestamp = System.currentTimeMillis();
            JSONObject uJsonObject = new JSONObject();
            JSONObject mJsonObject = new JSONObject();
            uJsonObject.put("event", "call");
            uJsonObject.put("uuid", mPreferences.getString("employee_id", null));
            uJsonObject.put("targetUuid", callData);
            uJsonObject.put("smarthomeWebrtc", "_smarthomeWebrtc");
            mJsonObject.put("name", mPreferences.getString("employee_name", null));
            mJsonObject.put("type", "video");
            mJsonObject.put("roomID", mTimestamp + "");
            mJsonObject.put("isRemote", mThisLocalityRemote);
            uJsonObject.put("userInfo", mJsonObject);
            if (sWebListener != null) {
                sWebListener.toWebSocketData(uJsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the same target as the call that was placed: the machine id if set, else the member's
     * uuid. No userInfo is attached.
     */
    private void toStop() {
        try {
            JSONObject uJsonObject = new JSONObject();
            uJsonObject.put("event", "stop");
            uJsonObject.put("uuid", mPreferences.getString("employee_id", null));
            if (mCallMachineId != null){
                uJsonObject.put("targetUuid", mCallMachineId);
            }else{
                uJsonObject.put("targetUuid", mCallData.getUuid());
            }
            uJsonObject.put("smarthomeWebrtc", "_smarthomeWebrtc");
            if (sWebListener!= null) {
                LogUtil.verbose("发送给后台=关闭=" + uJsonObject.toString());
                sWebListener.toWebSocketData(uJsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void toCountDownTimer() {
        // 30000 ms in total with 1000 ms ticks; the ticks do nothing, so the timer only serves as
        // a timeout for an unanswered call.
        mDownTimer = new CountDownTimer(30 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // closeMediaPlayer already cancels and clears mDownTimer, so the check below finds
                // it null; the stop event is then sent before the screen closes.
                closeMediaPlayer();
                if (mDownTimer != null) {
                    mDownTimer.cancel();
                    mDownTimer = null;
                }
                toStop();
                finish();
            }
        }.start();
    }

    private void initView() {
        findViewById(R.id.title_call_img_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Back, home and hang-up all send the stop first, so the peer is told before the
                // ring and timer are released and the screen closes.
                toStop();
                closeMediaPlayer();
                finish();
            }
        });
        findViewById(R.id.title_call_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(CallActivity.this, HomeActivity.class);
                startActivity(intent);
                // The home button tells the peer to stop, then stops the ring.
                toStop();
                closeMediaPlayer();
                finish();
            }
        });
        findViewById(R.id.title_call_img_shout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSpeakPop();
            }
        });
        // These two views must be found before initData runs, since it writes the name and avatar
        // into them.
        mHeadPortrait = findViewById(R.id.call_img_head_portrait);
        mTvName = findViewById(R.id.call_tv_name);
        findViewById(R.id.call_img_hangup).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                LogUtil.verbose("点击挂断");
                toStop();
                closeMediaPlayer();

                finish();
            }
        });
    }

    /**
     * Each field is cleared after release, so repeated calls from the timer, the buttons, socket
     * events and onDestroy do nothing after the first.
     */
    private void closeMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mDownTimer != null) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }

    @Override
    public void getWebSocketCallData(String data) {
        if (null != data) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String event = jsonObject.optString("event", null);
                JSONObject userInfo = jsonObject.optJSONObject("userInfo");
                switch (event) {
                    case "stop":
                        // Posted with runOnUiThread so the player and timer are released and the
                        // activity is finished on the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                closeMediaPlayer();
                                finish();
                            }
                        });

                        break;
                    case "received":
                        // A received event without userInfo is ignored and the ring keeps going.
                        if (userInfo != null) {
                            boolean isRemote = userInfo.optBoolean("isRemote");
                            LogUtil.verbose(userInfo.optString("roomID") + "isRemote true=声网 false 内网 =" + isRemote);
                            closeMediaPlayer();
                            // Both sides must ask for remote mode: local true with peer true opens
                            // AgoraActivity. Any other pair, such as local true with peer false,
                            // opens WebRtcActivity with isRemote rewritten to false.
                            if (mThisLocalityRemote && isRemote) {
                                userInfo.put("isRemote", true);
                                Intent intent = new Intent(this, AgoraActivity.class);
                                // The timestamp extra carries the whole userInfo JSON, roomID
                                // included; since userInfo is the nested object itself, callData
                                // also carries the rewritten isRemote.
                                intent.putExtra("timestamp", userInfo.toString());
                                intent.putExtra("callData", jsonObject.toString());
                                startActivity(intent);
                                finish();
                            } else {
                                userInfo.put("isRemote", false);
                                Intent intent = new Intent(this, WebRtcActivity.class);
                                intent.putExtra("timestamp", userInfo.toString());
                                intent.putExtra("callData", jsonObject.toString());
                                intent.putExtra("DQF", "DQF");
                                startActivity(intent);
                                finish();
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onDestroy() {
        // stop the looping ring tone too, otherwise it keeps playing after leaving by the back button
        closeMediaPlayer();
        super.onDestroy();
    }

    /**
     * Entry point once both permissions are granted, reached from either the immediate check or
     * the permission result. Order matters: preferences come before the flag read and toCall,
     * socket registration comes before the call goes out so an answer can arrive, and views come
     * before initData fills them.
     */
    void onCameraNeeds() {
        mPreferences = new AppPreferences(this);
        mThisLocalityRemote = mPreferences.getBoolean("thisLocalityRemote", false);
        WebSocKetUtil.setCallInterface(this);
        initView();
        initData();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // delegate the permission handling to the dispatcher
        CallActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Shows the rationale dialog. Cancel ends in onCameraDenied, which closes the screen; OK asks
     * the system for the permissions again.
     */
    void onCameraShow(final PermissionRequest request) {
        View inflate = View.inflate(this, R.layout.app_permissions_dispatcher_layout, null);
        BoxDialog boxDialog = new BoxDialog(this, inflate, BoxDialog.LocationView.CENTER);
        // 取消点击事件
        inflate.findViewById(R.id.tv_ip_project_cancel).setOnClickListener(v -> {
            request.cancel();
            boxDialog.dismiss();
        });
        // 确定点击事件
        inflate.findViewById(R.id.tv_ip_project_ok).setOnClickListener(v -> {
            request.proceed();
            boxDialog.dismiss();
        });
        boxDialog.show();
    }

    /**
     * Without both permissions the call cannot run, so the screen closes without having sent a
     * call or a stop.
     */
    void onCameraDenied() {
        // 请求权限被拒绝  一次拒绝
        ToastUtils.show("获取权限失败将无法使用通话功能");
        finish();
    }

    void onCameraAskAgain() {
        // 拒绝且勾选 不再询问  二次拒绝
        ToastUtils.show("获取权限失败将无法使用通话功能");
        finish();
    }
}
