/*
 * Presenter that asks the create model to create a room and routes the outcome to the attached
 * view. The model comes from DataModel in the constructor, and attachView must be called before
 * createDirec, otherwise no request is sent. The view is checked again in both callbacks, so a
 * result arriving after detachView is dropped.
 */
package com.galvotra.lite.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.galvotra.daiwa.lib.net.result.CreateDirecEntity;
import com.galvotra.lite.model.DataModel;
import com.galvotra.lite.model.ILiteCreateDirecModelImpl;
import com.galvotra.lite.model.interfac.CreateDirecModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;
import com.galvotra.lite.presenter.interfac.CreateDirecPresenter;
import com.galvotra.lite.view.interfac.CreateDirecView;

public class CreateDirecPresenterImpl implements CreateDirecPresenter<CreateDirecView> {

    private CreateDirecModel createDirecModel;
    private CreateDirecView createDirecView;

    public CreateDirecPresenterImpl(){
        createDirecModel = (CreateDirecModel) DataModel.model(ILiteCreateDirecModelImpl.class);
    }

    @Override
    public void createDirec(long userId, long liveUserId, String title, String coverUrl) {
        if (!isViewAttached()) {
            return;
        }

        createDirecModel.createDirec(userId, liveUserId, title, coverUrl, new OnLiteCallback<CreateDirecEntity>() {
            @Override
            public void onSuccessed(CreateDirecEntity o) {
                if (!isViewAttached()) {
                    return;
                }
                if (o.getCode() == 0) {
                    createDirecView.updateDirec(o);
                } else {
                    // A nonzero code becomes a toast showing that code; the cast requires the view
                    // to be an Activity, otherwise it throws ClassCastException.
                    Toast.makeText((Activity) createDirecView, "出错了，错误码：" + o.getCode(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed() {
                if (!isViewAttached()) {
                    return;
                }
                // Null signals a failed request, kept apart from a reply with a nonzero code,
                // which never reaches updateDirec.
                createDirecView.updateDirec(null);
            }
        });
    }

    @Override
    public void attachView(CreateDirecView view) {
        createDirecView = view;
    }

    @Override
    public void detachView() {
        createDirecView = null;
    }

    @Override
    public boolean isViewAttached() {
        return createDirecView != null;
    }

    @Override
    public CreateDirecView getView() {
        return createDirecView;
    }
}
