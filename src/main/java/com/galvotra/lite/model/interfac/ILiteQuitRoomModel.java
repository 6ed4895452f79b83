/*
 * Model contract for a request to leave a group, flagging master callers.
 */
package com.galvotra.lite.model.interfac;

public interface ILiteQuitRoomModel extends BaseModel {
    /**
     * 退群，发起一个退群請求
     * @param groupId
     */
    void selfOutRoom(long groupId, boolean isMaster, OnLiteCallback callback);

}
