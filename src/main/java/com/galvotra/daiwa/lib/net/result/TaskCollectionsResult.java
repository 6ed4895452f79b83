/*
 * Response wrapper for tasks grouped by name; data is a list of
 * BabyTaskListByNameGroup.NameGroupTask, one item per group.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.List;

/**
 * 按名称分组的任务 返回
 */

public class TaskCollectionsResult extends BaseResult{
    private List<BabyTaskListByNameGroup.NameGroupTask> data;
    public List<BabyTaskListByNameGroup.NameGroupTask> getData() {
        return data;
    }

    public void setData(List<BabyTaskListByNameGroup.NameGroupTask> data) {
        this.data = data;
    }
}
