/*
 * Wraps remote HTTP calls: probing the CHECK_SAME_SEGMENT endpoint, checking a phone account,
 * logging in for a token and looking up an employee by phone. Each method fires one OkGo request
 * and maps its outcome onto the OnRemoteRequestCallBask listener, which may be null. Every
 * callback is built on NewDialogCallback with the stored context cast to Activity, so the
 * constructor must get an Activity.
 */
package com.obreno.kgd.utils;

import android.app.Activity;
import android.content.Context;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.bean.EmployeeByTelBean;
import com.obreno.kgd.bean.LoginBean;
import com.obreno.kgd.newcallback.LzyResponse;
import com.obreno.kgd.newcallback.NewDialogCallback;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import net.grandcentrix.tray.AppPreferences;

import okhttp3.OkHttpClient;

public class RemoteRequestUtil {
    Context mContext;
    AppPreferences mPreferences;
    OnRemoteRequestCallBask onRemoteRequestCallBask;

    public RemoteRequestUtil(Context context) {
        this.mContext = context;
        mPreferences = new AppPreferences(mContext);
    }


    public void requestRemoteSameSegment(boolean isShow) {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo>>>>>>>>");      //log打印拦截器
        loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        loggingInterceptor.setColorLevel(Level.INFO);
        // This request uses its own OkHttpClient with 5 s connect, read and write timeouts,
        // body-level logging, the xDns resolver built with 5L, and Proxy.NO_PROXY so any system
        // proxy is bypassed.
        OkHttpClient okHttpclient = new OkHttpClient.Builder()
                .readTimeout(5L, TimeUnit.SECONDS)
                .writeTimeout(5L, TimeUnit.SECONDS)
                .connectTimeout(5L, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .dns(new xDns(5L))
                .proxy(Proxy.NO_PROXY)
                .build();
        // The outcome is reduced to a boolean: onSuccess reports true and onError false, while a
        // response routed to onFail reaches no listener here. No try surrounds this call, so a
        // ClassCastException from a non-Activity context reaches the caller.
        OkGo.<LzyResponse<Object>>get(OkGoUtil.getUrl(PortUtils.CHECK_SAME_SEGMENT, 3))
                .client(okHttpclient)
                .execute(new NewDialogCallback<LzyResponse<Object>>((Activity) mContext, isShow, true) {
                    @Override
                    public void onSuccess(Response<LzyResponse<Object>> response, String msg) {
                        super.onSuccess(response, msg);
                        LogUtil.error("远程访问成功 isRemote");
                        if (null != onRemoteRequestCallBask) {
                            onRemoteRequestCallBask.onRemoteSuccess(true);
                        }
                    }

                    @Override
                    public void onError(String errorMag) {
                        if (null != onRemoteRequestCallBask) {
                            onRemoteRequestCallBask.onRemoteSuccess(false);
                        }
                        LogUtil.error("远程访问onError=" + errorMag);
                    }
                });
    }


    public void requestRemoteCheckTel(String tel) {
        try {
            String url = PortUtils.CHECKTEI;
            HttpParams params = new HttpParams();
            params.put("login_account", tel);
            OkGo.<LzyResponse<Object>>post(url)
                    .params(params)
                    .execute(new NewDialogCallback<LzyResponse<Object>>((Activity) mContext, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<Object>> response, String msg) {
                            super.onSuccess(response, msg);
                            if (null != onRemoteRequestCallBask) {
                                onRemoteRequestCallBask.onCheckTelSuccess();
                            }
                        }


                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            if (null != onRemoteRequestCallBask) {
                                onRemoteRequestCallBask.onCheckTelFail(code);
                            }
                        }


                        @Override
                        public void onError(String errorMag) {
                            if (null != onRemoteRequestCallBask) {
                                onRemoteRequestCallBask.onCheckError();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestRemoteToken(String tel, String pass) {
        try {
            String url = PortUtils.LOGIN_REMOTE;
            HttpParams params = new HttpParams();
            // The account sent is the stored loginAccount preference; tel is not sent and only
            // comes back to the listener in onRemoteTokenSuccess.
            params.put("login_account", mPreferences.getString("loginAccount"));
            params.put("login_password", MD5Encode.telControllerEncrypt(pass));
            OkGo.<LzyResponse<LoginBean.ReBean>>post(url)
                    .params(params)
                    .execute(new NewDialogCallback<LzyResponse<LoginBean.ReBean>>((Activity) mContext, false) {
                        @Override
                        public void onSuccess(Response<LzyResponse<LoginBean.ReBean>> response, String msg) {
                            super.onSuccess(response, msg);
                            if (null != onRemoteRequestCallBask) {
                                onRemoteRequestCallBask.onRemoteTokenSuccess(response.body().getRe(), tel);
                            }
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            // A failure shows the server message as a toast and then calls
                            // onRemoteFail; onError is not overridden here, so no listener call
                            // comes from it.
                            ToastUtils.show(msg);
                            if (null != onRemoteRequestCallBask) {
                                onRemoteRequestCallBask.onRemoteFail();
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestGetUserName(String account, String tel) {
        try {
            // The path carries a seconds timestamp, the account and a key: date is milliseconds
            // divided by 1000, so 12345678 ms becomes 12345, and key is MD5Encode.encode of the
            // decimal date, the account and PortUtils.SECRETKEY joined as text.
            final long date = System.currentTimeMillis() / 1000;
            final String key = MD5Encode.encode(date + account + PortUtils.SECRETKEY);//时间戳+登陆账号+秘钥
            // The path order is tel, date, account, key, joined by slashes after
            // GET_EMPLPOYEE_BY_TEL.
            OkGo.<LzyResponse<EmployeeByTelBean.ReBean>>get(PortUtils.GET_EMPLPOYEE_BY_TEL + tel + "/" + date + "/" + account + "/" + key)
                    .execute(new NewDialogCallback<LzyResponse<EmployeeByTelBean.ReBean>>((Activity) mContext, false) {
                        @Override
                        public void onFail(int code, String msg) {
                            super.onFail(code, msg);
                            ToastUtils.show(msg);
                        }


                        @Override
                        public void onSuccess(Response<LzyResponse<EmployeeByTelBean.ReBean>> response, String msg) {
                            super.onSuccess(response, msg);
                            if (onRemoteRequestCallBask != null) {
                                // The re field of the body is passed on without a null check.
                                onRemoteRequestCallBask.onGetEmployeeByTelSuccess(response.body().re);
                            }
                        }

                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Replaces the single listener shared by all four request methods; pass null to stop
     * callbacks.
     */
    public void setRemoteRequestCallBask(OnRemoteRequestCallBask onRemoteRequestCallBask) {
        this.onRemoteRequestCallBask = onRemoteRequestCallBask;
    }

    /**
     * Not every method uses every callback: onRemoteFail only follows a failed token request, and
     * onCheckError only an onError during the phone check.
     */
    public interface OnRemoteRequestCallBask {
        void onRemoteSuccess(boolean isRemote);

        void onRemoteFail();

        void onCheckError();

        void onCheckTelFail(int code);

        void onCheckTelSuccess();

        void onGetEmployeeByTelSuccess(EmployeeByTelBean.ReBean re);

        void onRemoteTokenSuccess(LoginBean.ReBean re, String tel);
    }

}
