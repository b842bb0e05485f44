/*
 * Holds a status reply with an int code, a message and a list of ReBean records. Each record
 * carries room, master, hardware, lock, call machine and creator identifiers. Most record fields
 * are strings, but create_time is a long and device_id and id are ints, so those three read as 0
 * when never set. Setters store values as given and getters return them unchanged.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class VisualEntranceGuardBean implements Serializable {


    private int code;
    private String msg;
    /**
     * The list reference is shared with whoever passed it to setRe; it is null until set and
     * distinct from an empty list.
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

    public void setRe(List<ReBean> re) {
        this.re = re;
    }

    /**
     * A static nested class, so it can be created without an outer instance, unlike the inner
     * classes in OutputInputVo.
     */
    public static class ReBean implements Serializable {

        private String call_machine_id;
        private String room_id;
        private String master_id;
        /**
         * Held as a long, so comparing two create times needs no text parsing, but 0 cannot be
         * told apart from an unset value.
         */
        private long create_time;
        /**
         * device_id is an int here but a String in the other beans, so values must be converted
         * when moving between them, and a non-numeric id cannot be stored.
         */
        private int device_id;
        private String discern_type;
        /**
         * discern_time is text while create_time is a long, so the two times are not held in one
         * format.
         */
        private String discern_time;
        private String device_type;
        /**
         * uuid is a plain string with no format check.
         */
        private String uuid;
        private String display_type;
        private String device_name;
        /**
         * fingerprint_lock_id and call_machine_id are independent strings; a record may carry
         * either, both or neither.
         */
        private String fingerprint_lock_id;
        private String product_type;
        private String project_id;
        /**
         * id is an int separate from device_id; setting one never changes the other.
         */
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

        public String getDiscern_type() {
            return discern_type;
        }

        public void setDiscern_type(String discern_type) {
            this.discern_type = discern_type;
        }

        public String getDiscern_time() {
            return discern_time;
        }

        public void setDiscern_time(String discern_time) {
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

        public String getDisplay_type() {
            return display_type;
        }

        public void setDisplay_type(String display_type) {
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

        public String getProduct_type() {
            return product_type;
        }

        public void setProduct_type(String product_type) {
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
