/*
 * Handles the broadcast that AlarmHelp schedules. It rebuilds the reminder from the intent extras,
 * posts an event carrying the trigger time, then either shows a notification or drops the
 * reminder. A reminder is dropped when no user is signed in, user info is missing, it belongs to
 * another user, or new-message reminders are off. Dropping goes through AlarmUtils.deleteAlarm,
 * which also reschedules the remaining alarms.
 */
package com.galvotra.daiwa.alarm;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.NotificationUtils;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;

/**
 * 闹铃广播接收器
 */
public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and missing extras fall back to 0 or null.
        if (intent.getAction().equals(AlarmHelp.ALARM_INTENT)) {
            long userId = intent.getLongExtra("userId", 0);
            long familyId = intent.getLongExtra("familyId", 0);
            long planId = intent.getLongExtra("planId", 0);
            long groupId = intent.getLongExtra("groupId", 0);
            String name = intent.getStringExtra("name");
            String familyName = intent.getStringExtra("familyName");
            long time = intent.getLongExtra("time", 0);
            // Read under the key "notifyId", which is the key addAlarm writes the alarmId under.
            int alarmId = intent.getIntExtra("notifyId", 0);
            AlarmModel bean = new AlarmModel(userId, familyId, planId, groupId, name, familyName, time, alarmId);
            //发送EventBus的闹铃消息
            EventBusUtils.post(10, time);
            //本地闹钟响应选择，是否显示提醒
            //这个判断是看登录信息
            if (!UserInfoUtils.isAlreadyLogin() || (UserInfoUtils.isAlreadyLogin() && UserInfoUtils.getUserInfo() == null) || bean.userId != UserInfoUtils.getUserId() || !UserUtils.isOpenNewMessageRemind()) {
                AlarmUtils.getInstance(context).deleteAlarm(bean.userId, bean.planId);
            } else {
                // The row may be deleted after the alarm was set, so the notification is shown
                // only while the database still holds the reminder.
                if (AlarmUtils.getInstance(context).existAlarm(bean.userId, bean.planId)) {
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0);
                    NotificationUtils.simpleNotify(context, bean.alarmId, bean.familyName, bean.name, bean.familyName, R.raw.alarm_music_default, true, pendingIntent);
                }
            }
            //统计闹钟触发总数
            UmengUtils.onEvent("alarm_get_to");
        }
    }
}
