/*
 * Carries four string identifiers: a scene, the scene it is mutually exclusive with, the owning
 * project and the creating person.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;

public class SaveMutexSceneVo implements Serializable {

    private String scene_id;

    /**
     * Nothing here stops this from equalling scene_id or being null; pairing rules are left to
     * whoever fills the object.
     */
    private String mutual_exclusion_scene_id;

    private String project_id;

    private String create_person_id;

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public String getMutual_exclusion_scene_id() {
        return mutual_exclusion_scene_id;
    }

    public void setMutual_exclusion_scene_id(String mutual_exclusion_scene_id) {
        this.mutual_exclusion_scene_id = mutual_exclusion_scene_id;
    }

    public String getProject_id() {
        return project_id;
    }

    public void setProject_id(String project_id) {
        this.project_id = project_id;
    }

    public String getCreate_person_id() {
        return create_person_id;
    }

    public void setCreate_person_id(String create_person_id) {
        this.create_person_id = create_person_id;
    }
}
