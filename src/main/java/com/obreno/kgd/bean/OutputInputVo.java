/*
 * Groups two lists, one of output descriptors and one of input descriptors, that travel together
 * as one value. Each list element is an instance of an inner class declared here. Both lists start
 * null, and their setters replace them whole rather than copy them. InputListVos carries
 * addressing data (ip, port, control type, audio matrix id) that OutputListVos does not. The two
 * share id, room, project, creator, creation time and local id fields.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class OutputInputVo implements Serializable {

    /**
     * Held by reference: the list given to setOutputList is the one getOutputList returns, so
     * edits on either side are shared.
     */
    private List<OutputListVos> outputList;

    /**
     * Same sharing rule as outputList; an empty list and null are kept distinct, and nothing
     * converts one to the other.
     */
    private List<InputListVos> inputList;

    public List<OutputListVos> getOutputList() {
        return outputList;
    }

    public void setOutputList(List<OutputListVos> outputList) {
        this.outputList = outputList;
    }

    public List<InputListVos> getInputList() {
        return inputList;
    }

    public void setInputList(List<InputListVos> inputList) {
        this.inputList = inputList;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing OutputInputVo, as in outer.new
     * InputListVos(); each instance holds a hidden reference to that outer object.
     */
    public class InputListVos{

        /**
         * Both id and v_audio_input_id are kept; nothing here links them or derives one from the
         * other.
         */
        private String id;
        private String v_audio_input_id;
        private String v_audio_input_name;
        private String v_audio_input_type;
        /**
         * Address and port are strings with no format or range check, so any text set here is
         * returned unchanged.
         */
        private String v_audio_input_ip;
        private String v_audio_input_port;
        private String control_type;
        private String room_id;
        private String project_id;
        /**
         * The creation time is free text; this class does no parsing, ordering or timezone
         * handling.
         */
        private String create_time;
        private String create_person_id;
        private String audio_matrix_id;
        /**
         * local_id is separate from id and can differ; no setter touches another setter's field.
         */
        private String local_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getV_audio_input_type() {
            return v_audio_input_type;
        }

        public void setV_audio_input_type(String v_audio_input_type) {
            this.v_audio_input_type = v_audio_input_type;
        }

        public String getV_audio_input_ip() {
            return v_audio_input_ip;
        }

        public void setV_audio_input_ip(String v_audio_input_ip) {
            this.v_audio_input_ip = v_audio_input_ip;
        }

        public String getV_audio_input_port() {
            return v_audio_input_port;
        }

        public void setV_audio_input_port(String v_audio_input_port) {
            this.v_audio_input_port = v_audio_input_port;
        }

        public String getControl_type() {
            return control_type;
        }

        public void setControl_type(String control_type) {
            this.control_type = control_type;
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getCreate_person_id() {
            return create_person_id;
        }

        public void setCreate_person_id(String create_person_id) {
            this.create_person_id = create_person_id;
        }

        public String getAudio_matrix_id() {
            return audio_matrix_id;
        }

        public void setAudio_matrix_id(String audio_matrix_id) {
            this.audio_matrix_id = audio_matrix_id;
        }

        public String getLocal_id() {
            return local_id;
        }

        public void setLocal_id(String local_id) {
            this.local_id = local_id;
        }
    }

    /**
     * Also non-static, so it has the same need for an enclosing OutputInputVo. It has no ip, port,
     * control type or audio matrix field, so output entries carry only identity, naming, type and
     * ownership data.
     */
    public class OutputListVos{

        private String id;
        private String v_audio_output_id;
        private String v_audio_output_name;
        /**
         * The type is a string, not an enum, so any value is accepted and callers compare it as
         * text.
         */
        private String v_audio_output_type;
        private String room_id;
        private String project_id;
        private String create_time;
        /**
         * Like its input counterpart, this local id is independent of id and starts null.
         */
        private String local_id;
        private String create_person_id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getLocal_id() {
            return local_id;
        }

        public void setLocal_id(String local_id) {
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
