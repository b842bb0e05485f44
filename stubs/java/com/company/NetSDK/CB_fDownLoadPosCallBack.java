// Stand-in for the Dahua NetSDK (vendor zip, not on Maven): playback progress.
package com.company.NetSDK;

public interface CB_fDownLoadPosCallBack {
    void invoke(long playHandle, int totalSize, int downLoadSize);
}
