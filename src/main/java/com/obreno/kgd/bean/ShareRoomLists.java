/*
 * The outer class only groups its nested ReBean and holds no fields of its own. ReBean keeps the
 * state of one room's player: the room's id and name, the current track's id, name, artist, album
 * and picture URL, the volume, several integer state and mode values, the play time, the duration
 * and a last click time. Every field has a setter, so a single instance can be updated in place as
 * new values arrive instead of being rebuilt.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class ShareRoomLists implements Serializable {

    public static class ReBean implements Serializable {

        private String room_id;
        private String room_name;
        /**
         * id can be written through setId but has no getter in this class.
         */
        private int id;
        private String name;
        private String artist;
        private String album;
        private String picUrl;
        /**
         * The volume and the other int fields have no range checks, so any value passed to a
         * setter is stored as given.
         */
        private int volume;
        private int playerInfoState;
        private int upState;
        private int partyModel;
        private int playMode;
        /**
         * playTime and duration are independent ints, and nothing here keeps playTime at or below
         * duration.
         */
        private int playTime;
        private int duration;
        /**
         * A long, wide enough for a millisecond timestamp; it stays 0 until setLastClickTime is
         * called.
         */
        private long lastClickTime;

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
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

        public void setArtist(String artist) {
            this.artist = artist;
        }

        public String getAlbum() {
            return album;
        }

        public void setAlbum(String album) {
            this.album = album;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public int getVolume() {
            return volume;
        }

        public void setVolume(int volume) {
            this.volume = volume;
        }

        public int getPlayerInfoState() {
            return playerInfoState;
        }

        public void setPlayerInfoState(int playerInfoState) {
            this.playerInfoState = playerInfoState;
        }

        public int getUpState() {
            return upState;
        }

        public void setUpState(int upState) {
            this.upState = upState;
        }

        public int getPartyModel() {
            return partyModel;
        }

        public void setPartyModel(int partyModel) {
            this.partyModel = partyModel;
        }

        public int getPlayMode() {
            return playMode;
        }

        public void setPlayMode(int playMode) {
            this.playMode = playMode;
        }

        public int getPlayTime() {
            return playTime;
        }

        public void setPlayTime(int playTime) {
            this.playTime = playTime;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public long getLastClickTime() {
            return lastClickTime;
        }

        public void setLastClickTime(long lastClickTime) {
            this.lastClickTime = lastClickTime;
        }
    }
}
