/*
 * Presenter that loads a list of players through the player model and hands a code-0 result to the
 * selector view, or shows a long Toast with the code otherwise. The model is created by a field
 * initializer, which runs before the empty constructor body, and the view arrives as an Object in
 * attachView.
 */
package com.galvotra.lite.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.galvotra.daiwa.lib.net.result.FamilyManagersResult;
import com.galvotra.lite.model.DataModel;
import com.galvotra.lite.model.ILitePlayerModelImpl;
import com.galvotra.lite.model.interfac.ILitePlayerModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;
import com.galvotra.lite.presenter.interfac.ILitePlayerPresenter;
import com.galvotra.lite.view.interfac.ILitePlayerSelectorView;

public class ILitePlayerPresenterImpl implements ILitePlayerPresenter<ILitePlayerSelectorView> {
    ILitePlayerSelectorView iLitePlayerSelectorView;
    ILitePlayerModel iLitePlayerModel =DataModel.model(ILitePlayerModelImpl.class);
    public ILitePlayerPresenterImpl(){

    }
    @Override
    public void loadPalyers() {
        iLitePlayerModel.loadPlayers(new OnLiteCallback<FamilyManagersResult>() {
            @Override
            public void onSuccessed(FamilyManagersResult entity) {
                // isViewAttached is read when the response arrives, so a view detached during the
                // request receives nothing.
                if(!isViewAttached()){
                    return;
                }
                if(entity.getCode()==0){
                    iLitePlayerSelectorView.loadPlayers(entity);
                }else {
                    // The Toast casts the view to Activity, so the attached view must be an
                    // Activity as well as a selector view.
                    Toast.makeText((Activity)iLitePlayerSelectorView,"出错了，错误码：" + entity.getCode(),Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void attachView(Object view) {
        // attachView takes Object and casts it, so passing anything that is not an
        // ILitePlayerSelectorView fails here with ClassCastException rather than at compile time.
        iLitePlayerSelectorView= (ILitePlayerSelectorView) view;
    }

    @Override
    public void detachView() {
        iLitePlayerSelectorView=null;
    }

    @Override
    public boolean isViewAttached() {
        return iLitePlayerSelectorView!=null;
    }

    @Override
    public ILitePlayerSelectorView getView() {
        return iLitePlayerSelectorView;
    }
}
