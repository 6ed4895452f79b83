/*
 * Declares callbacks that deliver chat messages, forced removal, group dissolution and network
 * errors to a view.
 */
package com.galvotra.lite.view.interfac;

import com.galvotra.lite.model.entity.DissGroupMessage;

public interface ILiteChatView <T,K>{
    void showMessage(T message);
    void forceOutRoom(int reason);
    void dissGroup(DissGroupMessage dissGroupMessage);
    void netError();
}
