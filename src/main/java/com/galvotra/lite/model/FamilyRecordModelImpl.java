/*
 * Adapts LiteApi requests for family records, record deletion and video review to the
 * OnLiteCallback interface. Every method follows one pattern: enqueue the request, pass the
 * response entity to onSuccessed, call onFailed with no details on failure, and ignore a cancel.
 * The three familyRecord overloads send the same paged query and differ only in the extra filter,
 * a user id or a star value.
 */
package com.galvotra.lite.model;

import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.FamilyRecordEntity;
import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.daiwa.lib.net.result.ReviewVideoEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.model.interfac.FamilyRecordModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;

import dk.zenvenix.net.retorfit.RequestCallback;

import java.util.List;

public class FamilyRecordModelImpl implements FamilyRecordModel {

    @Override
    public void familyRecord(String familyId, long babyId, int page, int pageSize, OnLiteCallback onLiteCallback) {
        // page and pageSize go to LiteApi unchanged; this overload filters only by family and
        // baby.
        LiteApi.familyRecord(familyId, babyId, page, pageSize).enqueue(new RequestCallback<FamilyRecordEntity>() {
            @Override
            public void onRequestSucceed(FamilyRecordEntity familyRecordEntity) {
                onLiteCallback.onSuccessed(familyRecordEntity);
            }

            @Override
            public void onRequestFail(FamilyRecordEntity familyRecordEntity) {
                // The failure entity is dropped, so callers learn only that the request failed.
                onLiteCallback.onFailed();
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    @Override
    public void familyRecord(String familyId, long babyId, long userId, int page, int pageSize, OnLiteCallback onLiteCallback) {
        // The same paged query, narrowed by userId.
        LiteApi.familyRecord(familyId, babyId, userId, page, pageSize).enqueue(new RequestCallback<FamilyRecordEntity>() {
            @Override
            public void onRequestSucceed(FamilyRecordEntity familyRecordEntity) {
                onLiteCallback.onSuccessed(familyRecordEntity);
            }

            @Override
            public void onRequestFail(FamilyRecordEntity familyRecordEntity) {
                onLiteCallback.onFailed();
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    @Override
    public void familyRecord(String familyId, long babyId, String star, int page, int pageSize, OnLiteCallback onLiteCallback) {
        // The same paged query, narrowed by the star string.
        LiteApi.familyRecord(familyId, babyId, star, page, pageSize).enqueue(new RequestCallback<FamilyRecordEntity>() {
            @Override
            public void onRequestSucceed(FamilyRecordEntity familyRecordEntity) {
                onLiteCallback.onSuccessed(familyRecordEntity);
            }

            @Override
            public void onRequestFail(FamilyRecordEntity familyRecordEntity) {
                onLiteCallback.onFailed();
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    @Override
    public void deleteRecord(String familyId, List<Long> list, OnLiteCallback onLiteCallback) {
        // The ids in list are sent as given. On success the generic ResultEntity is passed through
        // without being inspected.
        LiteApi.deleteRecord(familyId, list).enqueue(new RequestCallback<ResultEntity>() {
            @Override
            public void onRequestSucceed(ResultEntity resultEntity) {
                onLiteCallback.onSuccessed(resultEntity);
            }

            @Override
            public void onRequestFail(ResultEntity resultEntity) {
                onLiteCallback.onFailed();
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    @Override
    public void reviewVideo(long recordId, OnLiteCallback onLiteCallback) {
        // Sends the stored access token. A failure reaches the callback as onFailed; a cancel is
        // silent.
        LiteApi.reviewVideo(BaseUserInfoUtils.getAccessToken(), recordId).enqueue(new RequestCallback<ReviewVideoEntity>() {
            @Override
            public void onRequestSucceed(ReviewVideoEntity reviewVideoEntity) {
                onLiteCallback.onSuccessed(reviewVideoEntity);
            }

            @Override
            public void onRequestFail(ReviewVideoEntity reviewVideoEntity) {
                onLiteCallback.onFailed();
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }
}
