/*
 * Receives Xiaomi push broadcasts. Pass-through message content is parsed as JSON into a PushModel
 * and dispatched through PushReceiverFactory. A successful register command stores its first
 * argument as the device id and binds it to the server. The notification and register-result
 * callbacks only defer to the superclass.
 */
package com.galvotra.daiwa.message.miPush;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.galvotra.daiwa.lib.net.api2.PublicApi;
import com.galvotra.daiwa.message.PushModel;
import com.galvotra.daiwa.message.PushUtils;
import com.galvotra.daiwa.message.pushReceiver.PushReceiverFactory;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.XLog;
import dk.zenvenix.utils.JsonUtils;

import java.util.List;

/**
 * 小米推送广播类
 */

public class MiPushMessageReceiver extends PushMessageReceiver {
    private static final String LOG_TAG = "MiPushMessageReceiver";

    /**
     * 透传消息
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        try {
            XLog.i(LOG_TAG, "小米推送消息" + message.getContent());
            // Parse or dispatch failures are caught and printed, so a malformed message is
            // dropped.
            PushModel model = JsonUtils.fromJsonString(message.getContent(), PushModel.class);
            PushReceiverFactory.getPushReceiver(model).receiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 到达样式点击
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
    }

    /**
     * 到达样式
     * @param context
     * @param message
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
    }

    /**
     * 命令
     * @param context
     * @param message
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        super.onCommandResult(context, message);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // Only a register command with result code zero is handled; other commands and failed
        // registrations are ignored.
        if ("register".equals(command) && message.getResultCode() == 0L) {
            // The registration id is taken from the first command argument.
            String regId = arguments.get(0);
            XLog.i(LOG_TAG, "小米推送注册成功， regId: " + regId);
            PushUtils.setDeviceId(regId);
            // The bind uses the stored access token, channel type and system, and is queued with
            // no callback passed.
            PublicApi.pushBind(UserInfoUtils.getAccessToken(), PushUtils.getChannelType(), PushUtils.getSystem(), regId).enqueue(null);
        }
    }

    /**
     * 小米注册
     * @param context
     * @param message
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
    }
}
