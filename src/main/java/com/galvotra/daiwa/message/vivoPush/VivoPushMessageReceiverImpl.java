/*
 * Receives push SDK callbacks. When a notification is tapped, its message content is parsed as
 * JSON into a PushModel, and the receiver that PushReceiverFactory picks for that model handles
 * it. A new registration id is only logged.
 */
package com.galvotra.daiwa.message.vivoPush;

import android.content.Context;
import android.util.Log;

import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;
import com.galvotra.daiwa.message.PushModel;
import com.galvotra.daiwa.message.pushReceiver.PushReceiverFactory;

import dk.zenvenix.utils.JsonUtils;

/**
 * 接收消息
 */
public class VivoPushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    public static final String TAG = VivoPushMessageReceiverImpl.class.getSimpleName();

    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage msg) {
        try {
            // The skip content is only logged; the message content is what gets parsed below.
            String customContent = msg.getSkipContent();
            String notifyTitle = msg.getContent();
            String notifyMessage = "通知点击 msgId " + msg.getMsgId() + " ;customContent=" + customContent;
            Log.d(TAG, notifyMessage);

            PushModel pushModel = JsonUtils.fromJsonString(notifyTitle, PushModel.class);
            PushReceiverFactory.getPushReceiver(pushModel).receiver();

        } catch (Exception e){
            // Any parse or dispatch failure is caught and only printed, so a bad payload is
            // dropped without reaching a receiver.
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveRegId(Context context, String regId) {
        // The registration id is logged and not stored anywhere here.
        String responseString = "onReceiveRegId regId = " + regId;
        Log.d(TAG, responseString);
    }
}
