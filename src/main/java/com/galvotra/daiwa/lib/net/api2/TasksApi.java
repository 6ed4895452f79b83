/*
 * Builds Retrofit calls for task, comment, execute-user and statistics endpoints and returns each
 * one wrapped in a Request without sending it. Every static method follows the same path. It gets
 * a Retrofit instance from HttpUtils.buildHttpRetrofit() and creates the Api proxy. It then calls
 * one Api method with the caller's arguments followed by six shared values (cch, via, ver, devId,
 * brand, os) read from HttpUtils.getGeneralArguments(). Finally it pairs the returned Call with a
 * result class in a new Request. The class keeps no state of its own, so the methods can be called
 * in any order and sending is left to whoever holds the Request.
 */
package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.BabyRetimeResult;
import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.lib.net.result.BabyTaskRemarkResult;
import com.galvotra.daiwa.lib.net.result.BabyTasksResult;
import com.galvotra.daiwa.lib.net.result.CountPlanListResult;
import com.galvotra.daiwa.lib.net.result.ExportTasksResult;
import com.galvotra.daiwa.lib.net.result.GroupPlanExecuteResult;
import com.galvotra.daiwa.lib.net.result.SinglePlanExecuteResult;
import com.galvotra.daiwa.lib.net.result.StatisticsPlanSearchResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.TaskCommentResult;
import com.galvotra.daiwa.lib.net.result.TaskCommentsResult;
import com.galvotra.daiwa.lib.net.result.TaskFinishResult;

import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;

import retrofit2.Call;

/**
 * Each method must pass its arguments in the same order as the positional parameters of the
 * matching Api method. The compiler cannot catch two swapped values of the same type, such as
 * planId and taskId.
 */
public class TasksApi {

    /**
     * Asks for one plan's tasks starting at startTime and startDayOrder, and expects a
     * BabyTasksResult reply.
     */
    public static Request tasks(String token, long planId, long startTime, int startDayOrder) {
        // The six trailing values are evaluated when this method runs, not when the Call is later
        // executed. The same six-value block closes every Api call below, so a new shared value
        // must be added to all of them and to every Api method.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .tasks(
                        token,
                        planId,
                        startTime,
                        startDayOrder,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        // The return type is a raw Request, so the compiler does not check the result type.
        // BabyTasksResult.class is the only link between this call and its expected body.
        return new Request(call, BabyTasksResult.class);
    }

    //包含备注和任务的信息
    public static Request customTasks(String token, long planId, long startTime, int startDayOrder) {
        // Takes the same four arguments as tasks but calls the customTasks endpoint. It expects
        // the reply grouped by name as a BabyTaskListByNameGroup.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .customTasks(
                        token,
                        planId,
                        startTime,
                        startDayOrder,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request(call, BabyTaskListByNameGroup.class);
    }

    //创建任务
    public static Request saveCustomTask(String token, long planId, long taskId, String planTime,
                                         String taskTime, String againTime, String statusTime,
                                         String taskContent, String taskDesc, String attachJson,
                                         int startDayOrder, String insertPos ,String insertTaskId, int offset) {
        // Passes 14 caller values plus the six shared ones, so the Api method takes 20 parameters.
        // Seven of them are adjacent Strings, from planTime through attachJson. Swapping any two
        // of these, for example taskTime and againTime, still compiles and sends the wrong field.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .saveCustomTask(
                        token, planId, taskId, planTime, taskTime, againTime, statusTime, taskContent,
                        taskDesc, attachJson, startDayOrder, insertPos, insertTaskId, offset,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        // The type argument is lost through the method's raw return type, so callers still receive
        // a raw Request.
        return new Request<BabyTaskRemarkResult>(call, BabyTaskRemarkResult.class);
    }

