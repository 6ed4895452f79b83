/*
 * Response wrapper whose data key carries one number, held as a long that stays 0 when the key is
 * absent.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.retorfit.BaseResult;

public class BabyRetimeResult extends BaseResult {

    /**
     * data : 466
     */

    @SerializedName("data")
    private long mData;

    public long getData() {
        return mData;
    }

    public void setData(long data) {
        mData = data;
    }
}
