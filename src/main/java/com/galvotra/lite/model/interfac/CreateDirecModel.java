package com.galvotra.lite.model.interfac;

/**
 * Model for creating a live room; the result comes back through the callback.
 */
public interface CreateDirecModel extends BaseModel {
    /**
     * 创建直播间
     * @param userId
     * @param liveUserId
     * @param title
     * @param coverUrl
     * @param callback
     */
    void createDirec(long userId, long liveUserId, String title, String coverUrl, OnLiteCallback callback);
}
