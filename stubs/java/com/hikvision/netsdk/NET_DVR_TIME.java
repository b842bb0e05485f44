// Stand-in for the Hikvision HCNetSDK (vendor zip, not on Maven): a device time.
package com.hikvision.netsdk;

public class NET_DVR_TIME {
    public int dwYear;
    public int dwMonth;
    public int dwDay;
    public int dwHour;
    public int dwMinute;
    public int dwSecond;
}
