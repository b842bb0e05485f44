/*
 * Read-only list of nodes, each with an integer id, a name and a picture URL. With no setters,
 * node values are set only through reflection, and nodeList stays null if it is never filled.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class RankingMusicBean implements Serializable {

    private List<NodeListBean> nodeList;

    public List<NodeListBean> getNodeList() {
        return nodeList;
    }

    public static class NodeListBean implements Serializable {

        private int id;
        private String name;
        private String picUrl;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
