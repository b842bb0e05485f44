/*
 * Base OkGo callback that signs POST requests in onStart, parses bodies through JsonConvert, and
 * sorts results by the LzyResponse code field. Code 1 goes to the abstract onSuccess(response,
 * msg). Code -2 logs the user out and opens LoginActivity. Other codes go to onFail when msg is
 * usable. Parsing, casting and network exceptions reach the abstract onError(String) as a display
 * message. onStart must run before a successful reply is handled, because the logout branch uses
 * the preferences created there.
 */
package com.obreno.kgd.newcallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.obreno.kgd.APP;
import com.obreno.kgd.startup.LoginActivity;
import com.obreno.kgd.utils.JPushInterfaceUtils;
import com.obreno.kgd.utils.LogUtil;
import com.obreno.kgd.utils.MD5Encode;
import com.obreno.kgd.utils.PortUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import net.grandcentrix.tray.AppPreferences;

public abstract class NewJsonCallback<T> extends AbsCallback<T> {
    /**
     * Set only by the Type or Class constructors; the Context constructor leaves both null, so
     * convertResponse falls back to reflection.
     */
    private Type type;
    private Class<T> clazz;
    public Context mContext;
    private AppPreferences mPreferences;

    public abstract void onFail(int code, String msg);

    public abstract void onSuccess(com.lzy.okgo.model.Response<T> response, String msg);

    public abstract void onError(String msg);

    public NewJsonCallback(Context mContext) {
        this.mContext = mContext;
    }


    public NewJsonCallback(Type type) {
        this.type = type;
    }

    public NewJsonCallback(Class<T> clazz) {
        this.clazz = clazz;
    }


    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // Recreated on every request start; the same instance is used later in the logout branch
        // of onSuccess.
        mPreferences = new AppPreferences(APP.getContext());
        try {
            // POST requests are recognised by the request's toString text containing "Post"; other
            // requests are sent unsigned.
            if (request.toString().contains("Post")) {
                sign(request, request.getParams(), request.getUrl(), mPreferences.getString("token", null));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds a Unix timestamp in seconds to both params and headers. The sign is the MD5 of the
     * timestamp concatenated with the token and PortUtils.SECRETKEY. Java string concatenation
     * turns a null token into the text "null".
     */
    public static void sign(Request<?, ? extends Request> request, HttpParams params, String url, String token) {
        long timeStamp = System.currentTimeMillis() / 1000;
        params.put("timestamp", timeStamp + "");
        request.headers("timestamp", timeStamp + "");

        // 登录注册类接口不带token签名
        if (url.contains("remoteLogin")
                || url.contains("login")
                || url.contains("checkTel")
                || url.contains("phoneRegisterAccount")) {
            // For these URLs the sign goes into params only, not into the headers.
            params.put("sign", MD5Encode.encode(timeStamp + PortUtils.SECRETKEY));
        } else {
            String sign = MD5Encode.encode(timeStamp + token + PortUtils.SECRETKEY);
            params.put("token", token);
            params.put("sign", sign);
            request.headers("token", token);
            request.headers("sign", sign);
        }

    }


    @Override
    public void onSuccess(com.lzy.okgo.model.Response<T> response) {
        try {
            // mContext must be an Activity; when that activity is finishing, the result is dropped
            // and no hook is called.
            if (((Activity) mContext).isFinishing()) {
                return;
            }
            // The body must be an LzyResponse; any other type throws ClassCastException, which the
            // catch turns into onError.
            LzyResponse lzyResponse = (LzyResponse) response.body();
            int code = lzyResponse.code;
            if (code == 1) {
                onSuccess(response, lzyResponse.msg);
            } else {
                // A -2 whose msg mentions 手机号 (phone number) is ignored here; any other -2 clears
                // the session.
                if (code == -2) {
                    if (!lzyResponse.msg.contains("手机号")) {
                        ToastUtils.show("登录失效重新登录");
                        AppPreferences preferences = new AppPreferences(APP.getContext());
                        // Clears the stored token, project and employee ids and the push alias,
                        // then marks the user logged out. FLAG_ACTIVITY_NEW_TASK is needed because
                        // the login screen is started from the application context.
                        preferences.put("token", null);
                        preferences.put("project_id", "");
                        preferences.put("employee_id", "");
                        new JPushInterfaceUtils(APP.getContext(), 1).deleteAliasCleanTags();
                        Intent intent = new Intent(APP.getContext(), LoginActivity.class);
                        mPreferences.put("isLogin", false);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        APP.getContext().startActivity(intent);
                    }
                } else {
                    // An empty message, or one containing "null", is dropped silently: neither
                    // onFail nor onError runs.
                    if (!TextUtils.isEmpty(lzyResponse.msg)) {
                        if (!lzyResponse.msg.contains("null")) {
                            onFail(code, lzyResponse.msg);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions thrown by a subclass's onSuccess or onFail also end up here and are
            // reported through onError.
            e.printStackTrace();
            onError(e.getMessage());
        }


    }

    @Override
    public void onError(com.lzy.okgo.model.Response<T> response) {
        Throwable exception = response.getException();
        if (exception != null) {
            exception.getStackTrace();
        }

        String str;
        // Maps network failures to fixed messages. An HttpException maps to an empty string, and
        // anything else to the exception's own message.
        if (exception instanceof UnknownHostException || exception instanceof ConnectException) {
            str = "网络连接失败，请连接网络！";
        } else if (exception instanceof SocketTimeoutException) {
            str = "网络请求超时";
        } else if (exception instanceof HttpException) {
            str = "";
        } else {
            str = exception.getMessage();
        }
        onError(str);

    }


    @Override
    public void onFinish() {
        LogUtil.error("onFinishonFinishonFinishonFinishonFinish");
        super.onFinish();

    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        try {
            // Same type resolution as JsonConvert, but done on this callback's subclass. The
            // resolved type is cached and passed in, so the new JsonConvert never reflects on its
            // own class.
            if (type == null) {
                if (clazz != null) { // 如果传入的是Class对象
                    return new JsonConvert<T>(clazz).convertResponse(response);
                } else {
                    // 从获取类变量（带泛型的父类）
                    type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
                }
            }
            return new JsonConvert<T>(type).convertResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so OkGo reports the failure through onError(Response).
            throw e;
        }
    }
}
