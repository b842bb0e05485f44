// Stand-in for the Hikvision HCNetSDK for Android (vendor zip, not on Maven): answers as a reachable
// device would; a login or a preview/playback gives a handle, and a preview draws a plain frame.
package com.hikvision.netsdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * No device is ever contacted. A login succeeds for any nonempty address, positive port and
 * non-null info. Every call sets the last error through ready, so calls made before NET_DVR_Init
 * fail with NET_DVR_NOINIT.
 */
public class HCNetSDK {
    public static final int NET_DVR_NOERROR = 0;
    public static final int NET_DVR_NOINIT = 3;
    public static final int NET_DVR_PARAMETER_ERROR = 17;
    public static final int NET_DVR_FILE_SUCCESS = 1000;
    public static final int NET_DVR_FILE_NOFIND = 1001;
    public static final int NET_DVR_ISFINDING = 1002;
    public static final int NET_DVR_NOMOREFILE = 1003;

    private static final String TAG = "HCNetSDK";
    private static HCNetSDK sInstance;

    private boolean mInit;
    private int mLastError;
    private int mNextHandle = 1;
    private final Set<Integer> mUsers = new HashSet<Integer>();
    private final Set<Integer> mPlays = new HashSet<Integer>();
    private final Map<Integer, NET_DVR_FILECOND> mFinds = new HashMap<Integer, NET_DVR_FILECOND>();

    public static synchronized HCNetSDK getInstance() {
        if (sInstance == null) {
            sInstance = new HCNetSDK();
        }
        return sInstance;
    }

    public synchronized boolean NET_DVR_Init() {
        mInit = true;
        mLastError = NET_DVR_NOERROR;
        return true;
    }

    public synchronized int NET_DVR_GetLastError() {
        return mLastError;
    }

    public synchronized int NET_DVR_Login_V30(String ip, int port, String user, String password, NET_DVR_DEVICEINFO_V30 info) {
        if (!ready(ip != null && ip.length() > 0 && port > 0 && info != null)) {
            return -1;
        }
        // A fixed channel layout, not one read from a device.
        info.byChanNum = 1;
        info.byStartChan = 1;
        info.byIPChanum = 32;
        info.byStartDChan = 33;
        int userId = mNextHandle++;
        mUsers.add(userId);
        Log.i(TAG, "login " + user + "@" + ip + ":" + port + " -> " + userId);
        return userId;
    }

    public synchronized boolean NET_DVR_Logout_V30(int userId) {
        return ready(mUsers.remove(userId));
    }

    /**
     * callBack is never invoked here, while the real SDK delivers the live stream data through it.
     */
    public synchronized int NET_DVR_RealPlay_V40(int userId, NET_DVR_PREVIEWINFO previewInfo, RealPlayCallBack callBack) {
        if (!ready(mUsers.contains(userId) && previewInfo != null)) {
            return -1;
        }
        drawFrame(previewInfo.hHwnd);
        return newPlay();
    }

    public synchronized boolean NET_DVR_StopRealPlay(int realHandle) {
        return ready(mPlays.remove(realHandle));
    }

    public synchronized int NET_DVR_PlayBackByTime_V40(int userId, NET_DVR_VOD_PARA vodPara) {
        if (!ready(mUsers.contains(userId) && vodPara != null)) {
            return -1;
        }
        drawFrame(vodPara.hWnd);
        return newPlay();
    }

    public synchronized boolean NET_DVR_StopPlayBack(int playHandle) {
        return ready(mPlays.remove(playHandle));
    }

    public synchronized boolean NET_DVR_PTZControl(int realHandle, int command, int stop) {
        return ready(mPlays.contains(realHandle) || mUsers.contains(realHandle));
    }

    public synchronized boolean NET_DVR_CloseSound() {
        return ready(true);
    }

    public synchronized int NET_DVR_FindFile_V30(int userId, NET_DVR_FILECOND cond) {
        if (!ready(mUsers.contains(userId) && cond != null)) {
            return -1;
        }
        int handle = mNextHandle++;
        mFinds.put(handle, cond);
        return handle;
    }

    /** The device keeps one recording spanning the searched period. */
    public synchronized int NET_DVR_FindNextFile_V30(int findHandle, NET_DVR_FINDDATA_V30 data) {
        // Answers at once with a single recording, then NET_DVR_NOMOREFILE; the real SDK can also
        // report NET_DVR_ISFINDING while a device is still searching.
        if (!ready(mFinds.containsKey(findHandle))) {
            return -1;
        }
        NET_DVR_FILECOND cond = mFinds.put(findHandle, null);
        if (cond == null) {
            return NET_DVR_NOMOREFILE;
        }
        data.struStartTime = cond.struStartTime;
        data.struStopTime = cond.struStopTime;
        data.sFileName = String.format("ch%02d_%04d%02d%02d%02d%02d%02d", cond.lChannel, cond.struStartTime.dwYear,
                cond.struStartTime.dwMonth, cond.struStartTime.dwDay, cond.struStartTime.dwHour,
                cond.struStartTime.dwMinute, cond.struStartTime.dwSecond);
        return NET_DVR_FILE_SUCCESS;
    }

    public synchronized boolean NET_DVR_FindClose_V30(int findHandle) {
        boolean known = mFinds.containsKey(findHandle);
        mFinds.remove(findHandle);
        return ready(known);
    }

    private boolean ready(boolean argsOk) {
        mLastError = !mInit ? NET_DVR_NOINIT : argsOk ? NET_DVR_NOERROR : NET_DVR_PARAMETER_ERROR;
        return mLastError == NET_DVR_NOERROR;
    }

    private int newPlay() {
        int handle = mNextHandle++;
        mPlays.add(handle);
        return handle;
    }

    private static void drawFrame(SurfaceHolder holder) {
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

    private static void drawFrame(Surface surface) {
        if (surface == null || !surface.isValid()) {
            return;
        }
        try {
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawColor(Color.DKGRAY);
            surface.unlockCanvasAndPost(canvas);
        } catch (RuntimeException e) {
            Log.w(TAG, "no frame drawn: " + e);
        }
    }
}
