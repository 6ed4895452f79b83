/*
 * Asks the quit-room model to take the user out of a room and passes a result with code 0 to the
 * attached view's selfOutRoom. selfOutRoom sends nothing while no view is attached. The callback
 * checks again because detachView may clear the view before the response arrives.
 */
package com.galvotra.lite.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.galvotra.daiwa.lib.net.result.QuitRoomEntity;
import com.galvotra.lite.model.DataModel;
import com.galvotra.lite.model.ILiteQuitRoomModelImpl;
import com.galvotra.lite.model.interfac.ILiteQuitRoomModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;
import com.galvotra.lite.presenter.interfac.ILiteQuitRoomPresenter;
import com.galvotra.lite.view.interfac.ILiteQuitRoomView;

public class ILiteQuitRoomPresenterImpl implements ILiteQuitRoomPresenter {

    private ILiteQuitRoomView iLiteQuitRoomView;
    private ILiteQuitRoomModel iLiteQuitRoomModel;

    public ILiteQuitRoomPresenterImpl() {
        //创建model
        iLiteQuitRoomModel = DataModel.model(ILiteQuitRoomModelImpl.class);
    }

    @Override
    public void selfOutRoom(long roomId, boolean isSelf) {
        if(!isViewAttached()) {
            return;
        }
        iLiteQuitRoomModel.selfOutRoom(roomId, isSelf, new OnLiteCallback<QuitRoomEntity>() {
            @Override
            public void onSuccessed(QuitRoomEntity liteEnterRoom) {
                if(!isViewAttached()) {
                    return;
                }
                // A null result does nothing. A nonzero code toasts the server message instead,
                // and the toast cast needs the view to be an Activity.
                if(liteEnterRoom != null && liteEnterRoom.getCode() == 0) {
                    iLiteQuitRoomView.selfOutRoom(liteEnterRoom);
                } else if (liteEnterRoom != null) {
                    Toast.makeText((Activity)iLiteQuitRoomView, liteEnterRoom.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            // Failures are silent: there is no view call and no toast.
            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    public void attachView(ILiteQuitRoomView iLiteQuitRoomView) {
        this.iLiteQuitRoomView = iLiteQuitRoomView;
    }

    @Override
    public void detachView() {
        this.iLiteQuitRoomView = null;
    }

    @Override
    public boolean isViewAttached() {
        return iLiteQuitRoomView != null;
    }

    @Override
    public ILiteQuitRoomView getView() {
        return iLiteQuitRoomView;
    }
}
