// Stand-in for the Huawei push SDK's base receiver.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * A broadcast with a "token" extra goes to onToken, a "pushState" boolean to onPushState and a
 * "msg" byte array to onPushMsg.
 */
public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        String token = intent.getStringExtra("token");
        if (token != null) {
            onToken(context, token, extras);
        }
        if (intent.hasExtra("pushState")) {
            onPushState(context, intent.getBooleanExtra("pushState", false));
        }
        byte[] msg = intent.getByteArrayExtra("msg");
        if (msg != null) {
            onPushMsg(context, msg, extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
