/*
 * Device record with id, name, IP, controlType and guide_desc strings plus a selection flag that
 * defaults to false.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class VideoInputVo implements Serializable {

    private String deviceId;
    private String deviceName;
    private String deviceIp;
    private String controlType;
    private String guide_desc;
    /**
     * Read through getIsSelected and written through setSelected, so under JavaBean naming the two
     * accessors do not pair up as one property.
     */
    private boolean isSelected;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    /**
     * Only the name, the IP and the selection flag have setters; the id, controlType and
     * guide_desc are read-only.
     */
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getControlType() {
        return controlType;
    }

    public String getGuide_desc() {
        return guide_desc;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
