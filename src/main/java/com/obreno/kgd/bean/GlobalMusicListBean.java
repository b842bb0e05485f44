/*
 * Holds a list of music nodes, each with an int id, a name, an artist, an album, a play URL, a
 * picture URL and an artwork URL. id, name, album and artworkUrl have setters. artist, url and
 * picUrl have getters only, so they keep their loaded values.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class GlobalMusicListBean implements Serializable {

    private List<NodeListBean> nodeList;

    public List<NodeListBean> getNodeList() {
        return nodeList;
    }

    public static class NodeListBean implements Serializable {

        private int id;
        private String name;
        private String artist;
        private String album;
        private String url;
        private String picUrl;
        /**
         * A separate field from picUrl. Only artworkUrl can be replaced after loading, so the two
         * URLs can end up different.
         */
        private String artworkUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getArtist() {
            return artist;
        }

        public String getAlbum() {
            return album;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public String getUrl() {
            return url;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getArtworkUrl() {
            return artworkUrl;
        }

        public void setArtworkUrl(String artworkUrl) {
            this.artworkUrl = artworkUrl;
        }
    }
}
