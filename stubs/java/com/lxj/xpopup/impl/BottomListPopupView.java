// Stand-in for XPopup 2.x (not served on Maven Central): list at the bottom of the screen calling OnSelectListener.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BasePopupView {
    private final CharSequence title;
    private final String[] data;
    private final int[] iconIds;
    private final int checkedPosition;
    private final OnSelectListener selectListener;

    public BottomListPopupView(Context context, CharSequence title, String[] data, int[] iconIds, int checkedPosition, OnSelectListener listener) {
        super(context);
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        this.checkedPosition = checkedPosition;
        this.selectListener = listener;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        if (!TextUtils.isEmpty(title)) {
            TextView tv = new TextView(getContext());
            tv.setText(title);
            tv.setGravity(Gravity.CENTER);
            tv.setPadding(dp(16), dp(14), dp(16), dp(14));
            list.addView(tv);
        }
        TypedValue mark = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.listChoiceIndicatorSingle, mark, true);
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            CheckedTextView item = new CheckedTextView(getContext());
            item.setText(data[i]);
            item.setPadding(dp(16), dp(12), dp(16), dp(12));
            if (iconIds != null && i < iconIds.length) item.setCompoundDrawablesWithIntrinsicBounds(iconIds[i], 0, 0, 0);
            if (checkedPosition != -1 && mark.resourceId != 0) {
                item.setCheckMarkDrawable(mark.resourceId);
                item.setChecked(i == checkedPosition);
            }
            // This stub always closes the popup after a choice, while XPopup closes it only when
            // the popup's autoDismiss option is on, which is the default.
            item.setOnClickListener(v -> {
                if (selectListener != null) selectListener.onSelect(position, data[position]);
                dismiss();
            });
            list.addView(item);
        }
        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(list);
        addView(scroll);
    }

    @Override
    protected void placeWindow(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    }
}