    //分割自定义任务
    public static Request updateCustomTask(String token, long srcPlanId, long srcTaskId, long planId,
                                           long taskId, String planTime, String taskTime, String againTime,
                                           String statusTime, String taskContent, String taskDesc,
                                           String attachJson, int startDayOrder, String srcDesc,
                                           String insertPos, String insertTaskId, int offset) {
        // Sends both a source identity (srcPlanId, srcTaskId, srcDesc) and a target identity
        // (planId, taskId) in one call. It also sends the same time, content, placement and offset
        // fields as saveCustomTask. That makes 17 caller values plus six shared ones, or 23 Api
        // parameters in this exact order.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .updateCustomTask(
                        token, srcPlanId, srcTaskId, planId, taskId, planTime, taskTime, againTime,
                        statusTime, taskContent, taskDesc, attachJson, startDayOrder, srcDesc,
                        insertPos, insertTaskId, offset,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        // Uses the same reply type as saveCustomTask and getCustomTask, so callers can handle
        // create, update and fetch replies with one result class.
        return new Request<BabyTaskRemarkResult>(call, BabyTaskRemarkResult.class);
    }

    //把提醒时间更改为执行结束
    public static Request taskFinish(String token, long planId, long taskId, int startDayOrder) {
        // Addresses the task by planId, taskId and startDayOrder only. No parentTaskId is sent
        // here, unlike delete and updateTime.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .taskFinish(
                        token, planId, taskId, startDayOrder,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request<TaskFinishResult>(call, TaskFinishResult.class);
    }

    /**
     * Addresses a task by plan, task, parent task and startDayOrder. The reply is declared as
     * StringResult rather than a task object.
     */
    public static Request delete(String token, long planId, long taskId, long parentTaskId, int startDayOrder) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .delete(
                        token,
                        planId,
                        taskId,
                        parentTaskId,
                        startDayOrder,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request(call, StringResult.class);
    }

    /**
     * startTime comes last here, after startDayOrder, while in tasks it comes before
     * startDayOrder. Copying an argument list from one method to another must keep each method's
     * own order.
     */
    public static Request updateTime(String token, long planId, long taskId, long parentTaskId,
                                     int startDayOrder, long startTime) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .updateTime(
                        token,
                        planId,
                        taskId,
                        parentTaskId,
                        startDayOrder,
                        startTime,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        // BabyRetimeResult is used by this endpoint only.
        return new Request(call, BabyRetimeResult.class);
    }

    /**
     * Sets the executing user by both id and name. taskUserId and taskUserName are adjacent
     * Strings, so a swap between them would go unnoticed by the compiler.
     */
    public static Request setExecuteUser(String token, long planId, long taskId, long parentTaskId,
                                         String taskUserId, String taskUserName) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .setExecuteUser(
                        token,
                        planId,
                        taskId,
                        parentTaskId,
                        taskUserId,
                        taskUserName,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        // BaseResult from the dk.zenvenix library is the reply type here and in shareVideo,
        // deleteComment and stickyPlan. None of these uses a task-specific result class.
        return new Request(call, BaseResult.class);
    }

    /**
     * Fetches one custom task using the same four-part address as taskFinish, but expects a
     * BabyTaskRemarkResult reply.
     */
    public static Request getCustomTask(String token, long planId, long taskId, int startDayOrder) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .getCustomTask(
                        token, planId, taskId, startDayOrder,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request(call, BabyTaskRemarkResult.class);
    }

    /**
     * Sends only the new description. taskDesc goes last, after the task address and
     * startDayOrder.
     */
    public static Request updateDesc(String token, long planId, long taskId, long parentTaskId,
                                     int startDayOrder, String taskDesc) {
        // parentTaskId is sent alongside taskId, as in delete and updateTime, so all three use the
        // same five-part address.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .updateDesc(
                        token, planId, taskId, parentTaskId, startDayOrder, taskDesc,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request(call, BabyTaskRemarkResult.class);
    }

    /**
     * Sends a target (planId, taskId) and a source (fromPlanId, fromTaskId) as four adjacent
     * longs. Matching the Api parameter order is the only thing that keeps target and source
     * apart.
     */
    public static Request shareVideo(String token, long planId, long taskId, long fromPlanId,
                                     long fromTaskId) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .shareVideo(
                        token, planId, taskId, fromPlanId, fromTaskId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request(call, BaseResult.class);
    }

