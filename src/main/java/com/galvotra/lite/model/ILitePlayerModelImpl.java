/*
 * Loads the managers of the current family through RelationApi and hands the FamilyManagersResult
 * to the caller's OnLiteCallback.
 */
package com.galvotra.lite.model;

import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.FamilyManagersResult;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.model.interfac.ILitePlayerModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;

import dk.zenvenix.net.retorfit.RequestCallback;

public class ILitePlayerModelImpl implements ILitePlayerModel {
    @Override
    public void loadPlayers(final OnLiteCallback onLiteCallback) {
        // Both the access token and the family id are read from BaseUserInfoUtils at call time. If
        // the current family changes, the next call returns that family's managers.
        RelationApi.familyManager(BaseUserInfoUtils.getAccessToken(), BaseUserInfoUtils.getCurrentFamilyId()).enqueue(new RequestCallback<FamilyManagersResult>() {
            @Override
            public void onRequestSucceed(FamilyManagersResult familyManagersResult) {
                onLiteCallback.onSuccessed(familyManagersResult);

            }

            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestFail(FamilyManagersResult familyManagersResult) {

            }
        });
    }
}
