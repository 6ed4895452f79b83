/*
 * Reports video play time to the model with the current access token. On success it hides loading
 * on the attached view if one is still set. The request is sent even when no view is attached.
 */
package com.galvotra.lite.presenter;

import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.model.DataModel;
import com.galvotra.lite.model.LiteVodPlayModelImpl;
import com.galvotra.lite.model.interfac.LiteVodPlayModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;
import com.galvotra.lite.presenter.interfac.LiteVodPlayPresenter;
import com.galvotra.lite.view.interfac.ILiteView;

public class LiteVodPlayPresenterImpl implements LiteVodPlayPresenter {
    private ILiteView liteVodPlayView;
    private LiteVodPlayModel liteVodPlayModel;

    public LiteVodPlayPresenterImpl() {
        liteVodPlayModel = DataModel.model(LiteVodPlayModelImpl.class);
    }

    @Override
    public void recordPlayTime(long videoId, long id, long playTime) {
        // playTime is divided by 1000 with integer division, so 2500 is sent as 2 and 999 as 0.
        liteVodPlayModel.recordPlayTime(BaseUserInfoUtils.getAccessToken(), videoId, id, playTime/1000, new OnLiteCallback() {
            @Override
            public void onSuccessed(Object result) {
                if (liteVodPlayView != null) {
                    liteVodPlayView.hideLoading();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    public void attachView(Object view) {
        // The cast makes any argument that is not an ILiteView throw ClassCastException.
        this.liteVodPlayView = (ILiteView) view;
    }

    @Override
    public void detachView() {
        liteVodPlayView = null;
    }

    @Override
    public boolean isViewAttached() {
        return liteVodPlayView != null;
    }

    @Override
    public Object getView() {
        return liteVodPlayView;
    }
}
