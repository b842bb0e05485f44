/*
 * Holds a status code, a message and a list of nested ReBean records, all set and read through
 * plain accessors with no checks or conversion. The outer fields follow the same code/msg/re shape
 * as DqfResponse, but here re is typed as a List of ReBean. Both classes are Serializable and
 * declare no serialVersionUID, so Java serialization computes one from the class structure, and
 * adding, removing or renaming a member changes it. Nothing is copied: setters store the
 * references they receive and getters hand the same references back.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class CallBean implements Serializable {

    /**
     * A primitive int, so an instance that was never given a code reads 0, and a caller cannot
     * tell an explicit 0 from an unset value.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setRe is called, so an absent list and an empty list are distinct states
     * here.
     */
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

    /**
     * Keeps the caller's list object itself, so adding or removing items on that list later also
     * changes what getRe returns.
     */
    public void setRe(List<ReBean> re) {
        this.re = re;
    }

    /**
     * Static nested, so it can be created without a CallBean instance, and serializing one writes
     * only its own fields; each element of re is one of these.
     */
    public static class ReBean implements Serializable{

        private String call_machine_id;
        private String room_id;
        private String master_id;
        /**
         * Held as a long, unlike the String create_time in DoorLockListBean.ReBean, so values
         * above 2147483647 still fit without overflow.
         */
        private long create_time;
        private int device_id;
        /**
         * The Object fields discern_type, discern_time, display_type and product_type accept any
         * value and return it uncast, so readers must check or cast the runtime type. Whatever
         * they hold must itself be Serializable, or writing the bean throws
         * NotSerializableException.
         */
        private Object discern_type;
        private Object discern_time;
        private String device_type;
        private String uuid;
        private Object display_type;
        private String device_name;
        private String fingerprint_lock_id;
        private Object product_type;
        private String project_id;
        private int id;
        private String create_person_id;
        private String hardware_id;

        public String getCall_machine_id() {
            return call_machine_id;
        }

        public void setCall_machine_id(String call_machine_id) {
            this.call_machine_id = call_machine_id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getMaster_id() {
            return master_id;
        }

        public void setMaster_id(String master_id) {
            this.master_id = master_id;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public int getDevice_id() {
            return device_id;
        }

        public void setDevice_id(int device_id) {
            this.device_id = device_id;
        }

        public Object getDiscern_type() {
            return discern_type;
        }

        public void setDiscern_type(Object discern_type) {
            this.discern_type = discern_type;
        }

        public Object getDiscern_time() {
            return discern_time;
        }

        public void setDiscern_time(Object discern_time) {
            this.discern_time = discern_time;
        }

        public String getDevice_type() {
            return device_type;
        }

        public void setDevice_type(String device_type) {
            this.device_type = device_type;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public Object getDisplay_type() {
            return display_type;
        }

        public void setDisplay_type(Object display_type) {
            this.display_type = display_type;
        }

        public String getDevice_name() {
            return device_name;
        }

        public void setDevice_name(String device_name) {
            this.device_name = device_name;
        }

        public String getFingerprint_lock_id() {
            return fingerprint_lock_id;
        }

        public void setFingerprint_lock_id(String fingerprint_lock_id) {
            this.fingerprint_lock_id = fingerprint_lock_id;
        }

        public Object getProduct_type() {
            return product_type;
        }

        public void setProduct_type(Object product_type) {
            this.product_type = product_type;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCreate_person_id() {
            return create_person_id;
        }

        public void setCreate_person_id(String create_person_id) {
            this.create_person_id = create_person_id;
        }

        public String getHardware_id() {
            return hardware_id;
        }

        public void setHardware_id(String hardware_id) {
            this.hardware_id = hardware_id;
        }
    }
}
