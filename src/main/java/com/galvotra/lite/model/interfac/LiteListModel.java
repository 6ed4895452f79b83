package com.galvotra.lite.model.interfac;

/**
 * Queries for room lists, personal-space lists and playback. getLitePullUrl and reviewVideo have
 * the same signatures as those in ILiteModel and FamilyRecordModel.
 */
public interface LiteListModel extends BaseModel {
    /**
     * 获取列表主界面的url
     * @param callback
     */
    void getPullListUrl(OnLiteCallback callback);

    /**
     * 加载直播间列表
     * @param pageNum
     * @param pageSize
     * @param callback
     */

    void liveList(String keyword, int pageNum, int pageSize, OnLiteCallback callback);

    /**
     * 加载个人空间-直播直播间列表
     * @param userId
     * @param callback
     */
    void getLiteDirecList(long userId, OnLiteCallback callback);

    /**
     * 加载个人空间-直播回看视频列表
     * @param userId
     * @param callback
     */
    void getLiteDirecAll(long userId, OnLiteCallback callback);

    /**
     * 播放视频地址请求
     * @param roomId 上一个页面info所获取的信息
     * @param callback  回调函数
     */
    void getLitePullUrl(long roomId, OnLiteCallback callback);

    /**
     * 请求回看地址
     * @param recordId
     * @param callback
     */
    void reviewVideo(long recordId, OnLiteCallback callback);

    /**
     * Keyed by a room id, unlike reviewVideo above, which takes a record id.
     */
    void deleteVideo(long roomId, OnLiteCallback callback);

    /**
     * Also keyed by room id; the outcome comes back through the callback.
     */
    void deleteDirec(long roomId, OnLiteCallback callback);


}
