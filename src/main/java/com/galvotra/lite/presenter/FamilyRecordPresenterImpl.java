/*
 * Presenter for the record screen: it pages watched records, deletes records and resolves a record
 * to a playable URL, each through the family record model, adding the stored access token where
 * the model takes one. Every reply is checked against the attached view first, so results after
 * detachView are dropped; a code of 0 drives the view and other codes become a toast with the
 * code. Only the first two familyRecord overloads also refuse to send while no view is attached.
 * onFailed is empty in every callback, so transport failures leave the view unchanged.
 */
package com.galvotra.lite.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.galvotra.daiwa.lib.net.result.FamilyRecordEntity;
import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.daiwa.lib.net.result.ReviewVideoEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.model.DataModel;
import com.galvotra.lite.model.FamilyRecordModelImpl;
import com.galvotra.lite.model.interfac.FamilyRecordModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;
import com.galvotra.lite.presenter.interfac.FamilyRecordPresenter;
import com.galvotra.lite.view.interfac.FamilyRecordView;

import java.util.List;

public class FamilyRecordPresenterImpl implements FamilyRecordPresenter<FamilyRecordView> {

    private FamilyRecordModel familyRecordModel;
    private FamilyRecordView familyRecordView;

    public FamilyRecordPresenterImpl() {
        familyRecordModel = (FamilyRecordModelImpl) DataModel.model(FamilyRecordModelImpl.class);
    }

    @Override
    public void familyRecord(long masterId, String viewDate, int pageNum, int pageSize) {
        if (!isViewAttached()) {
            return;
        }

        familyRecordModel.familyRecord(BaseUserInfoUtils.getAccessToken(), masterId, viewDate, pageNum, pageSize, new OnLiteCallback<FamilyRecordEntity>() {
            @Override
            public void onSuccessed(FamilyRecordEntity o) {
                if (!isViewAttached()) {
                    return;
                }
                if (o.getCode() == 0) {
                    familyRecordView.showRecordList(o);
                } else {
                    // The cast means the view must be an Activity for error toasts to work.
                    Toast.makeText((Activity) familyRecordView, "出错了，错误码：" + o.getCode(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    public void familyRecord(long masterId, long recordId, int pageNum, int pageSize) {
        if (!isViewAttached()) {
            return;
        }

        familyRecordModel.familyRecord(BaseUserInfoUtils.getAccessToken(), masterId, recordId, pageNum, pageSize, new OnLiteCallback<FamilyRecordEntity>() {
            @Override
            public void onSuccessed(FamilyRecordEntity o) {
                if (!isViewAttached()) {
                    return;
                }
                if (o.getCode() == 0) {
                    familyRecordView.showRecordList(o);
                } else {
                    Toast.makeText((Activity) familyRecordView, "出错了，错误码：" + o.getCode(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    public void familyRecord(long masterId, int pageNum, int pageSize) {
        familyRecordModel.familyRecord(BaseUserInfoUtils.getAccessToken(), masterId, pageNum, pageSize, new OnLiteCallback<FamilyRecordEntity>() {
            @Override
            public void onSuccessed(FamilyRecordEntity o) {
                if (!isViewAttached()) {
                    return;
                }
                if (o.getCode() == 0) {
                    familyRecordView.showRecordList(o);
                } else {
                    Toast.makeText((Activity) familyRecordView, "出错了，错误码：" + o.getCode(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    public void deleteRecord(List<Long> recordIds) {
        familyRecordModel.deleteRecord(BaseUserInfoUtils.getAccessToken(), recordIds, new OnLiteCallback<ResultEntity>() {
            @Override
            public void onSuccessed(ResultEntity o) {
                if (!isViewAttached()) {
                    return;
                }
                if (o.getCode() == 0) {
                    familyRecordView.updateRecordList();
                } else {
                    Toast.makeText((Activity) familyRecordView, "出错了，错误码：" + o.getCode(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    public void reviewVideo(long roomId) {
        familyRecordModel.reviewVideo(roomId, new OnLiteCallback<ReviewVideoEntity>() {
            @Override
            public void onSuccessed(ReviewVideoEntity o) {
                if (!isViewAttached()) {
                    return;
                }
                if (o.getCode() == 0) {
                    // A missing data object or video list shows a short toast and stops; here the
                    // view is cast to Context rather than Activity.
                    if (o == null || o.getData() == null || o.getData().getVideoInfoList() == null) {
                        Toast.makeText((Context) familyRecordView, "加载出错，请稍后再试", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Calls the view once per entry flagged default: with entries A, B and C where
                    // only B is default, there is one call with B's URL; with none flagged, there
                    // is no call and no message.
                    for (int i = 0; i < o.getData().getVideoInfoList().size(); i++) {
                        if (o.getData().getVideoInfoList().get(i).isIsDefault()) {
                            familyRecordView.reviewVideo(o.getData().getVideoInfoList().get(i).getUrl(),
                                    o.getData().get_id(),
                                    o.getData().getTitle(),
                                    o.getData().isSetSpeed(),
                                    o.getData().getProgress());
                        }
                    }
                } else {
                    Toast.makeText((Activity) familyRecordView, "出错了，错误码：" + o.getCode(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailed() {
            }
        });
    }

    @Override
    public void attachView(Object view) {
        // The Object parameter is cast, so a non-FamilyRecordView argument throws
        // ClassCastException.
        familyRecordView = (FamilyRecordView) view;
    }

    @Override
    public void detachView() {
        familyRecordView = null;
    }

    @Override
    public boolean isViewAttached() {
        return familyRecordView != null;
    }

    @Override
    public Object getView() {
        return familyRecordView;
    }
}
