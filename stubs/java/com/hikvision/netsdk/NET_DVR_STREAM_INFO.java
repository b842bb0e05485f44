// Stand-in for the Hikvision HCNetSDK (vendor zip, not on Maven): stream id of a playback request.
package com.hikvision.netsdk;

public class NET_DVR_STREAM_INFO {
    public int dwChannel;
}
