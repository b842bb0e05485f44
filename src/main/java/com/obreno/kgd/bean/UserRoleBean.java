/*
 * Holds a name and value pair as strings.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class UserRoleBean implements Serializable {


    /**
     * The fields are public as well as exposed through accessors, so direct writes bypass the
     * setters.
     */
    public String dic_name;
    public String dic_value;

    public String getDic_name() {
        return dic_name;
    }

    public void setDic_name(String dic_name) {
        this.dic_name = dic_name;
    }

    public String getDic_value() {
        return dic_value;
    }

    public void setDic_value(String dic_value) {
        this.dic_value = dic_value;
    }
}
