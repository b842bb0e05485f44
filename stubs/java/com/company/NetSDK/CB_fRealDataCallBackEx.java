// Stand-in for the Dahua NetSDK (vendor zip, not on Maven): live stream data.
package com.company.NetSDK;

public interface CB_fRealDataCallBackEx {
    void invoke(long realHandle, int dataType, byte[] buffer, int bufSize, int param);
}
