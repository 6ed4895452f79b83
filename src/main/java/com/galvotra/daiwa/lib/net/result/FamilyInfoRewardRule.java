/*
 * Wraps a response whose "data" value is a plain string, read through getmData and setmData; it
 * stays null when the key is absent.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.retorfit.BaseResult;

public class FamilyInfoRewardRule extends BaseResult {

    @SerializedName("data")
    private String mData;

    public String getmData() {
        return mData;
    }

    public void setmData(String mData) {
        this.mData = mData;
    }
}
