// Stand-in for XPopup 2.x (not served on Maven Central): a FrameLayout holding getImplLayoutId(), shown in an android.app.Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    private Dialog dialog;
    private boolean created;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    public BasePopupView show() {
        if (dialog != null && dialog.isShowing()) return this;
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
            onCreate();
        }
        if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(this);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The background is dimmed only when hasShadowBg is explicitly true, whereas the real
        // library shows its shadow unless the option is set to false.
        if (!Boolean.TRUE.equals(popupInfo.hasShadowBg)) window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        if (popupInfo.navigationBarColor != 0 && Build.VERSION.SDK_INT >= 21) window.setNavigationBarColor(popupInfo.navigationBarColor);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        if (popupInfo.maxHeight > 0) {
            measureSelf();
            if (getMeasuredHeight() > popupInfo.maxHeight) lp.height = popupInfo.maxHeight;
        }
        placeWindow(lp);
        window.setAttributes(lp);
        dialog.setOnDismissListener(d -> {
            if (popupInfo.isDestroyOnDismiss) dialog = null;
        });
        // Shows and hides without the animations the real library plays.
        dialog.show();
        return this;
    }

    /** Lets subclasses place the window (gravity, size, x/y) before it shows. */
    protected void placeWindow(WindowManager.LayoutParams lp) {
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Measures this popup against the screen, for placing it. */
    protected void measureSelf() {
        measure(MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }
}
