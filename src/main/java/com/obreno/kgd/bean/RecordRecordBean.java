/*
 * Holds a reply with an integer code and a list of entries, each with a uuid, a name and a URL for
 * a video plus a boolean flag.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class RecordRecordBean implements Serializable {

    private int code;
    private List<ReBean> re;

    public int getCode() {
        return code;
    }

    public List<ReBean> getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        private String video_uuid;
        private String video_name;
        private String video_url;
        /**
         * Only video_name and this flag can change after filling, through their setters; the flag
         * defaults to false.
         */
        private boolean isManager;

        public String getVideo_uuid() {
            return video_uuid;
        }

        public String getVideo_name() {
            return video_name;
        }

        public void setVideo_name(String video_name) {
            this.video_name = video_name;
        }

        public String getVideo_url() {
            return video_url;
        }

        public boolean isManager() {
            return isManager;
        }

        public void setManager(boolean isManager) {
            this.isManager = isManager;
        }
    }
}
