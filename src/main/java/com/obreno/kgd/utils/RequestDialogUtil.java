/*
 * Wraps one ProgressDialog that shows a spinner and a loading message. The Context constructor
 * builds it and configures it through initDialog; dialogShow styles the window and shows it only
 * when hidden, and the three hide methods dismiss it only when it is showing. The no-argument
 * constructor leaves the dialog null, and every show and hide method then does nothing.
 */
package com.obreno.kgd.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.obreno.kgd.R;

/**
 * dialog样式Style
 */

public class RequestDialogUtil {

    //定义Dialog
    private ProgressDialog mLoadingDialog;
    private Context mContext;

    public RequestDialogUtil() {
    }

    public RequestDialogUtil(Context mContext) {
        this.mContext = mContext;
        mLoadingDialog = new ProgressDialog(this.mContext);
        initDialog();
    }


    /**
     * 初始化加载框
     */
    public void initDialog() {
        // Android requires window features to be requested before the dialog is shown, so this
        // runs during construction.
        mLoadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mLoadingDialog.setCanceledOnTouchOutside(false);//点击外部Dialog不消失
        mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoadingDialog.setMessage("加载中...");
    }

    /**
     * 协助Dialog统一
     */
    public void dialogShow() {
        if (mLoadingDialog != null && !mLoadingDialog.isShowing()) {
            Window window = mLoadingDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.circular_5dp_mazarine);
                //*****设置Dialog显示的位置*****
                window.setGravity(Gravity.CENTER);
            }
            mLoadingDialog.show();//*****设置Dialog 的大小*****
            // The 250 by 80 dp box is converted to pixels for the device's screen density and
            // applied after show() has run.
            mLoadingDialog.getWindow().setLayout(UtilsPX.dip2px(mContext,250), UtilsPX.dip2px(mContext,80));
        }
    }

    /**
     * 关闭加载框，已显示时返回1，否则返回0
     * */
    public int dialogHide(){
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            new Thread(()->{
                mLoadingDialog.dismiss();
            }).start();
            // Returns 1 as soon as the dismiss is started, without waiting for it to finish.
            return 1 ;
        } else {
            return 0;
        }
    }


    /**
     * Same check as dialogHides, but it reports nothing to the caller.
     */
    public void dialogHideGo(){
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }


    /**
     * Unlike dialogHide, this dismisses on the calling thread before returning 1.
     */
    public int dialogHides(){
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            return 1 ;
        } else {
            return 0;
        }
    }

}
