/*
 * Keeps a screen recording running as a foreground service. Each start request posts an ongoing
 * notification under id 1, and tapping it opens LivingActivity. Destroying the service leaves the
 * foreground state and removes that notification.
 */
package com.galvotra.lite.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.galvotra.lite.R;
import com.galvotra.lite.view.LivingActivity;

public class LiveService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Intent nfIntent = new Intent(this, LivingActivity.class);

        // Request code 0 with no flags, so repeated starts ask for a PendingIntent matching the
        // same LivingActivity intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, nfIntent, 0);


        Notification notification = new NotificationCompat.Builder(this)
                .setChannelId("default")
                .setSmallIcon(R.mipmap.img_send_to_friend)  // 设置状态栏内的小图标
                .setContentTitle(getString(R.string.recording_screen))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setTicker(getString(R.string.recording_screen))
                .setOngoing(true)
                .setContentIntent(pendingIntent) // 设置PendingIntent
                .build();

        // Using the fixed id 1 makes every later start replace the existing notification instead
        // of adding another.
        startForeground(1, notification);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification posted in onStartCommand.
        stopForeground(true);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // Null means clients cannot bind, so the service can only be started.
        return null;
    }
}
