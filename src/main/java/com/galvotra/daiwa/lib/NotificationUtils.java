/*
 * Static helper that posts local notifications and keeps the app icon badge count. init must run
 * first: it stores the NotificationManager and, on Android O and later, creates a chat channel and
 * an alarm channel. simpleNotify throws if init was skipped. getNotifyId hands out ids kept in
 * shared preferences, and each simpleNotify call raises the static badgeCount and pushes it to the
 * launcher badge.
 */
package com.galvotra.daiwa.lib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;

import com.galvotra.daiwa.lib.keepAlive.SystemReceiver;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.storage.sp.SPUtils;

import me.leolin.shortcutbadger.ShortcutBadger;

public class NotificationUtils {
    /**
     * This preferences key holds the last id returned by getNotifyId.
     */
    private static final String NOTIFY_ID = "notify_id";
    //NotificationChannel Id
    private static final String CHAT_CHANNEL = "default";
    private static final String ALARM_CHANNEL = "alarm";

    /**
     * This stays null until init runs; simpleNotify checks it before posting.
     */
    private static NotificationManager notificationManager;
    //角标数量
    public static int badgeCount;

    public static void init(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                //创建用于展示聊天消息的信道
                NotificationChannel chatChannel = new NotificationChannel(CHAT_CHANNEL, "channel_1", NotificationManager.IMPORTANCE_HIGH);
                chatChannel.setLightColor(context.getColor(R.color.default_home_share_color));
                chatChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                notificationManager.createNotificationChannel(chatChannel);

                //创建用于展示提醒消息的信道
                NotificationChannel alarmChannel = new NotificationChannel(ALARM_CHANNEL, "channel_2", NotificationManager.IMPORTANCE_HIGH);
                alarmChannel.setLightColor(context.getColor(R.color.default_home_share_color));
                alarmChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
                AudioAttributes audioAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
                // The alarm channel's sound is fixed when the channel is created, so it follows
                // the remind-sound setting as it stood during init. Android does not change the
                // sound of a channel that already exists.
                Uri sound = UserUtils.isOpenRemindSound() ? Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm_music_default) : null;
                alarmChannel.setSound(sound, audioAttributes);
                notificationManager.createNotificationChannel(alarmChannel);

            } catch (Exception e) {
                // A failure while creating channels only shows a toast; notificationManager stays
                // set, so simpleNotify can still be called.
                PromptUtils.showToast(e.getMessage());
            }
        }
    }

    /**
     * 自增 通知ID(防止一个界面创建多个)
     */
    public static int getNotifyId() {
        // The stored value starts at 0, so the first call returns 1, and each call commits the new
        // value. At Integer.MAX_VALUE the id wraps to 0 instead of overflowing to a negative
        // number.
        int notifyId = SPUtils.getSharedPreferences().getInt(NOTIFY_ID, 0);
        if (notifyId == Integer.MAX_VALUE) {
            notifyId = 0;
        } else {
            notifyId++;
        }
        SPUtils.getEditor().putInt(NOTIFY_ID, notifyId).commit();
        return notifyId;
    }

    /**
     * 简单通知
     */
    public static void simpleNotify(Context context, int id, String title, String contentText, String tickerText, int alarmSound, boolean isChatNotice, PendingIntent clickIntent) {

        if (notificationManager == null) {
            throw new RuntimeException("没有初始化NotificationManager!");
        }

        Uri sound = null;
        // Dismissing the notification broadcasts action_dismiss to SystemReceiver.
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, 0, new Intent("action_dismiss", null, context, SystemReceiver.class), 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // On O and later, alarmSound only picks the channel: any nonzero value selects the
            // alarm channel, whose sound was set in init. The resource id itself is not used here.
            String channelId = alarmSound != 0 ? ALARM_CHANNEL : CHAT_CHANNEL;
            Notification notification = new Notification.Builder(context, channelId)
                    .setTicker(tickerText)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setAutoCancel(true)//点击后清除
                    .setContentIntent(clickIntent)
                    .setDeleteIntent(deleteIntent)
                    .setContentText(contentText)
                    .build();

            //自增通知数量
            badgeCount++;
            // badgeCount only ever grows here. Each post raises the badge by one, so three posts
            // show 3.
            ShortcutBadger.applyCount(context, badgeCount);
            notificationManager.notify(id, notification);

        } else {
            // Below O there are no channels, so sound and vibration are set per notification. With
            // remind sound on, a nonzero alarmSound is played as a raw resource through an
            // android.resource URI, and zero falls back to the system default sound. With it off,
            // no sound is set and no vibration default is added.
            Notification notification = new Notification.Builder(context)
                    .setTicker(tickerText)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setAutoCancel(true)//点击后清除
                    .setContentIntent(clickIntent)
                    .setDeleteIntent(deleteIntent)
                    .setSound(UserUtils.isOpenRemindSound() && alarmSound != 0 ? Uri.parse("android.resource://" + context.getPackageName() + "/" + alarmSound) : sound)
                    .setContentText(contentText)
                    .build();
            notification.flags = Notification.FLAG_AUTO_CANCEL; //点击清除
            notification.defaults |= 0x10;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.defaults = notification.defaults | 0x10;
            if (UserUtils.isOpenRemindSound()) {
                if (alarmSound == 0) {
                    //默认声音
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }
                //默认震动
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }

            //自增通知数量
            badgeCount++;
            ShortcutBadger.applyCount(context, badgeCount);

            notificationManager.notify(id, notification);
        }
    }
}
