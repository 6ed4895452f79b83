// Stand-in for the Meizu push SDK's PushManager.
package com.meizu.cloud.pushsdk;

import android.app.NotificationManager;
import android.content.Context;

/**
 * The Meizu push service is not on this device, so register and unRegister lead nowhere; clearing
 * a notification uses the system NotificationManager.
 */
public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }

    public static void clearNotification(Context context, int... notifyIds) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            for (int id : notifyIds) {
                nm.cancel(id);
            }
        }
    }
}
