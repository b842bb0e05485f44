/*
 * Immutable holder for one string passed in at construction and read back through getData.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class MusicSongSheetEventVo implements Serializable {

    private String data;

    public MusicSongSheetEventVo(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
