/*
 * Base OkGo callback that turns a raw response into T. convertResponse reads the body into a JSON
 * string, sends the user to LoginActivity when the code and msg fields report an expired login,
 * and turns some string fields under "re" into empty arrays. It then deserializes the result with
 * Gson into the subclass's type argument. onError logs the failure, flags a timeout in
 * PortUtils.isCall, and also returns to login on a 404 from the two login endpoints.
 */
package com.obreno.kgd.callback;

import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.hjq.toast.ToastUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.obreno.kgd.APP;
import com.obreno.kgd.utils.JPushInterfaceUtils;
import com.obreno.kgd.utils.PortUtils;

import java.io.BufferedReader;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;

import net.grandcentrix.tray.AppPreferences;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonCallback<T> extends AbsCallback<T> {

    /**
     * Created on the first conversion: it writes nulls and parses leniently.
     */
    Gson gson;
    /**
     * Per-instance state that convertResponse overwrites on each call; mObject carries the patched
     * JSON into the Gson step.
     */
    private ResponseBody mBody;
    private JSONObject mObject;

    private ExecutorService mFixedThreadPool;
    private AppPreferences mPreferences = new AppPreferences(APP.getContext());

    private boolean isIP = false;
    private boolean innerNetIp, outerNetIp;

    @Override
    public T convertResponse(Response response) {
        mBody = response.body();

        // A missing body yields null without any parsing.
        if (mBody == null) return null;

        if (gson == null) {
            gson = new GsonBuilder().serializeNulls().setLenient().create();
        }

        // Throws IllegalStateException when the body is not a JSON object, which ends
        // convertResponse before the code checks.
        String inputStream = parserInputStream(mBody.charStream());

        Type type = null;

        int code = 0;
        String msg = null;

        // If this parse fails, code stays 0 and msg stays null, so neither login branch below
        // runs.
        try {
            JSONObject jsonObject = new JSONObject(inputStream);

            code = jsonObject.optInt("code");

            msg = jsonObject.optString("msg");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Clears isLogin and opens the login screen. FLAG_ACTIVITY_NEW_TASK is needed because the
        // activity is started from the application context; conversion still continues afterwards.
        if(code == -1 && msg.contains("验证失败,重新登录")){

            Intent intent  = new Intent(APP.getContext(), com.obreno.kgd.startup.LoginActivity.class);

            mPreferences.put("isLogin",false);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            APP.getContext().startActivity(intent);
        }

        // Code -2 is handled as an expired session unless msg mentions a phone number. The stored
        // token is cleared, push alias and tags are removed, and the user is sent to login.
        if(code == -2 && (!msg.contains("手机号"))){

            ToastUtils.show("登录失效重新登录");

            new AppPreferences(APP.getContext()).put("token",null);

            JPushInterfaceUtils jPushInterfaceUtlis = new JPushInterfaceUtils(APP.getContext(), 1);

            jPushInterfaceUtlis.deleteAliasCleanTags();

            Intent intent  = new Intent(APP.getContext(), com.obreno.kgd.startup.LoginActivity.class);

            mPreferences.put("isLogin",false);

            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            APP.getContext().startActivity(intent);
        }

        try {
            // mObject is assigned before get("re"), so a body without "re" still reaches Gson
            // unchanged once the JSONException is caught.
            mObject = new JSONObject(inputStream);

            Object reObj = mObject.get("re");
            if(reObj instanceof JSONObject) {
                //判断是否是""类型
                if(((JSONObject) reObj).opt("shortcutList") instanceof String){
                    JSONArray shortcutList = new JSONArray();
                    ((JSONObject) reObj).put("shortcutList", shortcutList);
                }
                if(((JSONObject) reObj).opt("functionList") instanceof String){
                    JSONArray shortcutList = new JSONArray();
                    ((JSONObject) reObj).put("functionList", shortcutList);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Needs the concrete callback's direct superclass to carry a real type argument, e.g.
            // new DialogCallback<Foo>(ctx){...} gives Foo; otherwise the cast throws.
            Type genType = getClass().getGenericSuperclass();
            type = ((ParameterizedType) genType).getActualTypeArguments()[0];

            T data = gson.fromJson(mObject.toString(), type);

            return data;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        super.onError(response);
        handleError(response);
    }

    private <T> void handleError(com.lzy.okgo.model.Response<T> response) {
        if (response == null) return;
        if (response.getException() != null) response.getException().printStackTrace();
        Call call = response.getRawCall();
        if (call != null) {
            // OkGo reports code -1 for a failure with no HTTP status, which is treated here as a
            // timeout.
            boolean timeOut = response.code() == -1;

            //连接超时时置位标记
            if (timeOut && !PortUtils.isCall) {
                PortUtils.isCall = true;
            }

            // A 404 from getOuterNetIp or checkLogin clears isLogin and sends the user to the
            // login screen.
            if(response.code() == 404){
                HttpUrl httpUrl = call.request().url();
                if(httpUrl.toString().contains("SmartHome/AppRest/LoginApp/getOuterNetIp") || (httpUrl.toString().contains("SmartHome/AppRest/LoginApp/checkLogin"))){
                    Intent intent  = new Intent(APP.getContext(), com.obreno.kgd.startup.LoginActivity.class);
                    mPreferences.put("isLogin",false);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    APP.getContext().startActivity(intent);
                }
            }
        }
        Response servResponse = response.getRawResponse();
        if (servResponse == null) return;
        servResponse.headers();

    }

    /**
     * Joins the lines without separators and parses them as a JSON object. A "re" value whose text
     * is shorter than 3 characters, such as [] (2), is replaced by an empty object. Any failure
     * before the object is built ends in IllegalStateException.
     */
    private String parserInputStream(Reader reader) {

        BufferedReader br;

        StringBuffer sb = new StringBuffer();

        JSONObject body = null;

        try {
            br = new BufferedReader(reader);
            String line;

            while (null != (line=br.readLine())){
                sb.append(line);
            }

            if(sb.toString() != null){
                body = new JSONObject(sb.toString());
                Object re = body.get("re");
                if(re != null) {
                    if (re.toString().length() < 3) {
                        //re后跟着的是[]，数组，转成json
                        body.put("re",new JSONObject());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (body == null) throw new IllegalStateException("Response body is not a JSON object");
        return body.toString();
    }
}
