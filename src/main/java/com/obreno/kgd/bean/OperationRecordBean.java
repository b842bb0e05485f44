/*
 * Holds a reply with an integer code and a list of record entries. Each entry gives a room name,
 * content, target name and time, all as strings. Every field has only a getter, so values are
 * filled through reflection.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class OperationRecordBean implements Serializable {

    private int code;
    private List<ReBean> re;

    public int getCode() {
        return code;
    }

    public List<ReBean> getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        private String room_name;
        private String oper_content;
        private String oper_target_name;
        /**
         * The time is kept as a raw string, so any parsing or formatting is left to the caller.
         */
        private String oper_time;

        public String getRoom_name() {
            return room_name;
        }

        public String getOper_content() {
            return oper_content;
        }

        public String getOper_target_name() {
            return oper_target_name;
        }

        public String getOper_time() {
            return oper_time;
        }
    }
}
