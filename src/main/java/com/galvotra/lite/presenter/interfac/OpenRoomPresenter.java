/*
 * Contract for opening and exiting a room, uploading its cover file and sharing its info by id.
 */
package com.galvotra.lite.presenter.interfac;

import java.io.File;

public interface OpenRoomPresenter<V> extends BasePresenter<V> {
    public void openRoom();
    public void exitRoom(long id);
    public void uploadCover(File cover, long id);
    public void shareLiteInfo(long id, String content);
}
