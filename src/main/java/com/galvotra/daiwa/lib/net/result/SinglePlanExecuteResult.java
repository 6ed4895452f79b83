/*
 * Response wrapper whose data is one PlanSimpleInfo, used for a single plan execution.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class SinglePlanExecuteResult extends BaseResult {
    private PlanSimpleInfo data;

    public PlanSimpleInfo getData() {
        return data;
    }

    public void setData(PlanSimpleInfo data) {
        this.data = data;
    }
}
