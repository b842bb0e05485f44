package com.obreno.kgd.utils.INetSDKutils;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.company.NetSDK.CB_fRealDataCallBackEx;
import com.company.NetSDK.INetSDK;
import com.company.PlaySDK.IPlaySDK;

/**
 * Live view of one Dahua channel: the stream from INetSDK is fed into a PlaySDK port that draws on
 * the given SurfaceView. The port is taken when the module is made.
 */
public class LivePreviewModule {
    private static final String TAG = "LivePreviewModule";
    private static final int STREAM_BUF_SIZE = 1024 * 1024 * 2;

    private final int mPlayPort;
    private long mRealHandle;

    private final CB_fRealDataCallBackEx mRealDataCallBack = new CB_fRealDataCallBackEx() {
        @Override
        public void invoke(long realHandle, int dataType, byte[] buffer, int bufSize, int param) {
            if (dataType == 0) {
                IPlaySDK.PLAYInputData(mPlayPort, buffer, bufSize);
            }
        }
    };

    public LivePreviewModule(Context context) {
        mPlayPort = IPlaySDK.PLAYGetFreePort();
    }

    public int getPlayPort() {
        return mPlayPort;
    }

    /** Returns the real-play handle, or 0 when the device refused. */
    public int startPlay(long loginHandle, int channel, SurfaceView view) {
        IPlaySDK.PLAYOpenStream(mPlayPort, null, 0, STREAM_BUF_SIZE);
        IPlaySDK.PLAYPlay(mPlayPort, view);
        long handle = INetSDK.RealPlayEx(loginHandle, channel, 0);
        if (handle == 0) {
            Log.e(TAG, "RealPlayEx channel " + channel + " failed, error " + INetSDK.GetLastError());
            IPlaySDK.PLAYStop(mPlayPort);
            IPlaySDK.PLAYCloseStream(mPlayPort);
            return 0;
        }
        mRealHandle = handle;
        INetSDK.SetRealDataCallBackEx(handle, mRealDataCallBack, 1);
        return (int) handle;
    }

    public void initSurfaceView(SurfaceView view) {
        IPlaySDK.InitSurface(mPlayPort, view);
    }

    public void stopSoundShare(int playPort) {
        IPlaySDK.PLAYStopSoundShare(playPort);
    }

    /** Stops the stream started here and frees playPort. */
    public void stopRealPlay(int playPort) {
        if (mRealHandle != 0) {
            INetSDK.StopRealPlayEx(mRealHandle);
            mRealHandle = 0;
        }
        IPlaySDK.PLAYStop(playPort);
        IPlaySDK.PLAYCloseStream(playPort);
        IPlaySDK.PLAYReleasePort(playPort);
    }
}
