/*
 * Holds a reply made of an integer code and a list of entries, each with a uuid, an emp_name and
 * an image URL. The outer class has only getters, so its code and list are set through reflection
 * or keep their defaults.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class MemberListBean implements Serializable {

    private int code;
    /**
     * Stays null if never filled, so callers must check it before iterating.
     */
    private List<ReBean> re;

    public int getCode() {
        return code;
    }

    public List<ReBean> getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        private String uuid;
        private String emp_name;
        private String imgUrl;

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public String getEmp_name() {
            return emp_name;
        }

        public void setEmp_name(String emp_name) {
            this.emp_name = emp_name;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
