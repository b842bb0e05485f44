/*
 * Carries a data string and an int code. code has a setter but no getter, so it can be written but
 * not read through this class.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class HomeActivityVo implements Serializable {

    private String data;
    private int code;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
