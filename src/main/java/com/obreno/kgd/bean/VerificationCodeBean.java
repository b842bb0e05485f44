/*
 * Holds an integer code and one nested entry whose only value is an integer identifyCode; re stays
 * null if it is never filled.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class VerificationCodeBean implements Serializable {

    private int code;
    private ReBean re;

    public int getCode() {
        return code;
    }

    public ReBean getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        private int identifyCode;

        public int getIdentifyCode() {
            return identifyCode;
        }
    }
}
