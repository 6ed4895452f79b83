/*
 * Receives OPPO push service messages. App messages and SPT data messages each have their content
 * parsed as JSON into a PushModel and dispatched through PushReceiverFactory, while command
 * messages only reach the superclass.
 */
package com.galvotra.daiwa.message.oppoPush;

import android.content.Context;

import com.coloros.mcssdk.PushService;
import com.coloros.mcssdk.mode.AppMessage;
import com.coloros.mcssdk.mode.CommandMessage;
import com.coloros.mcssdk.mode.SptDataMessage;
import com.galvotra.daiwa.message.PushModel;
import com.galvotra.daiwa.message.pushReceiver.PushReceiverFactory;

import dk.zenvenix.utils.JsonUtils;

public class PushMessageService extends PushService {
    @Override
    public void processMessage(Context context, CommandMessage command) {
        super.processMessage(context, command);
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context, appMessage);
        try {
            PushModel model = JsonUtils.fromJsonString(appMessage.getContent(), PushModel.class);
            PushReceiverFactory.getPushReceiver(model).receiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        // The superclass receives the application context here, unlike in the other two overloads.
        super.processMessage(context.getApplicationContext(), sptDataMessage);
        try {
            // Errors are caught and printed, so content that cannot be parsed is dropped.
            PushModel model = JsonUtils.fromJsonString(sptDataMessage.getContent(), PushModel.class);
            PushReceiverFactory.getPushReceiver(model).receiver();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
