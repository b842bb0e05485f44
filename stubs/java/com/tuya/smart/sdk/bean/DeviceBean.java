// Stand-in for the Tuya Home SDK (not served on Maven Central): a paired device.
package com.tuya.smart.sdk.bean;

public class DeviceBean {
    public String devId;

    public DeviceBean(String devId) {
        this.devId = devId;
    }

    @Override
    public String toString() {
        return "DeviceBean{devId=" + devId + "}";
    }
}
