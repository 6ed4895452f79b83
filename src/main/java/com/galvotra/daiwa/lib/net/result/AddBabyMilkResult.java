/*
 * Response wrapper whose BabyMilkResult payload is bound to the JSON key data, even though the
 * Java field is named mData.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.retorfit.BaseResult;

public class AddBabyMilkResult extends BaseResult {
    @SerializedName("data")
    private BabyMilkResult mData;

    public BabyMilkResult getData() {
        return mData;
    }

    public void setData(BabyMilkResult data) {
        mData = data;
    }
}
