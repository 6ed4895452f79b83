/*
 * Contract for paging a live list by access token, reviewing or deleting a video, and entering a
 * living room.
 */
package com.galvotra.lite.presenter.interfac;

public interface LiteListPresenter<V> extends BasePresenter<V> {
    void liveList(String accessToken, int page, int pageSize);
    void reviewVideo(long liveId);
    void deleteVideo(long liveId);
    void isToLivingRoom(long roomId);
}
