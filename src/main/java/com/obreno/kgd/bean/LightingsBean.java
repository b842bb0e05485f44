/*
 * Mutable serializable holder pairing an integer code and a message string with one nested ReBean
 * record. ReBean keeps identifiers, names and states as strings, and keeps device_id and the
 * channels named r, g, b and w as ints. No method validates or derives anything: each setter
 * stores its argument and each getter returns the stored value. A fresh instance therefore reports
 * code 0 and every channel 0, and msg, re and every string stay null until set.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class LightingsBean  implements Serializable {

    /**
     * Starts at 0, and no value of code is interpreted or checked here.
     */
    private int code;
    private String msg;
    /**
     * Null until setRe runs, so a chained read such as getRe().getRoom_id() on a fresh bean throws
     * NullPointerException. getRe returns the stored object itself, so edits made through it
     * change this bean.
     */
    private ReBean re;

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

    public ReBean getRe() {
        return re;
    }

    public void setRe(ReBean re) {
        this.re = re;
    }

    /**
     * Static nested class, so it can be built without an outer LightingsBean. It must stay
     * Serializable, because serializing the outer bean writes this object through its re field.
     */
    public static class ReBean implements Serializable{

        /**
         * The four channel fields are plain ints with no range check, so any value, negative or
         * large, is kept as given.
         */
        private int r_channel;
        private int b_channel;
        private String master_id;
        private String control_sub_id;
        /**
         * device_id is an int that defaults to 0, unlike master_id, room_id, control_sub_id and
         * project_id, which are strings that default to null.
         */
        private int device_id;
        private String room_id;
        private int g_channel;
        private String room_name;
        private String control_sub_name;
        private String control_state;
        private String control_sub_type;
        private int w_channel;
        private String control_sub_state;
        private String project_id;

        public String getMaster_id() {
            return master_id;
        }

        public void setMaster_id(String master_id) {
            this.master_id = master_id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public int getR_channel() {
            return r_channel;
        }

        public void setR_channel(int r_channel) {
            this.r_channel = r_channel;
        }

        public int getDevice_id() {
            return device_id;
        }

        public void setDevice_id(int device_id) {
            this.device_id = device_id;
        }

        public int getG_channel() {
            return g_channel;
        }

        public void setG_channel(int g_channel) {
            this.g_channel = g_channel;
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

        public int getB_channel() {
            return b_channel;
        }

        public void setB_channel(int b_channel) {
            this.b_channel = b_channel;
        }

        public String getControl_state() {
            return control_state;
        }

        public void setControl_state(String control_state) {
            this.control_state = control_state;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public int getW_channel() {
            return w_channel;
        }

        public void setW_channel(int w_channel) {
            this.w_channel = w_channel;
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

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }
    }
}
