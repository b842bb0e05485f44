/*
 * Holds a public code and message, and toLzyResponse copies just those two into a fresh
 * DqfResponse.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class SimpleResponse implements Serializable {

    public int code;
    public String msg;

    public DqfResponse toLzyResponse() {
        DqfResponse lzyResponse = new DqfResponse<>();
        lzyResponse.code = code;
        lzyResponse.msg = msg;
        return lzyResponse;
    }
}
