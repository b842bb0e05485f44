/*
 * Request callback that shows a spinner ProgressDialog while an OkGo request runs and signs each
 * request before it is sent, then relies on JsonCallback for conversion. onStart shows the dialog
 * and calls sign, which adds a timestamp in seconds and an MD5 sign built from that timestamp, the
 * stored token for most URLs, and PortUtils.SECRETKEY. onFinish hides the dialog after a short
 * delay.
 */
package com.obreno.kgd.callback;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;
import com.obreno.kgd.APP;
import com.obreno.kgd.R;
import com.obreno.kgd.utils.MD5Encode;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.UtilsPX;

import net.grandcentrix.tray.AppPreferences;

public abstract class DialogCallback<T> extends JsonCallback<T> {
    private ProgressDialog mLoadingDialog;
    private Context mContext;
    /**
     * Read only in sign, for the stored "token" value.
     */
    private AppPreferences mPreferences = new AppPreferences(APP.getContext());

    /**
     * Built in the constructor, so the dialog exists before onStart; touching outside it does not
     * close it.
     */
    private void initDialog(Context context) {
        mContext = context;
        mLoadingDialog = new ProgressDialog(context);
        mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setMessage("请求网络中...");
    }

    public DialogCallback(Context context) {
        initDialog(context);
    }

    @Override
    public void onFinish() {
        // The dismiss waits 800 ms on a new thread, so the spinner stays up that long after the
        // request ends; an interrupt skips the dismiss.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            new Thread(() -> {
                try {
                    Thread.sleep(800);
                    mLoadingDialog.dismiss();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // Shown only if not already visible, so a repeated onStart does not stack dialogs.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            Window window = this.mLoadingDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.circular_5dp_mazarine);
                window.setGravity(Gravity.CENTER);
            }
            mLoadingDialog.show();

            // The size is set after show(), giving 250 x 80 dp converted to pixels for this
            // screen.
            mLoadingDialog.getWindow().setLayout(UtilsPX.dip2px(mContext,250), UtilsPX.dip2px(mContext,80));//自定义几何大小
        }

        // A signing failure is only printed, and the request still goes out without a complete
        // sign.
        try {
            sign(request.getParams(), request.getUrl());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void sign(HttpParams params, String url) throws Exception {
        // Seconds, not milliseconds: 12345 ms becomes 12; this same value is both sent and hashed.
        long timestamp = System.currentTimeMillis() / 1000;

        params.put("timestamp",timestamp+"");

        String uuid = mPreferences.getString("token", null);

        String sign;

        // Plain substring checks: "remoteLogin" is listed separately because its capital L does
        // not match "login". These URLs are signed without a token.
        if(url.contains("remoteLogin") || url.contains("login") || url.contains("checkTel")
                || url.contains("phoneRegisterAccount")){
            sign = MD5Encode.encode(timestamp + PortUtils.SECRETKEY);
            params.put("sign",sign);
        }else{
            // If no token is stored, uuid is null and the concatenation hashes the text "null" in
            // its place.
            sign = MD5Encode.encode(timestamp + uuid + PortUtils.SECRETKEY);
            params.put("token",uuid);
            params.put("sign",sign);
        }
    }
}
