/*
 * Pairs one EmpFunctionVo, changeAfter, with a list of FloorListVo, initialSnapshot; both are null
 * until set, and nothing here links, compares or copies the two.
 */
package com.obreno.kgd.bean;

import java.io.Serializable;
import java.util.List;

public class BaseEmpFunctionVo implements Serializable {
    private EmpFunctionVo changeAfter;
    private List<FloorListVo> initialSnapshot;

    public EmpFunctionVo getChangeAfter() {
        return changeAfter;
    }

    public void setChangeAfter(EmpFunctionVo changeAfter) {
        this.changeAfter = changeAfter;
    }

    public List<FloorListVo> getInitialSnapshot() {
        return initialSnapshot;
    }

    public void setInitialSnapshot(List<FloorListVo> initialSnapshot) {
        this.initialSnapshot = initialSnapshot;
    }
}
