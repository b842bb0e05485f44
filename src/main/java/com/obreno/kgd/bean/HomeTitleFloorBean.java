/*
 * Rooms grouped by floor. re holds a boolean flag and a list of floors, and each floor has an id,
 * a name and its rooms. Each room has the same three string fields as HomeTitleBean.ReBean.
 * Everything is read through getters only, with nulls and false left where nothing was filled.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class HomeTitleFloorBean implements Serializable {

    private ReBean re;

    public ReBean getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        /**
         * Defaults to false. The getter is named isIsFloor because boolean bean naming adds "is"
         * before the field name isFloor.
         */
        private boolean isFloor;
        private List<FloorListBean> floorList;

        public boolean isIsFloor() {
            return isFloor;
        }

        public List<FloorListBean> getFloorList() {
            return floorList;
        }

        public static class FloorListBean implements Serializable {

            private String floor_id;
            private String floor_name;
            private List<RoomListBean> roomList;

            public String getFloor_id() {
                return floor_id;
            }

            public String getFloor_name() {
                return floor_name;
            }

            public List<RoomListBean> getRoomList() {
                return roomList;
            }

            /**
             * Has the same three fields as HomeTitleBean.ReBean, but it is a separate nested
             * class.
             */
            public static class RoomListBean implements Serializable {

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
    }
}
