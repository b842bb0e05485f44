/*
 * Obtains a remote login token. Credentials and level are read from stored preferences once at
 * construction. requestRemoteLogin then either returns the stored token at once or logs in over
 * the network and passes the new token to the listener.
 */
package com.obreno.kgd.utils;

import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.APP;
import com.obreno.kgd.bean.LoginBean;
import com.obreno.kgd.callback.EncryptCallback;

import net.grandcentrix.tray.AppPreferences;

public class RemoteLoginRequestUtil {
    Context mContext;
    OnRemoteLoginRequestCallBask configRequestCallBask;

    String mToken;
    String mLoginAccount;
    String mLoginPassword;
    String mLevel;

    public RemoteLoginRequestUtil(Context context) {
        this.mContext = context;
        // Preferences come from APP.getContext(), not the context argument, and the four values
        // are snapshots, so later changes need a new instance.
        AppPreferences appPreferences = new AppPreferences(APP.getContext());
        mLoginAccount = appPreferences.getString("loginAccount", null);
        mLoginPassword = appPreferences.getString("loginPassword", null);
        mToken = appPreferences.getString("token", null);
        mLevel = appPreferences.getString("level", null);
    }

    public void requestRemoteLogin() {
        try {
            // A level of low reuses the stored token with no request; if level was never stored,
            // mLevel is null, equals throws a NullPointerException and the catch prints it with no
            // callback.
            if (mLevel.equals("low")) {
                if (configRequestCallBask != null) {
                    configRequestCallBask.onRemoteLoginSuccess(mToken);
                }
            } else {
                String url = PortUtils.LOGIN_REMOTE;
                HttpParams params = new HttpParams();
                params.put("login_account", mLoginAccount);
                // The password is sent only after MD5Encode.telControllerEncrypt transforms it.
                params.put("login_password", MD5Encode.telControllerEncrypt(mLoginPassword));
                // The request is tagged with this instance so OkGo can cancel it by tag.
                OkGo.<LoginBean>post(url)
                        .tag(this)
                        .params(params)
                        .execute(new EncryptCallback<LoginBean>() {
                            @Override
                            public void onSuccess(Response<LoginBean> response) {
                                if (response.body().getRe() != null && response.body().getRe().getToken() != null && configRequestCallBask != null) {
                                    configRequestCallBask.onRemoteLoginSuccess(response.body().getRe().getToken());
                                }
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setRemoteLoginCallBask(OnRemoteLoginRequestCallBask configRequestCallBask) {
        this.configRequestCallBask = configRequestCallBask;
    }

    public interface OnRemoteLoginRequestCallBask {
        void onRemoteLoginSuccess(String token);
    }
}
