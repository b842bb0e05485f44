/*
 * Mutable record of a network's name, state, description and IP strings plus connected, saved and
 * encrypt flags.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class WifiListBean implements Serializable {

    private String name;
    private String state;
    private String description;
    private String ip;
    private boolean isConnected;
    private boolean isSaved;
    private boolean isEncrypt;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * state, description, ip and the encrypt flag have setters but no getters. Only the name and
     * the connected and saved flags can be read back through accessors, and the boolean flags
     * default to false.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public void setSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    public void setEncrypt(boolean isEncrypt) {
        this.isEncrypt = isEncrypt;
    }
}
