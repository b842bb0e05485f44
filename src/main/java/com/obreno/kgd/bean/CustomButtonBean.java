/*
 * Holds a list of entries that each carry only a remote_control_sub_name string. This type has no
 * code field and no setters.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class CustomButtonBean implements Serializable {

    private List<ReBean> re;

    public List<ReBean> getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        private String remote_control_sub_name;

        public String getRemote_control_sub_name() {
            return remote_control_sub_name;
        }
    }
}
