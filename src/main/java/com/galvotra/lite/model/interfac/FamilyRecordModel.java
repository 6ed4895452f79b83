package com.galvotra.lite.model.interfac;

import java.util.List;

/**
 * Queries and deletes one host's watched recordings. The three familyRecord overloads share the
 * paging arguments and differ only in the extra filter: a view date, a record id, or none.
 * deleteRecord sends a whole list of record ids in one call.
 */
public interface FamilyRecordModel extends BaseModel {

    /**
     * 查询观看过直播的录像
     * @param accessToken
     * @param masterId
     * @param viewDate
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    void familyRecord(String accessToken, long masterId, String viewDate, int pageNum, int pageSize, OnLiteCallback callback);

    /**
     * 查询观看过直播的录像
     * @param accessToken
     * @param masterId
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    void familyRecord(String accessToken, long masterId, int pageNum, int pageSize, OnLiteCallback callback);

    /**
     * 查询观看过直播的录像
     * @param accessToken
     * @param masterId
     * @param recordId
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    void familyRecord(String accessToken, long masterId, long recordId, int pageNum, int pageSize, OnLiteCallback callback);

    /**
     * 回看
     * @param recordId
     * @param callback
     */
    void reviewVideo(long recordId, OnLiteCallback callback);

    /**
     * 删除回看记录
     * @param accessToken
     * @param recordIds
     * @param callback
     */
    void deleteRecord(String accessToken, List<Long> recordIds, OnLiteCallback callback);
}
