/*
 * Result of looking up an employee by phone number: an int code, a message and one nested employee
 * record. In the record, uuid has only a getter and every other field has both a getter and a
 * setter.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class EmployeeByTelBean implements Serializable {

    private int code;
    private String msg;
    /**
     * getRe returns whatever was loaded, possibly null, so it should be checked before any
     * employee field is read. code and msg can be read either way.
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

        /**
         * uuid, user_id and emp_uuid are three separate identifiers. Only uuid cannot be replaced
         * after loading.
         */
        private String uuid;
        private String user_id;
        private String emp_uuid;
        private String emp_name;
        private String tel;
        private String login_password;
        /**
         * The department id and name have separate setters. Changing one does not update the
         * other, so a caller must set both to keep them matched.
         */
        private String dept_uuid;
        private String dept_name;

        public String getUuid() {
            return uuid;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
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
    }
}
