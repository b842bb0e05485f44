/*
 * Keeps at most one IMediaPlayer and one SurfaceView, both built lazily. setVideoPath stores the
 * address and adds the surface the first time, then load releases any current player and builds a
 * new one, handing it the surface now or in surfaceCreated once the surface exists. Leaving the
 * window releases the player and coming back reloads mPath, so the surface and the path outlive
 * any single player.
 */
package com.obreno.kgd.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays a stream address with ijkplayer on a SurfaceView that fills this layout. Each
 * setVideoPath starts a new player; the listener hears everything the player reports.
 */
public class VideoPlayerIJK extends FrameLayout {
    private static final String TAG = "VideoPlayerIJK";

    private IMediaPlayer mMediaPlayer;
    private SurfaceView mSurfaceView;
    private VideoPlayerListener mListener;
    /**
     * Empty until setVideoPath; onAttachedToWindow and load both treat empty as nothing to play.
     */
    private String mPath = "";

    public VideoPlayerIJK(Context context) {
        super(context);
    }

    public VideoPlayerIJK(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerIJK(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVideoPath(String path) {
        mPath = path;
        if (mSurfaceView == null) {
            createSurfaceView();
        }
        load();
    }

    public void setListener(VideoPlayerListener listener) {
        mListener = listener;
        // A listener set after loading is attached to the running player too; later players get it
        // through load.
        if (mMediaPlayer != null) {
            setPlayerListener(mMediaPlayer);
        }
    }

    /** A tap anywhere on the player runs listener. */
    public void setOnClick(OnClickListener listener) {
        setOnClickListener(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reloads only when the player was released on detach but a surface and a path exist, so a
        // view never given a path stays idle.
        if (mMediaPlayer == null && mSurfaceView != null && !TextUtils.isEmpty(mPath)) {
            load();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Clearing the reference makes a second call do nothing and tells the other methods no
            // player exists.
            mMediaPlayer = null;
        }
    }

    private void createSurfaceView() {
        mSurfaceView = new SurfaceView(getContext());
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The surface may appear after load ran; this hands it to the player then, while a
                // player made later gets it in load instead.
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mMediaPlayer != null) {
                    // The player is left without a display until surfaceCreated hands it the new
                    // surface.
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        addView(mSurfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void load() {
        // Each load starts from a fresh player, so calling setVideoPath twice plays only the
        // second address.
        release();
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        mMediaPlayer = new IjkMediaPlayer();
        // Listeners are set before setDataSource and prepareAsync, so no callback from those steps
        // is missed.
        setPlayerListener(mMediaPlayer);
        try {
            mMediaPlayer.setDataSource(mPath);
        } catch (IOException e) {
            Log.e(TAG, "bad video path " + mPath, e);
            if (mListener != null) {
                // A bad address reaches the listener as an error with MEDIA_ERROR_UNKNOWN and
                // MEDIA_ERROR_IO; the player is then discarded while mPath is kept.
                mListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, IMediaPlayer.MEDIA_ERROR_IO);
            }
            release();
            return;
        }
        // Until the SurfaceView has a valid surface, the display is left for surfaceCreated to
        // set.
        if (mSurfaceView.getHolder().getSurface() != null && mSurfaceView.getHolder().getSurface().isValid()) {
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
        }
        // Preparing runs asynchronously; the listener's onPrepared reports when it is done.
        mMediaPlayer.prepareAsync();
    }

    private void setPlayerListener(IMediaPlayer player) {
        // With no listener set, null is passed for every event.
        player.setOnPreparedListener(mListener);
        player.setOnCompletionListener(mListener);
        player.setOnBufferingUpdateListener(mListener);
        player.setOnSeekCompleteListener(mListener);
        player.setOnVideoSizeChangedListener(mListener);
        player.setOnErrorListener(mListener);
        player.setOnInfoListener(mListener);
    }
}
