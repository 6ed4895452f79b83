// Stand-in for the Meizu push SDK's base receiver.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.notification.PushNotificationBuilder;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

/**
 * A broadcast with a "pushId" extra registers (onRegister, then onRegisterStatus), "message" is a
 * pass-through message, and "selfDefineContent" (plus "notifyId" int) is an arrived notification.
 */
public abstract class MzPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String pushId = intent.getStringExtra("pushId");
        if (pushId != null) {
            onRegister(context, pushId);
            onRegisterStatus(context, new RegisterStatus(pushId));
        }
        String message = intent.getStringExtra("message");
        if (message != null) {
            onMessage(context, message);
        }
        String content = intent.getStringExtra("selfDefineContent");
        if (content != null) {
            onNotificationArrived(context, new MzPushMessage(intent.getIntExtra("notifyId", 0), content));
        }
    }

    public abstract void onRegister(Context context, String pushId);

    public abstract void onUnRegister(Context context, boolean success);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public void onUpdateNotificationBuilder(PushNotificationBuilder builder) {
    }

    public void onMessage(Context context, String message) {
    }

    public void onNotificationArrived(Context context, MzPushMessage message) {
    }

    public void onNotificationClicked(Context context, MzPushMessage message) {
    }

    public void onNotificationDeleted(Context context, MzPushMessage message) {
    }
}
