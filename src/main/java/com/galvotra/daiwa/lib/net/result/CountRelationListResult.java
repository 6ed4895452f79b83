/*
 * Wraps a response whose "data" array holds CountRelationByDayResult.Data records, exposed both as
 * a public field and through getmData and setmData.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class CountRelationListResult extends BaseResult {

    @SerializedName("data")
    public List<CountRelationByDayResult.Data> mData;

    public List<CountRelationByDayResult.Data> getmData() {
        return mData;
    }

    public void setmData(List<CountRelationByDayResult.Data> mData) {
        this.mData = mData;
    }
}
