/*
 * Wraps a response whose data array is read as a list of FamilyKeyword records;
 * FamilyKeywordResult carries one such record.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class FamilyKeywordListResult extends BaseResult {
    private List<FamilyKeyword> data;

    public List<FamilyKeyword> getData() {
        return data;
    }

    public void setData(List<FamilyKeyword> data) {
        this.data = data;
    }
}
