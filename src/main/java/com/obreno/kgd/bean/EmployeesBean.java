/*
 * Employee list: each entry has an employee id, a name, a phone number and a manager flag, all
 * strings with getters only.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class EmployeesBean implements Serializable {

    private List<ReBean> re;

    public List<ReBean> getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        private String employee_id;
        private String emp_name;
        private String tel;
        /**
         * Kept as a String here, while the project entries in LoginBean keep is_manager as an int,
         * so the two cannot be compared directly.
         */
        private String is_manager;

        public String getEmployee_id() {
            return employee_id;
        }

        public String getEmp_name() {
            return emp_name;
        }

        public String getTel() {
            return tel;
        }

        public String getIs_manager() {
            return is_manager;
        }
    }
}
