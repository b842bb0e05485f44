/*
 * Music listing with an int total and a list of nodes. Each node has an int id, an int type, a
 * name, an album and a URL, all read through getters only.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class LocalMusicListBean implements Serializable {

    /**
     * Read separately from nodeList. This class never checks that total equals nodeList.size().
     */
    private int total;
    private List<NodeListBean> nodeList;

    public int getTotal() {
        return total;
    }

    public List<NodeListBean> getNodeList() {
        return nodeList;
    }

    public static class NodeListBean implements Serializable {

        private int id;
        private int type;
        private String name;
        private String album;
        private String url;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getAlbum() {
            return album;
        }

        public String getUrl() {
            return url;
        }
    }
}
