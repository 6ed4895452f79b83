/*
 * Wraps a response whose "data" array holds CountRecordByDayResult.Data records, the same per-day
 * record CountRecordByDayResult returns singly, so a list of days and one day share a shape.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

public class CountListByDayResult extends BaseResult {

    @SerializedName("data")
    public List<CountRecordByDayResult.Data> mData;

    public List<CountRecordByDayResult.Data> getmData() {
        return mData;
    }

    public void setmData(List<CountRecordByDayResult.Data> mData) {
        this.mData = mData;
    }
}
