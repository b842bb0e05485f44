package com.obreno.kgd.utils.Control;

import android.util.Log;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_DEVICEINFO_V40;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Keeps the Hikvision devices logged in through HCNetSDK. Callers find a device again in
 * getDevList() by the name they logged it in with.
 */
public class DevManageGuider {
    private static final String TAG = "DevManageGuider";

    private final ArrayList<DeviceItem> m_devList = new ArrayList<>();

    public class DevNetInfo {
        public String m_szIp;
        public String m_szPort;
        public String m_szUserName;
        public String m_szPassword;

        public DevNetInfo(String ip, String port, String userName, String password) {
            m_szIp = ip;
            m_szPort = port;
            m_szUserName = userName;
            m_szPassword = password;
        }
    }

    public class DeviceItem {
        public String m_szDevName = "";
        public DevNetInfo m_struNetInfo;
        /** -1 while not logged in. */
        public int m_lUserID = -1;
        public NET_DVR_DEVICEINFO_V40 m_struDeviceInfoV40_jna = new NET_DVR_DEVICEINFO_V40();
    }

    public ArrayList<DeviceItem> getDevList() {
        return m_devList;
    }

    /**
     * Logs in and, on success, adds the device under devName. Entries logged out before are
     * dropped first.
     */
    public boolean login_v40_jna(String devName, DevNetInfo netInfo) {
        int port;
        try {
            port = Integer.parseInt(netInfo.m_szPort);
        } catch (NumberFormatException e) {
            Log.e(TAG, "bad port " + netInfo.m_szPort);
            return false;
        }
        DeviceItem item = new DeviceItem();
        item.m_szDevName = devName;
        item.m_struNetInfo = netInfo;
        item.m_lUserID = HCNetSDK.getInstance().NET_DVR_Login_V30(netInfo.m_szIp, port, netInfo.m_szUserName,
                netInfo.m_szPassword, item.m_struDeviceInfoV40_jna.struDeviceV30);
        if (item.m_lUserID < 0) {
            Log.e(TAG, "login " + devName + " failed, error " + HCNetSDK.getInstance().NET_DVR_GetLastError());
            return false;
        }
        for (Iterator<DeviceItem> it = m_devList.iterator(); it.hasNext(); ) {
            if (it.next().m_lUserID < 0) {
                it.remove();
            }
        }
        m_devList.add(item);
        return true;
    }

    /** Logs out the device at index; the entry stays in the list until the next login. */
    public boolean logout_jna(int index) {
        DeviceItem item = m_devList.get(index);
        boolean result = HCNetSDK.getInstance().NET_DVR_Logout_V30(item.m_lUserID);
        item.m_lUserID = -1;
        return result;
    }
}
