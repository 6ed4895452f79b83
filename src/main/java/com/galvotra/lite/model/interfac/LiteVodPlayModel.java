package com.galvotra.lite.model.interfac;

/**
 * Saves the playback position so a recording can resume from that point later.
 */
public interface LiteVodPlayModel extends BaseModel {

    /**
     * 记录观看历史（断点续播）
     * @param accessToken
     * @param recordId
     * @param userId
     * @param recordTime
     * @param callback
     */
    void recordPlayTime(String accessToken, long recordId, long userId, long recordTime, OnLiteCallback callback);
}
