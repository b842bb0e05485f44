/*
 * Holds one gateway's name, Mac and IP strings, an inner_net_ip string, an int version and a
 * selection flag as a serializable bean. Each accessor only reads or writes its one field, with no
 * checks.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class GatewayVo implements Serializable {

    private String gatewayName;
    private String gatewayMac;
    private String gatewayIp;
    private String inner_net_ip;
    /**
     * Defaults to false. The accessors are isSelected and setSelected, so a bean-style property
     * name derived from them is selected, not isSelected.
     */
    private boolean isSelected;
    /**
     * Reads 0 when never set, so an unset version cannot be told apart from a real version 0.
     */
    private int gatewayVersion;

    public int getGatewayVersion() {
        return gatewayVersion;
    }

    public void setGatewayVersion(int gatewayVersion) {
        this.gatewayVersion = gatewayVersion;
    }

    public String getInner_net_ip() {
        return inner_net_ip;
    }

    public void setInner_net_ip(String inner_net_ip) {
        this.inner_net_ip = inner_net_ip;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getGatewayName() {
        return gatewayName;
    }

    public void setGatewayName(String gatewayName) {
        this.gatewayName = gatewayName;
    }

    public String getGatewayMac() {
        return gatewayMac;
    }

    public void setGatewayMac(String gatewayMac) {
        this.gatewayMac = gatewayMac;
    }

    public String getGatewayIp() {
        return gatewayIp;
    }

    public void setGatewayIp(String gatewayIp) {
        this.gatewayIp = gatewayIp;
    }
}
