/*
 * Serializable holder for a single string payload, read and replaced through getData and setData.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class EventWebSocketVo implements Serializable {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
