// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served on Maven Central): tracks the player that
// currently owns playback.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    private static final GSYVideoManager sInstance = new GSYVideoManager();
    private GSYBaseVideoPlayer mListener;

    public static GSYVideoManager instance() {
        return sInstance;
    }

    public void setListener(GSYBaseVideoPlayer listener) {
        mListener = listener;
    }

    public GSYBaseVideoPlayer listener() {
        return mListener;
    }

    /** Pauses the player that currently plays, if any. */
    public static void onPause() {
        if (sInstance.mListener != null) {
            sInstance.mListener.onVideoPause();
        }
    }
}
