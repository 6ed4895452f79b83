/*
 * Static helpers for the plan screens. Apart from getDisplayNameString, each fires one
 * asynchronous request through TasksApi or FavoritesApi and reports back by posting an EventBus
 * event with a numeric code, not by returning a value, so callers must subscribe to the matching
 * codes. Success and failure use separate codes, cancellation is ignored everywhere, and a few
 * helpers stay silent on some outcomes or show a toast instead.
 */
package com.galvotra.daiwa.plan;

import com.galvotra.daiwa.lib.net.api2.FavoritesApi;
import com.galvotra.daiwa.lib.net.api2.TasksApi;
import com.galvotra.daiwa.lib.net.result.BabyRetimeResult;
import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.lib.net.result.BabyTaskRemarkResult;
import com.galvotra.daiwa.lib.net.result.BabyTasksResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.TaskFinishResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;

public class PlanUtils {

    /**
     * 在名字长度超过指定长度位置换行
     */
    public static String getDisplayNameString(int splitPosition, String displayName) {
        // Only plain spaces are removed, before the length check. Example: splitPosition 4 and "ab
        // cdefg" gives "abcdefg", length 7 > 4, so the result is abcd, newline, efg; with
        // splitPosition 0 or a name of at most 4 characters nothing is inserted. displayName must
        // be non-null.
        StringBuffer nameBuffer = new StringBuffer(displayName.replace(" ", ""));
        if (splitPosition > 0 && nameBuffer.length() > splitPosition) {
            nameBuffer.insert(splitPosition, "\n");
        }
        return nameBuffer.toString();
    }


