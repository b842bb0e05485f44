/*
 * Pairs a room id with a list of function entries, each a FunctionListVo that holds only a
 * function id string.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class SetFloorListVo implements Serializable {


    /**
     * Kept by reference and null until set; an empty list and null are different states here.
     */
    private List<FunctionListVo> functionList;

    private String room_id;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }


    public List<FunctionListVo> getFunctionList() {
        return functionList;
    }

    public void setFunctionList(List<FunctionListVo> functionList) {
        this.functionList = functionList;
    }

    public static class FunctionListVo implements Serializable {

        private String function_id;

        public String getFunction_id() {
            return function_id;
        }

        public void setFunction_id(String function_id) {
            this.function_id = function_id;
        }
    }

}
