/*
 * Presenter contract for family records: familyRecord overloads page by video id, by video and
 * member, or by family and keyword, plus delete and review calls.
 */
package com.galvotra.lite.presenter.interfac;

import java.util.List;

public interface FamilyRecordPresenter<V> extends BasePresenter  {
    void familyRecord(long videoId, int page, int pageSize);
    void familyRecord(long videoId, long member_id,int page, int pageSize);
    void deleteRecord(List<Long> videoId);
    void familyRecord(long familyId,String keyword, int page, int pageSize);
    void reviewVideo(long videoId);
}
