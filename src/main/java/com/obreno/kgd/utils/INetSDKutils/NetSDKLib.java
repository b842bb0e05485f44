package com.obreno.kgd.utils.INetSDKutils;

import android.util.Log;

import com.company.NetSDK.CB_fDisConnect;
import com.company.NetSDK.INetSDK;

/**
 * Starts and stops the Dahua NetSDK once for the whole app; init() may be called again while it
 * is running.
 */
public class NetSDKLib {
    private static final String TAG = "NetSDKLib";
    private static final NetSDKLib sInstance = new NetSDKLib();
    private boolean mInit;

    public static NetSDKLib getInstance() {
        return sInstance;
    }

    public synchronized void init() {
        if (!mInit) {
            mInit = INetSDK.Init(new CB_fDisConnect() {
                @Override
                public void invoke(long loginHandle, String deviceIp, int devicePort) {
                    Log.w(TAG, "device " + deviceIp + ":" + devicePort + " disconnected");
                }
            });
        }
    }

    public synchronized void cleanup() {
        if (mInit) {
            INetSDK.Cleanup();
            mInit = false;
        }
    }
}
