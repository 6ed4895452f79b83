/*
 * Response wrapper for a task's details; Gson maps the JSON key data into mData, typed as
 * BabyTasksResult.Session.
 */
package com.galvotra.daiwa.lib.net.result;

import com.google.gson.annotations.SerializedName;

import dk.zenvenix.net.retorfit.BaseResult;

/**
 * 获取任务详情返回
 */

public class TaskDetailResult extends BaseResult{

    @SerializedName("data")
    private BabyTasksResult.Session mData;

    public BabyTasksResult.Session getData() {
        return mData;
    }

    public void setData(BabyTasksResult.Session data) {
        this.mData = data;
    }
}
