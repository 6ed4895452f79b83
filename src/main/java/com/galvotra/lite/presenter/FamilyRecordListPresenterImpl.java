/*
 * Presenter that requests the family play record list with the stored access token and passes the
 * reply to the attached view. The view must be attached first or no request is made, and it is
 * checked again when the reply arrives so late results after detachView are dropped. A code of 0
 * goes to familyRecordList on the view; any other code is shown as a toast, and onFailed reports
 * nothing.
 */
package com.galvotra.lite.presenter;

import android.app.Activity;
import android.widget.Toast;

import com.galvotra.daiwa.lib.net.result.FamilyRecordListEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.model.DataModel;
import com.galvotra.lite.model.FamilyPlayRecordListModelImpl;
import com.galvotra.lite.model.interfac.FamilyPlayRecordListModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;
import com.galvotra.lite.presenter.interfac.FamilyRecordList;
import com.galvotra.lite.view.interfac.FamilyRecordListView;

public class FamilyRecordListPresenterImpl implements FamilyRecordList<FamilyRecordListView> {
    private FamilyPlayRecordListModel familyPlayRecordListModel;
    private FamilyRecordListView familyRecordListView;

    public FamilyRecordListPresenterImpl() {
        // The model is cast to its implementation class, then held through the interface type.
        familyPlayRecordListModel = (FamilyPlayRecordListModelImpl) DataModel.model(FamilyPlayRecordListModelImpl.class);
    }

    @Override
    public void familyRecordList() {
        if (!isViewAttached()) {
            return;
        }

        familyPlayRecordListModel.familyRecordList(BaseUserInfoUtils.getAccessToken(), new OnLiteCallback<FamilyRecordListEntity>() {
            @Override
            public void onSuccessed(FamilyRecordListEntity o) {
                if (!isViewAttached()) {
                    return;
                }
                if (o.getCode() == 0) {
                    familyRecordListView.familyRecordList(o);
                } else {
                    Toast.makeText((Activity) familyRecordListView, "出错了，错误码：" + o.getCode(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void attachView(Object view) {
        // Accepts any Object but casts it, so passing something other than a FamilyRecordListView
        // throws ClassCastException.
        familyRecordListView = (FamilyRecordListView) view;
    }

    @Override
    public void detachView() {
        familyRecordListView = null;
    }

    @Override
    public boolean isViewAttached() {
        return familyRecordListView != null;
    }

    @Override
    public Object getView() {
        return familyRecordListView;
    }
}
