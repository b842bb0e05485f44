/*
 * Draws the ring as a full track plus a progress arc and centred text, all laid out on each draw
 * from the view's size and padding. setProgress clamps the value and asks for a redraw.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Ring with an arc for the progress (0 to 100) and the percentage in its middle.
 */
public class CircularProgressView extends View {
    private Paint mBackPaint;
    private Paint mProgPaint;
    private Paint mTextPaint;
    /**
     * Reused on every draw rather than allocated in onDraw.
     */
    private RectF mRectF = new RectF();
    /**
     * Kept within 0 to 100 by setProgress.
     */
    private int mProgress;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A 6 dp stroke shared by the track and the progress arc.
        float stroke = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBackPaint.setStyle(Paint.Style.STROKE);
        mBackPaint.setStrokeWidth(stroke);
        mBackPaint.setColor(Color.parseColor("#33FFFFFF"));
        mProgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mProgPaint.setStyle(Paint.Style.STROKE);
        mProgPaint.setStrokeWidth(stroke);
        mProgPaint.setStrokeCap(Paint.Cap.ROUND);
        mProgPaint.setColor(Color.parseColor("#433BE7"));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by half the stroke, because a stroke is centred on the edge and would
        // otherwise be clipped.
        float half = mBackPaint.getStrokeWidth() / 2;
        // Largest square that fits the padded area, centred by the next two lines: 300x200 with no
        // padding gives size 200, left 50, top 0.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mRectF.set(left + half, top + half, left + size - half, top + size - half);
        // Grey track first; the progress arc is drawn over it and sweeps 360 * progress / 100
        // degrees, so 25 gives 90.
        canvas.drawArc(mRectF, 0, 360, false, mBackPaint);
        // The arc starts at the top and runs clockwise.
        canvas.drawArc(mRectF, -90, 360f * mProgress / 100, false, mProgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // drawText's y is the baseline, so taking half of ascent plus descent off the centre puts
        // the text's vertical middle on the ring's centre.
        canvas.drawText(mProgress + "%", mRectF.centerX(), mRectF.centerY() - (fm.ascent + fm.descent) / 2, mTextPaint);
    }

    /**
     * Values above 100 are drawn as a full ring.
     */
    public void setProgress(int progress) {
        // Negative values become 0; invalidate schedules onDraw.
        mProgress = Math.max(0, Math.min(progress, 100));
        invalidate();
    }
}
