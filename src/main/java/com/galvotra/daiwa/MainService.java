/*
 * Background service that starts system-broadcast listening, the logged-in user's alarm and an
 * upload check task when created, and undoes its broadcast and event-bus registrations when
 * destroyed. Its event handler reacts only to messages with key 47, and when one carries a false
 * join flag it clears that family's notifications and shielded entry.
 */
package com.galvotra.daiwa;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.galvotra.daiwa.alarm.AlarmUtils;
import com.galvotra.daiwa.lib.keepAlive.SystemReceiver;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.upload.FirstAsyncUploadHelp;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;

public class MainService extends Service {

    /**
     * Created in onCreate and unregistered in onDestroy; both calls must use this same instance.
     */
    private SystemReceiver systemReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first so bus messages posted during the rest of onCreate can already reach
        // onEventMainThread.
        EventBusUtils.register(this);
        IntentFilter timeChangeFilter = new IntentFilter();
        timeChangeFilter.addAction(Intent.ACTION_TIME_TICK);
        timeChangeFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeChangeFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        timeChangeFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        timeChangeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        timeChangeFilter.addAction(Intent.ACTION_BOOT_COMPLETED);
        timeChangeFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        timeChangeFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        timeChangeFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        timeChangeFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        timeChangeFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        timeChangeFilter.addAction(Intent.ACTION_SCREEN_ON);
        timeChangeFilter.addAction(Intent.ACTION_SCREEN_OFF);
        timeChangeFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        systemReceiver = new SystemReceiver();
        // A single receiver gets every action added above, so it has to tell them apart by the
        // Intent's action.
        registerReceiver(systemReceiver, timeChangeFilter);
        // The alarm is set up only for a logged-in user; otherwise no alarm is added here.
        if (UserInfoUtils.isAlreadyLogin()) {
            AlarmUtils.getInstance(this).addAlarm();
        }
        // Any exception from the upload check is caught and printed, so the receiver and bus
        // registrations already made stay in place.
        try {
            FirstAsyncUploadHelp.getInstance().intoAppCheckTask();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(systemReceiver);
        EventBusUtils.unRegister(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs when started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_NOT_STICKY the system does not recreate the service after killing it until it
        // is started again.
        return START_NOT_STICKY;
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage event) {
        switch (event.getKey()) {
            case 47:
                // Both values must be a boxed Long and Boolean; a missing key makes the unboxing
                // cast throw NullPointerException.
                long id = (long) event.get("familyId");
                boolean isJoin = (boolean) event.get("isJoin");
                if (!isJoin) {  //离开或被删除
                    AlarmUtils.getInstance(MainService.this).deleteBabyNotification(id);
                    UserUtils.removeShieldedFamily(id);
                    if (id == UserInfoUtils.getCurrentFamilyId()) {
                    }
                }
                break;
        }
    }
}
