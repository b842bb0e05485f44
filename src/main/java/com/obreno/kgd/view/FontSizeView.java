/*
 * Spreads STEPS evenly spaced positions across the padded width, inset by the thumb radius so the
 * thumb never overflows, and draws the line, ticks, labels and thumb from them. Touch down and
 * move store the finger's x so the thumb follows it. Up or cancel snaps to the nearest step,
 * clears the drag state and passes the index to the listener. setDefaultPosition changes the step
 * without notifying the listener.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Four-step slider for the font size (0 small, 1 default, 2 large, 3 extra large): a line with a
 * tick per step and a round thumb that snaps to the nearest step.
 */
public class FontSizeView extends View {
    private static final int STEPS = 4;
    private static final String[] LABELS = {"小", "标准", "大", "超大"};
    private Paint mLinePaint;
    private Paint mThumbPaint;
    private Paint mTextPaint;
    private float mThumbRadius;
    /**
     * Chosen step index, 0 to STEPS - 1; starts on the second step.
     */
    private int mPosition = 1;
    /**
     * Finger x while dragging; -1 means no drag is in progress.
     */
    private float mTouchX = -1;
    private OnChangeCallbackListener mChangeCallbackListener;

    public FontSizeView(Context context) {
        this(context, null);
    }

    public FontSizeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontSizeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The thumb radius also insets the first and last steps from the ends.
        mThumbRadius = dp2px(12);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(Color.parseColor("#999999"));
        mLinePaint.setStrokeWidth(dp2px(1));
        mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mThumbPaint.setColor(Color.WHITE);
        mThumbPaint.setShadowLayer(dp2px(2), 0, 0, Color.GRAY);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(Color.parseColor("#999999"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    private float stepX(int i) {
        float start = getPaddingLeft() + mThumbRadius;
        float end = getWidth() - getPaddingRight() - mThumbRadius;
        // Width 300, no padding, radius 24 px: start 24, end 276, so the steps sit at 24, 108, 192
        // and 276.
        return start + (end - start) * i / (STEPS - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line sits two thirds of the way down, which leaves room above it for the labels.
        float lineY = getHeight() * 2f / 3;
        float tick = dp2px(5);
        canvas.drawLine(stepX(0), lineY, stepX(STEPS - 1), lineY, mLinePaint);
        for (int i = 0; i < STEPS; i++) {
            canvas.drawLine(stepX(i), lineY - tick, stepX(i), lineY + tick, mLinePaint);
            // Labels sit 6 dp above the thumb's top; y is the text baseline.
            canvas.drawText(LABELS[i], stepX(i), lineY - mThumbRadius - dp2px(6), mTextPaint);
        }
        // While dragging the thumb follows the finger, otherwise it sits on the chosen step.
        float x = mTouchX >= 0 ? Math.max(stepX(0), Math.min(mTouchX, stepX(STEPS - 1))) : stepX(mPosition);
        canvas.drawCircle(x, lineY, mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                mTouchX = event.getX();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int nearest = 0;
                for (int i = 1; i < STEPS; i++) {
                    // Strict less-than keeps the lower step when the finger is exactly halfway
                    // between two.
                    if (Math.abs(event.getX() - stepX(i)) < Math.abs(event.getX() - stepX(nearest))) {
                        nearest = i;
                    }
                }
                // Reset before invalidate so onDraw places the thumb on the snapped step.
                mTouchX = -1;
                mPosition = nearest;
                invalidate();
                // Called on every release, even when the step did not change.
                if (mChangeCallbackListener != null) {
                    mChangeCallbackListener.onChangeListener(mPosition);
                }
                return true;
        }
        // Any other action falls back to View's handling.
        return super.onTouchEvent(event);
    }

    /**
     * Places the thumb on a step without calling the listener.
     */
    public void setDefaultPosition(int position) {
        // Expects a step index from 0 to STEPS - 1.
        mPosition = position;
        invalidate();
    }

    public void setChangeCallbackListener(OnChangeCallbackListener listener) {
        this.mChangeCallbackListener = listener;
    }

    public interface OnChangeCallbackListener {
        void onChangeListener(int position);
    }

    private float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