    /**
     * Not tied to a plan. The export is keyed by the startTime to endTime range, appId and
     * dayOrder, all forwarded unchanged with no range check here.
     */
    public static Request export(String token, long startTime, long endTime, long appId, int dayOrder) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .export(
                        token, startTime, endTime, appId, dayOrder,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request<ExportTasksResult>(call, ExportTasksResult.class);
    }

    /**
     * Adds a comment to a task. parentId, the int extra and the content are forwarded as given,
     * with no check here for empty content.
     */
    public static Request appendComment(String token, long planId, long taskId, long parentId,
                                        int extra, String content) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .appendComment(
                        token,
                        planId,
                        taskId,
                        parentId,
                        extra,
                        content,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request<TaskCommentResult>(call, TaskCommentResult.class);
    }

    /**
     * Editing needs only the comment id and the new content; the plan and task are not sent.
     */
    public static Request editComment(String token, long commentId, String content) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .editComment(
                        token, commentId, content,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request<TaskCommentResult>(call, TaskCommentResult.class);
    }

    /**
     * Calls the Api method deleteTaskComment, whose name differs from this method's. Renaming
     * either side must keep this call in step.
     */
    public static Request deleteComment(String token, long commentId) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .deleteTaskComment(
                        token, commentId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * Calls stickyTasksPlan with planId, currentPlanId and targetPlanId, three adjacent longs,
     * plus the int remove. All are forwarded unchanged.
     */
    public static Request stickyPlan(String token, long planId, long currentPlanId, long targetPlanId, int remove) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .stickyTasksPlan(token, planId, currentPlanId, targetPlanId, remove,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * Lists a task's comments. role is forwarded as an int without validation, and the reply is
     * expected as TaskCommentsResult.
     */
    public static Request comments(String token, long planId, long taskId, long parentTaskId, int role) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .comments(token, planId, taskId, parentTaskId, role,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request<TaskCommentsResult>(call, TaskCommentsResult.class);
    }

    /**
     * Calls the Api method setTaskRole, passing role as given for the task addressed by planId and
     * taskId.
     */
    public static Request setRole(String token, long planId, long taskId, int role) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .setTaskRole(token, planId, taskId, role,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request<TaskCommentsResult>(call, TaskCommentsResult.class);
    }

    /**
     * The return type is Request<CountPlanListResult>, so from here down callers get a
     * compile-time result type. page and pageSize are passed through with no bounds check, and
     * zero or negative values reach the Api call unchanged.
     */
    public static Request<CountPlanListResult> countListByDay(String token, long startTime, int dayOrder, int page, int pageSize){
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .taskCountListByDay(token, startTime, dayOrder, page, pageSize,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        // The diamond takes its type argument from the declared return type. This means the class
        // literal and the return type must name the same result class.
        return new Request<>(call, CountPlanListResult.class);
    }

    /**
     * Calls tasksCountSearch for tallyOid over the range startTime to endTime. No check here
     * ensures that startTime does not exceed endTime.
     */
    public static Request<StatisticsPlanSearchResult> countSearch(String token, long startTime, long endTime, long tallyOid){
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .tasksCountSearch(token, startTime, endTime, tallyOid,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, StatisticsPlanSearchResult.class);
    }

    /**
     * Reads the single executing user of a task addressed by planId and taskId, and expects a
     * SinglePlanExecuteResult.
     */
    public static Request<SinglePlanExecuteResult> getExecuteUser(String token, long planId, long taskId){
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .getExecuteUser(token, planId, taskId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, SinglePlanExecuteResult.class);
    }

    /**
     * Uses the same planId and taskId address as getExecuteUser but calls getExecuteUsers. The
     * reply is expected as a GroupPlanExecuteResult instead.
     */
    public static Request<GroupPlanExecuteResult> getExecuteUsers(String token, long planId, long taskId){
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class)
                .getExecuteUsers(token, planId, taskId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        // As in every method here, the Call is only wrapped, not executed, so any network failure
        // shows up later when the Request is run.
        return new Request<>(call, GroupPlanExecuteResult.class);
    }
}
