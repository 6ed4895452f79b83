/*
 * Sends a create request through LiteApi with the stored access token and the given type, user,
 * title and content. The resulting entity goes to onSuccessed; a failure calls onFailed.
 */
package com.galvotra.lite.model;

import android.util.Log;

import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.CreateDirecEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.model.interfac.CreateDirecModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;

import dk.zenvenix.net.retorfit.RequestCallback;

public class ILiteCreateDirecModelImpl implements CreateDirecModel {
    @Override
    public void createDirec(long typeId, long userId, String title, String content, OnLiteCallback onLiteCallback) {
        LiteApi.createDirec(BaseUserInfoUtils.getAccessToken(), typeId, userId, title, content)
                .enqueue(new RequestCallback<CreateDirecEntity>() {
                    @Override
                    public void onRequestSucceed(CreateDirecEntity createDirecEntity) {
                        onLiteCallback.onSuccessed(createDirecEntity);
                    }

                    @Override
                    public void onRequestFail(CreateDirecEntity createDirecEntity) {
                        // The failure entity is logged about but not passed on, and a cancel is
                        // ignored entirely.
                        Log.i("ILiteCreateDirecModelImpl", "failed");
                        onLiteCallback.onFailed();
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }
}
