package com.galvotra.lite.model.interfac;

/**
 * Starts and stops a broadcast and fetches a room's play URL. stopLite takes the callback first
 * and the live id second.
 */
public interface ILiteModel extends BaseModel {
    /**
     * 开始直播，获取推流的url
     * @param isLandscape
     * @param videoUrl
     * @param coverUrl
     * @param quality
     * @param callback 回调函数
     */
    void getLitePushUrl(boolean isLandscape, long videoUrl, String coverUrl, String shareImageUrl, String quality, OnLiteCallback callback);

    /**
     * 结束直播
     * @param callback 回调函数
     * @param live_id 直播就ID
     */
    void stopLite(OnLiteCallback callback, long live_id);

    /**
     * 播放视频地址请求
     * @param roomId 上一个页面info所获取的信息
     * @param callback  回调函数
     */
    void getLitePullUrl(long roomId, OnLiteCallback callback);
}
