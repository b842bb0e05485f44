/*
 * Record of an id string, a name string and a boolean flag.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class SelectPartyBean implements Serializable {

    private String id;
    /**
     * name and isTrue are public, so they can be read or written directly as well as through the
     * setters.
     */
    public String name;
    public boolean isTrue;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTrue() {
        return isTrue;
    }

    public void setTrue(boolean isTrue) {
        this.isTrue = isTrue;
    }
}
