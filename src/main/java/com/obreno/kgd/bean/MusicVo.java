/*
 * Immutable pair of a type and a data string set at construction; only data has a getter.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class MusicVo implements Serializable {

    private String type;
    private String data;

    public MusicVo(String type, String data) {
        this.type = type;
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
