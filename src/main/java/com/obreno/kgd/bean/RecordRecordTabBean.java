/*
 * Holds a reply with an integer code and a list of name and value string pairs, each with its own
 * boolean flag.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class RecordRecordTabBean implements Serializable {

    private int code;
    private List<ReBean> re;

    public int getCode() {
        return code;
    }

    public List<ReBean> getRe() {
        return re;
    }

    public static class ReBean implements Serializable {

        private String dic_name;
        private String dic_value;
        /**
         * Only setTrue writes this in the class, so it starts false on every entry and is toggled
         * in place.
         */
        private boolean isTrue;

        public String getDic_name() {
            return dic_name;
        }

        public String getDic_value() {
            return dic_value;
        }

        public boolean isTrue() {
            return isTrue;
        }

        public void setTrue(boolean isTrue) {
            this.isTrue = isTrue;
        }
    }
}
