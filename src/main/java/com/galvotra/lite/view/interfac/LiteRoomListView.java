/*
 * Declares callbacks for a room list view and for the password-type check before entering a room.
 */
package com.galvotra.lite.view.interfac;

import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;

public interface LiteRoomListView<T> extends ILiteView {
    void showLiteList(T t);
    void isToLivingRoom(int passwordType, long did, LiteEnterRoom result);


}
