/*
 * Mutable record of id, name, url and size strings; size is kept as text rather than as a number.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class MusicSongSheetVo implements Serializable {

    private String id;
    private String name;
    private String url;
    private String size;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * url can be written here but has no getter, so it cannot be read back through an accessor.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
