/*
 * Holds a status code, a message and a list of ReBean records made of identifiers, names, state
 * integers and several text fields, all moved in and out by plain accessors. No method validates,
 * converts or derives anything, so each getter returns exactly what its setter last stored, or the
 * type default. Unlike CallBean.ReBean and CurtainBean.ReBean, this record keeps id and
 * create_time as Strings and has no Object-typed fields, so every value is either a String or an
 * int. Both classes are Serializable without a declared serialVersionUID, so changing members
 * alters the computed version.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class DoorLockListBean implements Serializable {

    /**
     * A primitive int that reads 0 when never set.
     */
    private int code;
    private String msg;
    /**
     * Null until setRe is called; stored and returned by reference.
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
     * Static nested; each element of re is one of these.
     */
    public static class ReBean implements Serializable {

        /**
         * A String here, whereas id is an int in CallBean.ReBean and CurtainBean.ReBean, so code
         * comparing ids across these types needs a conversion.
         */
        private String id;
        private String fingerprint_lock_id;
        private String fingerprint_lock_name;
        private String master_id;
        private String project_id;
        private String room_id;
        private String room_name;
        /**
         * device_id is the only integer identifier in this record; every other id field, including
         * id itself, is a String.
         */
        private int device_id;
        private String hardware_id;
        private String type_uuid;
        private String type_name;
        /**
         * has_program and program_state are Strings, while the state-like fields further down are
         * ints; none of them is limited to a fixed set of values here.
         */
        private String has_program;
        private String create_person_id;
        private String create_person_name;
        /**
         * Text, not a long as in the other ReBean records, so sorting these values as Strings
         * compares them character by character. For example, "9" sorts after "10" unless a caller
         * parses them first.
         */
        private String create_time;
        private String program_state;
        /**
         * The int fields connect_status, f_l_state, f_l_order, linkage_state, alarm_push and
         * device_id read 0 when unset, which is indistinguishable from an explicit 0.
         */
        private int connect_status;
        private int f_l_state;
        private int f_l_order;
        private int linkage_state;
        private int alarm_push;
        private String l_uuid;
        /**
         * local_id is a String here but an Object in CurtainBean.ReBean, so values cannot be
         * passed between the two without a type check.
         */
        private String local_id;
        private String l_name;
        private String defense_type;
        /**
         * Held as a plain String that nothing in this class parses; fingerprint_number beside it
         * is set separately, and neither is derived from the other.
         */
        private String fingerprintJson;
        private String fingerprint_number;

        public String getProgram_state() {
            return program_state;
        }

        public void setProgram_state(String program_state) {
            this.program_state = program_state;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFingerprint_lock_id() {
            return fingerprint_lock_id;
        }

        public void setFingerprint_lock_id(String fingerprint_lock_id) {
            this.fingerprint_lock_id = fingerprint_lock_id;
        }

        public String getFingerprint_lock_name() {
            return fingerprint_lock_name;
        }

        public void setFingerprint_lock_name(String fingerprint_lock_name) {
            this.fingerprint_lock_name = fingerprint_lock_name;
        }

        public String getMaster_id() {
            return master_id;
        }

        public void setMaster_id(String master_id) {
            this.master_id = master_id;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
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

        public int getDevice_id() {
            return device_id;
        }

        public void setDevice_id(int device_id) {
            this.device_id = device_id;
        }

        public String getHardware_id() {
            return hardware_id;
        }

        public void setHardware_id(String hardware_id) {
            this.hardware_id = hardware_id;
        }

        public String getType_uuid() {
            return type_uuid;
        }

        public void setType_uuid(String type_uuid) {
            this.type_uuid = type_uuid;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public int getF_l_state() {
            return f_l_state;
        }

        public void setF_l_state(int f_l_state) {
            this.f_l_state = f_l_state;
        }

        public String getDefense_type() {
            return defense_type;
        }

        public void setDefense_type(String defense_type) {
            this.defense_type = defense_type;
        }

        public int getLinkage_state() {
            return linkage_state;
        }

        public void setLinkage_state(int linkage_state) {
            this.linkage_state = linkage_state;
        }

        public int getAlarm_push() {
            return alarm_push;
        }

        public void setAlarm_push(int alarm_push) {
            this.alarm_push = alarm_push;
        }

        public String getL_uuid() {
            return l_uuid;
        }

        public void setL_uuid(String l_uuid) {
            this.l_uuid = l_uuid;
        }

        public String getL_name() {
            return l_name;
        }

        public void setL_name(String l_name) {
            this.l_name = l_name;
        }

        public int getF_l_order() {
            return f_l_order;
        }

        public void setF_l_order(int f_l_order) {
            this.f_l_order = f_l_order;
        }

        public String getCreate_person_id() {
            return create_person_id;
        }

        public void setCreate_person_id(String create_person_id) {
            this.create_person_id = create_person_id;
        }

        public String getCreate_person_name() {
            return create_person_name;
        }

        public void setCreate_person_name(String create_person_name) {
            this.create_person_name = create_person_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getHas_program() {
            return has_program;
        }

        public void setHas_program(String has_program) {
            this.has_program = has_program;
        }

        public int getConnect_status() {
            return connect_status;
        }

        public void setConnect_status(int connect_status) {
            this.connect_status = connect_status;
        }

        public String getLocal_id() {
            return local_id;
        }

        public void setLocal_id(String local_id) {
            this.local_id = local_id;
        }

        public String getFingerprintJson() {
            return fingerprintJson;
        }

        public void setFingerprintJson(String fingerprintJson) {
            this.fingerprintJson = fingerprintJson;
        }

        public String getFingerprint_number() {
            return fingerprint_number;
        }

        public void setFingerprint_number(String fingerprint_number) {
            this.fingerprint_number = fingerprint_number;
        }
    }
}
