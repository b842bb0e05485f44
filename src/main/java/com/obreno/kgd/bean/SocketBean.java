/*
 * Read-only message with an integer code, a msg string and an operation_type string; none of the
 * fields has a setter.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class SocketBean implements Serializable {

    private int code;
    private String msg;
    private String operation_type;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getOperation_type() {
        return operation_type;
    }
}
