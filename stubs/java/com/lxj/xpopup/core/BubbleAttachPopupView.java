// Stand-in for XPopup 2.x (not served on Maven Central): popup placed below (or above) its atView, an arrow's height away.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class BubbleAttachPopupView extends BasePopupView {
    private int arrowWidth, arrowHeight;

    public BubbleAttachPopupView(Context context) {
        super(context);
    }

    public BubbleAttachPopupView setArrowWidth(int width) {
        arrowWidth = width;
        return this;
    }

    public BubbleAttachPopupView setArrowHeight(int height) {
        arrowHeight = height;
        return this;
    }

    protected boolean isShowUpToTarget() {
        return false;
    }

    /**
     * Only the window is positioned in this stub and no bubble or arrow is drawn, while XPopup
     * wraps the content in a bubble with an arrow pointing at the target.
     */
    @Override
    protected void placeWindow(WindowManager.LayoutParams lp) {
        View at = popupInfo.atView;
        if (at == null) return;
        int[] loc = new int[2];
        at.getLocationOnScreen(loc);
        measureSelf();
        int h = getMeasuredHeight() + arrowHeight;
        boolean up = isShowUpToTarget() || loc[1] + at.getHeight() + h > getResources().getDisplayMetrics().heightPixels;
        lp.gravity = Gravity.TOP | Gravity.START;
        lp.x = popupInfo.isCenterHorizontal ? loc[0] + (at.getWidth() - getMeasuredWidth()) / 2 : loc[0];
        lp.y = up ? loc[1] - h : loc[1] + at.getHeight() + arrowHeight;
    }
}
