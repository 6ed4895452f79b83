package com.galvotra.lite.model.interfac;

/**
 * Paged room list. The overload with a name runs a fuzzy search using the same paging.
 */
public interface LiteRoomListModel extends BaseModel {

    /**
     * 请求直播间列表
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    void liteRoomList(int pageNum, int pageSize, OnLiteCallback callback);

    /**
     * 请求模糊搜索直播间列表
     * @param name
     * @param pageNum
     * @param pageSize
     * @param callback
     */
    void liteRoomList(String name, int pageNum, int pageSize, OnLiteCallback callback);
}
