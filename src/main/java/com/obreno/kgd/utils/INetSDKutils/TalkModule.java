/*
 * startTalk keeps the handle returned by INetSDK.StartTalkEx; stopTalk ends that talk and sets the
 * handle back to 0, the value meaning no talk is running.
 */
package com.obreno.kgd.utils.INetSDKutils;

import android.content.Context;
import android.util.Log;

import com.company.NetSDK.INetSDK;
import com.obreno.kgd.APP;

/** Two-way audio with the Dahua device of the login handle kept in APP. */
public class TalkModule {
    private static final String TAG = "TalkModule";
    private long mTalkHandle;

    public TalkModule(Context context) {
    }

    public boolean startTalk() {
        mTalkHandle = INetSDK.StartTalkEx(APP.getInstance().getLoginHandle());
        if (mTalkHandle == 0) {
            Log.e(TAG, "StartTalkEx failed, error " + INetSDK.GetLastError());
            return false;
        }
        return true;
    }

    public boolean stopTalk() {
        if (mTalkHandle == 0) {
            return false;
        }
        boolean result = INetSDK.StopTalkEx(mTalkHandle);
        // Cleared even when StopTalkEx fails, so a later stopTalk returns false at once.
        mTalkHandle = 0;
        return result;
    }
}
