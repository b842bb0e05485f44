/*
 * Response shape for curtains: an int code and a list of rooms, each room with its name and
 * curtain controllers. There are no setters for code, re or the room fields, so they stay 0 or
 * null unless filled by reflection or deserialization.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class AllCurtainBean implements Serializable {

    private int code;
    private List<ReBean> re;

    public int getCode() {
        return code;
    }

    public List<ReBean> getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        private String room_name;
        private List<DeviceListBean> deviceList;

        public String getRoom_name() {
            return room_name;
        }

        public List<DeviceListBean> getDeviceList() {
            return deviceList;
        }

        /**
         * One controller within a room. The ids are strings except device_id, and controller_state
         * and control_range are ints whose scale this class does not define.
         */
        public static class DeviceListBean implements Serializable {

            private String controller_id;
            private String controller_name;
            private int controller_state;
            private int control_range;
            private int device_id;
            private String master_id;
            private String project_id;
            private String room_id;

            public String getController_id() {
                return controller_id;
            }

            public String getController_name() {
                return controller_name;
            }

            public int getController_state() {
                return controller_state;
            }

            /**
             * controller_state is the only field in the whole response with a setter. A device's
             * state can therefore be changed in place without rebuilding the list, while every
             * other value stays as loaded.
             */
            public void setController_state(int controller_state) {
                this.controller_state = controller_state;
            }

            public int getControl_range() {
                return control_range;
            }

            public int getDevice_id() {
                return device_id;
            }

            public String getMaster_id() {
                return master_id;
            }

            public String getProject_id() {
                return project_id;
            }

            public String getRoom_id() {
                return room_id;
            }
        }
    }
}
