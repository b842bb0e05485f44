// Stand-in for the Hikvision HCNetSDK (vendor zip, not on Maven): device info returned by login.
package com.hikvision.netsdk;

public class NET_DVR_DEVICEINFO_V30 {
    public byte byChanNum;
    public byte byStartChan;
    public byte byIPChanum;
    public byte byStartDChan;
}
