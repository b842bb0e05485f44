/*
 * Immutable holder of one boolean set at construction and read through isFinish.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class ScreenSaverVo implements Serializable {

    private boolean isFinish;

    public ScreenSaverVo(boolean isFinish) {
        this.isFinish = isFinish;
    }

    public boolean isFinish() {
        return isFinish;
    }
}
