/*
 * Shows a missed video call and offers a call back. onCreate parses the static PortUtils.JG text,
 * whose message holds a userInfo object, and shows the caller's name with the time from the Time
 * extra. The call-back button opens CallActivity for a door unit when userInfo has lockInfo,
 * CallActivity for a person otherwise, or EntranceGuardsActivity when no userInfo was read. In
 * each case it then finishes this screen.
 */
package com.obreno.kgd.callVideo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.MemberListBean;
import com.obreno.kgd.safety.entranceGuard.CallActivity;
import com.obreno.kgd.safety.entranceGuard.EntranceGuardsActivity;
import com.obreno.kgd.utils.Control.DateFormatUtils;
import com.obreno.kgd.utils.PortUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CallTimeOutActivity extends BaseActivity {

    TextView tvBackCall;
    TextView tvTime;//时间
    Button btnCall; //回拨按钮
    JSONObject userInfo;
    JSONObject mMessage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_time_out);
        try {
            btnCall = (Button) findViewById(R.id.btn_call);
            tvBackCall = (TextView) findViewById(R.id.tv_back_call);
            tvTime = (TextView) findViewById(R.id.tv_time);
            if (!TextUtils.isEmpty(PortUtils.JG)) {
                try {
                JSONObject jsonObject = new JSONObject(PortUtils.JG);
                // message and userInfo are read with getString, so each must be present. mMessage
                // is set before userInfo, so a non-null userInfo always comes with a non-null
                // mMessage.
                mMessage = new JSONObject(jsonObject.getString("message"));
                userInfo = new JSONObject(mMessage.getString("userInfo"));
                String name = userInfo.optString("name");
                // Falls back to 0 when the Time extra is absent.
                long time = getIntent().getLongExtra("Time", 0);
                tvTime.setText(DateFormatUtils.long2Str(time, true));
                tvBackCall.setText(name + "邀请您进行视频通话");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A missing key or parse error above is caught there, so the button still gets a
            // listener and userInfo may stay null.
            btnCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (userInfo != null) {
                        if (userInfo.has("lockInfo")) {
                            try {
                                // getString returns the text form of lockInfo whether it was
                                // stored as a string or a nested object, so re-parsing works for
                                // both.
                                JSONObject lockInfo = new JSONObject(userInfo.getString("lockInfo"));

                                Intent intent = new Intent(CallTimeOutActivity.this, CallActivity.class);
                                intent.putExtra("callMachineId", lockInfo.optString("call_machine_id"));
                                intent.putExtra("callName",userInfo.optString("name"));
                                startActivity(intent);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            MemberListBean.ReBean reBean = new MemberListBean.ReBean();
                            // Gson leaves null fields out by default, so the serialized member has
                            // no image key. The name comes from userInfo and the uuid from the
                            // message.
                            reBean.setImgUrl(null);
                            reBean.setEmp_name(userInfo.optString("name"));
                            reBean.setUuid(mMessage.optString("uuid"));
                            Intent intent = new Intent(CallTimeOutActivity.this, CallActivity.class);
                            intent.putExtra("list", new Gson().toJson(reBean));
                            startActivity(intent);
                            finish();
                        }
                    }else{
                        Intent intent = new Intent(CallTimeOutActivity.this, EntranceGuardsActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
