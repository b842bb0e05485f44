// Stand-in for the Hikvision HCNetSDK (vendor zip, not on Maven): playback-by-time request.
package com.hikvision.netsdk;

import android.view.Surface;

public class NET_DVR_VOD_PARA {
    public NET_DVR_STREAM_INFO struIDInfo = new NET_DVR_STREAM_INFO();
    public NET_DVR_TIME struBeginTime = new NET_DVR_TIME();
    public NET_DVR_TIME struEndTime = new NET_DVR_TIME();
    public Surface hWnd;
    public byte byStreamType;
}
