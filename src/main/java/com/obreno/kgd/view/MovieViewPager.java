/*
 * A ViewPager that ignores swipes until setScrollable(true), since both touch handlers reach the
 * pager only while the flag is set.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MovieViewPager extends ViewPager {

    public MovieViewPager(Context context) {
        super(context);
    }

    public MovieViewPager(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /**
     * Starts false, so a new pager does not swipe.
     */
    private boolean slide = false;

    public void setScrollable(boolean slide) {
        this.slide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When false, the short-circuit skips interception, leaving touches to child views.
        return slide && super.onInterceptTouchEvent(event);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When false, the pager never sees the event, so no drag occurs.
        return slide && super.onTouchEvent(event);
    }
}
