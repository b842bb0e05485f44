/*
 * Holds one reply of room device data as plain serializable objects: an outer result carries a
 * numeric code, a message and a list of ReBean entries. Each entry is a flat record of one
 * controller's identifiers, state numbers, wiring settings and appearance. Every method only reads
 * or writes a single field, so nothing here checks ranges or links values to each other. Any
 * meaning of the codes, and of the JSON held in text fields, is decided by the code that fills and
 * reads these objects.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field changes it, and an instance serialized before the change can no
 * longer be read back.
 */
public class WallPlugRoomBean implements Serializable {

    /**
     * Left at 0 when never set, so a zero code cannot be told apart from a reply that carried no
     * code.
     */
    private int code;
    private String msg;
    /**
     * Stays null until setRe is called. For the outer object to serialize, the list implementation
     * and every element in it must be serializable too.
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
     * Returns the stored list itself, not a copy, so adding to or clearing the returned list
     * changes this object.
     */
    public List<ReBean> getRe() {
        return re;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list appear
     * here.
     */
    public void setRe(List<ReBean> re) {
        this.re = re;
    }

    /**
     * Static nested, so entries can be built and serialized without an outer WallPlugRoomBean
     * instance. A non-static inner class would also carry a hidden reference to the outer object.
     */
    public static class ReBean implements Serializable {

        /**
         * Field names keep their underscore form. If these objects are filled by a
         * reflection-based JSON mapper such as Gson, the field name is the key that is read, so
         * renaming a field silently leaves it at its default.
         */
        private String controller_id;
        private String master_id;
        private String project_id;
        private String room_id;
        private String controller_name;
        /**
         * controller_state, control_range, controller_order and the other int fields default to 0
         * when unset, so 0 is both a possible value and the missing value.
         */
        private int controller_state;
        private int control_range;
        private String type_uuid;
        private String type_name;
        private int controller_order;
        /**
         * Held as a long so values above 2147483647 fit without overflow.
         */
        private long create_time;
        private String create_person_id;
        private String create_person_name;
        private String hardware_id;
        /**
         * device_id is an int while hardware_id and the other ids are Strings, so comparing it
         * with those ids needs a conversion first.
         */
        private int device_id;
        private int is_adjustable;
        private String remark;
        private int connect_status;
        private String local_id;
        /**
         * id is a number separate from the String controller_id and local_id; nothing in this
         * class ties them together.
         */
        private int id;
        private String air_conditioner_id;
        private String air_conditioner_type;
        private String environment_sensor_id;
        private String environment_sensor_type;
        private int button_count;
        private int light_count;//背光灯的数量
        private String backlight_color;//背光灯颜色
        private String finish_color;//表面处理样式
        private String alignment;//对齐方式
        /**
         * Holds button data as raw text. Nothing here parses it, so readers must parse it
         * themselves and cope with null.
         */
        private String buttonJson;
        private int interface_type;
        private int baud_rate;
        private String controller_device_ip;
        private String control_type;
        private int page_index;
        /**
         * pageList, dataList and subList are Strings despite their names, carrying list content as
         * text for the reader to parse. Each is null until set.
         */
        private String pageList;//空调温控的实体
        private String dataList;
        private String subList;

        /**
         * Accessors are not in field order, and each one only reads or writes its own field, with
         * no validation or conversion.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getController_id() {
            return controller_id;
        }

        public void setController_id(String controller_id) {
            this.controller_id = controller_id;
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

        public String getController_name() {
            return controller_name;
        }

        public void setController_name(String controller_name) {
            this.controller_name = controller_name;
        }

        public int getController_state() {
            return controller_state;
        }

        public void setController_state(int controller_state) {
            this.controller_state = controller_state;
        }

        public int getControl_range() {
            return control_range;
        }

        public void setControl_range(int control_range) {
            this.control_range = control_range;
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

        public int getController_order() {
            return controller_order;
        }

        public void setController_order(int controller_order) {
            this.controller_order = controller_order;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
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

        public String getHardware_id() {
            return hardware_id;
        }

        public void setHardware_id(String hardware_id) {
            this.hardware_id = hardware_id;
        }

        public int getDevice_id() {
            return device_id;
        }

        public void setDevice_id(int device_id) {
            this.device_id = device_id;
        }

        /**
         * Returns the raw int; this class gives no mapping from its values to yes or no.
         */
        public int getIs_adjustable() {
            return is_adjustable;
        }

        public void setIs_adjustable(int is_adjustable) {
            this.is_adjustable = is_adjustable;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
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

        public String getBacklight_color() {
            return backlight_color;
        }

        public void setBacklight_color(String backlight_color) {
            this.backlight_color = backlight_color;
        }

        public String getFinish_color() {
            return finish_color;
        }

        public void setFinish_color(String finish_color) {
            this.finish_color = finish_color;
        }

        public String getAlignment() {
            return alignment;
        }

        public void setAlignment(String alignment) {
            this.alignment = alignment;
        }

        /**
         * Returns the stored text unchanged, so a caller that parses it must handle null and
         * malformed content.
         */
        public String getButtonJson() {
            return buttonJson;
        }

        public void setButtonJson(String buttonJson) {
            this.buttonJson = buttonJson;
        }

        public int getButton_count() {
            return button_count;
        }

        public void setButton_count(int button_count) {
            this.button_count = button_count;
        }

        public int getLight_count() {
            return light_count;
        }

        public void setLight_count(int light_count) {
            this.light_count = light_count;
        }

        public int getPage_index() {
            return page_index;
        }

        public void setPage_index(int page_index) {
            this.page_index = page_index;
        }

        public String getPageList() {
            return pageList;
        }

        public void setPageList(String pageList) {
            this.pageList = pageList;
        }

        public String getControl_type() {
            return control_type;
        }

        public void setControl_type(String control_type) {
            this.control_type = control_type;
        }

        public int getInterface_type() {
            return interface_type;
        }

        public void setInterface_type(int interface_type) {
            this.interface_type = interface_type;
        }

        public int getBaud_rate() {
            return baud_rate;
        }

        public void setBaud_rate(int baud_rate) {
            this.baud_rate = baud_rate;
        }

        public String getController_device_ip() {
            return controller_device_ip;
        }

        public void setController_device_ip(String controller_device_ip) {
            this.controller_device_ip = controller_device_ip;
        }

        public String getEnvironment_sensor_id() {
            return environment_sensor_id;
        }

        public void setEnvironment_sensor_id(String environment_sensor_id) {
            this.environment_sensor_id = environment_sensor_id;
        }

        public String getEnvironment_sensor_type() {
            return environment_sensor_type;
        }

        public void setEnvironment_sensor_type(String environment_sensor_type) {
            this.environment_sensor_type = environment_sensor_type;
        }

        public String getAir_conditioner_id() {
            return air_conditioner_id;
        }

        public void setAir_conditioner_id(String air_conditioner_id) {
            this.air_conditioner_id = air_conditioner_id;
        }

        public String getAir_conditioner_type() {
            return air_conditioner_type;
        }

        public void setAir_conditioner_type(String air_conditioner_type) {
            this.air_conditioner_type = air_conditioner_type;
        }

        public String getDataList() {
            return dataList;
        }

        public void setDataList(String dataList) {
            this.dataList = dataList;
        }

        public String getSubList() {
            return subList;
        }

        public void setSubList(String subList) {
            this.subList = subList;
        }
    }
}
