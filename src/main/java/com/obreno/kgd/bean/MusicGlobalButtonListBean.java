/*
 * Holds a list of nodes, each with an integer id, a name and an integer button status.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class MusicGlobalButtonListBean implements Serializable {

    private List<NodeListBean> nodeList;

    public List<NodeListBean> getNodeList() {
        return nodeList;
    }

    public static class NodeListBean implements Serializable {

        private int id;
        private String name;
        private int buttonStatus;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getButtonStatus() {
            return buttonStatus;
        }

        /**
         * The only setter in the file, so buttonStatus is the one node value that callers can
         * change in place once the list is built.
         */
        public void setButtonStatus(int buttonStatus) {
            this.buttonStatus = buttonStatus;
        }
    }
}
