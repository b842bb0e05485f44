/*
 * Immutable holder of one data string set in the constructor and read through getData.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class TuyaLockMessageVo implements Serializable {

    private String data;

    public TuyaLockMessageVo(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
