/*
 * Nests a floor, its rooms and each room's devices. A floor has a name, a list of rooms and a
 * check flag, a room has a name and a device list, and a device has a uuid, a name and its own
 * check flag.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class SceneAllVo implements Serializable {

    private String floorName;
    private List<Rooms> rooms;
    /**
     * The floor flag and each device flag are separate fields: setting one does not change the
     * others, so keeping them consistent is up to the caller.
     */
    private boolean isCheck;

    public String getFloorName() {
        return floorName;
    }

    public List<Rooms> getRooms() {
        return rooms;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public static class Rooms implements Serializable {

        private String roomName;
        private List<Devices> devices;

        public String getRoomName() {
            return roomName;
        }

        public List<Devices> getDevices() {
            return devices;
        }
    }

    public static class Devices implements Serializable {

        private String uuid;
        private String name;
        private boolean isCheck;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean isCheck) {
            this.isCheck = isCheck;
        }
    }
}
