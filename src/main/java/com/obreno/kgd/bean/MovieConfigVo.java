/*
 * Holds a project's configuration as flat strings. These cover department and employee identity,
 * login fields, project coordinates, and network settings such as net mask, gateway, DNS server,
 * inner and outer IPs, ports, frpc_token and domain ids, plus system-level and region fields. Two
 * lists of inner types, FloorShow and NetWorkMode, each carry dic_value and dic_name pairs. Every
 * accessor reads or writes exactly one field with no parsing or validation, so numeric-looking
 * values leave as the text they were set to, and any field never set reads null.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Many field names repeat those of MovieMessageVo.MovieProject, but the two types are unrelated. A
 * value set on one never appears on the other unless a caller moves it across field by field.
 */
public class MovieConfigVo implements Serializable {

    /**
     * The id and name of the department and of the employee are set independently, and nothing
     * keeps a name in step with its id.
     */
    private String dept_uuid;
    private String dept_name;
    private String emp_uuid;
    private String emp_name;
    private String user_id;
    private String tel;
    private String login_password;
    /**
     * project_longitude and project_latitude are separate from the longitude and latitude fields
     * below. No code here relates the two pairs, so setting one pair leaves the other unchanged,
     * possibly null.
     */
    private String project_longitude;
    private String project_latitude;
    /**
     * net_mask, gate_way and dns_server are kept as text in whatever notation they were set in,
     * and no address format is checked.
     */
    private String net_mask;
    private String gate_way;
    private String dns_server;
    private String frpc_token;
    private String latitude;
    private String sys_level_name;
    /**
     * video_port, socket_port and project_port are Strings, not ints. Callers that need a number
     * must parse them and handle null or non-numeric text themselves.
     */
    private String video_port;
    private String video_ip;
    private String outer_net_ip;
    /**
     * http_domain_manage_id and tcp_domain_manage_id are two separate plain strings, and this
     * class never looks either one up.
     */
    private String http_domain_manage_id;
    private String mode;
    private String seewo_num;
    private String sys_level_id;
    /**
     * Because this is a String, comparing two orders as text puts "10" before "9", unless callers
     * parse them to numbers first.
     */
    private String sys_level_order;
    private String inner_net_ip;
    private String socket_port;
    private String sys_level_type;
    private String project_id;
    private String manager_id;
    private String tcp_domain_manage_id;
    private String parent_id;
    private String project_port;
    private String region;
    private String network_type;
    private String longitude;
    /**
     * Null until setFloorShow is called. The setter keeps the given list itself, so the caller and
     * this object share one list.
     */
    private List<FloorShow> floorShow;
    /**
     * Same sharing as floorShow: null until set, then the caller's own list reference.
     */
    private List<NetWorkMode> networkMode;

    public String getDept_name() {
        return dept_name;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public String getDept_uuid() {
        return dept_uuid;
    }

    public void setDept_uuid(String dept_uuid) {
        this.dept_uuid = dept_uuid;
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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

    public String getNet_mask() {
        return net_mask;
    }

    public void setNet_mask(String net_mask) {
        this.net_mask = net_mask;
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

    public List<NetWorkMode> getNetworkMode() {
        return networkMode;
    }

    public void setNetworkMode(List<NetWorkMode> networkMode) {
        this.networkMode = networkMode;
    }

    public String getFrpc_token() {
        return frpc_token;
    }

    public void setFrpc_token(String frpc_token) {
        this.frpc_token = frpc_token;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public List<FloorShow> getFloorShow() {
        return floorShow;
    }

    public void setFloorShow(List<FloorShow> floorShow) {
        this.floorShow = floorShow;
    }

    public String getSys_level_name() {
        return sys_level_name;
    }

    public void setSys_level_name(String sys_level_name) {
        this.sys_level_name = sys_level_name;
    }

    public String getVideo_port() {
        return video_port;
    }

    public void setVideo_port(String video_port) {
        this.video_port = video_port;
    }

    public String getVideo_ip() {
        return video_ip;
    }

    public void setVideo_ip(String video_ip) {
        this.video_ip = video_ip;
    }

    public String getOuter_net_ip() {
        return outer_net_ip;
    }

    public void setOuter_net_ip(String outer_net_ip) {
        this.outer_net_ip = outer_net_ip;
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

    public String getSeewo_num() {
        return seewo_num;
    }

    public void setSeewo_num(String seewo_num) {
        this.seewo_num = seewo_num;
    }

    public String getSys_level_id() {
        return sys_level_id;
    }

    public void setSys_level_id(String sys_level_id) {
        this.sys_level_id = sys_level_id;
    }

    public String getSys_level_order() {
        return sys_level_order;
    }

    public void setSys_level_order(String sys_level_order) {
        this.sys_level_order = sys_level_order;
    }

    public String getInner_net_ip() {
        return inner_net_ip;
    }

    public void setInner_net_ip(String inner_net_ip) {
        this.inner_net_ip = inner_net_ip;
    }

    public String getSocket_port() {
        return socket_port;
    }

    public void setSocket_port(String socket_port) {
        this.socket_port = socket_port;
    }

    public String getSys_level_type() {
        return sys_level_type;
    }

    public void setSys_level_type(String sys_level_type) {
        this.sys_level_type = sys_level_type;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getManager_id() {
        return manager_id;
    }

    public void setManager_id(String manager_id) {
        this.manager_id = manager_id;
    }

    public String getTcp_domain_manage_id() {
        return tcp_domain_manage_id;
    }

    public void setTcp_domain_manage_id(String tcp_domain_manage_id) {
        this.tcp_domain_manage_id = tcp_domain_manage_id;
    }

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getProject_port() {
        return project_port;
    }

    public void setProject_port(String project_port) {
        this.project_port = project_port;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * As a non-static inner class, a FloorShow needs an enclosing MovieConfigVo to be created, as
     * in config.new FloorShow(). It keeps a reference to that object, which is also written out
     * when the FloorShow is serialized.
     */
    public class FloorShow implements Serializable{

        /**
         * dic_value and dic_name are independent strings. Nothing ties a name to a value or
         * rejects duplicate entries in the list.
         */
        private String dic_value;
        private String dic_name;

        public String getDic_value() {
            return dic_value;
        }

        public void setDic_value(String dic_value) {
            this.dic_value = dic_value;
        }

        public String getDic_name() {
            return dic_name;
        }

        public void setDic_name(String dic_name) {
            this.dic_name = dic_name;
        }
    }

    /**
     * NetWorkMode has the same two fields as FloorShow but is a separate type. A List<FloorShow>
     * therefore cannot be passed to setNetworkMode, or the reverse, even though the data fits.
     */
    public class NetWorkMode implements Serializable{

        private String dic_value;
        private String dic_name;

        public String getDic_value() {
            return dic_value;
        }

        public void setDic_value(String dic_value) {
            this.dic_value = dic_value;
        }

        public String getDic_name() {
            return dic_name;
        }

        public void setDic_name(String dic_name) {
            this.dic_name = dic_name;
        }
    }
}
