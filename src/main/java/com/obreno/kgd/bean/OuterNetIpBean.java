/*
 * Holds a status reply whose payload is a single ReBean, not a list, carrying an outer network IP
 * and a project port as strings.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class OuterNetIpBean implements Serializable {


    private int code;
    private String msg;
    /**
     * Null until setRe is called, so callers reading getRe().getOuter_net_ip() must handle a
     * missing payload.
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

    public static class ReBean implements Serializable {

        private String outer_net_ip;
        /**
         * Text, not a number; no parsing happens here.
         */
        private String project_port;

        public String getProject_port() {
            return project_port;
        }

        public void setProject_port(String project_port) {
            this.project_port = project_port;
        }

        public String getOuter_net_ip() {
            return outer_net_ip;
        }

        public void setOuter_net_ip(String outer_net_ip) {
            this.outer_net_ip = outer_net_ip;
        }
    }
}
