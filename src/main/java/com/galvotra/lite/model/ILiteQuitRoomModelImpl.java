/*
 * Sends a request to leave a room and reports the QuitRoomEntity, or a failure, through
 * OnLiteCallback.
 */
package com.galvotra.lite.model;

import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.QuitRoomEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.model.interfac.ILiteQuitRoomModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;

import dk.zenvenix.net.retorfit.RequestCallback;

public class ILiteQuitRoomModelImpl implements ILiteQuitRoomModel {

    /**
     * isMaster is sent to LiteApi.selfOutRoom as given, so the caller decides which kind of exit
     * is requested. The access token is read from BaseUserInfoUtils at call time.
     */
    @Override
    public void selfOutRoom(long roomId, boolean isMaster, final OnLiteCallback onLiteCallback) {
        LiteApi.selfOutRoom(BaseUserInfoUtils.getAccessToken(), roomId, isMaster).enqueue(new RequestCallback<QuitRoomEntity>() {
            @Override
            public void onRequestSucceed(QuitRoomEntity quitRoomEntity) {
                onLiteCallback.onSuccessed(quitRoomEntity);
            }

            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestFail(QuitRoomEntity quitRoomEntity) {
                onLiteCallback.onFailed();
            }
        });

    }
}
