/*
 * Single entry point for reminders, kept as one process-wide instance built from the first Context
 * passed in. Each change goes to the database first and then calls addAlarm. addAlarm cancels all
 * scheduled alarms, purges past rows and schedules the 20 soonest remaining rows for the signed-in
 * user. After each change, AlarmManager therefore holds only the head of the table, not every row.
 */
package com.galvotra.daiwa.alarm;

import android.content.Context;

import com.galvotra.daiwa.lib.user.UserUtils;

import dk.zenvenix.storage.sp.SPUtils;

import java.util.List;

/**
 * 闹铃主类
 */
public class AlarmUtils {
    private static AlarmUtils mInstance = null;
    /**
     * Upper bound on alarms registered with AlarmManager at once. Later rows get scheduled by a
     * later rebuild, once earlier rows are purged.
     */
    private static final int MAX_NOTIFICATION = 20;
    private AlarmHelp alarmHelp;
    private AlarmDBHelp dbHelper;

    public synchronized static AlarmUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AlarmUtils(context);
        }
        return mInstance;
    }

    private AlarmUtils(Context context) {
        dbHelper = new AlarmDBHelp(context);
        alarmHelp = new AlarmHelp(context);
    }

    /**
     * 添加闹铃
     */
    public void addNotification(AlarmModel bean) {
        // Nothing is stored when reminders are disabled for this family.
        if (!isCanAddAlarm(bean.familyId)) {
            return;
        }
        //判断闹铃是否存在，不存在则添加数据库
        if (existAlarm(bean.userId, bean.planId)) {
            dbHelper.updateAlarmData(bean);
        } else {
            dbHelper.insertNotifyData(bean);
        }
        addAlarm();
    }

    /**
     * 批量添加闹铃数据
     */
    public void addAlarms(long familyId, List<AlarmModel> beans) {
        if (!isCanAddAlarm(familyId)) {
            return;
        }
        if (beans != null) {
            for (AlarmModel bean : beans) {
                // Rows are inserted without the existence check that addNotification does.
                dbHelper.insertNotifyData(bean);
            }
        }
        addAlarm();
    }

    /**
     * 是否可以添加闹铃
     */
    public boolean isCanAddAlarm(long familyId) {
        // Reminders are blocked only when chat_remind_setting is 1. An unset value reads as 3 and
        // allows them.
        boolean isCanConversationAlarm = SPUtils.getSharedPreferences().getInt("chat_remind_setting", 3) != 1;

        return isCanConversationAlarm && !UserUtils.isFamilyShielded(familyId);
    }

    /**
     * 删除闹铃
     */
    public void deleteAlarm(long userId, long planId) {
        dbHelper.deleteSingleAlarmData(userId, planId);
        addAlarm();
    }

    /**
     * 删除某个圈子的闹铃数据
     */
    public void deleteGroupAlarm(long groupId) {
        dbHelper.deleteGroupAlarmData(groupId);
        addAlarm();
    }

    /**
     * 删除某个宝宝的闹铃数据
     */
    public void deleteBabyNotification(long babyId) {
        dbHelper.deleteFamilyAlarmData(babyId);
        addAlarm();
    }

    /**
     * 清空所有闹铃数据
     */
    public void clearAlarm() {
        // Cancels every scheduled alarm, then empties the database.
        alarmHelp.clearAlarm();
        dbHelper.clearAlarmData();
    }

    /**
     * 更新闹铃时间
     */
    public void updateAlarmTime(long userId, long planId, long time) {
        dbHelper.updateAlarmTime(userId, planId, time);
        addAlarm();
    }

    /**
     * 通过用户ID和任务ID获取数据
     */
    public AlarmModel getAlarmData(long userId, long planId) {
        return dbHelper.getAlarmData(userId, planId);
    }

    /**
     * 查询某个任务的闹铃是否存在
     */
    public boolean existAlarm(long userId, long planId) {
        return dbHelper.existAlarmData(userId, planId);
    }

    /**
     * 真正添加闹铃
     */
    public void addAlarm() {
        // Cancelling relies on the ids in SharedPreferences, so alarms for rows deleted since the
        // last rebuild are removed too.
        alarmHelp.clearAlarm();
        //先删除数据库已经过期的数据
        dbHelper.deleteBeforeNowTime();
        //开启最近的20个闹铃
        alarmHelp.add(dbHelper.selectDataOrderByTime(MAX_NOTIFICATION));
    }
}
