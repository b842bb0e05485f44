/*
 * Models a message with an int code, a msg text, an operation_type string and a list re of
 * DomainVo entries. Each DomainVo gives a domain_manage_id, domain_name, port_type, remote_port,
 * project_id and frpc_token. All values go through one-field accessors with no checks, so re is
 * null until set, and the setter keeps the caller's list rather than a copy.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class MovieWebSocketVo implements Serializable {

    /**
     * As a primitive, this reads 0 when never set, which cannot be told apart from a message whose
     * code was really 0.
     */
    private int code;
    private String msg;
    private String operation_type;
    private List<DomainVo> re;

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

    public String getOperation_type() {
        return operation_type;
    }

    public void setOperation_type(String operation_type) {
        this.operation_type = operation_type;
    }

    public List<DomainVo> getRe() {
        return re;
    }

    public void setRe(List<DomainVo> re) {
        this.re = re;
    }

    /**
     * As a non-static inner class, creating a DomainVo needs an enclosing MovieWebSocketVo, as in
     * vo.new DomainVo(). Serializing a DomainVo also writes that enclosing object.
     */
    public class DomainVo implements Serializable {

        private String domain_manage_id;
        private String domain_name;
        private String port_type;
        /**
         * remote_port is text, not a number, so callers must parse it and handle null before using
         * it as a port.
         */
        private String remote_port;
        private String project_id;
        private String frpc_token;

        public String getDomain_manage_id() {
            return domain_manage_id;
        }

        public void setDomain_manage_id(String domain_manage_id) {
            this.domain_manage_id = domain_manage_id;
        }

        public String getDomain_name() {
            return domain_name;
        }

        public void setDomain_name(String domain_name) {
            this.domain_name = domain_name;
        }

        public String getPort_type() {
            return port_type;
        }

        public void setPort_type(String port_type) {
            this.port_type = port_type;
        }

        public String getProject_id() {
            return project_id;
        }

        public void setProject_id(String project_id) {
            this.project_id = project_id;
        }

        public String getRemote_port() {
            return remote_port;
        }

        public void setRemote_port(String remote_port) {
            this.remote_port = remote_port;
        }

        public String getFrpc_token() {
            return frpc_token;
        }

        public void setFrpc_token(String frpc_token) {
            this.frpc_token = frpc_token;
        }
    }

}
