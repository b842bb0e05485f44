/*
 * Groups devices into three lists named light, music and scene. Each list entry is a room with its
 * devices, and the room name appears both on the room entry and on each device. The three
 * top-level lists have only getters, so they stay null unless filled by reflection or
 * deserialization.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceTypeAllVo implements Serializable {

    private List<DeviceInfoVo> light;
    private List<DeviceInfoVo> music;
    private List<DeviceInfoVo> scene;

    public List<DeviceInfoVo> getLight() {
        return light;
    }

    public List<DeviceInfoVo> getMusic() {
        return music;
    }

    public List<DeviceInfoVo> getScene() {
        return scene;
    }

    /**
     * One room within a category. Its setters allow a room group to be built or renamed in memory.
     */
    public static class DeviceInfoVo implements Serializable {

        private String roomName;
        private List<DevicesVo> devices;

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public List<DevicesVo> getDevices() {
            return devices;
        }

        public void setDevices(List<DevicesVo> devices) {
            this.devices = devices;
        }
    }

    /**
     * One device, identified by several string ids. Only its name and its check flag have setters.
     */
    public static class DevicesVo implements Serializable {

        private String uuid;
        private String name;
        private String type;
        private String roomName;
        private String deviceId;
        private String masterId;
        private String subAddress;
        /**
         * Defaults to false for every device. By boolean bean naming, isCheck and setCheck present
         * this field as a property named check.
         */
        private boolean isCheck;

        public String getUuid() {
            return uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getMasterId() {
            return masterId;
        }

        public String getSubAddress() {
            return subAddress;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }
    }
}
