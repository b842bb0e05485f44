/*
 * Mutable pair of a name string and a type string, both with plain getters and setters and no
 * checks.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class SafetyListBean implements Serializable {

    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
