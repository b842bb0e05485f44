// Stand-in for the Hikvision HCNetSDK (vendor zip, not on Maven): one found recording.
package com.hikvision.netsdk;

public class NET_DVR_FINDDATA_V30 {
    public String sFileName;
    public NET_DVR_TIME struStartTime;
    public NET_DVR_TIME struStopTime;
}
