/*
 * Chooses a handler by the push's action string. Each of ftMsg, firstTime, customTask, server,
 * friend, family and system maps to its own PushReceiver subclass. A null model or any other
 * action yields null, so callers must check the result before calling receiver. The class holds
 * only static members and has a private constructor.
 */
package com.galvotra.daiwa.message.pushReceiver;

import android.support.annotation.Nullable;

import com.galvotra.daiwa.message.PushModel;

public final class PushReceiverFactory {

    private static final String ACTION_FT_MSG = "ftMsg";
    private static final String ACTION_FIRST_TIME = "firstTime";
    private static final String ACTION_CUSTOM_TASK = "customTask";
    private static final String ACTION_SERVER = "server";
    private static final String ACTION_FRIEND = "friend";
    private static final String ACTION_FAMILY = "family";
    private static final String ACTION_SYSTEM = "system";

    private PushReceiverFactory() {

    }

    @Nullable
    public static PushReceiver getPushReceiver(PushModel pushModel) {
        if (pushModel != null) {
            // A null action string would make this string switch throw NullPointerException.
            switch (pushModel.getAction()) {
                case ACTION_FT_MSG://消息
                    return new MessagePushReceiver(pushModel);
                case ACTION_FIRST_TIME://成长记录
                    return new NewsFeedPushReceiver(pushModel);
                case ACTION_CUSTOM_TASK://计划
                    return new PlanPushReceiver(pushModel);
                case ACTION_SERVER:
                    return new ServerPushReceiver(pushModel);
                case ACTION_FRIEND:
                    return new FriendPushReceiver(pushModel);
                case ACTION_FAMILY:
                    return new FamilyPushReceiver(pushModel);
                case ACTION_SYSTEM:
                    return new SystemPushReceiver(pushModel);
            }
        }
        return null;
    }
}
