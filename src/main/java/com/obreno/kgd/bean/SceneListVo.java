/*
 * Forms a tree of scene commands: each node holds one SaveProgramVo and a list of child nodes of
 * the same type, which stays null until setChildNode is called.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class SceneListVo implements Serializable {

    private SaveProgramVo commandObject;

    private List<SceneListVo> childNode;

    public SaveProgramVo getCommandObject() {
        return commandObject;
    }

    public void setCommandObject(SaveProgramVo commandObject) {
        this.commandObject = commandObject;
    }

    public List<SceneListVo> getChildNode() {
        return childNode;
    }

    public void setChildNode(List<SceneListVo> childNode) {
        this.childNode = childNode;
    }
}
