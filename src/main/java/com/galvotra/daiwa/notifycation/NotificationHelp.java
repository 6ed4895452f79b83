/*
 * Schedules, shows and records task and vaccine reminders. addAlarm first writes a
 * NotificationResult to the notify_list table through insertNotify, then sets a wake-up alarm that
 * broadcasts the reminder's fields to BootCompleteReceiver. If insertNotify declines because the
 * task is already stored, the row is deleted and the alarm is cancelled instead, so a second
 * addAlarm for the same task toggles it off. When the alarm fires, pushNotify shows the system
 * notification and then deletes the task row or marks the vaccine row over. A single lazily
 * created instance holds the first Context and its managers, and the database methods are
 * synchronized on it.
 */
package com.galvotra.daiwa.notifycation;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.activity.DetailActivity;
import com.galvotra.daiwa.activity.VaccinActivity;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.storage.db.DBHelper;
import dk.zenvenix.utils.LogUtils;

import java.io.Serializable;

/**
 * Description: 通知帮助类
 * 
 */

public class NotificationHelp {
    /**
     * Set only by the first getInstance call; contexts passed on later calls are ignored. It is
     * used for the database, system services and the alarm intents.
     */
    private Context mContext;

    private static NotificationHelp mInstance;

    private NotificationManager mNotificationManager;

    private AlarmManager mAlarmManager;

    /**
     * Type codes stored in the notify_type column and sent as the "type" extra; pushNotify and
     * BootCompleteReceiver both switch on them.
     */
    public static final int TASK_NOTIFY = 0;
    public static final int VACCIN_NOTIFY = 1;

    /**
     * The class lock makes creation happen at most once, even when several threads call this at
     * the same time.
     */
    public static NotificationHelp getInstance(Context context) {
        synchronized (NotificationHelp.class) {
            if (mInstance == null)
                mInstance = new NotificationHelp(context);
        }
        return mInstance;
    }

    private NotificationHelp(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
        mAlarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
    }

    public void pushNotify(Context context, NotificationResult result) {
        if (result == null) {
            LogUtils.e(getClass(), "noificatiob null!!----");
        } else {
            switch (result.type) {
                case TASK_NOTIFY:// 任务清单提醒
                    Intent intent = new Intent(context, DetailActivity.class);
                    intent.putExtra("detail", result.detail);
                    intent.putExtra("video_url", result.videoUrl);
                    intent.putExtra("video_title", result.videoTitle);
                    // Request code 0 with FLAG_UPDATE_CURRENT means all task notifications share
                    // one PendingIntent, whose detail and video extras are replaced by the latest
                    // call.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationManager manger = (NotificationManager) context
                            .getSystemService(context.NOTIFICATION_SERVICE);
                    Notification notification = new Notification.Builder(context).setTicker(result.title)
                            .setSmallIcon(R.mipmap.ic_launcher).setContentTitle(result.title)
                            .setContentIntent(contentIntent)
                            .setSound(Uri.parse("android.resource://"
                                    + context.getPackageName() + "/2131165185"))
                            .setContentText(result.content).build();
                    // Assigning flags with = replaces whatever the builder set; auto-cancel
                    // removes the notification when it is tapped.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notification.defaults |= Notification.DEFAULT_VIBRATE; // 请求使用震动
                    notification.defaults |= 0x10;
                    // The fixed ID 11 makes a new task notification replace one still showing;
                    // vaccine reminders use ID 1, so the two kinds do not replace each other.
                    manger.notify(11, notification);
                    // Removing the row after showing lets isHaveTaskNotify report false for a
                    // fired task, so the task can be scheduled again later.
                    deleteNotify(result.taskId, result.babyId, result.userId);
                    break;
                case VACCIN_NOTIFY:// 预防针提醒
                    Intent vaccinIntent = new Intent(context, VaccinActivity.class);
                    PendingIntent vaccinContentIntent = PendingIntent.getActivity(context, 0,
                            vaccinIntent, 0);
                    Notification vacinn = new Notification.Builder(mContext)
                            .setSmallIcon(R.mipmap.ic_launcher).setTicker(result.title)
                            .setContentText(result.content).setContentTitle(result.title)
                            .setContentIntent(vaccinContentIntent)
                            .setSound(Uri.parse("android.resource://"
                                    + context.getPackageName() + "/2131165185"))
                            .build();
                    vacinn.flags = Notification.FLAG_AUTO_CANCEL;
                    vacinn.defaults |= Notification.DEFAULT_VIBRATE; // 请求使用震动
                    vacinn.defaults |= 0x10;
                    mNotificationManager.notify(1, vacinn);
                    // For VACCIN_NOTIFY, insertNotify skips the existence check, so the stored row
                    // is updated to over = 1, or inserted if none exists.
                    result.isOver = true;
                    insertNotify(result);
                    break;
            }
        }
    }

    /**
     * Matches on the current baby and user from UserUtils, not on the IDs carried by any reminder.
     * It returns true when at least one row matches.
     */
    public synchronized boolean isHaveTaskNotify(String taskId) {
        String baby_id = UserUtils.getCurrentBabyId();
        String user_id = UserUtils.getUserInfo().getData().get_id() + "";
        Cursor cursor = DBHelper.getInstance(mContext).getDatabase()
                .rawQuery("select * from notify_list where task_id=?and user_id=?and baby_id=?;"
                        , new String[]{taskId, user_id, baby_id});

        int count = cursor.getCount();
        cursor.close();
        return count != 0;
    }

