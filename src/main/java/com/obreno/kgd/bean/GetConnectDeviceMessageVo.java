/*
 * Carries two lists of CommonVo, one for input devices and one for output devices. Each CommonVo
 * holds its channel and device ids, deviceName, deviceType, inOutType and videoMatrixId as
 * strings. Both lists start null, and the setters keep the caller's list reference, so edits made
 * through either side are shared. CommonVo is an inner class, so each element is tied to an
 * enclosing GetConnectDeviceMessageVo.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class GetConnectDeviceMessageVo implements Serializable {
    /**
     * Both lists share the CommonVo element type. As a result, the list a CommonVo sits in and its
     * inOutType string are the only marks of direction, and nothing here checks that they agree.
     */
    private List<CommonVo> inputDevices;
    private List<CommonVo> outputDevices;

    public List<CommonVo> getInputDevices() {
        return inputDevices;
    }

    public void setInputDevices(List<CommonVo> inputDevices) {
        this.inputDevices = inputDevices;
    }

    public List<CommonVo> getOutputDevices() {
        return outputDevices;
    }

    public void setOutputDevices(List<CommonVo> outputDevices) {
        this.outputDevices = outputDevices;
    }

    /**
     * As a non-static inner class, a CommonVo can only be created through an existing outer
     * instance, as in outer.new CommonVo(). It also keeps a hidden reference to that instance,
     * which Java serialization writes out along with it.
     */
    public class CommonVo implements Serializable {
        private String channelId;
        private String deviceChannelId;
        private String deviceId;
        private String deviceName;
        private String deviceType;
        private String inOutType;
        private String videoMatrixId;

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public String getInOutType() {
            return inOutType;
        }

        public void setInOutType(String inOutType) {
            this.inOutType = inOutType;
        }

        public String getVideoMatrixId() {
            return videoMatrixId;
        }

        public void setVideoMatrixId(String videoMatrixId) {
            this.videoMatrixId = videoMatrixId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceChannelId() {
            return deviceChannelId;
        }

        public void setDeviceChannelId(String deviceChannelId) {
            this.deviceChannelId = deviceChannelId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }
    }

}
