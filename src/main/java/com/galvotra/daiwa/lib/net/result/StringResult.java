/*
 * Response wrapper whose data is a plain string, used for an assistant's count of a user's images.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.retorfit.BaseResult;

/**
 * 助教端用户图片数量返回
 */

public class StringResult extends BaseResult{

    /**
     * Gson reads the JSON key data into mData; a JSON number here is read as its string form.
     */
    @SerializedName("data")
    private String mData;

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        this.mData = data;
    }
}
