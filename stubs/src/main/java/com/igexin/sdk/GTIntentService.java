// Stand-in for the Getui push SDK's intent service.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * Started with a "clientId" (String) or "payload" (byte[], plus optional
 * "appid"/"taskId"/"messageId") extra, it hands them to the app's overrides.
 */
public abstract class GTIntentService extends Service {

    /**
     * In this stub only onReceiveClientId and onReceiveMessageData are ever called, both from
     * onStartCommand; the pid, online-state, command-result and notification callbacks never fire,
     * unlike the Getui SDK, which delivers those events.
     */
    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String clientId = intent.getStringExtra("clientId");
            if (clientId != null) {
                onReceiveClientId(this, clientId);
            }
            byte[] payload = intent.getByteArrayExtra("payload");
            if (payload != null) {
                onReceiveMessageData(this, new GTTransmitMessage(intent.getStringExtra("appid"), getPackageName(), clientId,
                        intent.getStringExtra("taskId"), intent.getStringExtra("messageId"), payload));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
