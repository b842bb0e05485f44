/*
 * Bundles a project's device lists (inputs, outputs, power amplifiers and power controllers) with
 * one MovieProject record of that project's settings. The outer class only stores and returns
 * references: lists start null, setters keep the caller's objects rather than copies, and nothing
 * checks contents. MovieProject is a static nested class, so it can be built and serialized
 * without a MovieMessageVo, unlike the inner classes of the other beans here. Every MovieProject
 * field is a String behind a plain getter and setter pair, so ports and coordinates stay text
 * until a caller parses them.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class MovieMessageVo implements Serializable {

    /**
     * 输入设备
     */
    private List<VideoInputVo> inputDevices;

    /**
     * 输出设备
     */
    private List<VideoOutputVo> outputDevices;

    /**
     * 功放
     */
    private List<VideoAmplifierVo> powerAmplifiers;

    /**
     * 时序
     */
    private List<SequencerVo> powerControllers;

    /**
     * 项目信息
     */
    private MovieProject movieProject;

    /**
     * Returns the same list reference that setInputDevices stored, or null if it was never set. A
     * caller that adds to the returned list changes this object's contents.
     */
    public List<VideoInputVo> getInputDevices() {
        return inputDevices;
    }

    public void setInputDevices(List<VideoInputVo> inputDevices) {
        this.inputDevices = inputDevices;
    }

    public List<VideoOutputVo> getOutputDevices() {
        return outputDevices;
    }

    public void setOutputDevices(List<VideoOutputVo> outputDevices) {
        this.outputDevices = outputDevices;
    }

    public List<VideoAmplifierVo> getPowerAmplifiers() {
        return powerAmplifiers;
    }

    public void setPowerAmplifiers(List<VideoAmplifierVo> powerAmplifiers) {
        this.powerAmplifiers = powerAmplifiers;
    }

    public List<SequencerVo> getPowerControllers() {
        return powerControllers;
    }

    public void setPowerControllers(List<SequencerVo> powerControllers) {
        this.powerControllers = powerControllers;
    }

    /**
     * Returns null until setMovieProject is called, so callers reading project fields must check
     * for that first.
     */
    public MovieProject getMovieProject() {
        return movieProject;
    }

    /**
     * Stores the given MovieProject by reference, so later edits made through the caller's
     * variable change what getMovieProject returns.
     */
    public void setMovieProject(MovieProject movieProject) {
        this.movieProject = movieProject;
    }

    /**
     * Being static nested, new MovieMessageVo.MovieProject() works without an enclosing instance,
     * and serializing it writes only its own fields.
     */
    public static class MovieProject implements Serializable {

        /**
         * Shares many field names with MovieConfigVo but is unrelated to it. This class has
         * create_person_id and project_mode, which that class lacks, and it lacks fields such as
         * project_id, video_ip and video_port.
         */
        private String project_longitude;
        private String project_latitude;
        /**
         * gate_way, dns_server and net_mask are held as raw text in whatever notation was set,
         * with no parsing or range check here.
         */
        private String gate_way;
        private String dns_server;
        private String net_mask;
        private String sys_level_name;
        /**
         * longitude and latitude are distinct from project_longitude and project_latitude above.
         * Each pair is set on its own, so one can be null while the other is filled.
         */
        private String longitude;
        private String latitude;
        private String region;
        private String create_person_id;
        private String inner_net_ip;
        /**
         * project_port and socket_port are Strings, so a caller must parse a value such as "8080"
         * itself. Integer.parseInt throws NumberFormatException on null as well as on non-numeric
         * text.
         */
        private String project_port;
        private String socket_port;
        private String network_type;
        private String outer_net_ip;
        /**
         * frpc_token, tcp_domain_manage_id and http_domain_manage_id are opaque strings here, and
         * this class never generates or checks any of them.
         */
        private String frpc_token;
        private String tcp_domain_manage_id;
        private String http_domain_manage_id;
        /**
         * mode and project_mode are separate fields. Nothing here keeps them equal, so a reader
         * must pick the one it means.
         */
        private String mode;
        private String project_mode;
        /**
         * Only the level id and name are kept here. Unlike MovieConfigVo, there is no
         * sys_level_order or sys_level_type.
         */
        private String sys_level_id;
        /**
         * The uuid and name of the employee, and of the department below, are set independently,
         * and nothing keeps a name in step with its id.
         */
        private String emp_uuid;
        private String emp_name;
        private String dept_uuid;
        private String dept_name;
        private String tel;
        private String login_password;
        private String user_id;

        public String getProject_longitude() {
            return project_longitude;
        }

        public void setProject_longitude(String project_longitude) {
            this.project_longitude = project_longitude;
        }

        public String getProject_latitude() {
            return project_latitude;
        }

        public void setProject_latitude(String project_latitude) {
            this.project_latitude = project_latitude;
        }

        public String getGate_way() {
            return gate_way;
        }

        public void setGate_way(String gate_way) {
            this.gate_way = gate_way;
        }

        public String getDns_server() {
            return dns_server;
        }

        public void setDns_server(String dns_server) {
            this.dns_server = dns_server;
        }

        public String getNet_mask() {
            return net_mask;
        }

        public void setNet_mask(String net_mask) {
            this.net_mask = net_mask;
        }

        public String getSys_level_name() {
            return sys_level_name;
        }

        public void setSys_level_name(String sys_level_name) {
            this.sys_level_name = sys_level_name;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }

        public String getCreate_person_id() {
            return create_person_id;
        }

        public void setCreate_person_id(String create_person_id) {
            this.create_person_id = create_person_id;
        }

        public String getInner_net_ip() {
            return inner_net_ip;
        }

        public void setInner_net_ip(String inner_net_ip) {
            this.inner_net_ip = inner_net_ip;
        }

        public String getProject_port() {
            return project_port;
        }

        public void setProject_port(String project_port) {
            this.project_port = project_port;
        }

        public String getSocket_port() {
            return socket_port;
        }

        public void setSocket_port(String socket_port) {
            this.socket_port = socket_port;
        }

        public String getNetwork_type() {
            return network_type;
        }

        public void setNetwork_type(String network_type) {
            this.network_type = network_type;
        }

        public String getOuter_net_ip() {
            return outer_net_ip;
        }

        public void setOuter_net_ip(String outer_net_ip) {
            this.outer_net_ip = outer_net_ip;
        }

        public String getFrpc_token() {
            return frpc_token;
        }

        public void setFrpc_token(String frpc_token) {
            this.frpc_token = frpc_token;
        }

        public String getTcp_domain_manage_id() {
            return tcp_domain_manage_id;
        }

        public void setTcp_domain_manage_id(String tcp_domain_manage_id) {
            this.tcp_domain_manage_id = tcp_domain_manage_id;
        }

        public String getHttp_domain_manage_id() {
            return http_domain_manage_id;
        }

        public void setHttp_domain_manage_id(String http_domain_manage_id) {
            this.http_domain_manage_id = http_domain_manage_id;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public String getProject_mode() {
            return project_mode;
        }

        public void setProject_mode(String project_mode) {
            this.project_mode = project_mode;
        }

        public String getSys_level_id() {
            return sys_level_id;
        }

        public void setSys_level_id(String sys_level_id) {
            this.sys_level_id = sys_level_id;
        }

        public String getEmp_uuid() {
            return emp_uuid;
        }

        public void setEmp_uuid(String emp_uuid) {
            this.emp_uuid = emp_uuid;
        }

        public String getEmp_name() {
            return emp_name;
        }

        public void setEmp_name(String emp_name) {
            this.emp_name = emp_name;
        }

        public String getDept_uuid() {
            return dept_uuid;
        }

        public void setDept_uuid(String dept_uuid) {
            this.dept_uuid = dept_uuid;
        }

        public String getDept_name() {
            return dept_name;
        }

        public void setDept_name(String dept_name) {
            this.dept_name = dept_name;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getLogin_password() {
            return login_password;
        }

        public void setLogin_password(String login_password) {
            this.login_password = login_password;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
