/*
 * The clip is rebuilt in every onDraw from the current width and height, reusing one Path, so a
 * resize needs no extra handling.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose picture is clipped to the largest circle that fits in it.
 */
public class NiceImageView extends ImageView {
    private Path mPath = new Path();

    public NiceImageView(Context context) {
        this(context, null);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPath.reset();
        // For a 200 by 120 view the circle is centred at (100, 60) with radius 60, so the left and
        // right ends of the picture are cut off.
        mPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to the image's own drawing; without restore the circle
        // would stay on the canvas for whatever is drawn next.
        canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
