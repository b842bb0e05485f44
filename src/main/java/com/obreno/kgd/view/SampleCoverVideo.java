/*
 * Shows a video with a cover image over it until the video surface has content. The cover can come
 * from a url, loaded by Glide as a video frame, or from a drawable resource, and the fields record
 * which one was used. When the player goes fullscreen, the new player is given the same cover from
 * those fields. setViewShowState stops base state changes from hiding the cover, so only the
 * surface callbacks hide it. clearFullscreenLayout waits for the fullscreen animation to finish,
 * then restores orientation and returns to the normal layout, either at once or after a delay.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.obreno.kgd.R;

/**
 * 1.普通的GSY播放器
 * <p>
 * 2.一样支持外部封面播放。
 */


public class SampleCoverVideo extends StandardGSYVideoPlayer {

    /**
     * Image inside the thumb layout that receives the cover; it is found in init, after the base
     * class has inflated getLayoutId's layout.
     */
    ImageView mCoverImage;

    /**
     * Url of the last url cover; when it is non-null it wins over mCoverOriginId as the cover that
     * fullscreen copies.
     */
    String mCoverOriginUrl;
    int mDefaultRes;
    /**
     * Resource id of a resource cover; 0 means none, and if the url is also null, fullscreen
     * copies no cover.
     */
    int mCoverOriginId = 0;


    public SampleCoverVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SampleCoverVideo(Context context) {
        super(context);
    }

    public SampleCoverVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // Only works after super.init, because the view comes from the layout the base class
        // inflates.
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        // Shows the cover only when the state is -1, 0 or 7; in any other state the base class's
        // visibility is kept.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == 0
                        || mCurrentState == 7
                )) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
    }

    public void loadCoverImage(String url, int res) {
        mCoverOriginUrl = url;
        mDefaultRes = res;

        // frame(1000000L) asks Glide for the frame at 1,000,000 microseconds (one second) of a
        // video url; res is shown while loading and on error.
        Glide.with(getContext().getApplicationContext())
                .load(url)
                .apply(
                        new RequestOptions()
                                .frame(1000000L)
                                .centerCrop()
                                .error(res)
                                .placeholder(res))
                .into(mCoverImage);
    }

    /**
     * This clears mCoverOriginUrl, so going fullscreen copies this resource cover rather than an
     * earlier url cover.
     */
    public void loadCoverImageBy(int resId, int res) {
        mCoverOriginUrl = null;
        mCoverOriginId = resId;
        mDefaultRes = res;
        // Set directly with no Glide load; res is not shown here and is only stored so fullscreen
        // can pass it on.
        mCoverImage.setImageResource(resId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_layout_cover;
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        // The cast assumes the base class builds the fullscreen player from this same class.
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) gsyBaseVideoPlayer;
        // The url is checked first: after loadCoverImage("a", r), the fullscreen player reloads
        // "a" with r even if a resource id was set earlier.
        if (mCoverOriginUrl != null) {
            sampleCoverVideo.loadCoverImage(mCoverOriginUrl, mDefaultRes);
        } else if (mCoverOriginId != 0) {
            sampleCoverVideo.loadCoverImageBy(mCoverOriginId, mDefaultRes);
        }
        return gsyBaseVideoPlayer;
    }

    @Override
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        SampleCoverVideo sampleCoverVideo = (SampleCoverVideo) super.showSmallVideo(size, actionBar, statusBar);
        // The floating small player gets no start button: it is hidden and the copy's reference is
        // dropped.
        sampleCoverVideo.mStartButton.setVisibility(GONE);
        sampleCoverVideo.mStartButton = null;
        return sampleCoverVideo;
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        SampleCoverVideo sf = (SampleCoverVideo) from;
        SampleCoverVideo st = (SampleCoverVideo) to;
        // Copies the animation flag that clearFullscreenLayout reads to decide whether to wait
        // before backToNormal.
        st.mShowFullAnimation = sf.mShowFullAnimation;

    }

    @Override
    protected void clearFullscreenLayout() {
        // While the fullscreen animation is still running, the call does nothing at all.
        if (!mFullAnimEnd) {
            return;
        }
        mIfCurrentIsFullscreen = false;
        int delay = 0;
        if (mOrientationUtils != null) {
            // backToProtVideo returns the wait in milliseconds; the orientation helper is then
            // disabled, released and cleared so it is not used again.
            delay = mOrientationUtils.backToProtVideo();
            mOrientationUtils.setEnable(false);
            if (mOrientationUtils != null) {
                mOrientationUtils.releaseListener();
                mOrientationUtils = null;
            }
        }
        // Without the fullscreen animation, the layout returns at once whatever delay orientation
        // asked for.
        if (!mShowFullAnimation) {
            delay = 0;
        }
        ViewGroup vp = (CommonUtil.scanForActivity(getContext())).findViewById(android.R.id.content);
        // Finds the fullscreen player in the activity's content view by getFullId; the cast
        // assumes it is this class.
        final View oldF = vp.findViewById(getFullId());
        if (oldF != null) {
            ((SampleCoverVideo) oldF).mIfCurrentIsFullscreen = false;
        }

        // A delay of 0 restores the layout synchronously; otherwise backToNormal is posted on this
        // view to run after the delay.
        if (delay == 0) {
            backToNormal();
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    backToNormal();
                }
            }, delay);
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Once the surface has drawn a frame, the cover is made INVISIBLE, so it keeps its space
        // in the layout.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // Any request to hide the cover is ignored, so the base class can only show it; hiding
        // happens only through the direct setVisibility calls in the surface callbacks.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // When the render type is not 0, the cover is hidden as soon as the surface exists; with
        // type 0 it stays until onSurfaceUpdated.
        if (GSYVideoType.getRenderType() != 0) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }
}
