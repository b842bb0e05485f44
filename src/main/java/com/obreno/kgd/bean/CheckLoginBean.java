/*
 * Carries a status code, a message and a single nested ReBean, which holds three strings and a
 * list of ProjectListBean records, giving a three-level tree reached by getRe().getProjectList().
 * Every level is Serializable with no declared serialVersionUID, so changing any member changes
 * the computed version of that class. Setters store references as given and getters return them
 * unchanged, so a reader walking the tree must expect null at each level until it has been filled
 * in.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class CheckLoginBean implements Serializable {

    private int code;
    private String msg;
    /**
     * A single object here, not a list as in CallBean and CurtainBean; it is null until setRe is
     * called.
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

    public static class ReBean implements Serializable{

        private String employeeName;
        private String employeeId;
        private String token;
        /**
         * Null until set; the list object is kept by reference, so edits made through
         * getProjectList alter this bean's contents.
         */
        private List<ProjectListBean> projectList;

        public String getEmployeeName() {
            return employeeName;
        }

        public void setEmployeeName(String employeeName) {
            this.employeeName = employeeName;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public void setEmployeeId(String employeeId) {
            this.employeeId = employeeId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public List<ProjectListBean> getProjectList() {
            return projectList;
        }

        public void setProjectList(List<ProjectListBean> projectList) {
            this.projectList = projectList;
        }

        /**
         * Static nested inside a static nested class, so it is written
         * CheckLoginBean.ReBean.ProjectListBean and needs no enclosing instance.
         */
        public static class ProjectListBean implements Serializable{

            /**
             * inner_net_ip and outer_net_ip are stored side by side, and nothing here chooses
             * between them; that choice is left to callers.
             */
            private String inner_net_ip;
            /**
             * Ports are held as Strings, not ints, so a caller needing a number must parse them
             * and handle null or non-numeric text itself.
             */
            private String socket_port;
            private String project_id;
            private String level;
            private String project_port;
            private String video_port;
            private String video_ip;
            private String project_name;
            /**
             * The only primitive field in this record, so it reads 0 when never set, while every
             * other field reads null.
             */
            private int is_manager;
            private String outer_net_ip;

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

            public String getProject_id() {
                return project_id;
            }

            public void setProject_id(String project_id) {
                this.project_id = project_id;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getProject_port() {
                return project_port;
            }

            public void setProject_port(String project_port) {
                this.project_port = project_port;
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

            public String getProject_name() {
                return project_name;
            }

            public void setProject_name(String project_name) {
                this.project_name = project_name;
            }

            public int getIs_manager() {
                return is_manager;
            }

            public void setIs_manager(int is_manager) {
                this.is_manager = is_manager;
            }

            public String getOuter_net_ip() {
                return outer_net_ip;
            }

            public void setOuter_net_ip(String outer_net_ip) {
                this.outer_net_ip = outer_net_ip;
            }
        }
    }
}
