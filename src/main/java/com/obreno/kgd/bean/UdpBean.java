/*
 * Mutable record of a host_ip and two port values, all held as strings.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class UdpBean implements Serializable {

    private String host_ip;
    private String project_port;
    /**
     * socket_port has a setter but no getter here. Because the ports are strings, converting them
     * to numbers is left to whoever reads them.
     */
    private String socket_port;

    public String getHost_ip() {
        return host_ip;
    }

    public void setHost_ip(String host_ip) {
        this.host_ip = host_ip;
    }

    public String getProject_port() {
        return project_port;
    }

    public void setProject_port(String project_port) {
        this.project_port = project_port;
    }

    public void setSocket_port(String socket_port) {
        this.socket_port = socket_port;
    }
}
