/*
 * Holds only an integer code, with a getter and no setter.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class SucceedBean implements Serializable {

    private int code;

    public int getCode() {
        return code;
    }
}
