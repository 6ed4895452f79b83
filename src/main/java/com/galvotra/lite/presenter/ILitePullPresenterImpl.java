/*
 * Presenter for a viewer screen. It fetches a push URL, fetches pull stream URLs to watch a room,
 * and stops a stream, each through the lite model. Each public method returns at once when no view
 * is attached. Each callback that uses the view checks again, because the view may be detached
 * while a request is in flight. A code-0 pull response with data starts playback and enters the
 * room; a response without data or with a non-zero code shows a message instead.
 */
package com.galvotra.lite.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.aliyun.common.utils.ToastUtil;
import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;
import com.galvotra.daiwa.lib.net.result.StopLite;
import com.galvotra.lite.model.DataModel;
import com.galvotra.lite.model.ILiteModelImpl;
import com.galvotra.lite.model.interfac.ILiteModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;
import com.galvotra.lite.presenter.interfac.ILitePresenter;
import com.galvotra.lite.view.interfac.ILivingView;

public class ILitePullPresenterImpl implements ILitePresenter<ILivingView> {
    private ILivingView iLiteView;
    private ILiteModel iLiteModel;

    public ILitePullPresenterImpl() {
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

        iLiteModel.getLitePushUrl(istest, videoId, pushDomain, pullDomain, appName, new OnLiteCallback<String>() {
            @Override
            public void onSuccessed(String pushUrl) {
                if (!isViewAttached()) {
                    return;
                }
                // The result is a bare URL string, and it is passed to startLite without any code
                // check.
                iLiteView.startLite(pushUrl);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void getLitePullUrl(long videoId) {
        if (!isViewAttached()) {
            return;
        }
        // Loading is shown before the request. Every response and onFailed call hideLoading.
        getView().showLoading();
        iLiteModel.getLitePullUrl(videoId, new OnLiteCallback<LiteEnterRoom>() {
            @Override
            public void onSuccessed(LiteEnterRoom liteEnterRoom) {
                if (!isViewAttached()) {
                    return;
                }
                // Loading is hidden first in both code-0 branches, so startWatchLite or openFaield
                // runs with the indicator already gone.
                if (liteEnterRoom.getCode()==0){
                    getView().hideLoading();
                    if(liteEnterRoom.getData()!=null){
                        if(liteEnterRoom.getCode()==63005){
                            ToastUtil.showToast((Context) getView(),liteEnterRoom.getErrorMsg());
                        }
                        // Three stream addresses come from getPullStreams, in the order rtmp, flv,
                        // hls. startWatchLite runs before enterRoom receives the whole entity.
                        getView().startWatchLite(liteEnterRoom.getData().getPullStreams().getRtmp(), liteEnterRoom.getData().getPullStreams().getFlv(), liteEnterRoom.getData().getPullStreams().getHls());
                        iLiteView.enterRoom(liteEnterRoom);
                    }else{
                        Log.i("test","get pull url failed: liteEnterRoom is null  "+liteEnterRoom.toString());
                        // A code-0 response with null data is treated as a failed open: a fixed
                        // message, then openFaield.
                        ToastUtil.showToast((Context) getView(),"打开房间失败，请稍后在试");
                        iLiteView.openFaield();
                    }

                }else {
                    getView().hideLoading();
                    // Non-zero codes show getErrorMsg and cast the view to Activity, while the
                    // branches above cast it to Context.
                    Toast.makeText((Activity)iLiteView,liteEnterRoom.getErrorMsg(),Toast.LENGTH_LONG).show();
                }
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
    public void stopLite(long videoId) {
        if (!isViewAttached()) {
            return;
        }
        iLiteModel.stopLite(new OnLiteCallback<StopLite>() {
            @Override
            public void onSuccessed(StopLite stopLive) {
                if (!isViewAttached()) {
                    return;
                }
                // The view is told to stop with null, whatever the response contains.
                iLiteView.stopLite(null);
            }

            @Override
            public void onFailed() {

            }
        }, videoId);

    }

    @Override
    public void attachView(Object view) {
        // The view arrives as an Object. It must implement ILivingView, and the message calls
        // above also need it to be an Activity.
        iLiteView = (ILivingView) view;
    }

    @Override
    public void detachView() {
        iLiteView = null;
    }

    @Override
    public boolean isViewAttached() {
        return iLiteView != null;
    }

    @Override
    public ILivingView getView() {
        return iLiteView;
    }
}
