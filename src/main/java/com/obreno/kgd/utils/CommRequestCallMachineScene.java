/*
 * Tells the server to run a call-machine scene for a call event, but only when
 * Constant.isVersion530 is set. It parses callData as JSON and walks down userInfo, then lockInfo,
 * then call_machine_id. If the id is non-empty, it posts the action and the id to
 * PortUtils.API_URL plus the scene path; otherwise it logs which level was absent.
 */
package com.obreno.kgd.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;

import org.json.JSONObject;

public class CommRequestCallMachineScene {
    /**
     * Action values that callers may pass as the action argument.
     */
    public String open = "open";
    public String answer = "answer";
    public String reject = "reject";
    public String finish = "finish";
    Context mContext;

    /**
     * The context must be an Activity, since the request callback casts it to one.
     */
    public CommRequestCallMachineScene(Context context) {
        this.mContext = context;
    }

    public void requestSendCallMachineScene(String action, String callData) {
        try {
            if (Constant.isVersion530) {
                // Malformed JSON, or a key holding something other than an object, throws here or
                // below; the exception is caught at the end, so nothing is sent.
                JSONObject callDataJo = new JSONObject(callData);

                if(callDataJo.has("userInfo")){
                    JSONObject userInfoJO = callDataJo.getJSONObject("userInfo");

                    if(userInfoJO != null && userInfoJO.has("lockInfo")){
                        JSONObject lockInfoJO = userInfoJO.getJSONObject("lockInfo");

                        if(lockInfoJO != null && lockInfoJO.has("call_machine_id")){
                            String call_machine_id = lockInfoJO.optString("call_machine_id");

                            if(!TextUtils.isEmpty(call_machine_id)){

                                LogUtil.error("CallMachineScene action=" + action);
                                //调用可视对讲场景
                                String emergencyButtonUrl = PortUtils.API_URL+PortUtils.POST_530_EXECUTE_CALL_MACHINE_SCENE;
                                HttpParams params = new HttpParams();
                                params.put("action",action);
                                params.put("call_machine_id",call_machine_id);
                                // The empty braces make an anonymous subclass, which keeps the
                                // LzyResponse type argument in its class signature.
                                OkGo.<LzyResponse<Object>>post(emergencyButtonUrl)
                                        .params(params)
                                        .execute(new NewDialogCallback<LzyResponse<Object>>((Activity) mContext, false) {});
                            } else {

                                LogUtil.error("CallMachineScene call_machine_id=null");
                            }

                        } else {

                            LogUtil.error("CallMachineScene lockInfo=null || 不包含 call_machine_id");
                        }

                    } else {

                        LogUtil.error("CallMachineScene userInfoJO=null || 不包含 lockInfo");
                    }

                } else {

                    LogUtil.error("CallMachineScene callDataJO=null || 不包含 userInfo");
                }
            }
        } catch (Exception e) {
            // Any failure, including the Activity cast, only prints the stack trace; the request
            // is not retried.
            e.printStackTrace();
        }
    }
}
