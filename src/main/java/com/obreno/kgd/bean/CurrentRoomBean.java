/*
 * Response with an int code and a list of sensors. Each sensor has only a name and an int state,
 * readable through getters, with no room grouping here.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class CurrentRoomBean implements Serializable {

    private int code;
    private List<ReBean> re;

    public int getCode() {
        return code;
    }

    public List<ReBean> getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        private String sensor_name;
        private int sensor_state;

        public String getSensor_name() {
            return sensor_name;
        }

        public int getSensor_state() {
            return sensor_state;
        }
    }
}
