/*
 * A SeekBar that draws its current progress number in white text centred on the thumb, and reports
 * an x position on every redraw so another view can follow the thumb. Construction pads the track
 * by half the thumb width on each side. It then installs an internal framework listener that
 * forwards start and stop of tracking to the registered indicator listener. Each onDraw places the
 * text using progress/max and the view width, then calls the indicator listener's
 * onProgressChanged. That callback fires on every draw, not only on user changes.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

/**
 * SeekBar，在滑块上显示当前进度
 */

public class RgbwIndicatorSeekBar extends SeekBar {
    private Paint mPaint;
    private Rect mProgressTextRect = new Rect();
    private int mProgress;
    /**
     * Pixel size, resolved after the superclass constructor has run, so getResources() is
     * available here. It drives both the padding and the text offset.
     */
    private int mThumbWidth = dp2px(50); // 滑块的宽度
    private int mIndicatorWidth = dp2px(50);
    private OnIndicatorSeekBarChangeListener mIndicatorSeekBarChangeListener;

    public RgbwIndicatorSeekBar(Context context) {
        this(context, null);
    }

    public RgbwIndicatorSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    private float mPosX = 0;
    private float mPosY = 0;
    private float mCurPosX = 0;
    private float mCurPosY = 0;

    private boolean isTouch;

    public RgbwIndicatorSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#ffffff"));
        mPaint.setTextSize(sp2px(10));

        // Padding keeps the thumb inside the view at both 0 and max. A 50dp thumb gives 25dp on
        // each side.
        setPadding(mThumbWidth / 2, 0, mThumbWidth / 2, 0);
        mProgress = getProgress();


        // The public setOnSeekBarChangeListener below is an overload taking a different type, so
        // callers using it do not replace this internal listener.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouch = true;
                if (mIndicatorSeekBarChangeListener != null) {
                    mIndicatorSeekBarChangeListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTouch = false;
                if (mIndicatorSeekBarChangeListener != null) {
                    mIndicatorSeekBarChangeListener.onStopTrackingTouch(seekBar);
                }
            }
        });

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getProgress() + "";
        mPaint.getTextBounds(text, 0, text.length(), mProgressTextRect);
        // 进度对应的横坐标
        float thumbMiddleStart = ((float) getProgress() / (float) getMax()) * getWidth();
        float progressStart = thumbMiddleStart;
        // 文字在滑块内居中，并随进度修正偏移量
        progressStart += (mThumbWidth-mProgressTextRect.width())/2- mThumbWidth*((float) getProgress() / (float) getMax());
        // 高度
        float progressBottom = (float) getHeight() / 2 + mProgressTextRect.height() / 2.0F;
        canvas.drawText(text, progressStart, progressBottom, mPaint); // 写上进度

        if (mIndicatorSeekBarChangeListener != null){
            // Left edge of an indicator of mIndicatorWidth centred over the thumb. With both
            // widths equal the correction is 0; with the values above, x = 120 - 45 = 75.
            float thumbX = ((float) getProgress() / (float) getMax()) * getWidth()-(mIndicatorWidth - mThumbWidth) / 2-mThumbWidth*((float) getProgress() / (float) getMax());
            mIndicatorSeekBarChangeListener.onProgressChanged(this,getProgress(),thumbX);
        }
    }


    /**
     * 设置拖动事件
     */
    public void setOnSeekBarChangeListener(OnIndicatorSeekBarChangeListener l) {
        this.mIndicatorSeekBarChangeListener = l;
    }


    public interface OnIndicatorSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, int progress, float moveDis);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);
    }

    public int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    private int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    private int oldsign = 0;
    private boolean isIndicatorSeekBar = false;
}
