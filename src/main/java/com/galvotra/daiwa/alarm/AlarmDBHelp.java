/*
 * Stores reminders in the notification_list table of the shared DBHelper database, one row per
 * user and plan, keyed by the text column user_task. Insert, update, lookup and existence checks
 * use that key, while bulk deletes match on group id, baby (family) id or notify time. Every
 * method is synchronized on the instance, so calls through one instance run one at a time.
 * AlarmUtils holds one instance and reads the soonest rows of the signed-in user through
 * selectDataOrderByTime.
 */
package com.galvotra.daiwa.alarm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.storage.db.DBHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹铃数据库存储，宝宝与家庭是同一个意思
 */
class AlarmDBHelp {
    private Context context;

    public AlarmDBHelp(Context context) {
        this.context = context;
    }

    /**
     * 插入一条闹铃数据
     */
    synchronized void insertNotifyData(AlarmModel bean) {
        ContentValues values = new ContentValues();
        // The key joins the two ids with an underscore, so userId 12 and planId 345 give "12_345".
        // The separator keeps 1 and 23 ("1_23") apart from 12 and 3 ("12_3"). Every lookup, update
        // and single delete below builds the same string.
        values.put("user_task", bean.userId + "_" + bean.planId);
        values.put("user_id", bean.userId);
        values.put("baby_id", bean.familyId);
        values.put("task_id", bean.planId);
        values.put("group_id", bean.groupId);
        values.put("name", bean.name);
        values.put("baby_name", bean.familyName);
        // notify_time holds the trigger time in epoch milliseconds. AlarmManager receives the same
        // value, and deleteBeforeNowTime compares it with System.currentTimeMillis().
        values.put("notify_time", bean.time);
        // notify_id holds the int alarmId, which AlarmHelp uses as the PendingIntent request code.
        values.put("notify_id", bean.alarmId);
        DBHelper.getInstance().getDatabase().insert("notification_list", null, values);
    }

    /**
     * 删除单个闹铃
     */
    synchronized void deleteSingleAlarmData(long userId, long planId) {
        String[] selectionArgs = {userId + "_" + planId};
        DBHelper.getInstance().getDatabase().delete("notification_list", "user_task=?", selectionArgs);
    }

    /**
     * 删除某个圈子的闹铃
     */
    synchronized void deleteGroupAlarmData(long groupId) {
        // The id is bound as text, and a groupId with no rows deletes nothing.
        String[] selectionArgs = {groupId + ""};
        DBHelper.getInstance().getDatabase().delete("notification_list", "group_id=?", selectionArgs);
    }

    /**
     * 删除某个宝宝的闹铃数据
     */
    synchronized void deleteFamilyAlarmData(long babyId) {
        String[] selectionArgs = {babyId + ""};
        DBHelper.getInstance().getDatabase().delete("notification_list", "baby_id=?", selectionArgs);
    }

    /**
     * 清空所有闹铃数据
     */
    synchronized void clearAlarmData() {
        // A null where clause removes every row in the table.
        DBHelper.getInstance().getDatabase().delete("notification_list", null, null);
    }

    /**
     * 更新闹铃时间
     */
    synchronized void updateAlarmTime(long userId, long planId, long time) {
        ContentValues values = new ContentValues();
        values.put("notify_time", time);
        String[] args = {userId + "_" + planId};
        DBHelper.getInstance().getDatabase().update("notification_list", values, "user_task=?", args);
    }

    /**
     * Rewrites every column except user_id, task_id and the user_task key in the row that matches
     * the bean's userId_planId. If no row matches, nothing is written, which is why
     * addNotification checks existence first and inserts otherwise.
     */
    synchronized void updateAlarmData(AlarmModel bean) {
        ContentValues values = new ContentValues();
        values.put("baby_id", bean.familyId);
        values.put("group_id", bean.groupId);
        values.put("name", bean.name);
        values.put("baby_name", bean.familyName);
        values.put("notify_time", bean.time);
        values.put("notify_id", bean.alarmId);
        String[] args = {bean.userId + "_" + bean.planId};
        DBHelper.getInstance().getDatabase().update("notification_list", values, "user_task=?", args);
    }

