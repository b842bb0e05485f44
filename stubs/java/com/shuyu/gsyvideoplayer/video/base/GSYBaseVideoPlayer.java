// Stand-in for GSYVideoPlayer (com.shuyu:GSYVideoPlayer, not served on Maven Central): a FrameLayout with a TextureView,
// a thumb layer and a start button over an ijkplayer. Full screen and the small window are copies
// of the player (made through its (Context, Boolean) and (Context) constructors) laid over the
// activity's content and sharing its media player.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnErrorListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int FULLSCREEN_ID = View.generateViewId();
    private static final int SMALL_ID = View.generateViewId();

    protected int mCurrentState = -1;
    protected RelativeLayout mThumbImageViewLayout;
    protected View mStartButton;
    protected boolean mShowFullAnimation = true;
    protected boolean mFullAnimEnd = true;
    protected boolean mIfCurrentIsFullscreen;
    protected OrientationUtils mOrientationUtils;
    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected boolean mRotateViewAuto = true;
    protected boolean mThumbPlay;

    private IMediaPlayer mMediaPlayer;
    private Surface mSurface;
    private GestureDetector mGestureDetector;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        TextureView textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                onSurfaceAvailable(new Surface(surface));
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                onSurfaceDestroyed();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
                onSurfaceUpdated(mSurface);
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // The layout is inflated only for a nonzero id and the controls are made in code, whereas
        // the library inflates getLayoutId() for every player.
        if (getLayoutId() != 0) {
            View.inflate(context, getLayoutId(), this);
        }
        mThumbImageViewLayout = new RelativeLayout(context);
        mThumbImageViewLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mThumbPlay) {
                    clickStartIcon();
                }
            }
        });
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ImageView startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickStartIcon();
            }
        });
        mStartButton = startButton;
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp();
                return true;
            }
        });
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        // This flag is stored and copied, but startWindowFullscreen shows the copy at once
        // whatever it says, while the library animates the change to full screen when it is set.
        mShowFullAnimation = showFullAnimation;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setThumbPlay(boolean thumbPlay) {
        mThumbPlay = thumbPlay;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mCache = cacheWithPlay;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        releaseMediaPlayer();
        // Each start makes a new ijkplayer owned by this view, whereas the library plays through
        // one shared player held by GSYVideoManager.
        IjkMediaPlayer player = new IjkMediaPlayer();
        mMediaPlayer = player;
        GSYVideoManager.instance().setListener(this);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        try {
            player.setDataSource(mUrl);
            player.setSurface(mSurface);
            player.prepareAsync();
        } catch (Exception e) {
            Debuger.printfLog("prepare failed: " + e);
            setStateAndUi(CURRENT_STATE_ERROR);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        mp.start();
        current().setStateAndUi(CURRENT_STATE_PLAYING);
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        current().setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    @Override
    public boolean onError(IMediaPlayer mp, int what, int extra) {
        current().setStateAndUi(CURRENT_STATE_ERROR);
        return true;
    }

    public void onVideoPause() {
        if (mMediaPlayer != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mMediaPlayer.pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    /**
     * The seek argument is ignored and playback goes on from where it paused, while the library's
     * resume can also seek to the saved position when it is true.
     */
    public void onVideoResume(boolean seek) {
        if (mMediaPlayer != null && mCurrentState == CURRENT_STATE_PAUSE) {
            mMediaPlayer.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** The full screen copy while it is shown, otherwise this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        ViewGroup vp = content(getContext());
        View full = vp == null ? null : vp.findViewById(getFullId());
        return full instanceof GSYBaseVideoPlayer ? (GSYBaseVideoPlayer) full : this;
    }

    public int getFullId() {
        return FULLSCREEN_ID;
    }

    public int getSmallId() {
        return SMALL_ID;
    }

    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup vp = content(context);
        removeCopy(vp, getFullId());
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(context, true);
        } catch (Exception e) {
            throw new IllegalStateException("the player needs a (Context, Boolean) constructor", e);
        }
        full.setId(getFullId());
        full.setBackgroundColor(Color.BLACK);
        vp.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ActionBar bar = actionBar && activity instanceof AppCompatActivity
                ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (bar != null) {
            bar.hide();
        }
        cloneParams(this, full);
        mOrientationUtils = new OrientationUtils(activity, full);
        mOrientationUtils.setEnable(mRotateViewAuto);
        full.mOrientationUtils = mOrientationUtils;
        full.mIfCurrentIsFullscreen = true;
        full.mFullAnimEnd = true;
        handOver(full);
        return full;
    }

    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        ViewGroup vp = content(getContext());
        removeCopy(vp, getSmallId());
        GSYBaseVideoPlayer small;
        try {
            small = getClass().getConstructor(Context.class).newInstance(getContext());
        } catch (Exception e) {
            throw new IllegalStateException("the player needs a (Context) constructor", e);
        }
        small.setId(getSmallId());
        vp.addView(small, new LayoutParams(size.x, size.y, Gravity.END | Gravity.BOTTOM));
        cloneParams(this, small);
        handOver(small);
        return small;
    }

    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mThumbPlay = from.mThumbPlay;
        to.setStateAndUi(from.mCurrentState);
    }

    /** Leaves full screen: the copy goes and playback returns to this player. */
    protected void clearFullscreenLayout() {
        mIfCurrentIsFullscreen = false;
        backToNormal();
    }

    protected void backToNormal() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        View full = content(getContext()).findViewById(getFullId());
        if (full instanceof GSYBaseVideoPlayer) {
            GSYBaseVideoPlayer copy = (GSYBaseVideoPlayer) full;
            copy.handOver(this);
            setStateAndUi(copy.mCurrentState);
            removeCopy(content(getContext()), getFullId());
        }
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (bar != null) {
            bar.show();
        }
    }

    /** Landscape opens full screen, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        boolean fullShown = content(activity).findViewById(getFullId()) != null;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !fullShown) {
            startWindowFullscreen(activity, hideActionBar, hideStatusBar);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && fullShown) {
            clearFullscreenLayout();
        }
    }

    public void onSurfaceAvailable(Surface surface) {
        mSurface = surface;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(surface);
        }
    }

    public void onSurfaceUpdated(Surface surface) {
    }

    protected void onSurfaceDestroyed() {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
        mSurface = null;
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** A double tap pauses or resumes. */
    protected void touchDoubleUp() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        Debuger.printfLog("state " + state + " " + mUrl);
        boolean playing = state == CURRENT_STATE_PREPAREING || state == CURRENT_STATE_PLAYING;
        setViewShowState(mThumbImageViewLayout, playing || state == CURRENT_STATE_PAUSE ? INVISIBLE : VISIBLE);
        setViewShowState(mStartButton, playing ? INVISIBLE : VISIBLE);
    }

    private void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume(false);
        } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }

    /** Moves the media player from this view to another one that now shows it. */
    private void handOver(GSYBaseVideoPlayer to) {
        to.mMediaPlayer = mMediaPlayer;
        mMediaPlayer = null;
        if (to.mMediaPlayer != null) {
            to.mMediaPlayer.setSurface(to.mSurface);
            if (GSYVideoManager.instance().listener() == this) {
                GSYVideoManager.instance().setListener(to);
            }
        }
    }

    /** The view that shows the media player now, which gets its state changes. */
    private GSYBaseVideoPlayer current() {
        GSYBaseVideoPlayer listener = GSYVideoManager.instance().listener();
        return listener != null && listener.mMediaPlayer != null ? listener : this;
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (GSYVideoManager.instance().listener() == this) {
            GSYVideoManager.instance().setListener(null);
        }
    }

    /** The activity's content view, or null when the context has no activity. */
    private static ViewGroup content(Context context) {
        Activity activity = CommonUtil.scanForActivity(context);
        return activity == null ? null : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    private static void removeCopy(ViewGroup vp, int id) {
        View old = vp.findViewById(id);
        if (old != null) {
            vp.removeView(old);
        }
    }
}
