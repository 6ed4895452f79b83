/*
 * Extends the common result with the paging fields size and totalPage, which Gson fills from those
 * JSON keys. Both stay zero when a key is absent.
 */
package com.galvotra.daiwa.lib.net;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.http.BaseResult;

public class DWBaseResult extends BaseResult {

    @SerializedName("size")
    private int mSize;
    @SerializedName("totalPage")
    private int mTotalPage;

    public int getTotalPage() {
        return mTotalPage;
    }

    public int getSize() {
        return mSize;
    }
}
