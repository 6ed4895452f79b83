package com.galvotra.lite.model.interfac;

/**
 * Lists the hosts whose live or replay sessions the user has watched.
 */
public interface FamilyPlayRecordListModel extends BaseModel {

    /**
     * 查询观看过直播与回看的直播主列表
     * @param accessToken
     * @param callback
     */
    void familyRecordList(String accessToken, OnLiteCallback callback);
}
