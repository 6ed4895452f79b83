/*
 * Presenter for a broadcasting screen that requests push information to start streaming and ends
 * the stream, both through the lite model. getLitePushUrl shows loading before the request and
 * hides it on success or failure, provided a view is still attached when the callback runs.
 * stopLite passes a code-0 result to the view and shows getMsg in a short Toast otherwise.
 */
package com.galvotra.lite.presenter;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.galvotra.daiwa.lib.net.result.EndLiveEntity;
import com.galvotra.daiwa.lib.net.result.LitePushInfo;
import com.galvotra.lite.model.DataModel;
import com.galvotra.lite.model.ILiteModelImpl;
import com.galvotra.lite.model.interfac.ILiteModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;
import com.galvotra.lite.presenter.interfac.ILitePresenter;
import com.galvotra.lite.view.interfac.ILiteView;
import com.galvotra.lite.view.interfac.ILivingView;

public class ILitePushPresenterImpl implements ILitePresenter<ILivingView> {

    /**
     * Declared as ILivingView, yet getView returns it as ILiteView. This compiles only because
     * ILivingView is assignable to ILiteView, and callers of getView see only ILiteView methods
     * such as showLoading and hideLoading.
     */
    private ILivingView iLitePushView;
    private ILiteModel iLiteModel;

    public ILitePushPresenterImpl() {
        try {
            iLiteModel = DataModel.model(ILiteModelImpl.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getLitePushUrl(boolean istest, long videoId, String pushDomain, String pullDomain, String appName) {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoading();
        iLiteModel.getLitePushUrl(istest, videoId, pushDomain, pullDomain, appName, new OnLiteCallback<LitePushInfo>() {
            @Override
            public void onSuccessed(LitePushInfo liveInfo) {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();
                // The whole LitePushInfo goes to startLite without a code check, unlike the way
                // stopLite handles its result.
                iLitePushView.startLite(liveInfo);
            }

            @Override
            public void onFailed() {
                if (!isViewAttached()) {
                    return;
                }
                getView().hideLoading();

            }
        });
    }

    @Override
    public void getLitePullUrl(long videoId) {

    }

    /**
     * Unlike getLitePushUrl, there is no attachment check before the request; only the success callback checks it.
     */
    @Override
    public void stopLite(long videoId) {

        iLiteModel.stopLite(new OnLiteCallback<EndLiveEntity>() {
            @Override
            public void onSuccessed(EndLiveEntity endLiveEntity) {
                Log.i("test","stopLite onSuccessed");
                if (!isViewAttached()) {
                    return;
                }
                // Code 0 hands the entity to the view's stopLite. Any other code shows the server
                // message in a short Toast, which casts the view to Activity.
                if (endLiveEntity.getCode()==0){
                    iLitePushView.stopLite(endLiveEntity);
                }else {
                    Toast.makeText((Activity)iLitePushView,endLiveEntity.getMsg(),Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailed() {
                Log.i("test","stopLite onFailed");

            }
        }, videoId);
    }

    @Override
    public void attachView(Object view) {
        // Any object that is not an ILivingView fails this cast with ClassCastException.
        iLitePushView = (ILivingView) view;
    }

    @Override
    public void detachView() {
        iLitePushView = null;
    }

    @Override
    public boolean isViewAttached() {
        return iLitePushView != null;
    }

    @Override
    public ILiteView getView() {
        return iLitePushView;
    }
}