    /**
     * 任务完成
     *
     * @param familyId 家庭
     */
    public static void completeTask(String access_token, long familyId, long tId, int role, int countType, long stime) {
        // The callback reads stime and countType from the parameters, so the event carries the
        // caller's start time next to the server's finish time.
        TasksApi.taskFinish(access_token, familyId, tId, role).enqueue(new RequestCallback<TaskFinishResult>() {
            @Override
            public void onRequestSucceed(TaskFinishResult baseResult) {
                // Success event 81 carries tId, sTime, eTime (the finishTime from the response
                // data) and countType as keyed values.
                EventBusUtils.build(81)
                        .put("tId", tId)
                        .put("sTime", stime)
                        .put("eTime", baseResult.getData().getFinishTime())
                        .put("countType", countType)
                        .post();

            }

            @Override
            public void onRequestFail(TaskFinishResult result) {
                // Failure posts 82 with the whole result object.
                EventBusUtils.post(82, result);
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * 获取宝宝计划数据
     */
    public static void getBabyTasks(String access_token, long familyId, long babyId, int role) {
        TasksApi.tasks(access_token, familyId, babyId, role).enqueue(new RequestCallback<BabyTasksResult>() {
            @Override
            public void onRequestSucceed(BabyTasksResult taskList_allChangePlanBabyResult) {
                // Non-empty data posts 71; null or empty data posts 73 with that same possibly
                // null value, so subscribers to 73 must handle null.
                if (taskList_allChangePlanBabyResult.getData() != null && !taskList_allChangePlanBabyResult.getData().isEmpty()) {
                    EventBusUtils.post(71, taskList_allChangePlanBabyResult.getData());
                } else {
                    EventBusUtils.post(73, taskList_allChangePlanBabyResult.getData());
                }
            }

            @Override
            public void onRequestFail(BabyTasksResult error) {
                // Failure posts 72 with the error result.
                EventBusUtils.post(72, error);
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * 获取宝宝自定义计划
     */
    public static void getBabyCustomTasks(String access_token, long familyId, long babyId, int role, boolean isRefrensh) {
        TasksApi.customTasks(access_token, familyId, babyId, role)
                .enqueue(new RequestCallback<BabyTaskListByNameGroup>() {
                    @Override
                    public void onRequestSucceed(BabyTaskListByNameGroup baseResult) {
                        // Non-empty data posts 681 when isRefrensh is true and 68 otherwise; null
                        // or empty data posts 70 whatever the flag, and failure posts 69.
                        if (baseResult.getData() != null && !baseResult.getData().isEmpty()) {
                            if (isRefrensh)
                                EventBusUtils.post(681, baseResult.getData());
                            else
                                EventBusUtils.post(68, baseResult.getData());
                        } else {
                            EventBusUtils.post(70, baseResult.getData());
                        }
                    }

                    @Override
                    public void onRequestFail(BabyTaskListByNameGroup error) {
                        EventBusUtils.post(69, error);
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    public static void deleteBabyTask(String access_token, long familyId, long babyId, int role, long taskId) {
        // The API takes taskId before role, the reverse of this method's parameter order. Success
        // posts 75 with the response data, failure 76 with the result.
        TasksApi.delete(access_token, familyId, babyId, taskId, role)
                .enqueue(new RequestCallback<StringResult>() {
                    @Override
                    public void onRequestSucceed(StringResult taskList_allChangePlanBabyResult) {
                        EventBusUtils.post(75, taskList_allChangePlanBabyResult.getData());
                    }

                    @Override
                    public void onRequestFail(StringResult error) {
                        EventBusUtils.post(76, error);
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    public static void stickyPlanTask(String access_token, long familyId, long babyId, long taskId, int role) {
        // Success posts 90 with the whole result, not just its data; failure posts 91.
        TasksApi.stickyPlan(access_token, familyId, babyId, taskId, role)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult taskList_allChangePlanBabyResult) {
                        EventBusUtils.post(90, taskList_allChangePlanBabyResult);
                    }

                    @Override
                    public void onRequestFail(BaseResult error) {
                        EventBusUtils.post(91, error);
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * 修改时间
     */
    public static void updateBabyTaskTime(String access_token, long familyId, long tId, long babyId, long time, int role) {
        // Argument order differs from this method's own: the API takes role before time.
        TasksApi.updateTime(access_token, familyId, tId, babyId, role, time)
                .enqueue(new RequestCallback<BabyRetimeResult>() {
                    @Override
                    public void onRequestSucceed(BabyRetimeResult babyRetimeResult) {
                        // Event 77 carries the requested timestamp next to the planTime returned
                        // by the server, so subscribers get both values.
                        EventBusUtils.build(77)
                                .put("tId", tId)
                                .put("timestamp", time)
                                .put("planTime", babyRetimeResult.getData())
                                .post();
                    }

                    @Override
                    public void onRequestFail(BabyRetimeResult babyRetimeResult) {
                        // Failure posts 78 with the result.
                        EventBusUtils.post(78, babyRetimeResult);
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * 修改描述
     */
    public static void updateTaskDesc(String access_token, long familyId, long babyId, long taskId, int role, String s) {
        // Success posts 79 with the response data, failure 80 with the result.
        TasksApi.updateDesc(access_token, familyId, babyId, taskId, role, s)
                .enqueue(new RequestCallback<BabyTaskRemarkResult>() {
                    @Override
                    public void onRequestSucceed(BabyTaskRemarkResult taskList_allChangePlanBabyResult) {
                        EventBusUtils.post(79, taskList_allChangePlanBabyResult.getData());
                    }

                    @Override
                    public void onRequestFail(BabyTaskRemarkResult error) {
                        EventBusUtils.post(80, error);
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * Takes no role, unlike the task helpers. Success posts nothing, so callers only hear of
     * failures, which post 92 with no payload.
     */
    public static void setExecutor(String access_token, long familyId, long babyId, long taskId, String executor_id, String executor) {
        TasksApi.setExecuteUser(access_token, familyId, babyId, taskId, executor_id, executor)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult child_tasks_result) {

                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        EventBusUtils.post(92);
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * Every outcome is ignored: no event and no toast, so callers cannot learn whether the
     * favorite was stored.
     */
    public static void addCollection(String access_token, long familyId, long taskId) {
        FavoritesApi.collectTask(access_token, familyId, taskId)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult baseResult) {

                    }

                    @Override
                    public void onRequestFail(BaseResult baseResult) {

                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    /**
     * Success posts 93 with id as a decimal string, e.g. 42 becomes "42", the same code and
     * payload type deleteCollectionTasks uses; failure shows the server message as a toast instead
     * of posting.
     */
    public static void delCollection(String access_token, long id) {
        FavoritesApi.collectDelTask(access_token, id)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult baseResult) {
                        EventBusUtils.post(93, id + "");
                    }

                    @Override
                    public void onRequestFail(BaseResult baseResult) {
                        PromptUtils.showToast(baseResult.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }


    /**
     * Uses the access token from UserInfoUtils rather than a parameter, and posts 93 with ids
     * unchanged on success; failure shows the server message as a toast.
     */
    public static void deleteCollectionTasks(String ids) {
        FavoritesApi.collectDelTasks(UserInfoUtils.getAccessToken(), ids)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult baseResult) {
                        EventBusUtils.post(93, ids);
                    }

                    @Override
                    public void onRequestFail(BaseResult baseResult) {
                        PromptUtils.showToast(baseResult.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

}
