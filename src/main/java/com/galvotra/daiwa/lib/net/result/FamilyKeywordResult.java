/*
 * Wraps a response whose data object is one FamilyKeyword, the element type of
 * FamilyKeywordListResult's list.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

public class FamilyKeywordResult extends BaseResult {
    private FamilyKeyword data;

    public FamilyKeyword getData() {
        return data;
    }

    public void setData(FamilyKeyword data) {
        this.data = data;
    }
}
