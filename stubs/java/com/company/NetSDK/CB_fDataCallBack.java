// Stand-in for the Dahua NetSDK (vendor zip, not on Maven): playback stream data.
package com.company.NetSDK;

public interface CB_fDataCallBack {
    int invoke(long playHandle, int dataType, byte[] buffer, int bufSize);
}
