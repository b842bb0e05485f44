/*
 * Parses the port, calls INetSDK.LoginEx2 and, on a non-zero handle, keeps that handle and the
 * device info; logout releases the kept handle and sets it back to 0, the value meaning not logged
 * in.
 */
package com.obreno.kgd.utils.INetSDKutils;

import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEVICEINFO_Ex;

/**
 * Logs in to a Dahua device by address; keeps the handle and device info of the last successful
 * login.
 */
public class IPLoginModule {
    private static final String TAG = "IPLoginModule";
    private long mLoginHandle;
    private NET_DEVICEINFO_Ex mDeviceInfo = new NET_DEVICEINFO_Ex();

    public boolean login(String address, String port, String username, String password) {
        int devicePort;
        try {
            devicePort = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            Log.e(TAG, "bad port " + port);
            return false;
        }
        NET_DEVICEINFO_Ex deviceInfo = new NET_DEVICEINFO_Ex();
        // A return of 0 means failure; the info goes into a new object, so a failed attempt leaves
        // the kept device info and handle unchanged.
        long handle = INetSDK.LoginEx2(address, devicePort, username, password, 0, null, deviceInfo);
        if (handle == 0) {
            Log.e(TAG, "login " + address + " failed, error " + INetSDK.GetLastError());
            return false;
        }
        mLoginHandle = handle;
        mDeviceInfo = deviceInfo;
        return true;
    }

    public boolean logout() {
        if (mLoginHandle == 0) {
            return false;
        }
        boolean result = INetSDK.Logout(mLoginHandle);
        // Zeroed even if Logout reports failure, so a second logout returns false without calling
        // the SDK.
        mLoginHandle = 0;
        return result;
    }

    public long getLoginHandle() {
        return mLoginHandle;
    }

    public NET_DEVICEINFO_Ex getDeviceInfo() {
        return mDeviceInfo;
    }
}
