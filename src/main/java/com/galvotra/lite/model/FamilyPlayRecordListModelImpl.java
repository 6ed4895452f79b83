/*
 * Fetches a family's record list through LiteApi and forwards the outcome to an OnLiteCallback. On
 * success the callback gets the parsed entity. On failure it gets a bare onFailed. A cancel
 * reaches it not at all. The request is enqueued, and the callback is reached only from the
 * RequestCallback methods.
 */
package com.galvotra.lite.model;

import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.FamilyRecordListEntity;
import com.galvotra.lite.model.interfac.FamilyPlayRecordListModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;

import dk.zenvenix.net.retorfit.RequestCallback;

public class FamilyPlayRecordListModelImpl implements FamilyPlayRecordListModel {
    @Override
    public void familyRecordList(String familyId, OnLiteCallback onLiteCallback) {
        LiteApi.familyRecordList(familyId).enqueue(new RequestCallback<FamilyRecordListEntity>() {
            @Override
            public void onRequestSucceed(FamilyRecordListEntity familyRecordListEntity) {
                onLiteCallback.onSuccessed(familyRecordListEntity);
            }

            @Override
            public void onRequestFail(FamilyRecordListEntity familyRecordListEntity) {
                onLiteCallback.onFailed();
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }
}
