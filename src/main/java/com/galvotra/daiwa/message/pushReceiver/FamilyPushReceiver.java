/*
 * Handles family pushes by type. Types "2", "3" and "6" set the new-family-message badge and post
 * event 123. Type "99" posts 147, but only when the push's family id matches the current family.
 * Type "20" posts 153. Any other type does nothing.
 */
package com.galvotra.daiwa.message.pushReceiver;

import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.message.PushModel;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;

public class FamilyPushReceiver extends PushReceiver {

    public FamilyPushReceiver(PushModel pushModel) {
        super(pushModel);
    }

    @Override
    public void receiver() throws Exception {
        switch (pushModel.getType()) {
            case "2":
                //邀请
                BadgeUtils.setHaveNewFamilyMessage(true);
                EventBusUtils.post(123);
                break;
            case "3":
                //申请
                BadgeUtils.setHaveNewFamilyMessage(true);
                EventBusUtils.post(123);
                break;
            case "6":
                //申请
                BadgeUtils.setHaveNewFamilyMessage(true);
                EventBusUtils.post(123);
                break;
            case "99":
                //删除群组
                if (pushModel.getFamilyId() == UserInfoUtils.getCurrentFamilyId()) {
                    EventBusUtils.post(147);
                }
                break;
            case "20":
                //踢人
                EventBusUtils.post(153);
                break;
        }
    }
}
