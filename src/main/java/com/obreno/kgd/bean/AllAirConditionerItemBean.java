/*
 * Holds a response whose re is a list of room groups, each with a room name, room id, room_order,
 * a boolean flag and a list of device records. The device record repeats the per-unit fields of
 * AirConditionerDetailBean.ReBean, except that fanList and modeList are plain Strings here, not
 * lists of nested beans, so moving data between the two shapes needs those two strings parsed.
 * Every class only stores and returns values. Nothing here groups devices by room, sorts groups by
 * room_order or checks that a device's room_id matches its group's.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class AllAirConditionerItemBean implements Serializable {

    /**
     * Defaults to 0 until set; no value is treated specially by this class.
     */
    private int code;
    private String msg;
    /**
     * Null until set; the setter keeps the caller's list reference, so later changes to that list
     * show through the getter.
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
     * One room group: its identity, a display order and the devices that belong to it.
     */
    public static class ReBean implements Serializable {

        private String room_name;
        private String room_id;
        /**
         * Null until set; an empty list and a missing one are separate cases callers must each
         * handle.
         */
        private List<DeviceListBean> deviceList;

        /**
         * Not one of the data fields around it, and false until set. Its accessors are
         * isActiveItemDecoration and setActiveItemDecoration, so JavaBean introspection sees a
         * property named activeItemDecoration, while Java serialization uses the field name
         * isActiveItemDecoration.
         */
        private boolean isActiveItemDecoration;
        /**
         * An int that defaults to 0, so an unset order cannot be told apart from an explicit 0 and
         * several groups may share one value.
         */
        private int room_order;
        public boolean isActiveItemDecoration() {
            return isActiveItemDecoration;
        }

        public void setActiveItemDecoration(boolean activeItemDecoration) {
            isActiveItemDecoration = activeItemDecoration;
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
         * One unit's record, with the same field set as AirConditionerDetailBean.ReBean; every
         * field is a String and nothing is parsed or validated.
         */
        public static class DeviceListBean implements Serializable {

            private String id;
            private String nest_id;
            private String nest_name;
            private String nest_gateway_id;
            private String product_id;
            /**
             * Stored as plain text and not transient, so it is written along with the rest
             * whenever the object is serialized.
             */
            private String product_secret;
            private String authorization_url;
            /**
             * Also non-transient, so it travels with the object through serialization.
             */
            private String access_token;
            private String project_id;
            private String target_temperature_low_c;
            private String target_temperature_high_c;
            /**
             * Each device carries its own room_id and room_name besides the enclosing group's; the
             * copies are independent fields and nothing keeps them equal.
             */
            private String room_id;
            private String humidity;
            /**
             * A String, not an int, so it can be null or any text, including one that differs from
             * device ids held as int elsewhere.
             */
            private String device_id;
            private String ambient_temperature_c;
            private String target_temperature_c;
            private String hvac_mode;
            /**
             * Held as text rather than a boolean, so its on/off meaning depends on the string
             * values it is compared with.
             */
            private String is_online;
            private String hvac_state;
            private String room_name;
            private String local_id;
            private String nest_type;
            private String sub_address;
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
            private String fan_timer_active;
            private String create_time;
            private String create_person_id;
            /**
             * A String here, unlike the List<FanListBean> in AirConditionerDetailBean.ReBean; any
             * structure inside it must be parsed by the caller before entries can be read.
             */
            private String fanList;
            /**
             * Same as fanList: one String instead of a list of ModeListBean entries.
             */
            private String modeList;
            /**
             * Accessor order differs from field order, but each getter and setter still maps to
             * exactly one field of the same name.
             */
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

            /**
             * Returns the raw string unchanged; no split or parse happens here.
             */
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

            /**
             * A String like the rest; the class does not tie it to fanList or check its value.
             */
            public String getFan_timer_active() {
                return fan_timer_active;
            }

            public void setFan_timer_active(String fan_timer_active) {
                this.fan_timer_active = fan_timer_active;
            }
        }
    }
}
