package com.galvotra.lite.model.interfac;

/**
 * Reports a room, sending a reason and free-text content with its id.
 */
public interface ILiteReportModel extends BaseModel {

    /**
     * 直播位举报
     * @param roomId
     * @param reason
     * @param content
     * @param callback
     */
    void roomReport(long roomId, String reason, String content, OnLiteCallback callback);
}
