/*
 * Read-only list of nodes that each carry only an integer id and a name; a list that was never
 * filled stays null.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class ReadMusicListBena implements Serializable {

    private List<NodeListBean> nodeList;

    public List<NodeListBean> getNodeList() {
        return nodeList;
    }

    public static class NodeListBean implements Serializable {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
