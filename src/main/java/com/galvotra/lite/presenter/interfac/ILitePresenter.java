/*
 * Presenter contract for getting push and pull URLs and stopping a stream by id. getView is
 * narrowed to ILiteView over the raw BasePresenter.
 */
package com.galvotra.lite.presenter.interfac;

import com.galvotra.lite.view.interfac.ILiteView;

public interface ILitePresenter<V extends ILiteView> extends BasePresenter {
    public void getLitePushUrl(boolean isDebug, long id, String title, String content, String address);
    public void getLitePullUrl(long id);
    public void stopLite(long id);
    public ILiteView getView();
}
