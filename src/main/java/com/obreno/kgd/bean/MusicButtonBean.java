/*
 * Read-only pair of a name and an integer button status; neither field has a setter.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class MusicButtonBean implements Serializable {

    private String name;
    private int buttonStatus;

    public String getName() {
        return name;
    }

    public int getButtonStatus() {
        return buttonStatus;
    }
}
