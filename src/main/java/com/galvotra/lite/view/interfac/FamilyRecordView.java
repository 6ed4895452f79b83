/*
 * Declares view callbacks for showing and refreshing a record list, and for replaying a video.
 */
package com.galvotra.lite.view.interfac;

public interface FamilyRecordView<T> extends ILiteView<T> {
    void showRecordList(T t);
    void updateRecordList();
    void reviewVideo(String streamUrl, long roomId,  String cover,boolean isResult,long duration);
}
