/*
 * Device record with an id, a name, a control_type string and a selection flag.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class SequencerVo implements Serializable {

    private String deviceId;
    private String deviceName;
    private String control_type;
    /**
     * The only mutable field. It is read through getIsSelected and changed through setSelected,
     * and it defaults to false.
     */
    private boolean isSelected;

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getControl_type() {
        return control_type;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
