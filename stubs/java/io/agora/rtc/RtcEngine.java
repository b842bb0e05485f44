// Stand-in for the Agora RTC SDK 3.x (io.agora.rtc:full-sdk; the served AAR needs native code the
// JVM cannot load): a reachable channel service. Joining reports success on the main thread, and
// renderer views show a plain frame once their surface exists.
package io.agora.rtc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

import java.util.Random;

public class RtcEngine {
    private static final String TAG = "RtcEngine";
    private static RtcEngine sInstance;

    private final Handler mMain = new Handler(Looper.getMainLooper());
    private final IRtcEngineEventHandler mHandler;
    private String mChannel;
    private boolean mVideoEnabled;
    private boolean mLocalAudioMuted;
    private VideoEncoderConfiguration mVideoConfig;

    private RtcEngine(IRtcEngineEventHandler handler) {
        mHandler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new Exception("invalid appId");
        }
        sInstance = new RtcEngine(handler);
        return sInstance;
    }

    public static synchronized void destroy() {
        if (sInstance != null) {
            sInstance.mMain.removeCallbacksAndMessages(null);
            sInstance = null;
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int enableVideo() {
        mVideoEnabled = true;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        mVideoConfig = config;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        render(canvas.view);
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        render(canvas.view);
        return 0;
    }

    /** uid 0 lets the service pick one. */
    public int joinChannel(String token, final String channelName, String optionalInfo, int uid) {
        if (channelName == null || channelName.isEmpty()) {
            return -2;
        }
        if (mChannel != null) {
            return -17;
        }
        mChannel = channelName;
        final int joinedUid = uid != 0 ? uid : new Random().nextInt(Integer.MAX_VALUE) + 1;
        final long start = SystemClock.elapsedRealtime();
        // Agora delivers its event callbacks on its own worker thread, not on the main thread as
        // here. This stub never raises the remote-user events (first remote frame decoded, user
        // offline) at all.
        mMain.post(new Runnable() {
            @Override
            public void run() {
                mHandler.onJoinChannelSuccess(channelName, joinedUid, (int) (SystemClock.elapsedRealtime() - start));
            }
        });
        return 0;
    }

    public int leaveChannel() {
        mChannel = null;
        return 0;
    }

    public int switchCamera() {
        return mVideoEnabled ? 0 : -3;
    }

    public int muteLocalAudioStream(boolean muted) {
        // Only records the flag; the real engine stops sending the local audio stream.
        mLocalAudioMuted = muted;
        return 0;
    }

    /**
     * Paints one dark gray frame whenever the surface is created or resized; unlike the Agora SDK,
     * no camera preview or remote video is ever drawn into the view.
     */
    private static void render(View view) {
        if (!(view instanceof SurfaceView)) {
            return;
        }
        SurfaceHolder holder = ((SurfaceView) view).getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder h) {
                drawFrame(h);
            }

            @Override
            public void surfaceChanged(SurfaceHolder h, int format, int width, int height) {
                drawFrame(h);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder h) {
            }
        });
        drawFrame(holder);
    }

    private static void drawFrame(SurfaceHolder holder) {
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        try {
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.DKGRAY);
                holder.unlockCanvasAndPost(canvas);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "no frame drawn: " + e);
        }
    }
}
