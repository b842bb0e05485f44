// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served on Maven Central): collects player options and applies
// them with build().
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * build() applies only the full-screen animation, auto rotation, thumb play and setUp values; the
 * touch gesture, landscape lock, auto-full-by-size and lock-full settings are stored but never
 * reach the player, whereas the library's build passes them on too.
 */
public class GSYVideoOptionBuilder {
    private String mUrl;
    private String mVideoTitle;
    private boolean mCacheWithPlay;
    private boolean mIsTouchWiget = true;
    private boolean mRotateViewAuto = true;
    private boolean mLockLand;
    private boolean mAutoFullWithSize;
    private boolean mShowFullAnimation = true;
    private boolean mNeedLockFull;
    private boolean mThumbPlay;

    public GSYVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) {
        mVideoTitle = videoTitle;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        mCacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        mLockLand = lockLand;
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        player.setShowFullAnimation(mShowFullAnimation);
        player.setRotateViewAuto(mRotateViewAuto);
        player.setThumbPlay(mThumbPlay);
        player.setUp(mUrl, mCacheWithPlay, mVideoTitle);
    }
}
