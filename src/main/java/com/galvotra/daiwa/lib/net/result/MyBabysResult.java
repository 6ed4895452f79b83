/*
 * Gson response wrapper that maps the JSON "data" array to a list of BabyResult; the list is null
 * when the key is absent.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;
import com.galvotra.daiwa.lib.net.DWBaseResult;

import java.util.List;

public class MyBabysResult extends DWBaseResult {

    @SerializedName("data")
    private List<BabyResult> mData;

    public List<BabyResult> getData() {
        return mData;
    }

    public void setData(List<BabyResult> data) {
        mData = data;
    }
}
