// Stand-in for ijkplayer (tv.danmaku.ijk.media:ijkplayer-java, not served on Maven Central): decodes nothing. After prepareAsync it
// reports prepared (fully buffered) on the main thread. Started, a live stream (rtmp, rtsp, rtp, udp) keeps playing until it is
// paused or stopped; a file clip (any other source) plays to its end at once and reports completion on the main thread.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final int IDLE = 0, PREPARING = 1, PREPARED = 2, STARTED = 3, PAUSED = 4, COMPLETED = 5, RELEASED = 6;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mState = IDLE;
    private String mDataSource;
    private Surface mSurface;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;

    @Override
    public void setDataSource(String path) throws IOException {
        if (mState != IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        mDataSource = path;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        mSurface = holder != null ? holder.getSurface() : null;
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
    }

    @Override
    public void prepareAsync() {
        if (mState != IDLE) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = PREPARING;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState != PREPARING) {
                    return;
                }
                if (mDataSource == null || mDataSource.isEmpty()) {
                    mState = IDLE;
                    if (mOnErrorListener != null) {
                        mOnErrorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                    }
                    return;
                }
                // Preparing decodes nothing and succeeds for any non-empty path, reporting 100
                // percent buffered; the video size, info and seek listeners are stored but never
                // called, unlike the library, which calls them during playback.
                mState = PREPARED;
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, 100);
                }
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public void start() {
        if (mState != PREPARED && mState != PAUSED && mState != COMPLETED) {
            return;
        }
        mState = STARTED;
        if (isLive()) {
            return;
        }
        // A non-live source completes on the next main-loop turn instead of after its duration;
        // the library plays the decoded stream and reports completion at its end.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState == STARTED) {
                    mState = COMPLETED;
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion(IjkMediaPlayer.this);
                    }
                }
            }
        });
    }

    private boolean isLive() {
        String scheme = mDataSource.contains("://") ? mDataSource.substring(0, mDataSource.indexOf("://")).toLowerCase() : "";
        return scheme.equals("rtmp") || scheme.equals("rtsp") || scheme.equals("rtp") || scheme.equals("udp");
    }

    @Override
    public void pause() {
        if (mState == STARTED) {
            mState = PAUSED;
        }
    }

    @Override
    public void stop() {
        if (mState != RELEASED) {
            mState = IDLE;
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void release() {
        mState = RELEASED;
        mHandler.removeCallbacksAndMessages(null);
        mSurface = null;
    }

    @Override
    public boolean isPlaying() {
        return mState == STARTED;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }
}
