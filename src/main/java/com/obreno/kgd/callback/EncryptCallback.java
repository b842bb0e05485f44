package com.obreno.kgd.callback;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;
import com.obreno.kgd.APP;
import com.obreno.kgd.newcallback.JsonConvert;
import com.obreno.kgd.utils.MD5Encode;
import com.obreno.kgd.utils.PortUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import net.grandcentrix.tray.AppPreferences;

import okhttp3.Response;

/**
 * Signs a form POST (timestamp, token, sign as params and headers) and parses the reply into the
 * subclass's type argument.
 */
public abstract class EncryptCallback<T> extends AbsCallback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        try {
            sign(request, request.getParams(), request.getUrl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void sign(Request<T, ? extends Request> request, HttpParams params, String url) {
        long timeStamp = System.currentTimeMillis() / 1000;
        params.put("timestamp", timeStamp + "");
        request.headers("timestamp", timeStamp + "");

        String token = new AppPreferences(APP.getContext()).getString("token", null);
        // 登录注册类接口不带token签名
        if (url.contains("remoteLogin")
                || url.contains("login")
                || url.contains("checkTel")
                || url.contains("phoneRegisterAccount")) {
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
    public T convertResponse(Response response) throws Throwable {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return new JsonConvert<T>(type).convertResponse(response);
    }
}
