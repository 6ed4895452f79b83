/*
 * Handles plan pushes. receiver reads the type, family, user id and the session's selectDate, sets
 * the plan badges and posts event 7. When the push carries another user's id, it then updates
 * per-plan badges and local alarms by type. changeGroupPlanAlarm and changeSinglePlanAlarm share
 * one rule: the current user gets an alarm if their id is in the plan's user list, or if there is
 * no list and the select type is 3. Otherwise any alarm stored for that plan is deleted. Last, a
 * notification is shown when the sound flag is 1.
 */
package com.galvotra.daiwa.message.pushReceiver;

import android.app.PendingIntent;
import android.content.Intent;

import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.alarm.AlarmModel;
import com.galvotra.daiwa.alarm.AlarmUtils;
import com.galvotra.daiwa.lib.NotificationUtils;
import com.galvotra.daiwa.lib.net.api2.TasksApi;
import com.galvotra.daiwa.lib.net.result.GroupPlanExecuteResult;
import com.galvotra.daiwa.lib.net.result.PlanSimpleInfo;
import com.galvotra.daiwa.lib.net.result.SinglePlanExecuteResult;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.message.PushModel;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.Map;

class PlanPushReceiver extends PushReceiver {
    /**
     * These strings are matched against pushModel.getType(). A type that matches none of them
     * still sets the badges and may notify, but changes no alarm.
     */
    private static final String TYPE_SAVE = "save";
    private static final String TYPE_UPDATE_USER = "updateUser";
    private static final String TYPE_UPDATE = "update";
    private static final String TYPE_DELETA = "delete";
    private static final String TYPE_UPDATE_TIME = "updateTime";
    private static final String TYPE_SET_TIME = "setTime";

    public PlanPushReceiver(PushModel pushModel) {
        super(pushModel);
    }

