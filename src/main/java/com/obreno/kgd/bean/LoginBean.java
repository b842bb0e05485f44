/*
 * Login response: an int code, a message and re, which holds a token, the employee's id and name,
 * and a list of projects. Each project carries its id and name, inner and outer network addresses,
 * a project port and a socket port, a level, a manager flag, a video address and port, and a view
 * flag. Only the view flag has a setter, so every other value stays as it was loaded.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class LoginBean implements Serializable {

    private int code;
    private String msg;
    /**
     * re may be null, for example when code signals failure, so it should be checked before the
     * token or the projects are read.
     */
    private ReBean re;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public ReBean getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        private String token;
        private String employeeId;
        private String employeeName;
        private List<ProjectListBean> projectList;

        public String getToken() {
            return token;
        }

        public String getEmployeeId() {
            return employeeId;
        }

        public String getEmployeeName() {
            return employeeName;
        }

        public List<ProjectListBean> getProjectList() {
            return projectList;
        }

        public static class ProjectListBean implements Serializable {

            private String project_id;
            private String project_name;
            /**
             * The addresses and all three ports are kept as strings, so the port values must be
             * parsed before any numeric use.
             */
            private String inner_net_ip;
            private String outer_net_ip;
            private String project_port;
            private String socket_port;
            private String level;
            /**
             * An int here, while EmployeesBean.ReBean keeps is_manager as a String.
             */
            private int is_manager;
            private String video_ip;
            private String video_port;
            /**
             * An int here, while BlackListBean.ReBean keeps its flag of the same name as a
             * boolean. setIsShowView lets one project's value change in place after login.
             */
            private int isShowView;

            public String getProject_id() {
                return project_id;
            }

            public String getProject_name() {
                return project_name;
            }

            public String getInner_net_ip() {
                return inner_net_ip;
            }

            public String getOuter_net_ip() {
                return outer_net_ip;
            }

            public String getProject_port() {
                return project_port;
            }

            public String getSocket_port() {
                return socket_port;
            }

            public String getLevel() {
                return level;
            }

            public int getIs_manager() {
                return is_manager;
            }

            public String getVideo_ip() {
                return video_ip;
            }

            public String getVideo_port() {
                return video_port;
            }

            public int getIsShowView() {
                return isShowView;
            }

            public void setIsShowView(int isShowView) {
                this.isShowView = isShowView;
            }
        }
    }
}
