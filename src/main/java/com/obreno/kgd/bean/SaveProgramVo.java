/*
 * Holds one flat record of scene, device and control settings in fifty-one string fields, one int
 * order and one boolean layout flag. It does no work of its own: each getter returns the stored
 * field and each setter overwrites it, with no parsing, validation or cross-field rules. Unset
 * strings stay null, the int stays 0 and the boolean stays false. A reader therefore cannot tell
 * an explicit 0 or false from a value that was never set.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class SaveProgramVo implements Serializable {

        /**
         * Creator identity is held twice, as an id and a name; nothing keeps the two in step, so
         * updating one leaves the other as it was.
         */
        private String create_person_id;
        private String create_person_name;
        /**
         * device_id, hardware_id, sub_address and master_id are independent strings; none is
         * derived from another here.
         */
        private String device_id;
        private String hardware_id;
        private String sub_address;
        private String master_id;
        private String project_id;
        private String control_sub_type;
        /**
         * Intensity, like the other level and time fields below, is text. Any conversion to a
         * number, and any failure on non-numeric text, happens in the caller, not here.
         */
        private String intensity;
        private String gradient_time;
        /**
         * auto_off_time and gradient_time are text; units and the handling of zero are up to the
         * caller.
         */
        private String auto_off_time;
        /**
         * start_time and stop_time are not compared, so a stop earlier than the start is stored as
         * given.
         */
        private String start_time;
        private String stop_time;
        /**
         * Input and output device ids sit beside device_id; this class does not require any of
         * them to be set.
         */
        private String input_device_id;
        private String output_device_id;
        /**
         * The accessors getScene_commond and setScene_commond follow this spelling, so any code
         * that looks up the property by name must use it too.
         */
        private String scene_commond;
        private String room_id;
        /**
         * intensity_min is a separate field from intensity; no check keeps it at or below
         * intensity.
         */
        private String intensity_min;
        /**
         * change_rate and change_time are separate strings; neither is computed from the other.
         */
        private String change_rate;
        private String condition_group_id;
        private String auto_light;
        private String change_time;
        /**
         * The r, g, b and w channel fields each have a _min partner declared just after them. As
         * with intensity, no pairing or range rule is enforced between a channel and its minimum.
         */
        private String r_channel;
        private String g_channel;
        private String b_channel;
        private String w_channel;
        private String r_channel_min;
        private String g_channel_min;
        private String b_channel_min;
        private String w_channel_min;
        /**
         * device_type is free text; no set of allowed values is checked here.
         */
        private String device_type;
        /**
         * timestamp, token and sign are stored as plain strings; this class neither computes sign
         * nor checks it against the other fields.
         */
        private String timestamp;
        private String token;
        private String sign;
        /**
         * The relationship, scene, event and condition fields that follow are more independent
         * strings; filling the scene part does not require the relationship or condition part.
         */
        private String scene_device_id;
        private String relationship_id;
        private String relationship_name;
        private String relationship_type;
        private String scene_id;
        private String scene_name;
        private String event_id;
        private String event_name;
        /**
         * is_condition is a string, not a boolean, so any text is accepted and callers decide
         * which values mean yes.
         */
        private String is_condition;
        private String condition_state;
        private String condition_type;
        /**
         * condition_range is one string, so any bounds it encodes are not split or checked here.
         */
        private String condition_range;
        private String create_time;
        /**
         * delay_time is text and is parsed, if at all, by the caller.
         */
        private String delay_time;
        /**
         * scene_type is free text like device_type; nothing restricts it to known kinds.
         */
        private String scene_type;
        /**
         * room_name sits beside room_id with no link between them, so a name can be set that does
         * not match the id.
         */
        private String room_name;
        /**
         * baseId is the only camelCase name among these fields; its accessors are getBaseId and
         * setBaseId.
         */
        private String baseId;
        /**
         * The only int field, so an unset order reads as 0 rather than null; callers sorting by it
         * cannot tell unset entries from ones set to 0.
         */
        private int r_device_order;


        // 是否显示布局
        private boolean isLayoutShow;

        public int getR_device_order() {
                return r_device_order;
        }

        /**
         * Any int is accepted, including negatives; no range is enforced.
         */
        public void setR_device_order(int r_device_order) {
                this.r_device_order = r_device_order;
        }

        public String getCreate_time() {
                return create_time;
        }

        public void setCreate_time(String create_time) {
                this.create_time = create_time;
        }

        public String getScene_type() {
                return scene_type;
        }

        public void setScene_type(String scene_type) {
                this.scene_type = scene_type;
        }

        public String getDelay_time() {
                return delay_time;
        }

        public void setDelay_time(String delay_time) {
                this.delay_time = delay_time;
        }

        public String getRoom_name() {
                return room_name;
        }

        public void setRoom_name(String room_name) {
                this.room_name = room_name;
        }

        public String getBaseId() {
                return baseId;
        }

        public void setBaseId(String baseId) {
                this.baseId = baseId;
        }

        /**
         * Because the getter is isLayoutShow and the setter is setLayoutShow, the JavaBeans
         * property name is layoutShow, not isLayoutShow, for any introspection-based code.
         */
        public boolean isLayoutShow() {
                return isLayoutShow;
        }

        /**
         * The parameter is named layoutShow, so the assignment reaches the field without a this.
         * prefix.
         */
        public void setLayoutShow(boolean layoutShow) {
                isLayoutShow = layoutShow;
        }

        public String getScene_device_id() {
                return scene_device_id;
        }

        public void setScene_device_id(String scene_device_id) {
                this.scene_device_id = scene_device_id;
        }

        public String getRelationship_id() {
                return relationship_id;
        }

        public void setRelationship_id(String relationship_id) {
                this.relationship_id = relationship_id;
        }

        public String getRelationship_name() {
                return relationship_name;
        }

        public void setRelationship_name(String relationship_name) {
                this.relationship_name = relationship_name;
        }

        public String getRelationship_type() {
                return relationship_type;
        }

        public void setRelationship_type(String relationship_type) {
                this.relationship_type = relationship_type;
        }

        public String getScene_id() {
                return scene_id;
        }

        public void setScene_id(String scene_id) {
                this.scene_id = scene_id;
        }

        public String getScene_name() {
                return scene_name;
        }

        public void setScene_name(String scene_name) {
                this.scene_name = scene_name;
        }

        public String getEvent_id() {
                return event_id;
        }

        public void setEvent_id(String event_id) {
                this.event_id = event_id;
        }

        public String getEvent_name() {
                return event_name;
        }

        public void setEvent_name(String event_name) {
                this.event_name = event_name;
        }

        public String getIs_condition() {
                return is_condition;
        }

        public void setIs_condition(String is_condition) {
                this.is_condition = is_condition;
        }

        public String getCondition_state() {
                return condition_state;
        }

        public void setCondition_state(String condition_state) {
                this.condition_state = condition_state;
        }

        public String getCondition_type() {
                return condition_type;
        }

        public void setCondition_type(String condition_type) {
                this.condition_type = condition_type;
        }

        public String getCondition_range() {
                return condition_range;
        }

        public void setCondition_range(String condition_range) {
                this.condition_range = condition_range;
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

        public String getDevice_id() {
                return device_id;
        }

        public void setDevice_id(String device_id) {
                this.device_id = device_id;
        }

        public String getHardware_id() {
                return hardware_id;
        }

        public void setHardware_id(String hardware_id) {
                this.hardware_id = hardware_id;
        }

        public String getSub_address() {
                return sub_address;
        }

        public void setSub_address(String sub_address) {
                this.sub_address = sub_address;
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

        public String getControl_sub_type() {
                return control_sub_type;
        }

        public void setControl_sub_type(String control_sub_type) {
                this.control_sub_type = control_sub_type;
        }

        public String getIntensity() {
                return intensity;
        }

        public void setIntensity(String intensity) {
                this.intensity = intensity;
        }

        public String getGradient_time() {
                return gradient_time;
        }

        public void setGradient_time(String gradient_time) {
                this.gradient_time = gradient_time;
        }

        public String getAuto_off_time() {
                return auto_off_time;
        }

        public void setAuto_off_time(String auto_off_time) {
                this.auto_off_time = auto_off_time;
        }

        public String getStart_time() {
                return start_time;
        }

        public void setStart_time(String start_time) {
                this.start_time = start_time;
        }

        public String getStop_time() {
                return stop_time;
        }

        public void setStop_time(String stop_time) {
                this.stop_time = stop_time;
        }

        public String getInput_device_id() {
                return input_device_id;
        }

        public void setInput_device_id(String input_device_id) {
                this.input_device_id = input_device_id;
        }

        public String getOutput_device_id() {
                return output_device_id;
        }

        public void setOutput_device_id(String output_device_id) {
                this.output_device_id = output_device_id;
        }

        public String getScene_commond() {
                return scene_commond;
        }

        public void setScene_commond(String scene_commond) {
                this.scene_commond = scene_commond;
        }

        public String getRoom_id() {
                return room_id;
        }

        public void setRoom_id(String room_id) {
                this.room_id = room_id;
        }

        public String getIntensity_min() {
                return intensity_min;
        }

        public void setIntensity_min(String intensity_min) {
                this.intensity_min = intensity_min;
        }

        public String getChange_rate() {
                return change_rate;
        }

        public void setChange_rate(String change_rate) {
                this.change_rate = change_rate;
        }

        public String getCondition_group_id() {
                return condition_group_id;
        }

        public void setCondition_group_id(String condition_group_id) {
                this.condition_group_id = condition_group_id;
        }

        /**
         * auto_light is text, so any on/off meaning is decided by callers.
         */
        public String getAuto_light() {
                return auto_light;
        }

        public void setAuto_light(String auto_light) {
                this.auto_light = auto_light;
        }

        public String getChange_time() {
                return change_time;
        }

        public void setChange_time(String change_time) {
                this.change_time = change_time;
        }

        public String getR_channel() {
                return r_channel;
        }

        public void setR_channel(String r_channel) {
                this.r_channel = r_channel;
        }

        public String getG_channel() {
                return g_channel;
        }

        public void setG_channel(String g_channel) {
                this.g_channel = g_channel;
        }

        public String getB_channel() {
                return b_channel;
        }

        public void setB_channel(String b_channel) {
                this.b_channel = b_channel;
        }

        public String getW_channel() {
                return w_channel;
        }

        public void setW_channel(String w_channel) {
                this.w_channel = w_channel;
        }

        public String getR_channel_min() {
                return r_channel_min;
        }

        public void setR_channel_min(String r_channel_min) {
                this.r_channel_min = r_channel_min;
        }

        public String getG_channel_min() {
                return g_channel_min;
        }

        public void setG_channel_min(String g_channel_min) {
                this.g_channel_min = g_channel_min;
        }

        public String getB_channel_min() {
                return b_channel_min;
        }

        public void setB_channel_min(String b_channel_min) {
                this.b_channel_min = b_channel_min;
        }

        public String getW_channel_min() {
                return w_channel_min;
        }

        public void setW_channel_min(String w_channel_min) {
                this.w_channel_min = w_channel_min;
        }

        public String getDevice_type() {
                return device_type;
        }

        public void setDevice_type(String device_type) {
                this.device_type = device_type;
        }

        public String getTimestamp() {
                return timestamp;
        }

        public void setTimestamp(String timestamp) {
                this.timestamp = timestamp;
        }

        /**
         * The token is held as given; this class does not expire or check it.
         */
        public String getToken() {
                return token;
        }

        public void setToken(String token) {
                this.token = token;
        }

        /**
         * Returns the sign exactly as last set, or null; it is not recomputed from timestamp or
         * token.
         */
        public String getSign() {
                return sign;
        }

        public void setSign(String sign) {
                this.sign = sign;
        }
}
