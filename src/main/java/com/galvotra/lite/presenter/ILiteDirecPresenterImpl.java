/*
 * Presenter for a directory screen. Each request method passes a timestamp or id to the list
 * model. In the callback, a response with code 0 goes to one view method and any other code goes
 * to a long Toast. Callbacks read the view field when they run, not when the request starts, so
 * attaching or detaching in between changes who receives the result. A failure reported through
 * onFailed produces no view call and no message.
 */
package com.galvotra.lite.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.galvotra.daiwa.lib.net.result.DeleteDirecEntity;
import com.galvotra.daiwa.lib.net.result.LiteDirecAllEntity;
import com.galvotra.lite.model.DataModel;
import com.galvotra.lite.model.ILiteListModelImpl;
import com.galvotra.lite.model.interfac.LiteListModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;
import com.galvotra.lite.presenter.interfac.LiteDirecPresenter;
import com.galvotra.lite.view.interfac.ILiteDirectoryView;

public class ILiteDirecPresenterImpl implements LiteDirecPresenter<ILiteDirectoryView> {

    /**
     * Set by attachView and cleared by detachView. Every Toast in this class casts it to Activity,
     * so the attached view must be an Activity when responses arrive.
     */
    private ILiteDirectoryView iLiteDirectoryView;
    private LiteListModel liteListModel;

    public ILiteDirecPresenterImpl(){
        // The model is looked up once, in the constructor, before any view can be attached.
        liteListModel = DataModel.model(ILiteListModelImpl.class);
    }

    @Override
    public void getLiteDirecAll(long timestamp) {
        liteListModel.getLiteDirecAll(timestamp, new OnLiteCallback<LiteDirecAllEntity>() {
            @Override
            public void onSuccessed(LiteDirecAllEntity liteDirecAllEntity) {
                // The view may have been detached while the request ran; returning here drops the
                // response instead of calling into a null view.
                if (iLiteDirectoryView == null) {
                    return;
                }
                if (liteDirecAllEntity.getCode() == 0){
                    iLiteDirectoryView.showLiteDirecAll(liteDirecAllEntity);
                }else {
                    Toast.makeText((Activity) iLiteDirectoryView, "出错了，错误码：" + liteDirecAllEntity.getCode(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void getLiteDirecList(long timestamp) {
        liteListModel.getLiteDirecList(timestamp, new OnLiteCallback<LiteDirecAllEntity>() {
            @Override
            public void onSuccessed(LiteDirecAllEntity liteDirecList) {
                // On error this callback shows the server text from getMsg, where the other two
                // callbacks show the numeric code.
                if (liteDirecList.getCode() == 0){
                    iLiteDirectoryView.showDirectroyList(liteDirecList);
                }else {
                    Toast.makeText((Activity) iLiteDirectoryView, liteDirecList.getMsg(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void deleteDirec(long direcId) {

        liteListModel.deleteDirec(direcId, new OnLiteCallback<DeleteDirecEntity>() {
            @Override
            public void onSuccessed(DeleteDirecEntity deleteDirecEntity) {
                if (deleteDirecEntity.getCode() == 0){
                    // A successful delete only asks the view to refresh through updateDirec;
                    // neither the deleted id nor any response data is passed on.
                    iLiteDirectoryView.updateDirec();
                }else {
                    Toast.makeText((Activity) iLiteDirectoryView, "出错了，错误码：" + deleteDirecEntity.getCode(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void attachView(ILiteDirectoryView view) {
        iLiteDirectoryView = view;
    }

    @Override
    public void detachView() {
        iLiteDirectoryView = null;
    }

    @Override
    public boolean isViewAttached() {
        return iLiteDirectoryView != null;
    }

    @Override
    public ILiteDirectoryView getView() {
        return iLiteDirectoryView;
    }
}
