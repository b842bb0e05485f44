/*
 * Holds a status code, a message and one nested ReBean with two strings, all through plain
 * accessors with no checks; re and both strings read null until set.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class DefenceStateBean implements Serializable {

    private int code;
    private String msg;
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

    public static class ReBean implements Serializable {

        /**
         * Stored as a String, not a number or enum, so any text, including null, is accepted and
         * returned unchanged.
         */
        private String defence_state;
        private String project_id;

        public String getDefence_state() {
            return defence_state;
        }

        public void setDefence_state(String defence_state) {
            this.defence_state = defence_state;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }
    }
}
