/*
 * Gson response wrapper that maps the JSON "data" field to one BabyResult, on top of the base
 * result fields.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;
import com.galvotra.daiwa.lib.net.DWBaseResult;

public class BabyInfoResult extends DWBaseResult {

    @SerializedName("data")
    private BabyResult mData;

    public BabyResult getData() {
        return mData;
    }

    public void setData(BabyResult data) {
        mData = data;
    }
}
