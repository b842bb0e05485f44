/*
 * Registers its own SeekBar listener in the constructor and forwards all three callbacks to a
 * separate indicator listener, adding the thumb's x position to progress changes. The
 * setOnSeekBarChangeListener overload that takes the indicator interface only stores that
 * listener, so the internal one stays in place.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar that also reports where its thumb is, so a caller can move an indicator label along
 * with it.
 */
public class IndicatorSeekBar extends SeekBar {
    /**
     * Null until set; every callback checks it.
     */
    private OnIndicatorSeekBarChangeListener mIndicatorSeekBarChangeListener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mIndicatorSeekBarChangeListener != null) {
                    // fromUser is not passed on, so changes made by setProgress are reported too.
                    mIndicatorSeekBarChangeListener.onProgressChanged(seekBar, progress, getThumbX(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mIndicatorSeekBarChangeListener != null) {
                    mIndicatorSeekBarChangeListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mIndicatorSeekBarChangeListener != null) {
                    mIndicatorSeekBarChangeListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    /**
     * X of the thumb centre in this view's coordinates.
     */
    private float getThumbX(int progress) {
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        // Maps progress linearly onto the padded track: width 400, 20 px padding on each side, max
        // 100 and progress 50 give 20 + 360 * 0.5 = 200.
        return getPaddingLeft() + available * (float) progress / (float) getMax();
    }

    public void setOnSeekBarChangeListener(OnIndicatorSeekBarChangeListener l) {
        // Overloads the framework setter; passing null stops the forwarding.
        this.mIndicatorSeekBarChangeListener = l;
    }

    public interface OnIndicatorSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, float moveDis);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }
}
