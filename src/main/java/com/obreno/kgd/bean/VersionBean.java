/*
 * Holds an integer code and one nested entry with a version string; callers must check re for null
 * before reading it.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class VersionBean implements Serializable {

    private int code;
    private ReBean re;

    public int getCode() {
        return code;
    }

    public ReBean getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        private String version;

        public String getVersion() {
            return version;
        }
    }
}
