// Stand-in for the Xiaomi push SDK's client.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * The Xiaomi push service is not on this device, so registering only logs; no regId arrives on its
 * own.
 */
public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        Logger.log("registerPush " + appId + ": no Xiaomi push service on this device");
    }

    public static void unregisterPush(Context context) {
        Logger.log("unregisterPush");
    }
}
