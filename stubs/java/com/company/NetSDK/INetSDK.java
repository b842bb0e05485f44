// Stand-in for the Dahua NetSDK for Android (vendor zip, not on Maven): answers as a reachable
// device would. Handles are non-zero; stream data is one frame per request, stamped with its time
// (six little-endian ints: year, month, day, hour, minute, second), given to the callbacks at once.
package com.company.NetSDK;

import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class INetSDK {
    public static final int NET_NOERROR = 0;
    public static final int NET_INVALID_HANDLE = 0x80000000 | 4;
    public static final int NET_ILLEGAL_PARAM = 0x80000000 | 7;
    public static final int NET_SDK_INIT_ERROR = 0x80000000 | 8;
    public static final int NET_NO_RECORD_FOUND = 0x80000000 | 13;

    private static final String TAG = "INetSDK";
    private static boolean sInit;
    private static int sLastError;
    private static long sNextHandle = 1;
    private static final Set<Long> sLogins = new HashSet<Long>();
    private static final Set<Long> sStreams = new HashSet<Long>();
    private static final Set<Long> sTalks = new HashSet<Long>();

    /**
     * The disconnect callback is dropped, so this stub never calls it; the real SDK calls it when
     * a device link drops.
     */
    public static synchronized boolean Init(CB_fDisConnect cbDisConnect) {
        sInit = true;
        sLastError = NET_NOERROR;
        return true;
    }

    public static synchronized void Cleanup() {
        sInit = false;
        sLogins.clear();
        sStreams.clear();
        sTalks.clear();
    }

    public static synchronized int GetLastError() {
        return sLastError;
    }

    /**
     * No network login takes place: any non-empty ip with a positive port succeeds whatever the
     * credentials, always with 16 channels.
     */
    public static synchronized long LoginEx2(String ip, int port, String user, String password, int specCap,
                                             Object capParam, NET_DEVICEINFO_Ex deviceInfo) {
        if (!ok(ip != null && ip.length() > 0 && port > 0 && deviceInfo != null, NET_ILLEGAL_PARAM)) {
            return 0;
        }
        deviceInfo.nChanNum = 16;
        long handle = sNextHandle++;
        sLogins.add(handle);
        Log.i(TAG, "login " + user + "@" + ip + ":" + port + " -> " + handle);
        return handle;
    }

    public static synchronized boolean Logout(long loginHandle) {
        return ok(sLogins.remove(loginHandle), NET_INVALID_HANDLE);
    }

    public static synchronized long RealPlayEx(long loginHandle, int channel, int playType) {
        if (!ok(sLogins.contains(loginHandle), NET_INVALID_HANDLE) || !ok(channel >= 0, NET_ILLEGAL_PARAM)) {
            return 0;
        }
        long handle = sNextHandle++;
        sStreams.add(handle);
        return handle;
    }

    public static boolean SetRealDataCallBackEx(long realHandle, CB_fRealDataCallBackEx callBack, int flag) {
        synchronized (INetSDK.class) {
            if (!ok(sStreams.contains(realHandle), NET_INVALID_HANDLE)) {
                return false;
            }
        }
        byte[] frame = frame(Calendar.getInstance());
        // The callback runs once, on the calling thread, before this returns; the real SDK
        // delivers stream data continuously on its own threads.
        callBack.invoke(realHandle, 0, frame, frame.length, flag);
        return true;
    }

    public static synchronized boolean StopRealPlayEx(long realHandle) {
        return ok(sStreams.remove(realHandle), NET_INVALID_HANDLE);
    }

    public static synchronized boolean SDKPTZControlEx(long loginHandle, int channel, int command, int param1,
                                                       int param2, int param3, boolean stop) {
        Log.i(TAG, "ptz " + loginHandle + " channel " + channel + " command " + command + (stop ? " stop" : " start"));
        return ok(sLogins.contains(loginHandle), NET_INVALID_HANDLE);
    }

    /** The device holds recordings for every period before now. */
    public static long PlayBackByTimeEx(long loginHandle, int channel, NET_TIME start, NET_TIME end,
                                        CB_fDownLoadPosCallBack posCallBack, CB_fDataCallBack dataCallBack) {
        long handle;
        synchronized (INetSDK.class) {
            if (!ok(sLogins.contains(loginHandle), NET_INVALID_HANDLE)
                    || !ok(start != null && end != null && channel >= 0, NET_ILLEGAL_PARAM)) {
                return 0;
            }
            Calendar from = start.toCalendar();
            Calendar to = end.toCalendar();
            if (!ok(from.before(to) && from.before(Calendar.getInstance()), NET_NO_RECORD_FOUND)) {
                return 0;
            }
            handle = sNextHandle++;
            sStreams.add(handle);
        }
        // Both callbacks run synchronously before the handle is returned, so they see a handle the
        // caller does not hold yet; the position callback reports completion at once.
        byte[] frame = frame(start.toCalendar());
        if (dataCallBack != null) {
            dataCallBack.invoke(handle, 0, frame, frame.length);
        }
        if (posCallBack != null) {
            posCallBack.invoke(handle, frame.length, frame.length);
        }
        return handle;
    }

    public static synchronized boolean StopPlayBack(long playHandle) {
        return ok(sStreams.remove(playHandle), NET_INVALID_HANDLE);
    }

    public static synchronized long StartTalkEx(long loginHandle) {
        if (!ok(sLogins.contains(loginHandle), NET_INVALID_HANDLE)) {
            return 0;
        }
        long handle = sNextHandle++;
        sTalks.add(handle);
        Log.i(TAG, "talk " + loginHandle + " -> " + handle);
        return handle;
    }

    public static synchronized boolean StopTalkEx(long talkHandle) {
        return ok(sTalks.remove(talkHandle), NET_INVALID_HANDLE);
    }

    private static boolean ok(boolean condition, int error) {
        sLastError = !sInit ? NET_SDK_INIT_ERROR : condition ? NET_NOERROR : error;
        return sLastError == NET_NOERROR;
    }

    private static byte[] frame(Calendar time) {
        return ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN)
                .putInt(time.get(Calendar.YEAR)).putInt(time.get(Calendar.MONTH) + 1)
                .putInt(time.get(Calendar.DAY_OF_MONTH)).putInt(time.get(Calendar.HOUR_OF_DAY))
                .putInt(time.get(Calendar.MINUTE)).putInt(time.get(Calendar.SECOND)).array();
    }
}
