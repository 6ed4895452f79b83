/*
 * Runs as a long-lived started service that turns loaded vaccine reminders into scheduled alarms.
 * onStartCommand asks BabyUtils for the vaccine list only when a user is logged in, a current baby
 * is set and the start intent carries a "tag" extra. The list comes back on the event bus as key
 * 37, which fills mReminds and then runs addVaccinReminds. That method checks each reminder
 * against the local notify_list table before adding an alarm. Both onCreate and onStartCommand
 * call grayGuard, so the service re-enters the foreground on every start.
 */
package com.galvotra.daiwa.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.coolerfall.daemon.Daemon;
import com.galvotra.daiwa.lib.net.result.BabyRemindsResult;
import com.galvotra.daiwa.lib.user.BabyUtils;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.notifycation.NotificationHelp;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.storage.db.DBHelper;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Main Service <br>
 * keep alive
 */
public class MainService extends Service {

    /**
     * One id is shared by every startForeground call in this service.
     */
    public final static int GRAY_SERVICE_ID = 66;

    /**
     * Holds the latest reminder list from the event bus, replaced whole on each key-37 event and
     * read only by addVaccinReminds.
     */
    private List<BabyRemindsResult.Data> mReminds;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here lets key-37 events reach onEventMainThread; onDestroy undoes it.
        EventBusUtils.register(this);
        Daemon.run(this, MainService.class, 60);
        grayGuard();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is used only in started mode.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        grayGuard();

        // The null check on intent comes before getStringExtra, so a start with a null intent
        // skips the fetch instead of throwing. A start with no "tag" extra also skips it.
        if(UserUtils.isAlreadyLogin() && !TextUtils.isEmpty(UserUtils.getCurrentBabyId()) && intent != null && intent.getStringExtra("tag") != null){
            // The result arrives later as event key 37, not as a return value.
            BabyUtils.getBabyVaccinList();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage msg){
        switch (msg.getKey()){
            // baby vaccine reminds loaded
            case 37:
                // The cast assumes every key-37 message carries a BabyRemindsResult.
                mReminds = ((BabyRemindsResult)msg.getMessage()).getData();
                addVaccinReminds();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    private void addVaccinReminds(){
        // Each reminder is matched in notify_list on task id, user id and current baby id. Any
        // matching row with over equal to 1 blocks the alarm. For example, reminder 12 with rows
        // whose over values are 0 and 1 is skipped, while the same reminder with no rows gets an
        // alarm.
        for (BabyRemindsResult.Data data : mReminds){
            Cursor cursor = DBHelper.getInstance(this).getDatabase().rawQuery("select * from notify_list where task_id=?and user_id=?and " +
                    "baby_id=?;", new String[]{""+data.get_id(), "" + UserUtils.getUserInfo().getData().get_id(), UserUtils.getCurrentBabyId
                    ()});

            boolean isOver = false;
            while (cursor.moveToNext()){
                if(cursor.getInt(cursor.getColumnIndex("over")) == 1){
                    isOver = true;
                    break;
                }
            }
            // The cursor is closed before the alarm is added, so at most one cursor is open per
            // iteration.
            cursor.close();
            if(!isOver){
                NotificationHelp.NotificationResult result = new NotificationHelp.NotificationResult
                        (UserUtils.getCurrentBabyId(),
                        ""+data.get_id(),
                        ""+UserUtils.getUserInfo().getData().get_id(),
                        data.getTitle(),
                        data.getContent(),
                        data.getRemindTime(),
                        1,
                        "",
                        "",
                        "",
                        false
                        );
                NotificationHelp.getInstance(this).addAlarm(result);
            }

        }
    }

    /**
     * Keep service live
     */
    private void grayGuard() {
        // Below API 18 the service only calls startForeground. From 18 up it first starts
        // GrayInnerService, then calls startForeground with the same id and an empty Notification.
        if (Build.VERSION.SDK_INT < 18) {
            startForeground(GRAY_SERVICE_ID, new Notification());
        } else {
            Intent innerIntent = new Intent(this, GrayInnerService.class);
            startService(innerIntent);
            startForeground(GRAY_SERVICE_ID, new Notification());
        }
    }
}
