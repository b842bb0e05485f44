/*
 * Immutable wrapper for a single string given at construction and exposed through getData.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class TuyaLockVo implements Serializable {

    private String data;

    public TuyaLockVo(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
