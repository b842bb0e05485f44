/*
 * A generic Serializable result holder with public code, message and payload fields; toString
 * renders them as DqfResponse{code=0, msg='ok', re=null}.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class DqfResponse<T> implements Serializable {
    public int code;
    public String msg;
    public T re;

    @Override
    public String toString() {
        return "DqfResponse{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", re=" + re +
                '}';
    }
}
