/*
 * Holds one response of air-conditioner data: an int result code, a message and a list of device
 * records, each record being a nested ReBean of string fields. Getters and setters only store and
 * return values, with no checks or conversions. Every value, including readings, modes and flags,
 * is kept as text, so code that uses one must parse it itself. Both classes implement Serializable
 * and define toString, so a whole response can be stored or passed on as a serialized object and
 * printed with every record in it.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class AirConditioner2Bean implements Serializable {

    /**
     * Starts at 0 until set; this class does not decide which codes mean success.
     */
    private int code;
    private String msg;
    /**
     * Stays null until set, so callers must check it before iterating; an empty list and a missing
     * list are different states.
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

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<ReBean> getRe() {
        return re;
    }

    public void setRe(List<ReBean> re) {
        this.re = re;
    }

    /**
     * Static, so a record can be created, serialized or passed on without an outer response
     * object.
     */
    public static class ReBean implements Serializable {

        private String id;
        private String nest_id;
        private String nest_name;
        private String nest_gateway_id;
        private String product_id;
        private String product_secret;
        private String authorization_url;
        private String access_token;
        private String project_id;
        private String room_id;
        /**
         * Readings are stored as text: a value such as "45" stays a String, and parsing a null or
         * non-numeric value throws.
         */
        private String humidity;
        private String device_id;
        /**
         * The target, ambient, high and low temperatures are all text as well; comparing them as
         * strings gives text order, so "9" sorts after "23".
         */
        private String target_temperature_c;
        private String ambient_temperature_c;
        /**
         * The mode and state are kept as raw strings; no allowed set of values is enforced here.
         */
        private String hvac_mode;
        /**
         * Any string can be stored here; nothing here limits the flag to two values.
         */
        private String is_online;
        private String hvac_state;
        private String target_temperature_high_c;
        private String target_temperature_low_c;
        /**
         * The creation time is text with no format enforced, so sorting or comparing it needs
         * parsing first.
         */
        private String create_time;
        private String create_person_id;
        private String room_name;
        private String local_id;
        private String nest_type;
        private String sub_address;
        /**
         * Both lists are single strings rather than collections, so a caller must split or parse
         * them to get separate entries.
         */
        private String fanList;
        private String modeList;
        /**
         * Each sensor value has a matching level field, and the two are set independently, so a
         * value and its level can disagree.
         */
        private String pm25;
        private String pm25_level;
        private String co2;
        private String co2_level;
        private String pa;
        private String pa_level;
        private String tvoc;
        private String tvoc_level;
        private String apm25;
        private String apm25_level;
        /**
         * Kept as text like the other flags, so an absent value reads as null, not false.
         */
        private String fan_timer_active;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNest_id() {
            return nest_id;
        }

        public void setNest_id(String nest_id) {
            this.nest_id = nest_id;
        }

        public String getNest_name() {
            return nest_name;
        }

        public void setNest_name(String nest_name) {
            this.nest_name = nest_name;
        }

        public String getNest_gateway_id() {
            return nest_gateway_id;
        }

        public void setNest_gateway_id(String nest_gateway_id) {
            this.nest_gateway_id = nest_gateway_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getProduct_secret() {
            return product_secret;
        }

        public void setProduct_secret(String product_secret) {
            this.product_secret = product_secret;
        }

        public String getAuthorization_url() {
            return authorization_url;
        }

        public void setAuthorization_url(String authorization_url) {
            this.authorization_url = authorization_url;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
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

        public String getHumidity() {
            return humidity;
        }

        public void setHumidity(String humidity) {
            this.humidity = humidity;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getTarget_temperature_c() {
            return target_temperature_c;
        }

        public void setTarget_temperature_c(String target_temperature_c) {
            this.target_temperature_c = target_temperature_c;
        }

        public String getAmbient_temperature_c() {
            return ambient_temperature_c;
        }

        public void setAmbient_temperature_c(String ambient_temperature_c) {
            this.ambient_temperature_c = ambient_temperature_c;
        }

        public String getHvac_mode() {
            return hvac_mode;
        }

        public void setHvac_mode(String hvac_mode) {
            this.hvac_mode = hvac_mode;
        }

        public String getIs_online() {
            return is_online;
        }

        public void setIs_online(String is_online) {
            this.is_online = is_online;
        }

        public String getHvac_state() {
            return hvac_state;
        }

        public void setHvac_state(String hvac_state) {
            this.hvac_state = hvac_state;
        }

        public String getTarget_temperature_high_c() {
            return target_temperature_high_c;
        }

        public void setTarget_temperature_high_c(String target_temperature_high_c) {
            this.target_temperature_high_c = target_temperature_high_c;
        }

        public String getTarget_temperature_low_c() {
            return target_temperature_low_c;
        }

        public void setTarget_temperature_low_c(String target_temperature_low_c) {
            this.target_temperature_low_c = target_temperature_low_c;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_person_id() {
            return create_person_id;
        }

        public void setCreate_person_id(String create_person_id) {
            this.create_person_id = create_person_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getLocal_id() {
            return local_id;
        }

        public void setLocal_id(String local_id) {
            this.local_id = local_id;
        }

        public String getNest_type() {
            return nest_type;
        }

        public void setNest_type(String nest_type) {
            this.nest_type = nest_type;
        }

        public String getSub_address() {
            return sub_address;
        }

        public void setSub_address(String sub_address) {
            this.sub_address = sub_address;
        }

        public String getFanList() {
            return fanList;
        }

        public void setFanList(String fanList) {
            this.fanList = fanList;
        }

        public String getModeList() {
            return modeList;
        }

        public void setModeList(String modeList) {
            this.modeList = modeList;
        }

        public String getPm25() {
            return pm25;
        }

        public void setPm25(String pm25) {
            this.pm25 = pm25;
        }

        public String getPm25_level() {
            return pm25_level;
        }

        public void setPm25_level(String pm25_level) {
            this.pm25_level = pm25_level;
        }

        public String getCo2() {
            return co2;
        }

        public void setCo2(String co2) {
            this.co2 = co2;
        }

        public String getCo2_level() {
            return co2_level;
        }

        public void setCo2_level(String co2_level) {
            this.co2_level = co2_level;
        }

        public String getPa() {
            return pa;
        }

        public void setPa(String pa) {
            this.pa = pa;
        }

        public String getPa_level() {
            return pa_level;
        }

        public void setPa_level(String pa_level) {
            this.pa_level = pa_level;
        }

        public String getTvoc() {
            return tvoc;
        }

        public void setTvoc(String tvoc) {
            this.tvoc = tvoc;
        }

        public String getTvoc_level() {
            return tvoc_level;
        }

        public void setTvoc_level(String tvoc_level) {
            this.tvoc_level = tvoc_level;
        }

        public String getApm25() {
            return apm25;
        }

        public void setApm25(String apm25) {
            this.apm25 = apm25;
        }

        public String getApm25_level() {
            return apm25_level;
        }

        public void setApm25_level(String apm25_level) {
            this.apm25_level = apm25_level;
        }

        public String getFan_timer_active() {
            return fan_timer_active;
        }

        public void setFan_timer_active(String fan_timer_active) {
            this.fan_timer_active = fan_timer_active;
        }

        @Override
        public String toString() {
            return "ReBean{" +
                    "id='" + id + '\'' +
                    ", nest_id='" + nest_id + '\'' +
                    ", nest_name='" + nest_name + '\'' +
                    ", nest_gateway_id='" + nest_gateway_id + '\'' +
                    ", product_id='" + product_id + '\'' +
                    ", product_secret='" + product_secret + '\'' +
                    ", authorization_url='" + authorization_url + '\'' +
                    ", access_token='" + access_token + '\'' +
                    ", project_id='" + project_id + '\'' +
                    ", room_id='" + room_id + '\'' +
                    ", humidity='" + humidity + '\'' +
                    ", device_id='" + device_id + '\'' +
                    ", target_temperature_c='" + target_temperature_c + '\'' +
                    ", ambient_temperature_c='" + ambient_temperature_c + '\'' +
                    ", hvac_mode='" + hvac_mode + '\'' +
                    ", is_online='" + is_online + '\'' +
                    ", hvac_state='" + hvac_state + '\'' +
                    ", target_temperature_high_c='" + target_temperature_high_c + '\'' +
                    ", target_temperature_low_c='" + target_temperature_low_c + '\'' +
                    ", create_time='" + create_time + '\'' +
                    ", create_person_id='" + create_person_id + '\'' +
                    ", room_name='" + room_name + '\'' +
                    ", local_id='" + local_id + '\'' +
                    ", nest_type='" + nest_type + '\'' +
                    ", sub_address='" + sub_address + '\'' +
                    ", fanList='" + fanList + '\'' +
                    ", modeList='" + modeList + '\'' +
                    ", pm25='" + pm25 + '\'' +
                    ", pm25_level='" + pm25_level + '\'' +
                    ", co2='" + co2 + '\'' +
                    ", co2_level='" + co2_level + '\'' +
                    ", pa='" + pa + '\'' +
                    ", pa_level='" + pa_level + '\'' +
                    ", tvoc='" + tvoc + '\'' +
                    ", tvoc_level='" + tvoc_level + '\'' +
                    ", apm25='" + apm25 + '\'' +
                    ", apm25_level='" + apm25_level + '\'' +
                    ", fan_timer_active='" + fan_timer_active + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "AirConditioner2Bean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", re=" + re +
                '}';
    }
}
