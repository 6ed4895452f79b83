/*
 * Sends a room report, made of the room id, a reason and content, through the report model, and
 * has the attached view show its notice via toastTice. roomReport returns without sending anything
 * while no view is attached.
 */
package com.galvotra.lite.presenter;

import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.lite.model.DataModel;
import com.galvotra.lite.model.ILiteReportModelImpl;
import com.galvotra.lite.model.interfac.ILiteReportModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;
import com.galvotra.lite.presenter.interfac.ILiteReportPresenter;
import com.galvotra.lite.view.interfac.ILiteReportView;

public class ILiteReportPresenterImpl implements ILiteReportPresenter {

    private ILiteReportView iLiteReportView;
    private ILiteReportModel iLiteReportModel;

    public ILiteReportPresenterImpl() {
        //创建model
        iLiteReportModel = DataModel.model(ILiteReportModelImpl.class);
    }

    @Override
    public void roomReport(long roomId, String reason, String content) {
        if(!isViewAttached()) {
            return;
        }
        // The view is checked again in the callback because detachView may clear it while the
        // request is pending.
        iLiteReportModel.roomReport(roomId, reason, content, new OnLiteCallback<ResultEntity>() {
            @Override
            public void onSuccessed(ResultEntity liteEnterRoom) {
                // Runs on every successful response while a view is attached, whatever its code or
                // content. Failures show nothing.
                if (isViewAttached()) {
                    iLiteReportView.toastTice();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    /**
     * attachView and detachView set and clear the one field that every view call here depends on.
     */
    @Override
    public void attachView(ILiteReportView iLiteReportView) {
        this.iLiteReportView = iLiteReportView;
    }

    @Override
    public void detachView() {
        this.iLiteReportView = null;
    }

    @Override
    public boolean isViewAttached() {
        return iLiteReportView != null;
    }

    @Override
    public ILiteReportView getView() {
        return iLiteReportView;
    }
}
