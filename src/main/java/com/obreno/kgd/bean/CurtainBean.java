/*
 * Holds a status code, a message and a list of ReBean records, each a flat record read and written
 * through one getter and one setter per field. The accessors appear in a different order from the
 * field declarations, which has no effect on behaviour. Neither class validates or converts
 * anything, and no field is computed from another. For example, button_count, light_count and
 * page_index are stored exactly as given, independent of whatever buttonJson, pageList or dataList
 * hold. Both classes are Serializable without a declared serialVersionUID, so adding, removing or
 * renaming a member changes the version Java serialization computes.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class CurtainBean implements Serializable {

    /**
     * Primitive, so it reads 0 when never set, and callers cannot tell that apart from a real 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setRe is called; the list is stored and returned by reference, with no copy.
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
     * Static nested, so it can be built on its own, and serializing it writes only its own fields,
     * never a CurtainBean.
     */
    public static class ReBean implements Serializable {

        private String type_name;
        private String controller_id;
        private String master_id;
        private String project_id;
        /**
         * alignment, finish_color, local_id, backlight_color, buttonJson, remark, pageList,
         * control_type, dataList and subList are typed Object. They accept any value and give it
         * back uncast, so a caller must cast or inspect the runtime type. Anything stored in them
         * must be Serializable for the bean to be written.
         */
        private Object alignment;
        private String room_id;
        private String controller_name;
        private Object finish_color;
        /**
         * The int fields controller_order, connect_status, controller_state, button_count,
         * device_id, light_count, page_index, control_range, id and is_adjustable default to 0
         * when unset, while the String and Object fields default to null.
         */
        private int controller_order;
        private int connect_status;
        private Object local_id;
        private int controller_state;
        private Object backlight_color;
        /**
         * A long, so it can hold values above the int limit 2147483647 without overflow.
         */
        private long create_time;
        private Object buttonJson;
        /**
         * Stored separately from buttonJson; nothing here checks that this count matches the
         * number of entries buttonJson may hold.
         */
        private int button_count;
        private String create_person_id;
        /**
         * create_person_id and create_person_name are independent fields, so they can disagree if
         * only one of them is set.
         */
        private String create_person_name;
        private String hardware_id;
        private int device_id;
        private int light_count;
        private int page_index;
        private Object remark;
        private Object pageList;
        private int control_range;
        private Object control_type;
        /**
         * type_uuid and type_name are independent strings, and setting one does not update the
         * other.
         */
        private String type_uuid;
        private Object dataList;
        private int id;
        private Object subList;
        /**
         * Stored as an int rather than a boolean, so any int is accepted, not just 0 and 1.
         */
        private int is_adjustable;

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

        public int getIs_adjustable() {
            return is_adjustable;
        }

        public void setIs_adjustable(int is_adjustable) {
            this.is_adjustable = is_adjustable;
        }

        public Object getRemark() {
            return remark;
        }

        public void setRemark(Object remark) {
            this.remark = remark;
        }

        public int getConnect_status() {
            return connect_status;
        }

        public void setConnect_status(int connect_status) {
            this.connect_status = connect_status;
        }

        public Object getLocal_id() {
            return local_id;
        }

        public void setLocal_id(Object local_id) {
            this.local_id = local_id;
        }

        public Object getBacklight_color() {
            return backlight_color;
        }

        public void setBacklight_color(Object backlight_color) {
            this.backlight_color = backlight_color;
        }

        public Object getFinish_color() {
            return finish_color;
        }

        public void setFinish_color(Object finish_color) {
            this.finish_color = finish_color;
        }

        public Object getAlignment() {
            return alignment;
        }

        public void setAlignment(Object alignment) {
            this.alignment = alignment;
        }

        public Object getButtonJson() {
            return buttonJson;
        }

        public void setButtonJson(Object buttonJson) {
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

        public Object getPageList() {
            return pageList;
        }

        public void setPageList(Object pageList) {
            this.pageList = pageList;
        }

        public Object getControl_type() {
            return control_type;
        }

        public void setControl_type(Object control_type) {
            this.control_type = control_type;
        }

        public Object getDataList() {
            return dataList;
        }

        public void setDataList(Object dataList) {
            this.dataList = dataList;
        }

        public Object getSubList() {
            return subList;
        }

        public void setSubList(Object subList) {
            this.subList = subList;
        }
    }
}
