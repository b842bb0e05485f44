/*
 * Loads pictures into ImageViews with Glide, each method fixing a crop shape (centre crop, circle
 * or rounded corners) and, for face and user pictures, skipping the caches; compressScale
 * separately shrinks a bitmap already in memory.
 */
package com.obreno.kgd.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtils {

    /**
     * Corner radius in dp for loadRoundedCorners, turned into pixels on each call.
     */
    private static final int CORNER_RADIUS_DP = 5;
    /**
     * Longest side in pixels that compressScale leaves unchanged.
     */
    private static final int MAX_SIDE = 800;

    public static void loadFaceImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    /**
     * Without caches: face pictures are replaced under the same address.
     */
    public static void loadFaceImageNone(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop()
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    public static void loadRoundCircleImage(Context context, String url, ImageView imageView, int radius) {
        // radius is in dp; CenterCrop runs first, so the corners are rounded on the cropped
        // picture.
        Glide.with(context).load(url)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(UtilsPX.dip2px(context, radius))))
                .into(imageView);
    }

    /**
     * model is an address or a drawable resource id.
     */
    public static void loadRoundedCorners(Context context, Object model, ImageView imageView) {
        Glide.with(context).load(model)
                .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(UtilsPX.dip2px(context, CORNER_RADIUS_DP))))
                .into(imageView);
    }

    public static void loadMusicImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).centerCrop().into(imageView);
    }

    public static void loadUserImage(Context context, String url, ImageView imageView) {
        // Skipping both caches makes a picture replaced under the same address show at once.
        Glide.with(context).load(url).circleCrop()
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }

    public static void loadCallImg(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).circleCrop().into(imageView);
    }

    /**
     * Scales the picture down so that its longer side is at most 800 px.
     */
    public static Bitmap compressScale(Bitmap bitmap) {
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Pictures already small enough come back as the same object, not a copy.
        if (side <= MAX_SIDE) {
            return bitmap;
        }
        // For example 1600x1200 gives scale 800/1600 = 0.5 and a result of 800x600; the last
        // argument asks for filtering while scaling.
        float scale = (float) MAX_SIDE / side;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
    }
}
