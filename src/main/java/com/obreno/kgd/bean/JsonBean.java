/*
 * Holds three flat lists of ListInfo, for provinces, cities and counties, and each entry has id,
 * pid and name strings. Nothing in this class links entries across the lists, so any grouping must
 * come from their id and pid values.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class JsonBean implements Serializable {

    private List<ListInfo> provinceList;
    private List<ListInfo> cityList;
    private List<ListInfo> countyList;

    public List<ListInfo> getProvinceList() {
        return provinceList;
    }

    public List<ListInfo> getCityList() {
        return cityList;
    }

    public List<ListInfo> getCountyList() {
        return countyList;
    }

    public static class ListInfo implements Serializable {

        private String id;
        private String pid;
        private String name;

        public String getId() {
            return id;
        }

        public String getPid() {
            return pid;
        }

        public String getName() {
            return name;
        }
    }
}
