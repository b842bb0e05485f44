// Stand-in for the Dahua PlaySDK for Android (vendor zip, not on Maven): decodes nothing; each port
// keeps the last frame given to it (see INetSDK), draws a plain frame on its view and reports that
// frame's time.
package com.company.PlaySDK;

import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;

public class IPlaySDK {
    public static final int PLAY_CMD_GetTime = 1;

    private static final String TAG = "IPlaySDK";
    private static final Map<Integer, Port> sPorts = new HashMap<Integer, Port>();

    private static class Port {
        boolean open;
        boolean playing;
        SurfaceView view;
        byte[] lastFrame;
    }

    /** Returns a free port (1 and up). */
    public static synchronized int PLAYGetFreePort() {
        int port = 1;
        while (sPorts.containsKey(port)) {
            port++;
        }
        sPorts.put(port, new Port());
        return port;
    }

    public static synchronized int PLAYReleasePort(int port) {
        return sPorts.remove(port) != null ? 1 : 0;
    }

    public static synchronized int PLAYOpenStream(int port, byte[] fileHeadBuf, int size, int bufPoolSize) {
        Port p = sPorts.get(port);
        if (p == null) {
            return 0;
        }
        // The file header and buffer pool size are ignored here; the real play library uses them
        // to set up its stream buffer.
        p.open = true;
        return 1;
    }

    public static synchronized int PLAYCloseStream(int port) {
        Port p = sPorts.get(port);
        if (p == null || !p.open) {
            return 0;
        }
        p.open = false;
        p.lastFrame = null;
        return 1;
    }

    public static synchronized int PLAYPlay(int port, SurfaceView view) {
        Port p = sPorts.get(port);
        if (p == null || !p.open) {
            return 0;
        }
        p.playing = true;
        p.view = view;
        return 1;
    }

    public static synchronized int PLAYStop(int port) {
        Port p = sPorts.get(port);
        if (p == null || !p.playing) {
            return 0;
        }
        p.playing = false;
        return 1;
    }

    public static synchronized void InitSurface(int port, SurfaceView view) {
        Port p = sPorts.get(port);
        if (p != null) {
            p.view = view;
            if (p.playing && p.lastFrame != null) {
                drawFrame(view);
            }
        }
    }

    public static synchronized int PLAYInputData(int port, byte[] buffer, int length) {
        Port p = sPorts.get(port);
        if (p == null || !p.open || buffer == null || length > buffer.length) {
            return 0;
        }
        // Each call replaces the kept frame with a copy and draws at once, whereas the real
        // library buffers the data and decodes it on its own thread.
        p.lastFrame = new byte[length];
        System.arraycopy(buffer, 0, p.lastFrame, 0, length);
        if (p.playing) {
            drawFrame(p.view);
        }
        return 1;
    }

    public static synchronized int PLAYStopSoundShare(int port) {
        return sPorts.containsKey(port) ? 1 : 0;
    }

    /** PLAY_CMD_GetTime copies the time of the frame shown last (24 bytes) into buffer. */
    public static synchronized int PLAYQueryInfo(int port, int cmdType, byte[] buffer, int bufLen, Integer retLen) {
        Port p = sPorts.get(port);
        if (cmdType != PLAY_CMD_GetTime || p == null || p.lastFrame == null || bufLen < p.lastFrame.length) {
            return 0;
        }
        System.arraycopy(p.lastFrame, 0, buffer, 0, p.lastFrame.length);
        return 1;
    }

    private static void drawFrame(SurfaceView view) {
        SurfaceHolder holder = view == null ? null : view.getHolder();
        if (holder == null || holder.getSurface() == null || !holder.getSurface().isValid()) {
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
