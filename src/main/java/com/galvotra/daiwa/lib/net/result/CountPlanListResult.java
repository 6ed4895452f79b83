/*
 * Wraps a response whose "data" array holds CountPlanByDayResult.Data records; the list is a
 * public field as well as reachable through getmData and setmData.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class CountPlanListResult extends BaseResult {

    @SerializedName("data")
    public List<CountPlanByDayResult.Data> mData;

    public List<CountPlanByDayResult.Data> getmData() {
        return mData;
    }

    public void setmData(List<CountPlanByDayResult.Data> mData) {
        this.mData = mData;
    }
}
