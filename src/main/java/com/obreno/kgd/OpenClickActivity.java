/*
 * Handles a tapped push notification. It takes the payload from the intent's data URI or, failing
 * that, its "JMessageExtra" extra, then routes by the JSON text stored under n_extras.message. A
 * call payload opens VideoInvitationActivity and an alarm payload opens ImgDetailsActivity; each
 * route finishes this activity, and the open is then reported to JPush.
 */
package com.obreno.kgd;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obreno.kgd.callVideo.VideoInvitationActivity;
import com.obreno.kgd.safety.ImgDetailsActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenClickActivity extends BaseActivity {

    //极光推送消息id
    private static final String KEY_MSGID = "msg_id";

    //华为小米厂商类型
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleOpenClick();
    }

    private void handleOpenClick() {
        String data = null;
        if (getIntent().getData() != null) {
            data = getIntent().getData().toString();
            Log.i("==华为平台==", data);
        }
        if (TextUtils.isEmpty(data) && getIntent().getExtras() != null) {
            data = getIntent().getExtras().getString("JMessageExtra");
            Log.i("==小米平台==", String.valueOf(data));
        }
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);

            String msgId = json.optString(KEY_MSGID);
            // reportNotificationOpened takes the channel type as a byte, hence the cast; a missing
            // rom_type gives 0.
            byte rom_type = (byte) json.optInt(KEY_WHICH_PUSH_SDK);


            JSONObject extraJets = json.optJSONObject("n_extras");
            String messages = extraJets != null ? extraJets.optString("message") : "";

            // If n_extras or its message is missing, messages holds no JSON text, this constructor
            // throws, and the catch ends handling: nothing opens and no report is sent.
            JSONObject callData = new JSONObject(messages);
            String webrtc = callData.optString("smarthomeWebrtc");
            // contains() accepts any non-empty substring of the literal, so a value of "Webrtc"
            // also counts as a call.
            if (!TextUtils.isEmpty(webrtc) && "_smarthomeWebrtc".contains(webrtc)) {
                Intent intent = new Intent(this, VideoInvitationActivity.class);
                intent.putExtra("callData", callData.toString());
                startActivity(intent);
                finish();
            }

            String intelAlarm = callData.optString("intel_alarm_data");
            String monitorAlarm = callData.optString("monitor_alarm");
            // This check runs regardless of the call check, and finish() does not return from this
            // method, so the report below still runs.
            if ((!TextUtils.isEmpty(intelAlarm) && "intel_alarm_data".contains(intelAlarm)) || (!TextUtils.isEmpty(monitorAlarm) && "monitor_alarm".contains(monitorAlarm))) {
                Intent intent = new Intent(this, ImgDetailsActivity.class);
                intent.putExtra("alarm", callData.toString());
                intent.putExtra("JpType", "JPush");
                startActivity(intent);
                finish();
            }

            JPushInterface.reportNotificationOpened(this, msgId, rom_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
