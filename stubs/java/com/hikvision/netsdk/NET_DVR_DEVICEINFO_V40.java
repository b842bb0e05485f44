// Stand-in for the Hikvision HCNetSDK (vendor zip, not on Maven): extended device info.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V40 {
    public NET_DVR_DEVICEINFO_V30 struDeviceV30 = new NET_DVR_DEVICEINFO_V30();
}
