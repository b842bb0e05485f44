/*
 * Places every visible child inside a sub-rectangle of this view given in percent of its own size,
 * and centres each child in that rectangle. onMeasure caps each child at the rectangle's size, and
 * onLayout computes the same rectangle again from the final bounds, so both use the position last
 * passed to setPosition.
 */
package com.obreno.kgd.communication;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out in a rectangle given in percent of its own size, e.g. setPosition(0, 0,
 * 40, 100) uses the left 40% of the width and the full height.
 */
public class PercentFrameLayout extends ViewGroup {
    /**
     * The default position is the whole view: offset 0% and size 100%.
     */
    private int xPercent = 0;
    private int yPercent = 0;
    private int widthPercent = 100;
    private int heightPercent = 100;

    public PercentFrameLayout(Context context) {
        super(context);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stores the values only; they apply at the next measure and layout pass, which this method
     * does not request.
     */
    public void setPosition(int xPercent, int yPercent, int widthPercent, int heightPercent) {
        this.xPercent = xPercent;
        this.yPercent = yPercent;
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Children may be at most the rectangle's size, e.g. a width of 1000 at 40% allows 400;
        // integer division drops fractions, so 333 at 50% gives 166.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width * widthPercent / 100, MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height * heightPercent / 100, MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // The same rectangle, taken from the laid-out bounds; e.g. width 1000 with xPercent 60 and
        // widthPercent 40 gives subLeft 600 and subWidth 400.
        int subLeft = width * xPercent / 100;
        int subTop = height * yPercent / 100;
        int subWidth = width * widthPercent / 100;
        int subHeight = height * heightPercent / 100;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int childWidth = child.getMeasuredWidth();
                int childHeight = child.getMeasuredHeight();
                // Centres the child in the rectangle: a child 300 wide in that 400-wide rectangle
                // gets childLeft 600 + 50 = 650.
                int childLeft = subLeft + (subWidth - childWidth) / 2;
                int childTop = subTop + (subHeight - childHeight) / 2;
                child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
            }
        }
    }
}
