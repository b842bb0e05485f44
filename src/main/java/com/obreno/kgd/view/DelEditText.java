/*
 * Shows or hides the clear icon by swapping the right compound drawable whenever focus or text
 * changes. An ACTION_UP inside the icon's horizontal span clears the text. mHasFocus mirrors focus
 * so the text watcher can decide visibility, and the icon is hit-tested only while it is set.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear icon at its right end, shown while it has focus and text; tapping the icon
 * empties the field.
 */
public class DelEditText extends EditText {
    /**
     * Kept while the icon is hidden, so setDelVisible can put it back.
     */
    private Drawable mDelDrawable;
    /**
     * Set in onFocusChanged and read by the TextWatcher.
     */
    private boolean mHasFocus;

    public DelEditText(Context context) {
        this(context, null);
    }

    public DelEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public DelEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A drawableRight set in the layout is used as the clear icon, otherwise the platform one.
        mDelDrawable = getCompoundDrawables()[2];
        if (mDelDrawable == null) {
            mDelDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables uses the drawable's own bounds, so they must be set before it is
        // shown.
        mDelDrawable.setBounds(0, 0, mDelDrawable.getIntrinsicWidth(), mDelDrawable.getIntrinsicHeight());
        // Starts hidden, so a drawableRight from the layout is removed until the field has both
        // focus and text.
        setDelVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text set while the field has no focus leaves the icon hidden.
                setDelVisible(mHasFocus && s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        mHasFocus = focused;
        setDelVisible(focused && getText().length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Checking the right drawable means taps reach the icon only while it is visible.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // A tap within the icon's width from the right padding clears the text.
            int right = getWidth() - getPaddingRight();
            if (event.getX() > right - mDelDrawable.getBounds().width() && event.getX() < right) {
                // Clearing fires onTextChanged with empty text, which hides the icon again.
                setText("");
                // Returning true skips the EditText's own handling of this tap.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    private void setDelVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        // Left, top and bottom drawables keep their current values; only the right one changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? mDelDrawable : null, drawables[3]);
    }
}
