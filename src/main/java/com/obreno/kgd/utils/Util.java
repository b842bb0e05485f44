/*
 * Returns a copy of a bitmap with only its top or bottom corners rounded: it draws an opaque mask,
 * then composites the source into it.
 */
package com.obreno.kgd.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

public class Util {

    /**
     * Which corners getRoundCornerImage rounds.
     */
    public enum HalfType {
        TOP, BOTTOM
    }

    /**
     * A copy of the bitmap with the corners of one half rounded by radius pixels.
     */
    public static Bitmap getRoundCornerImage(Bitmap bitmap, int radius, HalfType type) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // ARGB_8888 gives the output an alpha channel, which the transparent corners need.
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, width, height);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // The other half keeps square corners.
        if (type == HalfType.TOP) {
            // Filling the lower half with a plain rectangle squares off the bottom corners of the
            // mask, so only the top ones stay rounded.
            canvas.drawRect(0, height / 2f, width, height, paint);
        } else {
            canvas.drawRect(0, 0, width, height / 2f, paint);
        }
        // SRC_IN keeps source pixels only where the mask is opaque, so the cut-off corner areas
        // stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }
}
