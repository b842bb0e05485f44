/*
 * Handles push SDK callbacks for the app. A custom message only makes sure the app's notification
 * channel exists; createChannel builds it with a sound that findUri looks up. Opening a
 * notification parses its extras JSON and routes on the type field. Video-call payloads go to
 * HomeActivity, or to CallTimeOutActivity when too old. Alarm types open ImgDetailsActivity, and
 * doorbell posts a lock event. Alias results are logged, an empty alias triggers setting the alias
 * and tag again from stored preferences, and non-zero error codes are posted to the EventBus.
 */
package com.obreno.kgd.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.obreno.kgd.bean.HomeActivityVo;
import com.obreno.kgd.bean.TuyaLockMessageVo;
import com.obreno.kgd.callVideo.CallTimeOutActivity;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.safety.ImgDetailsActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.JPushInterfaceUtils;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.PortUtils;

import java.util.HashSet;
import java.util.Set;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushMessageReceiver extends JPushMessageReceiver {

    private static final String TAG = "PushMessageReceiver";
    /**
     * Static slot, so the listener set by setDataListener is shared by every receiver instance and
     * replaced on each call.
     */
    public static MsgWebListener sWebListener;

    public static void setDataListener(MsgWebListener listener) {
        sWebListener = listener;
    }

    JPushInterfaceUtils jPushInterfaceUtils;
    JPushInterfaceUtils mPushInterfaceUtils;

    /**
     * Settings for the one channel onMessage ensures. The id and name are the same string, and
     * sound names a raw resource looked up by findUri.
     */
    String channelId1 = "channel1";
    String channelName1 = "channel1";
    String channelDescription1 = "this is " + channelName1;
    int importance1 = NotificationManager.IMPORTANCE_DEFAULT;
    String sound = "call_me_dil";
    AppPreferences mPreferences;

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        createChannel(context, channelId1, channelName1, importance1, channelDescription1, sound);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        try {
            jPushInterfaceUtils = new JPushInterfaceUtils(context,1);
            // notificationExtras must be a JSON object string; a parse failure goes to the
            // JSONException catch and no screen opens.
            JSONObject jsonObject = new JSONObject(message.notificationExtras);
            String type = jsonObject.optString("type");
            // Uses contains, not equals, so any type holding this text takes the call branch
            // before the alarm checks are tried.
            if (type.contains("smarthomeWebrtc")) {
                // The call payload is a JSON string nested under message; stop and close events
                // are logged and no screen is opened.
                JSONObject jsonObject1 = new JSONObject(jsonObject.optString("message"));
                String event = jsonObject1.optString("event");
                if (event.equals("stop") || event.equals("close")) {
                    Log.i(TAG, "smarthomeWebrtc stop==close=" + jsonObject.toString());
                    return;
                }
                // Stored in PortUtils.JG before either the timeout screen or the call screen is
                // started.
                PortUtils.JG = jsonObject.toString();

                // current_time is compared with System.currentTimeMillis as milliseconds. For
                // example, sent at 1,000,000 and opened at 1,040,000 gives 40,000 > 35,000, so the
                // timeout screen opens with the send time and the call screen is skipped. A
                // missing or empty time skips the check.
                if (jsonObject.has("current_time")) {
                    String time = jsonObject.optString("current_time");
                    long t;
                    if (!TextUtils.isEmpty(time)) {
                        t = Long.parseLong(time);
                        if ((System.currentTimeMillis() - t) > 35000) {
                            Intent presentIntent = new Intent(context, CallTimeOutActivity.class);
                            presentIntent.putExtra("Time", t);
                            presentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(presentIntent);
                            return;
                        }
                    }
                }
                // NEW_TASK is required to start an activity from a receiver context; CLEAR_TOP
                // reuses an existing HomeActivity in the stack.
                Intent declare = new Intent(context, HomeActivity.class);
                declare.putExtra("VideoInvitationActivity", "VideoInvitationActivity");
                declare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(declare);
            } else if (type.contains("intel_alarm_data") || type.contains("monitor_alarm")) {
                Log.i(TAG, "intel_alarm_data ===" + jsonObject.toString());
                Intent declare = new Intent(context, ImgDetailsActivity.class);
                declare.putExtra("uuid", jsonObject.optString("uuid"));
                declare.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(declare);
            }else if("doorbell".equals(type)){
                LogUtil.error("门铃消息推送");
                if(Constant.isLockPower){
                    EventBus.getDefault().post(new TuyaLockMessageVo(jsonObject.optString("lockId")));
                }
            } else {
                Log.i(TAG, "intel_alarm_data else===" + jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        try {
            String mAlias = jPushMessage.getAlias();
            int mErrorCode = jPushMessage.getErrorCode();
            // The four checks cover each pairing of empty or set alias with zero or non-zero code
            // and only log; an empty alias is logged as an unbind result.
            if (TextUtils.isEmpty(mAlias) && mErrorCode == 0) {
                LogUtil.error("解绑极光成功");
            }
            if (TextUtils.isEmpty(mAlias) && mErrorCode != 0) {
                LogUtil.error("解绑极光失败");
            }
            if (!TextUtils.isEmpty(mAlias) && mErrorCode == 0) {
                LogUtil.error("绑定极光成功");
            }
            if (!TextUtils.isEmpty(mAlias) && mErrorCode != 0) {
                LogUtil.error("绑定极光失败");
            }
            // After any empty-alias result, whether it succeeded or not, the alias and tag are set
            // again from the stored employee_id and project_id. This happens only when both are
            // non-empty, and project_id becomes the only tag.
            if (TextUtils.isEmpty(mAlias)) {
                mPushInterfaceUtils = new JPushInterfaceUtils(context, 1);
                mPreferences = new AppPreferences(context);
                String employeeId = mPreferences.getString("employee_id");
                String projectId = mPreferences.getString("project_id");
                LogUtil.error("极光 onAliasOperatorResult", "employeeId=" + employeeId + " projectId=" + projectId);
                if (!TextUtils.isEmpty(employeeId) && !TextUtils.isEmpty(projectId)) {
                    mPushInterfaceUtils.setAlias(employeeId);
                    Set<String> tagString = new HashSet<String>();
                    tagString.add(projectId);
                    mPushInterfaceUtils.setTags(tagString);
                }
            }
            LogUtil.error("极光 onAliasOperatorResult", "onAliasOperatorResult alias" + mAlias);
            LogUtil.error("极光 onAliasOperatorResult", "onAliasOperatorResult mErrorCode" + mErrorCode);
            // A non-zero code, with or without an alias, is posted as a HomeActivityVo whose data
            // is ErrorCode.
            if (mErrorCode != 0) {
                HomeActivityVo mVo = new HomeActivityVo();
                mVo.setData("ErrorCode");
                mVo.setCode(mErrorCode);
                EventBus.getDefault().post(mVo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage mJPushMessage) {
        super.onTagOperatorResult(context, mJPushMessage);
        // Only logs the tags and error code; tag failures post no event.
        int mErrorCode = mJPushMessage.getErrorCode();
        Set mTags = mJPushMessage.getTags();
        LogUtil.error("极光 onAliasOperatorResult", "onAliasOperatorResult getTags" + mTags);
        LogUtil.error("极光 onAliasOperatorResult", "onTagOperatorResult mErrorCode" + mErrorCode);
    }

    /**
     * Channels exist only from Android 8.0; below that this returns without effect. An existing
     * channel with the same id is only logged, so changed name, importance or sound arguments are
     * not applied.
     */
    public static void createChannel(Context context, String channelId, String channelName, int importance, String description, String soundName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
        if (notificationChannel == null) {      //通道不存在
            notificationChannel = new NotificationChannel(channelId, channelName, importance);
            if (!TextUtils.isEmpty(description)) {
                notificationChannel.setDescription(description);
            }

            // Sound is set only when findUri resolves the resource; otherwise the channel keeps
            // the system default sound.
            Uri soundUri = findUri(context, soundName);
            if (soundUri != null) {
                notificationChannel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
            }
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            Log.w(TAG, "channel: [" + channelId + "] is already exists");
        }
    }

    private static Uri findUri(Context context, String soundName) {
        Uri soundUri = null;
        try {
            if (TextUtils.isEmpty(soundName)) {
                return null;
            }
            int resId = context.getResources().getIdentifier(soundName, "raw", context.getPackageName());
            if (resId != 0) {
                soundUri = Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + soundName);
                Log.d(TAG, "found sound uri:" + soundUri);
            } else {
                Log.w(TAG, "not found sound:" + soundName);
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        return soundUri;
    }
}
