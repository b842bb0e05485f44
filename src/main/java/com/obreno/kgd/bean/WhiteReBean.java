/*
 * Carries one face record for display: face id, type code and update time, plus image address,
 * name, registration text and a flag for whether the item is shown in deletion mode.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class WhiteReBean implements Serializable {


    private String face_id;
    private String user_face_type;//0、员工  1、陌生人 2、白名单成员
    /**
     * Long so a value above the int range fits; 0 when never set.
     */
    private long update_time;


    private String imgUrl;
    private String name;
    private String isRegister;
    private  boolean isShowView;//是否是删除模式

    public String getIsRegister() {
        return isRegister;
    }

    public void setIsRegister(String isRegister) {
        this.isRegister = isRegister;
    }

    /**
     * Named getIsShowView rather than isShowView, so JavaBeans introspection sees a property
     * called isShowView. The field defaults to false.
     */
    public boolean getIsShowView() {
        return isShowView;
    }

    public void setIsShowView(boolean showView) {
        isShowView = showView;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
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

}
