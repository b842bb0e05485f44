// Stand-in for the Dahua NetSDK (vendor zip, not on Maven): called when a device connection drops.
package com.company.NetSDK;

public interface CB_fDisConnect {
    void invoke(long loginHandle, String deviceIp, int devicePort);
}
