/*
 * A Serializable holder for six String fields, each with one getter and setter and no checks or
 * conversions; every field reads null until set.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class FaceInfoListBean implements Serializable {

    /**
     * Held as a String rather than a boolean, so any text or null is accepted and returned
     * unchanged, and callers compare text rather than test a flag.
     */
    private String isRegister;
    private String imgUrl;
    private String name;
    private String face_id;
    private String user_face_type;
    /**
     * Also free text, with no fixed set of values checked here.
     */
    private String face_direction;

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFace_id() {
        return face_id;
    }

    public void setFace_id(String face_id) {
        this.face_id = face_id;
    }

    public String getUser_face_type() {
        return user_face_type;
    }

    public void setUser_face_type(String user_face_type) {
        this.user_face_type = user_face_type;
    }

    public String getFace_direction() {
        return face_direction;
    }

    public void setFace_direction(String face_direction) {
        this.face_direction = face_direction;
    }
}
