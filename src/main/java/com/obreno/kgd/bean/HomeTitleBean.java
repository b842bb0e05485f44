/*
 * A flat list of rooms, each with a room id, a name and a project id, all strings with getters
 * only. The fields match HomeTitleBean.ReBean's counterpart in HomeTitleFloorBean, but here there
 * is no floor grouping.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class HomeTitleBean implements Serializable {

    private List<ReBean> re;

    public List<ReBean> getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        private String room_id;
        private String room_name;
        private String project_id;

        public String getRoom_id() {
            return room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public String getProject_id() {
            return project_id;
        }
    }
}
