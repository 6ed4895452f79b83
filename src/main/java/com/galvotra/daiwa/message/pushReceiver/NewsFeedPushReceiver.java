/*
 * Handles news-feed pushes. It records the new entry through PushUtils and adds a news-feed badge
 * for the family with the push's avatar. It then shows a notification naming the poster and the
 * family; tapping it opens MainActivity with selectPage 0. Unlike the message and plan receivers,
 * the notification is shown whatever the sound flag, which only goes to simpleNotify as an
 * argument.
 */
package com.galvotra.daiwa.message.pushReceiver;

import android.app.PendingIntent;
import android.content.Intent;

import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.lib.NotificationUtils;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.message.PushModel;
import com.galvotra.daiwa.message.PushUtils;

class NewsFeedPushReceiver extends PushReceiver {

    public NewsFeedPushReceiver(PushModel pushModel) {
        super(pushModel);
    }

    @Override
    public void receiver() {
        String avatar = pushModel.getAvatar();
        PushUtils.newNewsFeedMessage(DWApplication.getAppContext(), avatar, pushModel.getFamilyId());
        BadgeUtils.addBadgeNewsFeed(pushModel.getFamilyId(), avatar);

        Intent intent = new Intent(DWApplication.getAppContext(), MainActivity.class);
        intent.putExtra("selectPage", 0);
        PendingIntent contentIntent = PendingIntent.getActivity(DWApplication.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtils.simpleNotify(DWApplication.getAppContext(), NotificationUtils.getNotifyId(), pushModel.getUserNick() + "又在" + pushModel.getFamilyNick() + "发布记录啦", "快去点击查看吧", pushModel.getUserNick() + "又在" + pushModel.getFamilyNick() + "发布记录啦", 0, isNotify(pushModel.getSession()), contentIntent);

    }
}
