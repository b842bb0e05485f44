/*
 * Holds one history entry as six String fields with plain accessors and no logic; oper_time stays
 * text, so sorting or comparing entries by time needs the caller to parse it first.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class AlarmHistoryBean implements Serializable {

    /**
     * Unset fields stay null. With no equals or hashCode override, two entries with the same uuid
     * are still distinct objects in sets and maps.
     */
    private String oper_time;
    private String room_name;
    private String oper_content;
    private String oper_target_name;
    private String type;
    private String uuid;

    public String getOper_time() {
        return oper_time;
    }

    public void setOper_time(String oper_time) {
        this.oper_time = oper_time;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }

    public String getOper_content() {
        return oper_content;
    }

    public void setOper_content(String oper_content) {
        this.oper_content = oper_content;
    }

    public String getOper_target_name() {
        return oper_target_name;
    }

    public void setOper_target_name(String oper_target_name) {
        this.oper_target_name = oper_target_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
