/*
 * Contract for recording a video's play time, over a raw BasePresenter.
 */
package com.galvotra.lite.presenter.interfac;

public interface LiteVodPlayPresenter extends BasePresenter {
    void recordPlayTime(long videoId, long id, long playTime);
}
