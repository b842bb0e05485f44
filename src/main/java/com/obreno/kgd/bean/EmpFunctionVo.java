/*
 * Write-only request shape: setters fill the employee id, project id, creator name and a list of
 * SetFloorListVo rooms. No getters exist, so the values can be read back only by reflection or
 * serialization.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class EmpFunctionVo implements Serializable {

    private String employee_id;
    private String project_id;
    private String create_person_name;
    private List<SetFloorListVo> roomList;

    public void setEmployee_id(String employee_id) {
        this.employee_id = employee_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public void setCreate_person_name(String create_person_name) {
        this.create_person_name = create_person_name;
    }

    public void setRoomList(List<SetFloorListVo> roomList) {
        this.roomList = roomList;
    }
}
