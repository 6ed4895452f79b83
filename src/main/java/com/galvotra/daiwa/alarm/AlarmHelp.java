/*
 * Turns reminder models into system alarms and records which ones are scheduled. addAlarm builds a
 * broadcast intent to AlarmReceiver carrying the model's fields and registers it with
 * AlarmManager, using the model's alarmId as request code. deleteAlarm rebuilds a matching intent
 * to cancel it. The ids of scheduled alarms are kept as strings in the SharedPreferences set
 * "alarm_id". clearAlarm walks that set to cancel each alarm, then removes the key.
 */
package com.galvotra.daiwa.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import dk.zenvenix.XLog;
import dk.zenvenix.storage.sp.SPUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class AlarmHelp {
    private static final String LOG_TAG = "AlarmHelp";
    /**
     * Shared by the scheduled intents and the receiver's check. Changing it would stop deleteAlarm
     * from matching alarms already set.
     */
    public static final String ALARM_INTENT = "family_share_alarm_intent";
    private Context context;
    private AlarmManager alarmManager;

    public AlarmHelp(Context context) {
        this.context = context;
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    /**
     * 增加单个闹铃
     */
    void add(AlarmModel bean) {
        // Schedules first, then records the id so clearAlarm can find it later.
        addAlarm(bean);
        // 保存到SP
        addAlarmIdToSP(bean.alarmId + "");
    }

    /**
     * 增加多个闹铃
     */
    void add(List<AlarmModel> beans) {
        // A null list schedules nothing and leaves SharedPreferences untouched. The database query
        // returns null when nothing is found.
        if (beans != null) {
            List<String> alarmIds = new ArrayList<>();
            for (AlarmModel bean : beans) {
                addAlarm(bean);
                alarmIds.add(bean.alarmId + "");
            }
            // All ids are written in one commit instead of one commit per alarm.
            addAlarmIdsToSP(alarmIds);
        }
    }

    /**
     * 删除闹铃
     */
    void delete(AlarmModel bean) {
        deleteAlarm(bean.alarmId);
        deleteAlarmIdToSP(bean.alarmId + "");
    }

    /**
     * 清除所有闹铃
     */
    void clearAlarm() {
        Set<String> set = SPUtils.getSharedPreferences().getStringSet("alarm_id", new HashSet<String>());
        for (String alarmId : set) {
            // The ids were stored from int alarmIds, so parsing them gives back the request codes
            // used when scheduling.
            deleteAlarm(Integer.parseInt(alarmId));
        }
        SPUtils.getEditor().remove("alarm_id").commit();
    }

    /**
     * 真正开启闹铃
     */
    private void addAlarm(AlarmModel bean) {
        XLog.e("NotificationAlarmHelp", "添加AlarmID:" + bean.alarmId);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ALARM_INTENT);
        intent.putExtra("userId", bean.userId);
        intent.putExtra("familyId", bean.familyId);
        intent.putExtra("planId", bean.planId);
        intent.putExtra("groupId", bean.groupId);
        intent.putExtra("name", bean.name);
        intent.putExtra("familyName", bean.familyName);
        intent.putExtra("time", bean.time);
        intent.putExtra("notifyId", bean.alarmId);
        intent.putExtra("notifyId", bean.alarmId);
        // Two PendingIntents match when their request code and intent action, component and data
        // agree, and extras are not compared. Each alarmId therefore gets its own slot, and
        // FLAG_UPDATE_CURRENT replaces the extras when an id is scheduled again.
        PendingIntent sender = PendingIntent.getBroadcast(context, bean.alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // From API 19, AlarmManager.set may deliver late to batch alarms, so setExact keeps the
        // reminder on time. RTC_WAKEUP reads the time as epoch milliseconds and wakes the device.
        if (Build.VERSION.SDK_INT >= 19) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, bean.time, sender);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, bean.time, sender);
        }
    }

    /**
     * 添加单个闹铃ID到SharedPreferences中
     */
    private void addAlarmIdToSP(String id) {
        Set<String> set = SPUtils.getSharedPreferences().getStringSet("alarm_id", new HashSet<String>());
        // The set returned by getStringSet must not be edited in place, so it is copied, changed
        // and written back. The two methods below follow the same pattern.
        Set<String> newSet = new HashSet<String>();
        newSet.addAll(set);
        newSet.add(id);
        SPUtils.getEditor().putStringSet("alarm_id", newSet).commit();
    }

    /**
     * 添加多个闹铃ID到SharedPreferences中
     */
    private void addAlarmIdsToSP(List<String> ids) {
        Set<String> set = SPUtils.getSharedPreferences().getStringSet("alarm_id", new HashSet<String>());
        Set<String> newSet = new HashSet<String>();
        newSet.addAll(set);
        newSet.addAll(ids);
        SPUtils.getEditor().putStringSet("alarm_id", newSet).commit();
    }

    /**
     * 从SharedPreferences中删除一个闹铃ID
     */
    private void deleteAlarmIdToSP(String alarmId) {
        Set<String> set = SPUtils.getSharedPreferences().getStringSet("alarm_id", new HashSet<String>());
        Set<String> newSet = new HashSet<String>();
        newSet.addAll(set);
        // Removing an id that was never stored still writes the unchanged set back.
        if (newSet.contains(alarmId)) {
            newSet.remove(alarmId);
        }
        SPUtils.getEditor().putStringSet("alarm_id", newSet).commit();
    }

    /**
     * 删除闹铃
     *
     * @param alarmId alarm ID是唯一标示
     */
    private void deleteAlarm(int alarmId) {
        XLog.i(LOG_TAG, "删除AlarmID:" + alarmId);
        Intent intent = new Intent(context, AlarmReceiver.class);
        intent.setAction(ALARM_INTENT);
        // Extras are left out because they take no part in matching. The same action, receiver
        // class and request code are enough for cancel to find the alarm that addAlarm scheduled.
        PendingIntent sender = PendingIntent.getBroadcast(context, alarmId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(sender);
    }
}
