// Stand-in for the Hikvision HCNetSDK (vendor zip, not on Maven): live stream data callback.
package com.hikvision.netsdk;

public interface RealPlayCallBack {
    void fRealDataCallBack(int realHandle, int dataType, byte[] buffer, int bufSize);
}
