/*
 * Reloads family info for the push's family when the type is babyInfoUpdate or relationUpdate, and
 * ignores every other type.
 */
package com.galvotra.daiwa.message.pushReceiver;

import com.galvotra.daiwa.family.FamilyInfoUtils;
import com.galvotra.daiwa.message.PushModel;

/**
 * babyInfoUpdate：小孩信息更新
 * relationUpdate：群里关系变了
 */
class ServerPushReceiver extends PushReceiver {

    public ServerPushReceiver(PushModel pushModel) {
        super(pushModel);
    }

    @Override
    public void receiver() {
        //小孩信息更新和群里关系变了
        switch (pushModel.getType()) {
            case "babyInfoUpdate":
            case "relationUpdate":
                // Both types lead to the same reload of this family's info.
                FamilyInfoUtils.getFamilyInfo(pushModel.getFamilyId());
                break;
        }
    }
}
