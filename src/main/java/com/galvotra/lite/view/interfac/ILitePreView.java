/*
 * Declares preview-screen callbacks for room info, cover URL, sharing, and reporting a failed room
 * open.
 */
package com.galvotra.lite.view.interfac;

import com.galvotra.daiwa.lib.net.result.LiteOpenRoom;

/**
 * 直播预览界面渲染
 * @param <T>
 */
public interface ILitePreView<T> extends ILiteView<T> {
    void initRoomInfo(T t);
    void initCoverUrl(String coverUrl);
    void shareLiteInfo();
    void openFailed(LiteOpenRoom liteOpenRoom);
}
