/*
 * Models a four-level tree: a FloorListVo holds a list of DetailsVo, each DetailsVo a list of
 * FunctionsVo, and each FunctionsVo a list of ChildNodeVo, with every level carrying its own int
 * isSelected. The three nested classes are inner (non-static) classes, so each instance holds a
 * hidden reference to an enclosing FloorListVo and must be created through one, as floor.new
 * DetailsVo(). Serializing any of them also serializes that enclosing FloorListVo and everything
 * it reaches. Lists are stored and returned by reference, and no method keeps isSelected at one
 * level in step with another.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class FloorListVo implements Serializable {

    private String floorName;
    private String floorId;
    /**
     * An int rather than a boolean, so callers decide which values mean selected; it reads 0 until
     * set.
     */
    private int isSelected;

    public int getIsSelected() {
        return isSelected;
    }

    /**
     * The parameter is named selected, so the bare assignment reaches the field without needing
     * this.
     */
    public void setIsSelected(int selected) {
        isSelected = selected;
    }

    /**
     * A separate boolean flag beside isSelected; the two are set independently, and neither
     * updates the other.
     */
    private boolean isCheck;

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The methods are named setCheck and isCheck, so the JavaBean property name is check, not
     * isCheck.
     */
    public void setCheck(boolean check) {
        isCheck = check;
    }

    private List<DetailsVo> details;

    public List<DetailsVo> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsVo> details) {
        this.details = details;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    /**
     * Non-static, so each DetailsVo carries a reference to the FloorListVo that created it, which
     * need not be the one whose details list contains it.
     */
    public class DetailsVo implements Serializable {

        private String roomId;
        private String roomName;
        private List<FunctionsVo> functions;
        private int isSelected;

        public List<FunctionsVo> getFunctions() {
            return functions;
        }

        public void setFunctions(List<FunctionsVo> functions) {
            this.functions = functions;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        public String getRoomId() {
            return roomId;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

    }

    public class FunctionsVo implements Serializable {

        private String function_name;
        private String room_id;
        private String function_id;
        /**
         * A String set independently; nothing here links it to another node's function_id.
         */
        private String parent_id;
        private int isSelected;
        private List<ChildNodeVo> childNode;

        public List<ChildNodeVo> getChildNode() {
            return childNode;
        }

        public void setChildNode(List<ChildNodeVo> childNode) {
            this.childNode = childNode;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getFunction_name() {
            return function_name;
        }

        public void setFunction_name(String function_name) {
            this.function_name = function_name;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        public String getFunction_id() {
            return function_id;
        }

        public void setFunction_id(String function_id) {
            this.function_id = function_id;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

    }

    /**
     * Has the same fields as FunctionsVo except childNode, so the tree ends at this level.
     */
    public class ChildNodeVo implements Serializable {

        private String function_name;
        private String room_id;
        private String function_id;
        private String parent_id;
        private int isSelected;

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getFunction_name() {
            return function_name;
        }

        public void setFunction_name(String function_name) {
            this.function_name = function_name;
        }

        public String getParent_id() {
            return parent_id;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        public String getFunction_id() {
            return function_id;
        }

        public void setFunction_id(String function_id) {
            this.function_id = function_id;
        }

    }

}