    /**
     * The request code is the hash of taskId + babyId + userId concatenated. The same triple
     * always yields the same code, so scheduling again replaces the earlier alarm, and the cancel
     * branch can match it. PendingIntent matching ignores extras, which is why the bare Intent in
     * the else branch cancels the one built here.
     */
    public void addAlarm(NotificationResult result) {
        if (insertNotify(result)) {
            Intent serviceIntent = new Intent(mContext, BootCompleteReceiver.class);
            serviceIntent.putExtra("task_id", result.taskId);
            serviceIntent.putExtra("baby_id", result.babyId);
            serviceIntent.putExtra("user_id", result.userId);
            serviceIntent.putExtra("title", result.title);
            serviceIntent.putExtra("content", result.content);
            serviceIntent.putExtra("time", result.time);
            serviceIntent.putExtra("type", result.type);
            serviceIntent.putExtra("detail", result.detail);
            serviceIntent.putExtra("video_url", result.videoUrl);
            serviceIntent.putExtra("video_title", result.videoTitle);
            PendingIntent pintent = PendingIntent.getBroadcast(mContext,
                    (result.taskId + result.babyId + result.userId).hashCode(), serviceIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            int currentAPIVersion = Build.VERSION.SDK_INT;
            // From KitKat on, set() may be delivered late for batching, so setExact is used to
            // fire at result.time; time is a wall-clock value in milliseconds because of
            // RTC_WAKEUP.
            if (currentAPIVersion >= Build.VERSION_CODES.KITKAT) {
                mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, result.time, pintent);
            } else {
                mAlarmManager.set(AlarmManager.RTC_WAKEUP, result.time, pintent);
            }
        } else {
            mAlarmManager.cancel(PendingIntent.getBroadcast(mContext,
                    (result.taskId + result.babyId + result.userId).hashCode(),
                    new Intent(mContext, BootCompleteReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
    }

    /**
     * 插入到database; a row already kept for the same task, baby and user is updated instead.
     */
    public synchronized boolean insertNotify(NotificationResult info) {
        // Returns false only when a task row already exists for the current user and baby; in that
        // case the row is deleted and a "reminder removed" toast is shown.
        boolean isSuccess = false;
        if (isHaveTaskNotify(info.taskId) && info.type == TASK_NOTIFY) {
            deleteNotify(info.taskId, info.babyId, info.userId);
            PromptUtils.showToast(R.string.home_task_remove_remind);
        } else {
            ContentValues cv = new ContentValues();
            cv.put("task_id", info.taskId);
            cv.put("baby_id", info.babyId);
            cv.put("user_id", info.userId);
            cv.put("title", info.title);
            cv.put("content", info.content);
            // The column name notity_time is the one the table uses for the alarm time.
            cv.put("notity_time", info.time);
            cv.put("detail", info.detail);
            cv.put("video_url", info.videoUrl);
            cv.put("video_title", info.videoTitle);
            cv.put("notify_type", info.type);
            cv.put("over", info.isOver ? 1 : 0);
            // Update first, then insert only if no row was updated, so the table keeps at most one
            // row per task, baby and user triple written here.
            if (DBHelper.getInstance(mContext).getDatabase().update("notify_list", cv, "task_id=?and baby_id=?and user_id=?",
                    new String[]{info.taskId, info.babyId, info.userId}) == 0) {
                DBHelper.getInstance(mContext).getDatabase().insert("notify_list", null, cv);
            }
            // Only task reminders show the "reminder added" toast; vaccine writes from pushNotify
            // and BootCompleteReceiver are silent.
            if (info.type == TASK_NOTIFY) {
                PromptUtils.showToast(R.string.home_task_add_remind);
            }
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 从database删除Notify
     */
    public synchronized void deleteNotify(String taskId, String babyId, String userId) {
        // This task, baby and user triple is the same key that insertNotify updates and addAlarm
        // hashes for its request code.
        String where = "task_id=?and baby_id=?and user_id=?";
        String[] whereValue = {taskId, babyId, userId};
        DBHelper.getInstance(mContext).getDatabase().delete("notify_list", where, whereValue);
    }

    //通知数据
    public static class NotificationResult implements Serializable {

        /**
         * Parameters take babyId before taskId, so callers must pass them in this order; the
         * fields are package-private and are read directly by BootCompleteReceiver.
         */
        public NotificationResult(String babyId, String taskId, String userId, String title, String
                content, long time, int type, String detail, String videoUrl, String videoTitle, boolean isOver) {
            this.babyId = babyId;
            this.taskId = taskId;
            this.userId = userId;
            this.title = title;
            this.content = content;
            this.time = time;
            this.type = type;
            this.detail = detail;
            this.videoUrl = videoUrl;
            this.videoTitle = videoTitle;
            this.isOver = isOver;
        }

        String babyId;
        String content;
        /**
         * The false default is always overwritten by the constructor; pushNotify and
         * BootCompleteReceiver set it to true before storing vaccine reminders.
         */
        boolean isOver = false;
        String taskId;
        String title;
        long time;
        int type;
        String detail;
        String userId;
        String videoUrl;
        String videoTitle;
    }
}
