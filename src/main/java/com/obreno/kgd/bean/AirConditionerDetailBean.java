/*
 * Holds one response: an int code, a msg string and a single nested ReBean record for one unit,
 * which in turn carries a list of FanListBean and a list of ModeListBean entries. Every class here
 * is a mutable holder with no validation or logic: each getter returns the field as stored and
 * each setter replaces it, so callers fill the object field by field and read it back the same
 * way. All four classes implement Serializable, so the whole graph, including both lists'
 * elements, can pass through Java serialization as one object.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class AirConditionerDetailBean implements Serializable {

    /**
     * Defaults to 0 until set; the class gives no value any meaning, so deciding what counts as
     * success is left to whoever reads it.
     */
    private int code;
    /**
     * Null until set; no default text is supplied.
     */
    private String msg;
    /**
     * A single record, unlike AllAirConditionerItemBean where re is a list; it is null until set,
     * so reading any nested field needs a null check first.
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
     * Flat record for one unit. Every scalar field is a String, including ones that hold numbers
     * such as the temperatures and humidity, so callers must parse them and handle null or
     * non-numeric text themselves; nothing here converts values or checks ranges.
     */
    public static class ReBean implements Serializable {

        /**
         * Field names keep their underscores as written. Java serialization matches fields by
         * name, so renaming any field here means data written under the old name no longer
         * restores into it.
         */
        private String id;
        private String nest_id;
        private String nest_name;
        private String nest_gateway_id;
        private String product_id;
        /**
         * Stored as plain text and not marked transient, so it is written out with everything else
         * whenever this object is serialized.
         */
        private String product_secret;
        private String authorization_url;
        /**
         * Like product_secret, this is an ordinary non-transient field and travels with the object
         * through serialization.
         */
        private String access_token;
        private String project_id;
        /**
         * The low and high targets are kept apart from target_temperature_c; the class does not
         * enforce low <= high or any relation among the three.
         */
        private String target_temperature_low_c;
        private String target_temperature_high_c;
        private String room_id;
        private String humidity;
        private String device_id;
        private String ambient_temperature_c;
        private String target_temperature_c;
        private String hvac_mode;
        /**
         * A String, not a boolean, so it holds whatever text was set and must be compared as text
         * rather than tested directly.
         */
        private String is_online;
        private String hvac_state;
        private String room_name;
        private String local_id;
        private String nest_type;
        private String sub_address;
        /**
         * Each reading from here to apm25 has a matching _level field; both parts are Strings and
         * neither is derived from the other, so they can disagree if set separately.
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
         * Also a String, so any on/off meaning depends on the text it holds.
         */
        private String fan_timer_active;
        /**
         * Kept as unparsed text, so ordering by creation time needs the caller to parse it.
         */
        private String create_time;
        private String create_person_id;
        /**
         * Null until set. The setter stores the caller's list reference itself and the getter
         * hands the same reference back, so a change made through either side shows in both.
         */
        private List<FanListBean> fanList;
        private List<ModeListBean> modeList;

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

        /**
         * Returns the stored reference, possibly null; callers that iterate must guard against
         * that.
         */
        public List<FanListBean> getFanList() {
            return fanList;
        }

        public void setFanList(List<FanListBean> fanList) {
            this.fanList = fanList;
        }

        public List<ModeListBean> getModeList() {
            return modeList;
        }

        public void setModeList(List<ModeListBean> modeList) {
            this.modeList = modeList;
        }

        /**
         * Name/value pair with both parts as Strings; there is no position field, so the order of
         * the enclosing list is the only order these entries have.
         */
        public static class FanListBean implements Serializable {

            private String name;
            private String value;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * Like FanListBean but with an added int pos. Nothing sorts entries by pos or keeps pos
         * unique, so two entries may share a position and list order can differ from pos order.
         */
        public static class ModeListBean implements Serializable {

            /**
             * Defaults to 0 when unset, so a missing position cannot be told apart from an
             * explicit 0.
             */
            private int pos;
            private String name;
            private String value;

            public int getPos() {
                return pos;
            }

            public void setPos(int pos) {
                this.pos = pos;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
