/*
 * Models a homepage as a list of shortcuts and a two-level tree of functions. Each FunctionList
 * holds its own list of SubFunctionList entries, which carry the same fields but no further
 * children. The three nested types are inner classes rather than static ones, so each instance is
 * bound to an enclosing HomepageInfoBean530 and must be created as outer.new FunctionList(). Java
 * serialization of one of them writes its enclosing instance too. All values are Strings, null
 * until set, and none is parsed or checked.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class HomepageInfoBean530  implements Serializable {


    /**
     * List references are stored and returned exactly as given, so the caller and the bean share
     * the same list.
     */
    private List<ShortcutList> shortcutList;
    private List<FunctionList> functionList;

    public List<ShortcutList> getShortcutList() {
        return shortcutList;
    }

    public void setShortcutList(List<ShortcutList> shortcutList) {
        this.shortcutList = shortcutList;
    }

    public List<FunctionList> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(List<FunctionList> functionList) {
        this.functionList = functionList;
    }

    /**
     * Without static, this class keeps a hidden reference to the outer bean; making it static
     * would change both how it is constructed and its serialized form.
     */
    public class FunctionList implements Serializable {
        private String room_function_id;
        private String image_url;
        private String r_function_id;
        private String function_type;
        /**
         * Level, type and order are all Strings, so any numeric use needs parsing first, and
         * Integer.parseInt on null or non-digit text throws NumberFormatException.
         */
        private String function_level;
        private String function_name;
        private String parent_id;
        /**
         * Compared as text, "10" sorts before "2", so ordering by this field needs a numeric
         * parse.
         */
        private String room_function_order;
        /**
         * Only this level holds children; SubFunctionList has no such list, so the tree stops at
         * two levels.
         */
        private List<SubFunctionList> subFunctionList;

        public String getFunction_level() {
            return function_level;
        }

        public void setFunction_level(String function_level) {
            this.function_level = function_level;
        }

        public String getR_function_id() {
            return r_function_id;
        }

        public void setR_function_id(String r_function_id) {
            this.r_function_id = r_function_id;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getFunction_name() {
            return function_name;
        }

        public void setFunction_name(String function_name) {
            this.function_name = function_name;
        }

        public String getRoom_function_order() {
            return room_function_order;
        }

        public void setRoom_function_order(String room_function_order) {
            this.room_function_order = room_function_order;
        }

        public String getFunction_type() {
            return function_type;
        }

        public void setFunction_type(String function_type) {
            this.function_type = function_type;
        }

        public String getRoom_function_id() {
            return room_function_id;
        }

        public void setRoom_function_id(String room_function_id) {
            this.room_function_id = room_function_id;
        }

        public List<SubFunctionList> getSubFunctionList() {
            return subFunctionList;
        }

        public void setSubFunctionList(List<SubFunctionList> subFunctionList) {
            this.subFunctionList = subFunctionList;
        }
    }
    /**
     * Has the same eight String fields as FunctionList but is a separate type, so entries cannot
     * move between levels without copying field by field.
     */
    public class SubFunctionList implements Serializable{
        private String r_function_id;
        private String function_level;
        private String image_url;
        private String parent_id;
        private String room_function_id;
        private String function_name;
        private String room_function_order;
        private String function_type;

        public String getFunction_level() {
            return function_level;
        }

        public void setFunction_level(String function_level) {
            this.function_level = function_level;
        }

        public String getR_function_id() {
            return r_function_id;
        }

        public void setR_function_id(String r_function_id) {
            this.r_function_id = r_function_id;
        }

        public String getImage_url() {
            return image_url;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public String getFunction_name() {
            return function_name;
        }

        public void setFunction_name(String function_name) {
            this.function_name = function_name;
        }

        public String getRoom_function_order() {
            return room_function_order;
        }

        public void setRoom_function_order(String room_function_order) {
            this.room_function_order = room_function_order;
        }

        public String getFunction_type() {
            return function_type;
        }

        public void setFunction_type(String function_type) {
            this.function_type = function_type;
        }

        public String getRoom_function_id() {
            return room_function_id;
        }

        public void setRoom_function_id(String room_function_id) {
            this.room_function_id = room_function_id;
        }
    }
    /**
     * Carries only an id and a name, far fewer fields than the shortcut records in HomeMenuBean
     * and HomepageInfoBean.
     */
    public class ShortcutList implements Serializable {

        private String shortcut_id;
        private String shortcut_name;

        public String getShortcut_id() {
            return shortcut_id;
        }

        public void setShortcut_id(String shortcut_id) {
            this.shortcut_id = shortcut_id;
        }

        public String getShortcut_name() {
            return shortcut_name;
        }

        public void setShortcut_name(String shortcut_name) {
            this.shortcut_name = shortcut_name;
        }
    }
}
