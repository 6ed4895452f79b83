/*
 * Declares view callbacks for a list screen: show or refresh items, start video playback, and
 * decide entry into a living room.
 */
package com.galvotra.lite.view.interfac;

import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;

public interface ILiteListView<T> extends ILiteView<T> {
    void showLiteList(T t, boolean b);
    void updateLiteList();
    void startReviewVideo(String streamUrl, long roomId,  String cover,boolean isResult,long duration);
    /**
     * Receives host, camera, encryption and sharing flags plus a did and the enter-room result.
     */
    void isToLivingRoom(boolean isHostGone, boolean isCameraOn, boolean isRoomEncrypt, boolean isShareLive, long did, LiteEnterRoom liteEnterRoom);
}
