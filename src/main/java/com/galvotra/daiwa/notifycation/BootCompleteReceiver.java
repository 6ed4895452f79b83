/*
 * Receives both the boot-completed broadcast and the reminder alarms that
 * NotificationHelp.addAlarm schedules. On boot it starts MainService with a "tag" extra; otherwise
 * it rebuilds a NotificationResult from the alarm's extras and posts event 67 on the event bus. A
 * reminder for the current user and baby is then shown, while one for another user or baby only
 * updates the stored record.
 */
package com.galvotra.daiwa.notifycation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.MainService;

import dk.zenvenix.eventbus.EventBusUtils;

/**
 * 闹铃广播
 */
public class BootCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 开机完成后启动主服务
        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            Intent i = new Intent(context, MainService.class);
            i.putExtra("tag", "mainTo");
            context.startService(i);
        } else {

            // These extra keys must match the ones addAlarm writes; the rebuilt result always
            // starts with isOver false.
            String taskId = intent.getStringExtra("task_id");
            String user_id = intent.getStringExtra("user_id");
            String baby_id = intent.getStringExtra("baby_id");
            String title = intent.getStringExtra("title");
            String content = intent.getStringExtra("content");
            // A missing time defaults to 0, and a missing type defaults to 0, which is
            // TASK_NOTIFY.
            long time = intent.getLongExtra("time", 0);
            int type = intent.getIntExtra("type", 0);
            String detail = intent.getStringExtra("detail");
            String video_url = intent.getStringExtra("video_url");
            String video_title = intent.getStringExtra("video_title");
            NotificationHelp.NotificationResult result = new NotificationHelp.NotificationResult(baby_id, taskId, user_id, title, content, time, type, detail,
                    video_url, video_title, false);
            // The event is posted before the user check, so it fires for every alarm, shown or
            // not.
            EventBusUtils.post(67);
            // The numeric user ID is turned into a string with + "" so it can be compared with the
            // string extra; both user and baby must match for the notification to appear.
            if (user_id.equals(UserUtils.getUserInfo().getData().get_id() + "") && baby_id.equals(UserUtils.getCurrentBabyId())) {
                // 添加通知
                NotificationHelp.getInstance(context).pushNotify(context, result);
            } else {// 删除数据
                // For a different user or baby, a task reminder's row is deleted, a vaccine
                // reminder is rewritten with over set to 1, and any other type is ignored.
                switch (result.type) {
                    case NotificationHelp.TASK_NOTIFY:
                        NotificationHelp.getInstance(context).deleteNotify(result.taskId,
                                result.babyId, result.userId);
                        break;
                    case NotificationHelp.VACCIN_NOTIFY:
                        result.isOver = true;
                        NotificationHelp.getInstance(context).insertNotify(result);
                        break;
                }
            }

        }
    }
}
