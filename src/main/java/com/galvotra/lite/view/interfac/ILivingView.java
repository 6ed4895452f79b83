/*
 * Declares callbacks for the room screen: enter, start, pause, update, stop, open failure, and
 * starting to watch a stream.
 */
package com.galvotra.lite.view.interfac;

import com.galvotra.daiwa.lib.net.result.EndLiveEntity;

/**
 * 直播控制界面涉及的UI绑定行为
 * @param <T>
 * @param <K>
 * @param <Z>
 */
public interface ILivingView<T, K, Z> extends ILiteView<T> {
    void enterRoom(T t);
    void startLite(K k);
    void pauseLite();
    void updateRoomInfo(Z z);
    void stopLite(EndLiveEntity endLiveEntity);
    void openFaield();

    /**
     * Receives the stream URL, cover URL and stream SDP string needed to begin watching.
     */
    void startWatchLite(String streamUrl, String coverUrl, String streamSdp);
}
