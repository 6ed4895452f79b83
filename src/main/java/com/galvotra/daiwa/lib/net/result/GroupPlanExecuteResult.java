/*
 * Wraps a response whose data array is read as a list of PlanSimpleInfo records, null when the key
 * is absent.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class GroupPlanExecuteResult extends BaseResult {

    public List<PlanSimpleInfo> getData() {
        return data;
    }

    public void setData(List<PlanSimpleInfo> data) {
        this.data = data;
    }

    private List<PlanSimpleInfo> data;

}
