/*
 * Response wrapper whose data key is parsed into one NameGroupTask. Keys without a matching field,
 * such as userId, are ignored, and absent keys leave the task's fields at their defaults.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.retorfit.BaseResult;

public class BabyTaskRemarkResult extends BaseResult {

    /**
     * code : 10000
     * data : {"_id":"620bf7651f612b9efa63c565","userId":""}
     * message : 操作成功
     */

    @SerializedName("data")
    private BabyTaskListByNameGroup.NameGroupTask mData;

    public BabyTaskListByNameGroup.NameGroupTask getData() {
        return mData;
    }

    public void setData(BabyTaskListByNameGroup.NameGroupTask data) {
        mData = data;
    }
}
