// Stand-in for the Dahua NetSDK (vendor zip, not on Maven): device info returned by login.
package com.company.NetSDK;

public class NET_DEVICEINFO_Ex {
    public int nChanNum;
}
