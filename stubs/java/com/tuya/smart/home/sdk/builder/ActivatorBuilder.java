// Stand-in for the Tuya Home SDK (not served on Maven Central): settings of one Wi-Fi pairing.
package com.tuya.smart.home.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

public class ActivatorBuilder {
    private Context context;
    private String ssid;
    private String password;
    private String token;
    private long timeOut;
    private ActivatorModelEnum activatorModel;
    private ITuyaSmartActivatorListener listener;

    public ActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public ActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public ActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public ActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ActivatorBuilder setActivatorModel(ActivatorModelEnum activatorModel) {
        this.activatorModel = activatorModel;
        return this;
    }

    public ActivatorBuilder setListener(ITuyaSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public ActivatorModelEnum getActivatorModel() {
        return activatorModel;
    }

    public ITuyaSmartActivatorListener getListener() {
        return listener;
    }
}
