/*
 * Response wrapper for a task comment summary; data is one TaskCommentsResult.TaskComment.
 */
package com.galvotra.daiwa.lib.net.result;

import dk.zenvenix.net.retorfit.BaseResult;

/**
 * 任务评论汇总Bean
 */
public class TaskCommentResult extends BaseResult{
    private TaskCommentsResult.TaskComment data;

    public TaskCommentsResult.TaskComment getData() {
        return data;
    }

    public void setData(TaskCommentsResult.TaskComment data) {
        this.data = data;
    }
}
