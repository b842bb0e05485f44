/*
 * Animates the bars with a Runnable that reposts itself: startRecord posts it, and each run fills
 * mLevels with random heights, redraws, and reposts while isRecording is true. stopRecord and
 * detaching remove any pending run. onDraw mirrors the bars on both sides of the text, spacing
 * them outward from the measured text width.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.Random;

/**
 * Text in the middle with a row of vertical bars on each side. While recording the bars change
 * height every 100 ms like a voice level; when stopped they lie flat.
 */
public class LineWaveVoiceView extends View {
    private static final int LINE_COUNT = 10;
    private static final long UPDATE_INTERVAL = 100;
    private Paint mLinePaint;
    private Paint mTextPaint;
    private String mText = "";
    /**
     * Height of each bar as a fraction of half the view height, 0.2 to 1.0; each value is used for
     * the matching bar on both sides.
     */
    private float[] mLevels = new float[LINE_COUNT];
    private boolean isRecording;
    private Random mRandom = new Random();
    private float mLineWidth;

    private final Runnable mUpdateTask = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < LINE_COUNT; i++) {
                // The 0.2 floor keeps every bar visible.
                mLevels[i] = 0.2f + mRandom.nextFloat() * 0.8f;
            }
            invalidate();
            if (isRecording) {
                // Checked on each run, so the loop ends once isRecording is false.
                postDelayed(this, UPDATE_INTERVAL);
            }
        }
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.parseColor("#433BE7"));
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setStrokeCap(Paint.Cap.ROUND);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        // Bars start outside the text, but at least four line widths from the centre even when the
        // text is short or empty.
        float textHalf = Math.max(mTextPaint.measureText(mText) / 2, mLineWidth * 4);
        float gap = mLineWidth * 3;
        for (int i = 0; i < LINE_COUNT; i++) {
            // Level 0.5 in a 100 px tall view gives half 25, a 50 px bar; when stopped, each bar
            // is only one stroke width long.
            float half = isRecording ? mLevels[i] * getHeight() / 2 : mLineWidth / 2;
            // Bar i sits textHalf + (i + 1) * gap from the centre, where gap is three line widths.
            float offset = textHalf + gap + i * gap;
            canvas.drawLine(centerX - offset, centerY - half, centerX - offset, centerY + half, mLinePaint);
            canvas.drawLine(centerX + offset, centerY - half, centerX + offset, centerY + half, mLinePaint);
        }
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        canvas.drawText(mText, centerX, centerY - (fm.ascent + fm.descent) / 2, mTextPaint);
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public void startRecord() {
        isRecording = true;
        // Removing the task first stops repeated startRecord calls from running two loops at once.
        removeCallbacks(mUpdateTask);
        post(mUpdateTask);
    }

    public void stopRecord() {
        isRecording = false;
        removeCallbacks(mUpdateTask);
        // Redraws so the bars go flat at once.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the loop so it does not keep reposting after the view leaves the window.
        removeCallbacks(mUpdateTask);
    }
}
