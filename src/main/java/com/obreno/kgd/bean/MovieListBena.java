/*
 * Mutable serializable holder pairing an integer code and a message string with one ReBean that
 * carries two independent lists, one of VideoDeviceInputsBean records and one of
 * VideoDeviceOutputsBean records. Each nested class only stores and returns values through its
 * getters and setters; no method validates, copies, counts or matches inputs to outputs. Several
 * fields are typed as Object, so their runtime type is whatever the code filling them supplies.
 * Serializing the whole tree succeeds only if those values and the concrete lists are
 * serializable.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class MovieListBena  implements Serializable {

    /**
     * code and msg are stored as given, so a new bean reports 0 and null.
     */
    private int code;
    private String msg;
    /**
     * Null until setRe runs, so getRe().getVideoDeviceInputs() on a fresh bean throws
     * NullPointerException before either list is reached.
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

    /**
     * Static nested, so it can exist without an outer instance. Both lists start null, and a list
     * set to empty stays distinct from an unset one, so callers must check for both.
     */
    public static class ReBean  implements Serializable {
        /**
         * The getters return these stored lists themselves, so adding an element through
         * getVideoDeviceInputs() changes this ReBean directly.
         */
        private List<VideoDeviceInputsBean> videoDeviceInputs;
        private List<VideoDeviceOutputsBean> videoDeviceOutputs;

        public List<VideoDeviceInputsBean> getVideoDeviceInputs() {
            return videoDeviceInputs;
        }

        public void setVideoDeviceInputs(List<VideoDeviceInputsBean> videoDeviceInputs) {
            this.videoDeviceInputs = videoDeviceInputs;
        }

        public List<VideoDeviceOutputsBean> getVideoDeviceOutputs() {
            return videoDeviceOutputs;
        }

        public void setVideoDeviceOutputs(List<VideoDeviceOutputsBean> videoDeviceOutputs) {
            this.videoDeviceOutputs = videoDeviceOutputs;
        }

        /**
         * One input record made of five string fields and input_state. Every field has a matching
         * getter and setter and starts null.
         */
        public static class VideoDeviceInputsBean  implements Serializable {

            private String v_device_input_id;
            /**
             * Typed as Object rather than String, so callers must inspect the runtime type before
             * use. A String, a number or a map all fit, and serialization fails if a
             * non-serializable value is stored here.
             */
            private Object input_state;
            private String v_device_input_port;
            /**
             * The input address and port are strings with no format check, so any text is stored
             * unchanged.
             */
            private String v_device_input_ip;
            private String v_device_input_type;
            private String v_device_input_name;

            public String getV_device_input_name() {
                return v_device_input_name;
            }

            public void setV_device_input_name(String v_device_input_name) {
                this.v_device_input_name = v_device_input_name;
            }

            public Object getInput_state() {
                return input_state;
            }

            public void setInput_state(Object input_state) {
                this.input_state = input_state;
            }

            public String getV_device_input_id() {
                return v_device_input_id;
            }

            public void setV_device_input_id(String v_device_input_id) {
                this.v_device_input_id = v_device_input_id;
            }

            public String getV_device_input_port() {
                return v_device_input_port;
            }

            public void setV_device_input_port(String v_device_input_port) {
                this.v_device_input_port = v_device_input_port;
            }

            public String getV_device_input_ip() {
                return v_device_input_ip;
            }

            public void setV_device_input_ip(String v_device_input_ip) {
                this.v_device_input_ip = v_device_input_ip;
            }

            public String getV_device_input_type() {
                return v_device_input_type;
            }

            public void setV_device_input_type(String v_device_input_type) {
                this.v_device_input_type = v_device_input_type;
            }


        }

        /**
         * One output record in which every field has a matching getter and setter. The ints
         * default to 0, and the strings and Object fields default to null. The accessors appear in
         * a different order from the fields, which has no effect on behaviour.
         */
        public static class VideoDeviceOutputsBean  implements Serializable {

            private String room_id;
            private String create_person_id;
            /**
             * local_id, power_type, master_id, v_device_output_ip and control_type are Object,
             * unlike the String master_id in LightingsBean. Each must be checked and cast before
             * use, and each must hold a serializable value for the bean to be written.
             */
            private Object local_id;
            /**
             * create_time is a long kept exactly as set, with no unit or conversion applied here.
             */
            private long create_time;
            /**
             * input_max, off_times, open_times, baud_rate, interface_type and connect_status are
             * plain ints with no range check, so zero, negative or very large values are stored as
             * given.
             */
            private int input_max;
            private String emitter;
            private int id;
            /**
             * serial_port is a String and baud_rate is an int. They are stored independently, so
             * nothing here checks that a port name has a matching rate.
             */
            private String serial_port;
            private int baud_rate;
            /**
             * infrared_bind_device_id is a plain String held beside the other IDs, and no lookup
             * of or link to another record is made here.
             */
            private String infrared_bind_device_id;
            /**
             * output_state is a String, while input_state in VideoDeviceInputsBean is an Object.
             * The two state fields are typed independently, and nothing compares them.
             */
            private String output_state;
            private Object power_type;
            private int off_times;
            private int device_id;
            /**
             * off_delay_time and open_delay_time are ints with no unit attached in this class, so
             * the value set is the value returned.
             */
            private int off_delay_time;
            private int open_times;
            private int interface_type;
            private int open_delay_time;
            private Object master_id;
            /**
             * v_device_output_id is a String, separate from the int id and the int device_id. All
             * three are set independently, and nothing checks that they agree.
             */
            private String v_device_output_id;
            private int connect_status;
            private String project_id;
            private Object v_device_output_ip;
            private Object control_type;
            private String v_device_output_name;
            private String v_device_output_type;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getV_device_output_id() {
                return v_device_output_id;
            }

            public void setV_device_output_id(String v_device_output_id) {
                this.v_device_output_id = v_device_output_id;
            }

            public String getV_device_output_name() {
                return v_device_output_name;
            }

            public void setV_device_output_name(String v_device_output_name) {
                this.v_device_output_name = v_device_output_name;
            }

            public String getV_device_output_type() {
                return v_device_output_type;
            }

            public void setV_device_output_type(String v_device_output_type) {
                this.v_device_output_type = v_device_output_type;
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

            public String getCreate_person_id() {
                return create_person_id;
            }

            public void setCreate_person_id(String create_person_id) {
                this.create_person_id = create_person_id;
            }

            public long getCreate_time() {
                return create_time;
            }

            public void setCreate_time(long create_time) {
                this.create_time = create_time;
            }

            public String getSerial_port() {
                return serial_port;
            }

            public void setSerial_port(String serial_port) {
                this.serial_port = serial_port;
            }

            public String getInfrared_bind_device_id() {
                return infrared_bind_device_id;
            }

            public void setInfrared_bind_device_id(String infrared_bind_device_id) {
                this.infrared_bind_device_id = infrared_bind_device_id;
            }

            public Object getLocal_id() {
                return local_id;
            }

            public void setLocal_id(Object local_id) {
                this.local_id = local_id;
            }

            public String getEmitter() {
                return emitter;
            }

            public void setEmitter(String emitter) {
                this.emitter = emitter;
            }

            public int getInput_max() {
                return input_max;
            }

            public void setInput_max(int input_max) {
                this.input_max = input_max;
            }

            public String getOutput_state() {
                return output_state;
            }

            public void setOutput_state(String output_state) {
                this.output_state = output_state;
            }

            public Object getPower_type() {
                return power_type;
            }

            public void setPower_type(Object power_type) {
                this.power_type = power_type;
            }

            public int getOff_times() {
                return off_times;
            }

            public void setOff_times(int off_times) {
                this.off_times = off_times;
            }

            public int getOff_delay_time() {
                return off_delay_time;
            }

            public void setOff_delay_time(int off_delay_time) {
                this.off_delay_time = off_delay_time;
            }

            public int getOpen_times() {
                return open_times;
            }

            public void setOpen_times(int open_times) {
                this.open_times = open_times;
            }

            public int getOpen_delay_time() {
                return open_delay_time;
            }

            public void setOpen_delay_time(int open_delay_time) {
                this.open_delay_time = open_delay_time;
            }

            public Object getMaster_id() {
                return master_id;
            }

            public void setMaster_id(Object master_id) {
                this.master_id = master_id;
            }

            public int getBaud_rate() {
                return baud_rate;
            }

            public void setBaud_rate(int baud_rate) {
                this.baud_rate = baud_rate;
            }

            public int getDevice_id() {
                return device_id;
            }

            public void setDevice_id(int device_id) {
                this.device_id = device_id;
            }

            public int getInterface_type() {
                return interface_type;
            }

            public void setInterface_type(int interface_type) {
                this.interface_type = interface_type;
            }

            public int getConnect_status() {
                return connect_status;
            }

            public void setConnect_status(int connect_status) {
                this.connect_status = connect_status;
            }

            public Object getControl_type() {
                return control_type;
            }

            public void setControl_type(Object control_type) {
                this.control_type = control_type;
            }

            public Object getV_device_output_ip() {
                return v_device_output_ip;
            }

            public void setV_device_output_ip(Object v_device_output_ip) {
                this.v_device_output_ip = v_device_output_ip;
            }
        }
    }
}
