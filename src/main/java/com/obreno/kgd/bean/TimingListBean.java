/*
 * Holds a reply with an integer code and a list of schedule entries. Each entry has an id, a name,
 * an execution time, a start date, a repeat type and an execute state.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class TimingListBean implements Serializable {

    private int code;
    private List<ReBean> re;

    public int getCode() {
        return code;
    }

    public List<ReBean> getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        private String schedule_id;
        private String schedule_name;
        private String execution_time;
        /**
         * start_date is the only numeric entry field, a long, while execution_time and the other
         * values stay strings; it is 0 when never filled.
         */
        private long start_date;
        private String repeat_type;
        private String execute_state;

        public String getSchedule_id() {
            return schedule_id;
        }

        public String getSchedule_name() {
            return schedule_name;
        }

        public String getExecution_time() {
            return execution_time;
        }

        public long getStart_date() {
            return start_date;
        }

        public String getRepeat_type() {
            return repeat_type;
        }

        public String getExecute_state() {
            return execute_state;
        }
    }
}
