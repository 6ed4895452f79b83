/*
 * Handles interaction-message pushes. It always sets the new-message badge and posts event 9. When
 * the push's sound flag is 1, it also shows a notification headed with the family nickname;
 * tapping it opens MainActivity with selectPage 1.
 */
package com.galvotra.daiwa.message.pushReceiver;

import android.app.PendingIntent;
import android.content.Intent;

import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.lib.NotificationUtils;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.message.PushModel;

import dk.zenvenix.eventbus.EventBusUtils;

class MessagePushReceiver extends PushReceiver {

    public MessagePushReceiver(PushModel pushModel) {
        super(pushModel);
    }

    @Override
    public void receiver() {
        BadgeUtils.setHaveNewMessage(true);
        EventBusUtils.post(9);

        if (isNotify(pushModel.getSession())) {
            Intent intent = new Intent(DWApplication.getAppContext(), MainActivity.class);
            // The selectPage extra travels with the intent, so MainActivity receives 1 when the
            // notification is tapped.
            intent.putExtra("selectPage", 1);
            // Each receiver kind has its own request code, so FLAG_UPDATE_CURRENT replaces only
            // the extras of this kind's earlier notification.
            PendingIntent contentIntent = PendingIntent.getActivity(DWApplication.getAppContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // The same isNotify result is passed on to simpleNotify as its own flag argument, next
            // to a fresh notify id.
            NotificationUtils.simpleNotify(DWApplication.getAppContext(), NotificationUtils.getNotifyId(), pushModel.getFamilyNick() + "有互动消息了", "快去点击查看吧", pushModel.getFamilyNick() + "有互动消息了", 0, isNotify(pushModel.getSession()), contentIntent);
        }
    }
}
