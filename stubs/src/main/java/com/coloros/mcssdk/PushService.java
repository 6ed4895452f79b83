// Stand-in for the OPPO push SDK's base service.
package com.coloros.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;

/**
 * Started with a "content" extra, it hands it on as an app message, or as an SPT data message when
 * "type" is "spt".
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String content = intent != null ? intent.getStringExtra("content") : null;
        if (content != null) {
            if ("spt".equals(intent.getStringExtra("type"))) {
                processMessage(this, new SptDataMessage(content));
            } else {
                processMessage(this, new AppMessage(content));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, CommandMessage command) {
    }

    public void processMessage(Context context, AppMessage appMessage) {
    }

    public void processMessage(Context context, SptDataMessage sptDataMessage) {
    }
}
