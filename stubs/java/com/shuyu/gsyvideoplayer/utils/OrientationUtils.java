// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served on Maven Central): turns the activity between portrait
// and landscape, on request or (when enabled) as the device turns.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private static final int BACK_DELAY_MS = 500;

    private final Activity mActivity;
    private final OrientationEventListener mOrientationEventListener;
    private int mScreenType;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        mActivity = activity;
        mOrientationEventListener = new OrientationEventListener(activity.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int rotation) {
                if (rotation == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean portrait = rotation < 30 || rotation > 330;
                boolean landscape = (rotation > 60 && rotation < 120) || (rotation > 240 && rotation < 300);
                if (portrait && mScreenType != 0) {
                    backToProtVideo();
                } else if (landscape && mScreenType == 0) {
                    resolveByClick();
                }
            }
        };
    }

    /** Turns to landscape from portrait and back. */
    public void resolveByClick() {
        if (mScreenType == 0) {
            mScreenType = 1;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            mScreenType = 0;
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** Returns to portrait; gives the time to wait for the turn, or 0 when already portrait. */
    public int backToProtVideo() {
        if (mScreenType == 0) {
            return 0;
        }
        mScreenType = 0;
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return BACK_DELAY_MS;
    }

    public void setEnable(boolean enable) {
        if (enable) {
            mOrientationEventListener.enable();
        } else {
            mOrientationEventListener.disable();
        }
    }

    public void releaseListener() {
        mOrientationEventListener.disable();
    }
}
