package com.galvotra.lite.model.interfac;

import java.io.File;

public interface ILiteOpenRoomModel extends BaseModel {
    /**
     * 打开直播间
     * @param callback
     */
    void openRoom(OnLiteCallback callback);

    /**
     * 上传封面
     * @param roomId
     * @param cover
     * @param fileName
     * @param callback
     */
    void uploadCover(long roomId, File cover, String fileName, OnLiteCallback callback);

    /**
     * 关闭直播间
     * @param roomId
     * @param callback
     */
    void exitRoom(long roomId, OnLiteCallback callback);

    /**
     * Sends the url with room liteRoomId; the outcome comes back through the callback.
     */
    void shareLiteInfo(long liteRoomId, String url, OnLiteCallback callback);
}
