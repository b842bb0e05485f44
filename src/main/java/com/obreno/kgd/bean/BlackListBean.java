/*
 * Blacklist response: an int code and face entries. Each entry has a face id, a user face type
 * string, an image URL, a name and a per-entry boolean flag.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class BlackListBean implements Serializable {

    private int code;
    private List<ReBean> re;

    public int getCode() {
        return code;
    }

    public List<ReBean> getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        private String face_id;
        private String user_face_type;
        private String imgUrl;
        private String name;
        /**
         * Starts false in each entry. This flag, imgUrl and name have setters and can change after
         * loading, while face_id and user_face_type cannot.
         */
        private boolean isShowView;

        public String getFace_id() {
            return face_id;
        }

        public String getUser_face_type() {
            return user_face_type;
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

        public boolean getIsShowView() {
            return isShowView;
        }

        public void setIsShowView(boolean isShowView) {
            this.isShowView = isShowView;
        }
    }
}
