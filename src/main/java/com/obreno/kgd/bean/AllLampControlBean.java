/*
 * Holds a response of room groups, each with a room name, id, room_order, an int isBaseShow and a
 * list of device records. A device record carries id, name, type and state strings, four int
 * channels, an intensity and a few position values. Every class is a mutable holder with no logic;
 * int fields default to 0 when unset, and string and list fields to null. Only DeviceListBean
 * overrides toString.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class AllLampControlBean implements Serializable {

    /**
     * Defaults to 0 until set; nothing here assigns meaning to its values.
     */
    private int code;
    private String msg;
    private List<ReBean> re;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ReBean> getRe() {
        return re;
    }

    public void setRe(List<ReBean> re) {
        this.re = re;
    }

    /**
     * One room group; its devices are held in deviceList and nothing links them back to this group
     * except that list.
     */
    public static class ReBean implements Serializable {

        private String room_name;
        private String room_id;
        /**
         * Null until set; the setter keeps the caller's list reference, so callers sharing that
         * list see each other's changes.
         */
        private List<DeviceListBean> deviceList;
        /**
         * An int rather than a boolean, so any value can be stored; it is 0 until set.
         */
        private int isBaseShow;

        public int getIsBaseShow() {
            return isBaseShow;
        }

        public void setIsBaseShow(int isBaseShow) {
            this.isBaseShow = isBaseShow;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }
        /**
         * Declared among the methods but an ordinary instance field; it defaults to 0, so unset
         * and explicit 0 look the same.
         */
        private int room_order;
        public int getRoom_order() {
            return room_order;
        }

        public void setRoom_order(int room_order) {
            this.room_order = room_order;
        }
        public List<DeviceListBean> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(List<DeviceListBean> deviceList) {
            this.deviceList = deviceList;
        }

        /**
         * One lamp record mixing String ids and states with int numeric values.
         */
        public static class DeviceListBean implements Serializable {

            private String project_id;
            private String master_id;
            /**
             * An int here, while AllAirConditionerItemBean keeps device_id as a String, so this
             * one defaults to 0 and can never be null.
             */
            private int device_id;
            private String control_sub_id;
            private String control_sub_name;
            private String control_sub_type;
            private String control_sub_state;
            /**
             * The four colour channels g, b, r and w are ints that default to 0; no range is
             * enforced, so any int, including a negative one, is stored as given.
             */
            private int g_channel;
            private int b_channel;
            private int r_channel;
            private int w_channel;
            /**
             * A String separate from control_sub_state; the two are set independently and nothing
             * keeps them consistent.
             */
            private String control_state;
            /**
             * An int flag with no allowed-value check; 0 until set.
             */
            private int isShow;
            /**
             * Stored as given with no bounds, so callers must clamp it themselves if they need a
             * range.
             */
            private int intensity;
            /**
             * A String, while button_id is an int; callers comparing or sorting by page must parse
             * it.
             */
            private String page_index;
            private int button_id;
            public int getR_channel() {
                return r_channel;
            }

            public void setR_channel(int r_channel) {
                this.r_channel = r_channel;
            }

            public int getG_channel() {
                return g_channel;
            }

            public void setG_channel(int g_channel) {
                this.g_channel = g_channel;
            }

            public int getB_channel() {
                return b_channel;
            }

            public void setB_channel(int b_channel) {
                this.b_channel = b_channel;
            }

            public int getW_channel() {
                return w_channel;
            }

            public void setW_channel(int w_channel) {
                this.w_channel = w_channel;
            }


            public String getControl_state() {
                return control_state;
            }

            public void setControl_state(String control_state) {
                this.control_state = control_state;
            }

            public int getIsShow() {
                return isShow;
            }

            public void setIsShow(int isShow) {
                this.isShow = isShow;
            }

            public String getMaster_id() {
                return master_id;
            }

            public void setMaster_id(String master_id) {
                this.master_id = master_id;
            }

            public int getIntensity() {
                return intensity;
            }

            public void setIntensity(int intensity) {
                this.intensity = intensity;
            }

            public String getControl_sub_type() {
                return control_sub_type;
            }

            public void setControl_sub_type(String control_sub_type) {
                this.control_sub_type = control_sub_type;
            }

            public String getControl_sub_state() {
                return control_sub_state;
            }

            public void setControl_sub_state(String control_sub_state) {
                this.control_sub_state = control_sub_state;
            }

            public int getDevice_id() {
                return device_id;
            }

            public void setDevice_id(int device_id) {
                this.device_id = device_id;
            }

            public String getProject_id() {
                return project_id;
            }

            public void setProject_id(String project_id) {
                this.project_id = project_id;
            }

            public String getPage_index() {
                return page_index;
            }

            public void setPage_index(String page_index) {
                this.page_index = page_index;
            }

            public int getButton_id() {
                return button_id;
            }

            public void setButton_id(int button_id) {
                this.button_id = button_id;
            }

            public String getControl_sub_id() {
                return control_sub_id;
            }

            public void setControl_sub_id(String control_sub_id) {
                this.control_sub_id = control_sub_id;
            }

            public String getControl_sub_name() {
                return control_sub_name;
            }

            public void setControl_sub_name(String control_sub_name) {
                this.control_sub_name = control_sub_name;
            }

            @Override
            public String toString() {
                // Prints all sixteen fields. Most String values are wrapped in single quotes, but
                // control_sub_state and page_index are printed bare, so a null in any String field
                // shows as the text null.
                return "ReBean{" +
                        "master_id='" + master_id + '\'' +
                        ", intensity=" + intensity +
                        ", control_sub_type='" + control_sub_type + '\'' +
                        ", control_sub_state=" + control_sub_state +
                        ", device_id=" + device_id +
                        ", project_id='" + project_id + '\'' +
                        ", page_index=" + page_index +
                        ", button_id=" + button_id +
                        ", control_sub_id='" + control_sub_id + '\'' +
                        ", control_sub_name='" + control_sub_name + '\'' +
                        ", isShow=" + isShow +
                        ", r_channel=" + r_channel +
                        ", g_channel=" + g_channel +
                        ", b_channel=" + b_channel +
                        ", w_channel=" + w_channel +
                        ", control_state='" + control_state + '\'' +
                        '}';
            }
        }
    }
}
