/*
 * Holds a status reply made of an int code, a text message and a list of channel entries, each
 * entry a ReBean of room, device, audio matrix and channel identifiers. Every field starts at its
 * Java default (0 for code, null elsewhere) and changes only through the setters, which store what
 * they are given without checks.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class OutChannelBean implements Serializable {


    private int code;
    private String msg;
    /**
     * The list passed to setRe is kept by reference, so later changes the caller makes to it show
     * through getRe; it is null until set.
     */
    private List<ReBean> re;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<ReBean> getRe() {
        return re;
    }

    public void setRe(List<ReBean> re) {
        this.re = re;
    }

    public static class ReBean implements Serializable {

        private String room_name;
        private String device_id;
        private String audio_matrix_id;
        private String audio_matrix_ip;
        /**
         * The port is kept as text; nothing here parses it or checks that it is a number in a port
         * range.
         */
        private String audio_matrix_port;
        private String v_channel_id;

        public String getRoom_name() {
            return room_name;
        }

        public void setRoom_name(String room_name) {
            this.room_name = room_name;
        }

        public String getDevice_id() {
            return device_id;
        }

        public void setDevice_id(String device_id) {
            this.device_id = device_id;
        }

        public String getAudio_matrix_id() {
            return audio_matrix_id;
        }

        public void setAudio_matrix_id(String audio_matrix_id) {
            this.audio_matrix_id = audio_matrix_id;
        }

        public String getAudio_matrix_port() {
            return audio_matrix_port;
        }

        public void setAudio_matrix_port(String audio_matrix_port) {
            this.audio_matrix_port = audio_matrix_port;
        }

        public String getV_channel_id() {
            return v_channel_id;
        }

        public void setV_channel_id(String v_channel_id) {
            this.v_channel_id = v_channel_id;
        }

        public String getAudio_matrix_ip() {
            return audio_matrix_ip;
        }

        public void setAudio_matrix_ip(String audio_matrix_ip) {
            this.audio_matrix_ip = audio_matrix_ip;
        }
    }
}
