/*
 * Contract for paging rooms, with or without a leading string argument, and for checking entry to
 * a living room. The raw BasePresenter makes attachView take an Object.
 */
package com.galvotra.lite.presenter.interfac;

import com.galvotra.lite.view.interfac.LiteRoomListView;

public interface LiteRoomListPresenter<V extends LiteRoomListView> extends BasePresenter {

    public void liteRoomList(String access_token, int page, int pageSize);

    void liteRoomList(int page, int pageSize);

    void isToLivingRoom(long roomId);

}