    /**
     * 查询任务闹铃是否存在
     */
    synchronized boolean existAlarmData(long userId, long planId) {
        // A zero userId or planId counts as no alarm and skips the query. Any exception while
        // querying is printed and also gives false.
        if (userId != 0 && planId != 0) {
            try {
                String sql = "select * from notification_list where user_task=?";
                Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery(sql, new String[]{userId + "_" + planId});
                // Only the row count matters, and the cursor is closed on both branches before
                // returning.
                if (cursor.getCount() != 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return true;
                } else {
                    if (cursor != null) {
                        cursor.close();
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 获取某个任务的闹铃数据
     */
    synchronized AlarmModel getAlarmData(long userId, long planId) {
        // Returns the first matching row as a model. It returns null when either id is zero or no
        // row matches. The loop body returns on its first pass, so it acts as an if.
        if (userId != 0 && planId != 0) {
            String sql = "select * from notification_list where user_task=?";
            Cursor cursor = DBHelper.getInstance().getDatabase().rawQuery(sql, new String[]{userId + "_" + planId});
            while (cursor.moveToNext()) {
                AlarmModel bean = new AlarmModel(cursor.getLong(cursor.getColumnIndex("user_id")), cursor.getLong(cursor.getColumnIndex("baby_id")),
                        cursor.getLong(cursor.getColumnIndex("task_id")), cursor.getLong(cursor.getColumnIndex("group_id")),
                        cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("baby_name")),
                        cursor.getLong(cursor.getColumnIndex("notify_time")), cursor.getInt(cursor.getColumnIndex("notify_id")));
                if (cursor != null) {
                    cursor.close();
                }
                return bean;
            }
            cursor.close();
        }
        return null;
    }

    /**
     * 删除当前时间已过去的闹铃，保证闹铃列表是最新的数据
     */
    synchronized void deleteBeforeNowTime() {
        // Deletes rows whose notify_time is earlier than the current time in milliseconds, so a
        // rebuild schedules only future triggers.
        String[] selectionArgs = {System.currentTimeMillis() + ""};
        DBHelper.getInstance().getDatabase().delete("notification_list", "notify_time<?", selectionArgs);
    }

    /**
     * 按时间顺序查询当前用户的闹铃，最多max条
     */
    synchronized List<AlarmModel> selectDataOrderByTime(int max) {
        if (UserInfoUtils.getUserId() != 0) {
            // Selects only the signed-in user's rows, sorted ascending by notify_time so the
            // soonest come first. A user id of 0 skips the query and returns null.
            Cursor cursor = DBHelper.getInstance().getDatabase().query("notification_list", null, "user_id=?", new String[]{UserInfoUtils.getUserId() + ""}, null, null, "notify_time", null);
            if (cursor.moveToFirst()) {
                int index = 0;
                List<AlarmModel> list = new ArrayList<>();
                do {
                    AlarmModel bean = new AlarmModel(cursor.getLong(cursor.getColumnIndex("user_id")), cursor.getLong(cursor.getColumnIndex("baby_id")),
                            cursor.getLong(cursor.getColumnIndex("task_id")), cursor.getLong(cursor.getColumnIndex("group_id")),
                            cursor.getString(cursor.getColumnIndex("name")), cursor.getString(cursor.getColumnIndex("baby_name")),
                            cursor.getLong(cursor.getColumnIndex("notify_time")), cursor.getInt(cursor.getColumnIndex("notify_id")));
                    index++;
                    list.add(bean);
                } while (cursor.moveToNext() && index < max);
                if (cursor != null) {
                    cursor.close();
                }
                return list;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Null means no signed-in user or no rows, and AlarmHelp.add schedules nothing for a null
        // list.
        return null;
    }
}
