/*
 * Adds UI feedback to NewJsonCallback. An optional spinner ProgressDialog is shown in onStart and
 * dismissed in onFinish. An optional StatusLayoutManager switches between loading, success and
 * error layouts, and an optional SmartRefreshLayout has its refresh and load-more animations
 * stopped. The constructor chosen decides which of these are attached; any that are null are
 * skipped in every callback. Subclasses that override onSuccess, onFail or onError must call super
 * to keep these updates.
 */
package com.obreno.kgd.newcallback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obreno.kgd.R;
import com.obreno.kgd.utils.UtilsPX;

import me.bakumon.statuslayoutmanager.library.StatusLayoutManager;

public abstract class NewDialogCallback<T> extends NewJsonCallback<T> {
    StatusLayoutManager mStatusLayoutManager;
    SmartRefreshLayout mSmartRefreshLayout;
    Activity mActivity;
    ProgressDialog dialog;

    /**
     * When the activity is already finishing, no dialog is created, so dialog stays null and
     * onStart and onFinish skip it. If isFinishing itself throws, the exception is only logged and
     * the dialog is still built.
     */
    private void initDialog(Activity mActivity) {
        this.mActivity=mActivity;
        try{
            if (mActivity.isFinishing()) {
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        dialog = new ProgressDialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
        dialog.setMessage("加载中...");
    }

    /**
     * Sets neither a dialog nor layouts, and leaves mActivity null, so onError never shows a toast
     * for callbacks built this way.
     */
    public NewDialogCallback(Activity activity) {
        super(activity);
    }



    public NewDialogCallback(Activity mActivity, boolean showDialog) {
        super(mActivity);
        this.mActivity = mActivity;
        if (showDialog) {
            initDialog(mActivity);
        }
    }

    public NewDialogCallback(Activity mActivity, boolean showDialog, boolean showLayout) {
        super(mActivity);
        this.mActivity = mActivity;
        if (showDialog) {
            initDialog(mActivity);
        }
    }


    public NewDialogCallback(Activity mActivity, boolean showDialog, StatusLayoutManager mStatusLayoutManager) {
        super(mActivity);
        this.mActivity = mActivity;
        this.mStatusLayoutManager = mStatusLayoutManager;
        if (showDialog) {
            initDialog(mActivity);
        }
    }

    public NewDialogCallback(Activity mActivity, boolean showDialog, SmartRefreshLayout mSmartRefreshLayout) {
        super(mActivity);
        this.mActivity = mActivity;
        this.mSmartRefreshLayout = mSmartRefreshLayout;
        if (showDialog) {
            initDialog(mActivity);
        }
    }

    public NewDialogCallback(Activity mActivity,boolean showDialog, StatusLayoutManager mStatusLayoutManager, SmartRefreshLayout mSmartRefreshLayout) {
        super(mActivity);
        this.mActivity = mActivity;
        this.mStatusLayoutManager = mStatusLayoutManager;
        this.mSmartRefreshLayout = mSmartRefreshLayout;
        if (showDialog) {
            initDialog(mActivity);
        }
    }


    @Override
    public void onSuccess(Response<T> response, String msg) {
        // Restores the content layout and stops both pull-to-refresh and load-more indicators,
        // whichever one started the request.
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showSuccessLayout();
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onFail(int code, String msg) {
        // Only layout state changes here; a failure message is not shown by this class.
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showErrorLayout();
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.finishRefresh();
        }
    }


    @Override
    public void onError(String msg) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishLoadMore();
            mSmartRefreshLayout.finishRefresh();
        }
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showErrorLayout();

        }
        // A toast is shown only while the activity is alive and the message is non-empty and does
        // not contain "null". The empty string that NewJsonCallback produces for an HttpException
        // is therefore never shown.
        try {
            if (mActivity!=null){
                if (!mActivity.isFinishing()){
                    if (!TextUtils.isEmpty(msg)){
                        if (!msg.contains("null")){
                            ToastUtils.show(msg);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        // The window background and gravity are set before show(); the size, 250 by 80 dp
        // converted to pixels with mContext from the superclass, is applied after show().
        if (dialog != null && !dialog.isShowing()) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawableResource(R.drawable.circular_5dp_mazarine);
                window.setGravity(Gravity.CENTER);
            }
            dialog.show();
            dialog.getWindow().setLayout(UtilsPX.dip2px(mContext, 250), UtilsPX.dip2px(mContext, 80));
        }
        // The loading layout covers the content while the request runs, until onSuccess, onFail or
        // onError replaces it.
        if (mStatusLayoutManager != null) {
            mStatusLayoutManager.showLoadingLayout();
        }
    }

    @Override
    public void onFinish() {
        try {
            // Dismissal can throw once the activity's window is gone; that exception is swallowed
            // so onFinish always completes.
            if (dialog != null&& dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }
}
