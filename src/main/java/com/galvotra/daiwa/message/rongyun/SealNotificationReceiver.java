/*
 * Receives push notification events from the RongCloud push library and logs each arrival and each
 * click. When a notification arrives, the result it returns depends on the user's new-message
 * reminder setting. A click is only logged.
 */
package com.galvotra.daiwa.message.rongyun;

import android.content.Context;

import com.galvotra.daiwa.lib.user.UserUtils;

import dk.zenvenix.XLog;

import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SealNotificationReceiver extends PushMessageReceiver {
    @Override
    public boolean onNotificationMessageArrived(Context context, PushNotificationMessage pushNotificationMessage) {
        XLog.i("test","-----收到通知----");
        // Returns true only when the reminder setting is off, so the result reverses with that
        // setting.
        return !UserUtils.isOpenNewMessageRemind();
    }

    @Override
    public boolean onNotificationMessageClicked(Context context, PushNotificationMessage pushNotificationMessage) {
        XLog.i("test","-----点击通知----");
        // A click always gives false, whatever the notification holds.
        return false;
    }
}
