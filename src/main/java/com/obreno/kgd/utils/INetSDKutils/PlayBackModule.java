/*
 * Each startPlayBack takes a free PlaySDK port, opens a stream on it drawn on mView and asks
 * INetSDK for playback by time; mDataCallBack then feeds the received data into that port.
 * mPlayHandle and mPlayPort are 0 whenever nothing is open, so stopPlayBack and closePort can run
 * any number of times. setView and setPosCallBack must come first, as their values are read when
 * playback opens.
 */
package com.obreno.kgd.utils.INetSDKutils;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.company.NetSDK.CB_fDataCallBack;
import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_TIME;
import com.company.PlaySDK.IPlaySDK;
import com.obreno.kgd.APP;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Plays back recordings of one Dahua channel by time on the view given to setView, using the login
 * handle kept in APP.
 */
public class PlayBackModule {
    private static final String TAG = "PlayBackModule";
    private static final int STREAM_BUF_SIZE = 1024 * 1024 * 2;

    public interface OnPlayBackTaskDone {
        void onTaskDone(boolean isSuccess);
    }

    private SurfaceView mView;
    private CB_fDownLoadPosCallBack mPosCallBack;
    private int mPlayPort;
    private long mPlayHandle;
    private boolean mNoRecord;

    /**
     * Data of type 0 goes to the current port; other types are not passed on and 1 is returned.
     */
    private final CB_fDataCallBack mDataCallBack = new CB_fDataCallBack() {
        @Override
        public int invoke(long playHandle, int dataType, byte[] buffer, int bufSize) {
            if (dataType == 0) {
                return IPlaySDK.PLAYInputData(mPlayPort, buffer, bufSize);
            }
            return 1;
        }
    };

    public PlayBackModule(Context context) {
    }

    public void setView(SurfaceView view) {
        mView = view;
    }

    public void setPosCallBack(CB_fDownLoadPosCallBack posCallBack) {
        mPosCallBack = posCallBack;
    }

    /**
     * Stops any running playback, then plays channel from start to end; done hears whether it
     * started. streamType and recordType 0 ask for the main stream and all recordings.
     */
    public void startPlayBack(int channel, int streamType, int recordType, NET_TIME start, NET_TIME end,
                              OnPlayBackTaskDone done) {
        // Stopping first releases the handle and port of an earlier run, so the module holds only
        // one port at a time.
        stopPlayBack();
        // Cleared so a flag from an earlier failed start does not carry over to this one.
        mNoRecord = false;
        mPlayPort = IPlaySDK.PLAYGetFreePort();
        IPlaySDK.PLAYOpenStream(mPlayPort, null, 0, STREAM_BUF_SIZE);
        IPlaySDK.PLAYPlay(mPlayPort, mView);
        mPlayHandle = INetSDK.PlayBackByTimeEx(APP.getInstance().getLoginHandle(), channel, start, end,
                mPosCallBack, mDataCallBack);
        if (mPlayHandle == 0) {
            int error = INetSDK.GetLastError();
            // Kept so isNoRecord can tell an empty time range apart from other failures.
            mNoRecord = error == INetSDK.NET_NO_RECORD_FOUND;
            Log.e(TAG, "PlayBackByTimeEx failed, error " + error);
            // On failure the port opened above is released again and mPlayPort returns to 0.
            closePort();
        }
        if (done != null) {
            // done runs on the calling thread before this method returns.
            done.onTaskDone(mPlayHandle != 0);
        }
    }

    public boolean isNoRecord() {
        return mNoRecord;
    }

    /** Time of the frame shown last, or null when nothing has been shown. */
    public NET_TIME getOSDtime() {
        // The 24 bytes hold six little-endian ints, read below in the order year, month, day,
        // hour, minute, second.
        byte[] buffer = new byte[24];
        // Port 0 means no playback is open; a 0 result from the query means no time is available.
        if (mPlayPort == 0 || IPlaySDK.PLAYQueryInfo(mPlayPort, IPlaySDK.PLAY_CMD_GetTime, buffer, buffer.length, 0) == 0) {
            return null;
        }
        ByteBuffer data = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
        NET_TIME time = new NET_TIME();
        time.dwYear = data.getInt();
        time.dwMonth = data.getInt();
        time.dwDay = data.getInt();
        time.dwHour = data.getInt();
        time.dwMinute = data.getInt();
        time.dwSecond = data.getInt();
        return time;
    }

    public void stopPlayBack() {
        if (mPlayHandle != 0) {
            INetSDK.StopPlayBack(mPlayHandle);
            mPlayHandle = 0;
        }
        closePort();
    }

    public void release() {
        stopPlayBack();
        mView = null;
        // Dropping the view and callback means setView and setPosCallBack must be called again
        // before the next start.
        mPosCallBack = null;
    }

    private void closePort() {
        if (mPlayPort != 0) {
            IPlaySDK.PLAYStop(mPlayPort);
            IPlaySDK.PLAYCloseStream(mPlayPort);
            IPlaySDK.PLAYReleasePort(mPlayPort);
            mPlayPort = 0;
        }
    }
}
