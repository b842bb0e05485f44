// Stand-in for XPopup 2.x (not served on Maven Central): confirm dialog in the bound layout (tv_title, tv_content, tv_cancel, tv_confirm) or a plain one.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends BasePopupView {
    private final int bindLayoutId;
    private CharSequence title, content, cancelText, confirmText;
    private OnConfirmListener confirmListener;
    private OnCancelListener cancelListener;
    private boolean isHideCancel;
    private LinearLayout plain;

    public ConfirmPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence cancelText, CharSequence confirmText) {
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        return this;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener, boolean isHideCancel) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.isHideCancel = isHideCancel;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle = bind("tv_title", title, null);
        TextView tvContent = bind("tv_content", content, null);
        TextView tvCancel = bind("tv_cancel", cancelText, getContext().getText(android.R.string.cancel));
        TextView tvConfirm = bind("tv_confirm", confirmText, getContext().getText(android.R.string.ok));
        if (TextUtils.isEmpty(title)) tvTitle.setVisibility(GONE);
        if (TextUtils.isEmpty(content)) tvContent.setVisibility(GONE);
        if (isHideCancel) tvCancel.setVisibility(GONE);
        // Both buttons always dismiss the dialog in this stub, while XPopup dismisses it after the
        // listener only when the popup's autoDismiss option is on, which is the default.
        tvCancel.setOnClickListener(v -> {
            if (cancelListener != null) cancelListener.onCancel();
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            if (confirmListener != null) confirmListener.onConfirm();
            dismiss();
        });
    }

    /** The bound layout's view with that id name, else a row of the plain layout; empty text keeps the view's own. */
    private TextView bind(String idName, CharSequence text, CharSequence fallback) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        View found = id == 0 ? null : findViewById(id);
        TextView view;
        if (found instanceof TextView) {
            view = (TextView) found;
        } else {
            if (plain == null) {
                plain = new LinearLayout(getContext());
                plain.setOrientation(LinearLayout.VERTICAL);
                plain.setBackgroundColor(Color.WHITE);
                plain.setMinimumWidth(dp(280));
                addView(plain);
            }
            view = new TextView(getContext());
            view.setPadding(dp(16), dp(12), dp(16), dp(12));
            view.setText(fallback);
            plain.addView(view);
        }
        if (!TextUtils.isEmpty(text)) view.setText(text);
        return view;
    }
}
