/*
 * Carries an optional id, a data string and an int code. The constructors set none, two or all
 * three fields, any field not set stays null or 0, and no setters exist afterwards.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class CommonVo implements Serializable {

    private String id;
    private String data;
    private int code;

    public CommonVo() {
    }

    /**
     * Leaves id null, so getId returns null for objects built this way.
     */
    public CommonVo(String data, int code) {
        this.data = data;
        this.code = code;
    }

    public CommonVo(String id, String data, int code) {
        this.id = id;
        this.data = data;
        this.code = code;
    }

    public String getId() {
        return id;
    }

    public String getData() {
        return data;
    }

    public int getCode() {
        return code;
    }
}
