package com.obreno.kgd.bean;

import java.io.Serializable;

/**
 * Holds a single free-text value. No allowed values are enforced here.
 */
public class CallEventVo implements Serializable{
    private String callType;

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }
}
