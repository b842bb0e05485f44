/*
 * Mutable record of five strings describing one track: an id, a name, an artist, an artwork image
 * URL and a playable URL. Each field has a plain getter and setter with no checks, so any value,
 * null included, is stored exactly as given.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class MusicSongSheetSonVo implements Serializable {

    private String id;
    private String name;
    private String artist;
    private String artworkUrl;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtworkUrl() {
        return artworkUrl;
    }

    public void setArtworkUrl(String artworkUrl) {
        this.artworkUrl = artworkUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
