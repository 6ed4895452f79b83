/*
 * Handles system pushes. Type "0" sets the new-system-message badge, type "1" posts event 127 with
 * the session's channelType, and other types do nothing.
 */
package com.galvotra.daiwa.message.pushReceiver;

import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.message.PushModel;

import dk.zenvenix.eventbus.EventBusUtils;

public class SystemPushReceiver extends PushReceiver {

    public SystemPushReceiver(PushModel pushModel) {
        super(pushModel);
    }

    @Override
    public void receiver() {
        switch (pushModel.getType()) {
            case "0":
                BadgeUtils.setHaveNewSystemMessage(true);
                break;
            case "1":
                // channelType is read as a Double and cast to int, so 2.0 becomes 2. A missing
                // value unboxes null and throws NullPointerException.
                double channelType = (Double) pushModel.getSession().get("channelType");
                EventBusUtils.build(127)
                        .put("channelType", (int) channelType)
                        .post();
                break;
            default:
                break;
        }
    }
}
