/*
 * Groups HCNetSDK calls behind one shared instance, g_sdkGuider. The preview and playback helpers
 * pass the user id from login to the SDK, return its handle and log the SDK's last error when that
 * handle is negative. ConfGuider is an inner class of the outer instance, so its search reads that
 * instance's login list to choose the channel and uses its playback helper to convert times.
 */
package com.obreno.kgd.utils.Control;

import android.util.Log;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_FILECOND;
import com.hikvision.netsdk.NET_DVR_FINDDATA_V30;
import com.hikvision.netsdk.NET_DVR_PREVIEWINFO;
import com.hikvision.netsdk.NET_DVR_TIME;
import com.hikvision.netsdk.NET_DVR_VOD_PARA;
import com.hikvision.netsdk.RealPlayCallBack;

import java.util.Calendar;

/**
 * Entry to the Hikvision NetSDK helpers: device login (m_comDMGuider), live preview, playback and
 * recording search, each a thin layer over HCNetSDK.
 */
public class SDKGuider {
    private static final String TAG = "SDKGuider";

    /**
     * Single shared instance; callers reach the helpers through it.
     */
    public static SDKGuider g_sdkGuider = new SDKGuider();

    public DevManageGuider m_comDMGuider = new DevManageGuider();
    public PreviewGuider m_comPreviewGuider = new PreviewGuider();
    public PlayBackGuider m_comPBGuider = new PlayBackGuider();
    public ConfGuider m_comConfGuider = new ConfGuider();

    /**
     * Error code of the SDK's most recent failed call, the same value the log lines below print.
     */
    public int GetLastError_jni() {
        return HCNetSDK.getInstance().NET_DVR_GetLastError();
    }

    public boolean HCNetSDKCloseSound() {
        return HCNetSDK.getInstance().NET_DVR_CloseSound();
    }

    public static class PreviewGuider {
        /** Returns the preview handle, or -1 on failure. */
        public int RealPlay_V40_jni(int userId, NET_DVR_PREVIEWINFO previewInfo, RealPlayCallBack callBack) {
            int handle = HCNetSDK.getInstance().NET_DVR_RealPlay_V40(userId, previewInfo, callBack);
            if (handle < 0) {
                Log.e(TAG, "RealPlay_V40 failed, error " + HCNetSDK.getInstance().NET_DVR_GetLastError());
            }
            return handle;
        }

        public boolean RealPlay_Stop_jni(int realHandle) {
            return HCNetSDK.getInstance().NET_DVR_StopRealPlay(realHandle);
        }
    }

    public static class PlayBackGuider {
        /** Returns the playback handle, or -1 on failure. */
        public int PlayBackByTime_v40_jni(int userId, NET_DVR_VOD_PARA vodPara) {
            int handle = HCNetSDK.getInstance().NET_DVR_PlayBackByTime_V40(userId, vodPara);
            if (handle < 0) {
                Log.e(TAG, "PlayBackByTime_V40 failed, error " + HCNetSDK.getInstance().NET_DVR_GetLastError());
            }
            return handle;
        }

        public boolean StopPlayBack_jni(int playHandle) {
            return HCNetSDK.getInstance().NET_DVR_StopPlayBack(playHandle);
        }

        /**
         * Copies a Calendar into an SDK time; Calendar months start at 0, so March (2) becomes 3.
         */
        public void ConvertToTime(NET_DVR_TIME time, Calendar calendar) {
            time.dwYear = calendar.get(Calendar.YEAR);
            time.dwMonth = calendar.get(Calendar.MONTH) + 1;
            time.dwDay = calendar.get(Calendar.DAY_OF_MONTH);
            time.dwHour = calendar.get(Calendar.HOUR_OF_DAY);
            time.dwMinute = calendar.get(Calendar.MINUTE);
            time.dwSecond = calendar.get(Calendar.SECOND);
        }
    }

    public class ConfGuider {
        /**
         * Lists today's recordings of the device's first channel in the log and returns how many
         * were found, or -1 when the search could not start.
         */
        public int Test_FindFile_jni(int userId) {
            NET_DVR_FILECOND cond = new NET_DVR_FILECOND();
            // Channel 1 stays when no logged-in entry has this user id.
            cond.lChannel = 1;
            // Takes the start channel that login filled into the entry with this user id; if
            // several entries match, the last one wins.
            for (DevManageGuider.DeviceItem item : m_comDMGuider.getDevList()) {
                if (item.m_lUserID == userId) {
                    cond.lChannel = item.m_struDeviceInfoV40_jna.struDeviceV30.byStartChan;
                }
            }
            cond.dwFileType = 0xff;
            Calendar calendar = Calendar.getInstance();
            // Stop time is taken before the same Calendar is moved back to midnight for the start
            // time, so the window runs from 00:00:00 today to now, e.g. 00:00:00 to 14:32:05; in
            // the other order both times would be midnight.
            m_comPBGuider.ConvertToTime(cond.struStopTime, calendar);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            m_comPBGuider.ConvertToTime(cond.struStartTime, calendar);
            HCNetSDK sdk = HCNetSDK.getInstance();
            int findHandle = sdk.NET_DVR_FindFile_V30(userId, cond);
            if (findHandle < 0) {
                Log.e(TAG, "FindFile_V30 failed, error " + sdk.NET_DVR_GetLastError());
                return -1;
            }
            int count = 0;
            while (true) {
                // A fresh structure per call, so each result is read into its own object.
                NET_DVR_FINDDATA_V30 data = new NET_DVR_FINDDATA_V30();
                int result = sdk.NET_DVR_FindNextFile_V30(findHandle, data);
                // While the SDK is still searching, the loop asks again at once without waiting.
                if (result == HCNetSDK.NET_DVR_ISFINDING) {
                    continue;
                }
                // Any result other than a found file ends the loop, whether no more files or an
                // error.
                if (result != HCNetSDK.NET_DVR_FILE_SUCCESS) {
                    break;
                }
                count++;
                Log.i(TAG, "found file " + data.sFileName);
            }
            // Frees the search handle after the loop; the early return above had no handle to
            // close.
            sdk.NET_DVR_FindClose_V30(findHandle);
            return count;
        }
    }
}
