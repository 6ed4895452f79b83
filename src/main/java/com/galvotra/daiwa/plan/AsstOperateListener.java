/*
 * Callback contract for actions on task rows, from intoTaskDetail through deleteTask. Most methods
 * receive the row position and the task status along with ids, and reExecutor and reTimeTask also
 * carry the current assignment or timing values.
 */
package com.galvotra.daiwa.plan;

import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.lib.net.result.TaskCommentsResult;

import java.util.ArrayList;
import java.util.List;

public interface AsstOperateListener {
    void intoTaskDetail(long taskId,int taskStatus);

    void completeTask(long taskId, int status, int position, long babyId);

    void changeCollection(long taskId, int collection, int status, int position);

    void reExecutor(long taskId, long planId, long babyId, String executorUserNick, String executorUserHead, ArrayList<BabyTaskListByNameGroup.Executor> executors, int position, int status);

    void reTimeTask(long taskId, long planId, String planTitle, boolean isAbout, long time, int position, long babyId, int status, int taskGeneral);

    void addNotify(long taskId, long planId, String taskTitle, long babyId);

    void addRemark(long taskId, long planId, int position, String taskTitle, List<TaskCommentsResult.TaskComment> commentList, int color, int status);

    void stickyPlan(long taskId, long babyId, int position, int status, int sticky);

    void deleteTask(long taskId, int position, long babyId, int status, int type);

}
