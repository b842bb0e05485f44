/*
 * Mutable serializable holder pairing an integer code and a message string with a list of ReBean
 * records, each of which holds its own list of SubBean records, giving a three-level tree. At
 * every level, each field is set and read only through its plain getter and setter, and nothing
 * validates, copies or links values across levels. ReBean also carries four numeric fields,
 * previewHandleID, userID, startDChan and returnCode, that its toString leaves out. Serializing
 * the outer bean walks both lists, so every element and the concrete list objects must be
 * serializable for the write to succeed.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class MonitoringListBean implements Serializable{

    /**
     * code and msg are stored without interpretation. A fresh bean reports 0 and null, and nothing
     * here tells a success code from any other.
     */
    private int code;
    private String msg;
    /**
     * Null until setRe is called, so iterating getRe() on a fresh bean throws NullPointerException
     * rather than running an empty loop. The returned list is the stored one, so adding or
     * removing entries through it changes this bean.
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
     * Static nested record for one entry of re. project_id, local_area_net_ip, wide_area_net_ip,
     * v_monitor_name, parent_type, control_type and v_storage_id also appear in SubBean, but the
     * two copies are separate fields. Setting one on a ReBean leaves every SubBean in its sub list
     * unchanged.
     */
    public static class ReBean implements Serializable {

        /**
         * local_area_net_ip and wide_area_net_ip are free text with no address format check.
         * ReBean keeps both side by side and never chooses between them.
         */
        private String local_area_net_ip;
        /**
         * v_storage_account and v_storage_password are plain strings. Java serialization and
         * toString both write them out exactly as stored.
         */
        private String v_storage_account;
        private String v_storage_password;
        private String v_storage_id;
        private String project_id;
        /**
         * v_storage_port is a String, so no numeric range applies and any text is stored
         * unchanged.
         */
        private String v_storage_port;
        private String wide_area_net_ip;
        private String v_storage_name;
        private String v_storage_type;
        private String v_monitor_name;
        private String parent_type;
        private String control_type;
        /**
         * Null until setSub runs. getSub hands back the stored list itself, so changes made
         * through it show up in this ReBean and in its toString.
         */
        private List<SubBean> sub;
        /**
         * previewHandleID, userID, startDChan and returnCode default to 0 and are absent from
         * toString. Two ReBeans that differ only in these four fields therefore print the same
         * text.
         */
        private int previewHandleID;

        public int getPreviewHandleID() {
            return previewHandleID;
        }

        public void setPreviewHandleID(int previewHandleID) {
            this.previewHandleID = previewHandleID;
        }

        public int getUserID() {
            return userID;
        }

        public void setUserID(int userID) {
            this.userID = userID;
        }

        public int getStartDChan() {
            return startDChan;
        }

        public void setStartDChan(int startDChan) {
            this.startDChan = startDChan;
        }

        /**
         * returnCode is a long while previewHandleID, userID and startDChan are ints, so only
         * returnCode can hold a value above Integer.MAX_VALUE.
         */
        public long getReturnCode() {
            return returnCode;
        }

        public void setReturnCode(long returnCode) {
            this.returnCode = returnCode;
        }

        /**
         * These fields are declared after the accessors that use them, which Java permits; moving
         * these lines changes nothing at runtime.
         */
        private int userID;
        private int startDChan;
        private long returnCode;

        public String getLocal_area_net_ip() {
            return local_area_net_ip;
        }

        public void setLocal_area_net_ip(String local_area_net_ip) {
            this.local_area_net_ip = local_area_net_ip;
        }

        public String getV_storage_account() {
            return v_storage_account;
        }

        public void setV_storage_account(String v_storage_account) {
            this.v_storage_account = v_storage_account;
        }

        public String getV_storage_password() {
            return v_storage_password;
        }

        public void setV_storage_password(String v_storage_password) {
            this.v_storage_password = v_storage_password;
        }

        public String getV_storage_id() {
            return v_storage_id;
        }

        public void setV_storage_id(String v_storage_id) {
            this.v_storage_id = v_storage_id;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getV_storage_port() {
            return v_storage_port;
        }

        public void setV_storage_port(String v_storage_port) {
            this.v_storage_port = v_storage_port;
        }

        public String getWide_area_net_ip() {
            return wide_area_net_ip;
        }

        public void setWide_area_net_ip(String wide_area_net_ip) {
            this.wide_area_net_ip = wide_area_net_ip;
        }

        public String getV_storage_name() {
            return v_storage_name;
        }

        public void setV_storage_name(String v_storage_name) {
            this.v_storage_name = v_storage_name;
        }

        public String getV_storage_type() {
            return v_storage_type;
        }

        public void setV_storage_type(String v_storage_type) {
            this.v_storage_type = v_storage_type;
        }

        public String getV_monitor_name() {
            return v_monitor_name;
        }

        public void setV_monitor_name(String v_monitor_name) {
            this.v_monitor_name = v_monitor_name;
        }

        public String getParent_type() {
            return parent_type;
        }

        public void setParent_type(String parent_type) {
            this.parent_type = parent_type;
        }

        public String getControl_type() {
            return control_type;
        }

        public void setControl_type(String control_type) {
            this.control_type = control_type;
        }

        public List<SubBean> getSub() {
            return sub;
        }

        public void setSub(List<SubBean> sub) {
            this.sub = sub;
        }

        /**
         * Builds text from the twelve string fields in declaration order, quoting each one, so a
         * null field prints as local_area_net_ip='null'. sub is appended through the list's own
         * toString: null gives sub=null and an empty list gives sub=[]. Each SubBean has no
         * toString of its own, so it shows as its class name, an @ and a hexadecimal hash code.
         */
        @Override
        public String toString() {
            return "ReBean{" +
                    "local_area_net_ip='" + local_area_net_ip + '\'' +
                    ", v_storage_account='" + v_storage_account + '\'' +
                    ", v_storage_password='" + v_storage_password + '\'' +
                    ", v_storage_id='" + v_storage_id + '\'' +
                    ", project_id='" + project_id + '\'' +
                    ", v_storage_port='" + v_storage_port + '\'' +
                    ", wide_area_net_ip='" + wide_area_net_ip + '\'' +
                    ", v_storage_name='" + v_storage_name + '\'' +
                    ", v_storage_type='" + v_storage_type + '\'' +
                    ", v_monitor_name='" + v_monitor_name + '\'' +
                    ", parent_type='" + parent_type + '\'' +
                    ", control_type='" + control_type + '\'' +
                    ", sub=" + sub +
                    '}';
        }

        /**
         * Static nested record for one element of sub. Like its parent it only stores values, and
         * it must stay Serializable for the outer bean to be written.
         */
        public static class SubBean implements Serializable{

            private String alarm_interval;
            private String v_monitor_password;
            private String project_id;
            /**
             * similarValue, compareNum, skip_frame_num, max_requests_size and intel_ai_port are
             * ints with no bounds check and default to 0, while v_monitor_port and
             * v_monitor_channel are strings.
             */
            private int similarValue;
            private int id;
            private String create_person_id;
            private int max_requests_size;
            private String control_type;
            private String v_product_type;
            private int skip_frame_num;
            private String v_monitor_name;
            /**
             * create_time is a long that defaults to 0. No unit or conversion is applied here, so
             * whatever number is set is returned unchanged.
             */
            private long create_time;
            private String net_type;
            /**
             * is_skip_frame is a String, not a boolean, and nothing ties it to skip_frame_num;
             * each one is read and written on its own.
             */
            private String is_skip_frame;
            private String wide_area_net_ip;
            /**
             * v_monitor_id is a String, distinct from the int id field. The two are set
             * independently, and nothing checks that they agree.
             */
            private String v_monitor_id;
            private String parent_type;
            private String v_monitor_channel;
            private String local_area_net_ip;
            private String v_monitor_port;
            private String v_monitor_type;
            private String room_id;
            private String ai_master_id;
            private int intel_ai_port;
            private String v_monitor_account;
            private String v_storage_id;
            private int compareNum;

            /**
             * Typed as Object, so any value fits, such as a map, a list or a number, and callers
             * must check and cast it themselves. If the value held here is not serializable,
             * serializing the bean fails with NotSerializableException.
             */
            private  Object horizontal;

            public int getCompareNum() {
                return compareNum;
            }

            public void setCompareNum(int compareNum) {
                this.compareNum = compareNum;
            }

            public Object getHorizontal() {
                return horizontal;
            }

            public void setHorizontal(Object horizontal) {
                this.horizontal = horizontal;
            }

            public String getAlarm_interval() {
                return alarm_interval;
            }

            public void setAlarm_interval(String alarm_interval) {
                this.alarm_interval = alarm_interval;
            }

            public String getV_monitor_password() {
                return v_monitor_password;
            }

            public void setV_monitor_password(String v_monitor_password) {
                this.v_monitor_password = v_monitor_password;
            }

            public String getProject_id() {
                return project_id;
            }

            public void setProject_id(String project_id) {
                this.project_id = project_id;
            }

            public int getSimilarValue() {
                return similarValue;
            }

            public void setSimilarValue(int similarValue) {
                this.similarValue = similarValue;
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

            public int getMax_requests_size() {
                return max_requests_size;
            }

            public void setMax_requests_size(int max_requests_size) {
                this.max_requests_size = max_requests_size;
            }

            public String getControl_type() {
                return control_type;
            }

            public void setControl_type(String control_type) {
                this.control_type = control_type;
            }

            public String getV_product_type() {
                return v_product_type;
            }

            public void setV_product_type(String v_product_type) {
                this.v_product_type = v_product_type;
            }

            public int getSkip_frame_num() {
                return skip_frame_num;
            }

            public void setSkip_frame_num(int skip_frame_num) {
                this.skip_frame_num = skip_frame_num;
            }

            public String getV_monitor_name() {
                return v_monitor_name;
            }

            public void setV_monitor_name(String v_monitor_name) {
                this.v_monitor_name = v_monitor_name;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public String getNet_type() {
                return net_type;
            }

            public void setNet_type(String net_type) {
                this.net_type = net_type;
            }

            public String getIs_skip_frame() {
                return is_skip_frame;
            }

            public void setIs_skip_frame(String is_skip_frame) {
                this.is_skip_frame = is_skip_frame;
            }

            public String getWide_area_net_ip() {
                return wide_area_net_ip;
            }

            public void setWide_area_net_ip(String wide_area_net_ip) {
                this.wide_area_net_ip = wide_area_net_ip;
            }

            public String getV_monitor_id() {
                return v_monitor_id;
            }

            public void setV_monitor_id(String v_monitor_id) {
                this.v_monitor_id = v_monitor_id;
            }

            public String getParent_type() {
                return parent_type;
            }

            public void setParent_type(String parent_type) {
                this.parent_type = parent_type;
            }

            public String getV_monitor_channel() {
                return v_monitor_channel;
            }

            public void setV_monitor_channel(String v_monitor_channel) {
                this.v_monitor_channel = v_monitor_channel;
            }

            public String getLocal_area_net_ip() {
                return local_area_net_ip;
            }

            public void setLocal_area_net_ip(String local_area_net_ip) {
                this.local_area_net_ip = local_area_net_ip;
            }

            public String getV_monitor_port() {
                return v_monitor_port;
            }

            public void setV_monitor_port(String v_monitor_port) {
                this.v_monitor_port = v_monitor_port;
            }

            public String getV_monitor_type() {
                return v_monitor_type;
            }

            public void setV_monitor_type(String v_monitor_type) {
                this.v_monitor_type = v_monitor_type;
            }

            public String getRoom_id() {
                return room_id;
            }

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }

            public String getAi_master_id() {
                return ai_master_id;
            }

            public void setAi_master_id(String ai_master_id) {
                this.ai_master_id = ai_master_id;
            }

            public int getIntel_ai_port() {
                return intel_ai_port;
            }

            public void setIntel_ai_port(int intel_ai_port) {
                this.intel_ai_port = intel_ai_port;
            }

            public String getV_monitor_account() {
                return v_monitor_account;
            }

            public void setV_monitor_account(String v_monitor_account) {
                this.v_monitor_account = v_monitor_account;
            }

            public String getV_storage_id() {
                return v_storage_id;
            }

            public void setV_storage_id(String v_storage_id) {
                this.v_storage_id = v_storage_id;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Declared after its accessors; like the other strings in this class, status is null
             * until set.
             */
            private String status;
        }
    }
}
