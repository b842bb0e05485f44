/*
 * Wraps a single entry, not a list, that holds a face_id, a name and an image URL as strings. All
 * fields have only getters, and re stays null when no entry is filled.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class UserFaceInfoImg implements Serializable {

    private ReBean re;

    public ReBean getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        private String face_id;
        private String name;
        private String imgUrl;

        public String getFace_id() {
            return face_id;
        }

        public String getName() {
            return name;
        }

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
