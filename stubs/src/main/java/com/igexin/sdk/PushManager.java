// Stand-in for the Getui push SDK's PushManager.
package com.igexin.sdk;

import android.content.Context;

/**
 * The Getui cloud is not here, so it only records which services the app registered; no client id
 * arrives on its own.
 */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Class<?> pushService;
    private Class<?> intentService;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userPushService) {
        pushService = userPushService;
    }

    public void registerPushIntentService(Context context, Class<?> userIntentService) {
        intentService = userIntentService;
    }

    public void stopService(Context context) {
        pushService = null;
        intentService = null;
    }
}
