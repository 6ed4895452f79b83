/*
 * Response wrapper for saving a baby; data holds the resulting BabyResult.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.retorfit.BaseResult;

public class SaveBabyResult  extends BaseResult {
    /**
     * Gson reads the JSON key data into mData, so the field name and the key can differ.
     */
    @SerializedName("data")
    private BabyResult mData;

    public BabyResult getData() {
        return mData;
    }

    public void setData(BabyResult data) {
        this.mData = data;
    }
}