    @Override
    public void receiver() {
        if (pushModel != null) {
            String type = pushModel.getType();
            long familyId = pushModel.getFamilyId();
            // accept is the user id carried by the push, compared below with the current user.
            long accept = pushModel.getUserId();
            Map session = pushModel.getSession();
            // selectDate arrives in the session as a string holding a timestamp. It feeds the
            // family badge, the per-plan badges, the new alarm time under setTime and the date in
            // the notification. A non-numeric value makes parseLong throw NumberFormatException,
            // and then nothing below runs.
            long selectDate = Long.parseLong((String) session.get("selectDate"));

            BadgeUtils.setMainHaveNewPlan(true);
            BadgeUtils.addNewPlanFamily(familyId, selectDate);
            EventBusUtils.post(7);


            // Pushes carrying the current user's own id skip all per-plan badge and alarm work.
            if (accept != UserInfoUtils.getUserId()) {
                switch (type) {
                    // save and updateTime both resync every plan of the push's group from the
                    // server.
                    case TYPE_SAVE:
                        changeGroupPlanAlarm();
                        break;
                    case TYPE_UPDATE_USER:
                        Long updateUserPlanId = 0L;
                        // tId may be a Double or a Long in the session map. Either is turned into
                        // a long, so 1052.0 becomes 1052, and any other kind of value leaves the
                        // id at 0.
                        if (session.get("tId") instanceof Double) {
                            updateUserPlanId = ((Double) session.get("tId")).longValue();
                        } else if (session.get("tId") instanceof Long) {
                            updateUserPlanId = (Long) session.get("tId");
                        }
                        BadgeUtils.addNewPlan(UserInfoUtils.getUserId(), familyId, updateUserPlanId, selectDate);
                        if (updateUserPlanId != null) {
                            changeSinglePlanAlarm(updateUserPlanId);
                        }
                        break;
                    case TYPE_UPDATE:
                        // Unlike updateUser, a tId that is not a Double is cast straight to Long.
                        // A missing tId gives null, and a value of another type throws
                        // ClassCastException.
                        Long updatePlanId = session.get("tId") instanceof Double ? Long.valueOf(((Double) session.get("tId")).longValue()) : (Long) session.get("tId");
                        BadgeUtils.addNewPlan(UserInfoUtils.getUserId(), familyId, updatePlanId, selectDate);
                        break;
                    case TYPE_DELETA:
                        // For delete, the alarm stored for the current user and this plan is
                        // looked up and removed if there is one. A null tId skips the lookup.
                        Long deletaPlanId = session.get("tId") instanceof Double ? Long.valueOf(((Double) session.get("tId")).longValue()) : (Long) session.get("tId");
                        BadgeUtils.addNewPlan(UserInfoUtils.getUserId(), familyId, deletaPlanId, selectDate);
                        if (deletaPlanId != null) {
                            AlarmModel alarm = AlarmUtils.getInstance(DWApplication.getAppContext()).getAlarmData(UserInfoUtils.getUserId(), deletaPlanId);
                            if (alarm != null) {
                                AlarmUtils.getInstance(DWApplication.getAppContext()).deleteAlarm(alarm.userId, alarm.planId);
                            }
                        }
                        break;
                    case TYPE_UPDATE_TIME:
                        changeGroupPlanAlarm();
                        break;
                    // For setTime, an alarm already stored is moved to selectDate. If none exists,
                    // the plan's executors are fetched from the server, and an alarm is created if
                    // the current user takes part.
                    case TYPE_SET_TIME: {
                        Long planId = 0L;
                        if (session.get("tId") instanceof Double) {
                            planId = ((Double) session.get("tId")).longValue();
                        } else if (session.get("tId") instanceof Long) {
                            planId = (Long) session.get("tId");
                        }
                        BadgeUtils.addNewPlan(UserInfoUtils.getUserId(), familyId, planId, selectDate);
                        if (planId != null) {
                            AlarmModel alarm = AlarmUtils.getInstance(DWApplication.getAppContext()).getAlarmData(UserInfoUtils.getUserId(), planId);
                            if (alarm != null) {
                                AlarmUtils.getInstance(DWApplication.getAppContext()).updateAlarmTime(alarm.userId, alarm.planId, selectDate);
                            } else {
                                changeSinglePlanAlarm(planId);
                            }
                        }
                    }
                    break;
                }
            }

            if (isNotify(pushModel.getSession())) {
                Intent intent = new Intent(DWApplication.getAppContext(), MainActivity.class);
                String time;
                // Without a session the date text is empty. Otherwise it is selectDate formatted
                // with the month-and-day pattern MM月dd日.
                if (pushModel.getSession() == null) {
                    time = "";
                } else {
                    time = TimeStampUtils.timeStampToString("MM月dd日", selectDate);
                }
                // Unlike the message and news-feed receivers, this intent carries no selectPage
                // extra.
                PendingIntent contentIntent = PendingIntent.getActivity(DWApplication.getAppContext(), 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                NotificationUtils.simpleNotify(DWApplication.getAppContext(), NotificationUtils.getNotifyId(), pushModel.getFamilyNick() + "喊你啦 " + time + "有新计划", "快去点击查看吧", pushModel.getFamilyNick() + "喊你啦", 0, isNotify(pushModel.getSession()), contentIntent);
            }
        }

    }

    /**
     * Fetches the execute info for every plan in the push's group. For each plan it adds a
     * per-plan badge at the plan's start time, then adds or deletes the current user's alarm by
     * the shared rule. The work runs in the request callback, so it finishes after receiver has
     * returned. New alarms take the push's title and family nickname and a fresh notify id.
     */
    private void changeGroupPlanAlarm() {
        if (pushModel != null) {
            TasksApi.getExecuteUsers(UserInfoUtils.getAccessToken(), pushModel.getFamilyId(), pushModel.getGroupId()).enqueue(new RequestCallback<GroupPlanExecuteResult>() {
                @Override
                public void onRequestSucceed(GroupPlanExecuteResult result) {
                    if (result.getData() != null) {
                        for (PlanSimpleInfo info : result.getData()) {
                            BadgeUtils.addNewPlan(UserInfoUtils.getUserId(), pushModel.getFamilyId(), info.gettId(), info.getsTime());
                            //新增闹钟
                            boolean isExecute = false;
                            // For example, users [5, 9] with current user 9 gives an alarm, and so
                            // do users null with select type 3. Users [5] gives no alarm whatever
                            // the select type, since the type is only checked when the list is
                            // null.
                            if (info.getUsers() != null) {
                                for (long user : info.getUsers()) {
                                    if (user == UserInfoUtils.getUserId()) {
                                        isExecute = true;
                                        break;
                                    }
                                }
                            } else if (info.getSelectType() == 3) {
                                isExecute = true;
                            }
                            if (isExecute) {
                                AlarmModel alarmModel = new AlarmModel(UserInfoUtils.getUserId(), pushModel.getFamilyId(), info.gettId(), pushModel.getGroupId(), pushModel.getTitle(), pushModel.getFamilyNick(), info.getsTime(), NotificationUtils.getNotifyId());
                                AlarmUtils.getInstance(DWApplication.getAppContext()).addNotification(alarmModel);
                            } else {
                                AlarmModel alarm = AlarmUtils.getInstance(DWApplication.getAppContext()).getAlarmData(UserInfoUtils.getUserId(), info.gettId());
                                if (alarm != null) {
                                    AlarmUtils.getInstance(DWApplication.getAppContext()).deleteAlarm(alarm.userId, alarm.planId);
                                }
                            }
                        }
                    }
                }

                @Override
                public void onRequestFail(GroupPlanExecuteResult result) {
                    // A failed request only shows the server message; badges and alarms already
                    // set stay as they are.
                    PromptUtils.showToast(result.getMsg());
                }

                @Override
                public void onRequestCancel() {
                }
            });
        }

    }

    /**
     * Applies the same alarm rule to the single plan tId. Unlike the group version it adds no
     * badge here, because its callers have already added one.
     */
    private void changeSinglePlanAlarm(long tId) {
        TasksApi.getExecuteUser(UserInfoUtils.getAccessToken(), pushModel.getFamilyId(), tId).enqueue(new RequestCallback<SinglePlanExecuteResult>() {
            @Override
            public void onRequestSucceed(SinglePlanExecuteResult result) {
                if (result.getData() != null) {
                    //新增闹钟
                    boolean isExecute = false;
                    if (result.getData().getUsers() != null) {
                        for (long user : result.getData().getUsers()) {
                            if (user == UserInfoUtils.getUserId()) {
                                isExecute = true;
                                break;
                            }
                        }
                    } else if (result.getData().getSelectType() == 3) {
                        isExecute = true;
                    }
                    if (isExecute) {
                        AlarmModel alarmModel = new AlarmModel(UserInfoUtils.getUserId(), pushModel.getFamilyId(), result.getData().gettId(), pushModel.getGroupId(), pushModel.getTitle(), pushModel.getFamilyNick(), result.getData().getsTime(), NotificationUtils.getNotifyId());
                        AlarmUtils.getInstance(DWApplication.getAppContext()).addNotification(alarmModel);
                    } else {
                        AlarmModel alarm = AlarmUtils.getInstance(DWApplication.getAppContext()).getAlarmData(UserInfoUtils.getUserId(), result.getData().gettId());
                        if (alarm != null) {
                            AlarmUtils.getInstance(DWApplication.getAppContext()).deleteAlarm(alarm.userId, alarm.planId);
                        }
                    }
                }
            }

            @Override
            public void onRequestFail(SinglePlanExecuteResult result) {
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {
            }
        });
    }

}
