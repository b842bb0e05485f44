/*
 * Groups a list of VideoInputVo, a list of VideoOutputVo and a single power_amplifier_id string
 * into one serializable holder. Every field starts null, and each accessor only stores or returns
 * its one field, with no checks or defaults.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class ConnectDeviceMessageVo implements Serializable {
    private List<VideoInputVo> inputDevices;
    private List<VideoOutputVo> outputDevices;
    private String power_amplifier_id;

    public List<VideoInputVo> getInputDevices() {
        return inputDevices;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getInputDevices.
     */
    public void setInputDevices(List<VideoInputVo> inputDevices) {
        this.inputDevices = inputDevices;
    }

    public List<VideoOutputVo> getOutputDevices() {
        return outputDevices;
    }

    public void setOutputDevices(List<VideoOutputVo> outputDevices) {
        this.outputDevices = outputDevices;
    }

    public String getPower_amplifier_id() {
        return power_amplifier_id;
    }

    public void setPower_amplifier_id(String power_amplifier_id) {
        this.power_amplifier_id = power_amplifier_id;
    }
}
