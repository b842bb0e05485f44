/*
 * Mutable serializable holder pairing an integer code and a message string with one ReBean that
 * holds two separate lists, one of audio input records and one of audio output records. Both
 * nested record types only store and return values through getters and setters. Nothing here links
 * an input to an output or checks any value. A fresh bean reports code 0 and null for msg and re,
 * and each list stays null until its setter runs.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class MusicListBean  implements Serializable {

    private int code;
    private String msg;
    /**
     * Null until setRe is called, so getRe().getAudioDeviceInputs() on a fresh bean throws
     * NullPointerException.
     */
    private ReBean re;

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

    public ReBean getRe() {
        return re;
    }

    public void setRe(ReBean re) {
        this.re = re;
    }

    public static class ReBean implements Serializable {
        /**
         * The getters return these stored lists, not copies, so edits made through them change
         * this ReBean. The output accessors are declared before the input ones, which has no
         * effect.
         */
        private List<AudioDeviceInputsBean> audioDeviceInputs;
        private List<AudioDeviceOutputsBean> audioDeviceOutputs;

        public List<AudioDeviceOutputsBean> getAudioDeviceOutputs() {
            return audioDeviceOutputs;
        }

        public void setAudioDeviceOutputs(List<AudioDeviceOutputsBean> audioDeviceOutputs) {
            this.audioDeviceOutputs = audioDeviceOutputs;
        }

        public List<AudioDeviceInputsBean> getAudioDeviceInputs() {
            return audioDeviceInputs;
        }

        public void setAudioDeviceInputs(List<AudioDeviceInputsBean> audioDeviceInputs) {
            this.audioDeviceInputs = audioDeviceInputs;
        }

        /**
         * One audio input record of three strings, each with a getter and setter and each null
         * until set.
         */
        public static class AudioDeviceInputsBean implements Serializable {

            private String v_audio_input_id;
            private String v_audio_input_name;
            private String v_audio_input_type;

            public String getV_audio_input_type() {
                return v_audio_input_type;
            }

            public void setV_audio_input_type(String v_audio_input_type) {
                this.v_audio_input_type = v_audio_input_type;
            }

            public String getV_audio_input_id() {
                return v_audio_input_id;
            }

            public void setV_audio_input_id(String v_audio_input_id) {
                this.v_audio_input_id = v_audio_input_id;
            }

            public String getV_audio_input_name() {
                return v_audio_input_name;
            }

            public void setV_audio_input_name(String v_audio_input_name) {
                this.v_audio_input_name = v_audio_input_name;
            }
        }

        /**
         * One audio output record. id is an int and v_audio_output_id is a String; they are set
         * independently, with no check that they match.
         */
        public static class AudioDeviceOutputsBean implements Serializable {

            /**
             * room_id and project_id are plain strings, and nothing here checks them against any
             * room or project record.
             */
            private String room_id;
            private String create_person_id;
            /**
             * local_id is an Object, so callers must check its runtime type before casting.
             * Serializing the bean fails if it holds a non-serializable value.
             */
            private Object local_id;
            /**
             * create_time is a long that defaults to 0 and is returned exactly as set, with no
             * unit conversion here.
             */
            private long create_time;
            private int id;
            private String v_audio_output_id;
            private String v_audio_output_name;
            private String v_audio_output_type;
            private String project_id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getV_audio_output_id() {
                return v_audio_output_id;
            }

            public void setV_audio_output_id(String v_audio_output_id) {
                this.v_audio_output_id = v_audio_output_id;
            }

            public String getV_audio_output_name() {
                return v_audio_output_name;
            }

            public void setV_audio_output_name(String v_audio_output_name) {
                this.v_audio_output_name = v_audio_output_name;
            }

            public String getV_audio_output_type() {
                return v_audio_output_type;
            }

            public void setV_audio_output_type(String v_audio_output_type) {
                this.v_audio_output_type = v_audio_output_type;
            }

            public String getRoom_id() {
                return room_id;
            }

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }

            public String getProject_id() {
                return project_id;
            }

            public void setProject_id(String project_id) {
                this.project_id = project_id;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public Object getLocal_id() {
                return local_id;
            }

            public void setLocal_id(Object local_id) {
                this.local_id = local_id;
            }

            public String getCreate_person_id() {
                return create_person_id;
            }

            public void setCreate_person_id(String create_person_id) {
                this.create_person_id = create_person_id;
            }
        }
    }
}
