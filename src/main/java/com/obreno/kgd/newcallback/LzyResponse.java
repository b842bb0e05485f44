/*
 * Carries one response: an int status code, a message and a payload of type T, readable directly
 * or through getters.
 */
package com.obreno.kgd.newcallback;

import java.io.Serializable;

public class LzyResponse<T> implements Serializable {
    public int code;
    public String msg;
    public T re;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getRe() {
        return re;
    }
}
