/*
 * Handles a broadcaster's side of a live session: it requests a push address, requests a pull
 * address for a room and stops the live stream, each as an asynchronous LiteApi call. The access
 * token is read from BaseUserInfoUtils when each call starts. Results and failures go to the
 * OnLiteCallback, and some steps also write log lines.
 */
package com.galvotra.lite.model;

import android.util.Log;

import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.EndLiveEntity;
import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;
import com.galvotra.daiwa.lib.net.result.LitePushInfo;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.model.interfac.ILiteModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;

import dk.zenvenix.net.retorfit.RequestCallback;

public class ILiteModelImpl implements ILiteModel {


    /**
     * The parameter order differs from the LiteApi call. Here isOpen comes first, while
     * LiteApi.getLitePushUrl takes roomId before isOpen. Keep the mapping aligned when editing
     * either signature.
     */
    @Override
    public void getLitePushUrl(boolean isOpen, long roomId, String title, String imagePath, String introduction, final OnLiteCallback onLiteCallback) {
        LiteApi.getLitePushUrl(BaseUserInfoUtils.getAccessToken(), roomId, isOpen, title, imagePath, introduction).enqueue(new RequestCallback<LitePushInfo>() {
            @Override
            public void onRequestSucceed(LitePushInfo litePushInfo) {
                // Success is reported only when both the entity and its data are non-null.
                // Otherwise only a log line is written and the callback hears nothing.
                if (litePushInfo != null && litePushInfo.getData() != null) {
                    onLiteCallback.onSuccessed(litePushInfo);
                } else {
                    Log.i("test", "server error: data is null");
                }


            }

            // Cancellation is logged but not reported to the callback.
            @Override
            public void onRequestCancel() {
                Log.i("test", "-------onRequestCancel-------");

            }

            // onFailed is called before the log line.
            @Override
            public void onRequestFail(LitePushInfo litePushInfo) {
                onLiteCallback.onFailed();
                Log.i("ILiteModelImpl", "getLitePushUrl  onRequestFail");

            }

        });
    }


    /**
     * This has the same logic as ILiteListModelImpl.getLitePullUrl: a null entity on success
     * produces no callback.
     */
    @Override
    public void getLitePullUrl(long roomId, final OnLiteCallback onLiteCallback) {
        LiteApi.getLitePullUrl(BaseUserInfoUtils.getAccessToken(), roomId).enqueue(new RequestCallback<LiteEnterRoom>() {
            @Override
            public void onRequestSucceed(LiteEnterRoom liteEnterRoom) {
                if (liteEnterRoom != null) {
                    onLiteCallback.onSuccessed(liteEnterRoom);
                }
            }

            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestFail(LiteEnterRoom liteEnterRoom) {
                onLiteCallback.onFailed();
            }

        });
    }

    /**
     * The callback is the first parameter here, not the last as in the other methods.
     */
    @Override
    public void stopLite(final OnLiteCallback onLiteCallback, long roomid) {
        LiteApi.stopLite(BaseUserInfoUtils.getAccessToken(), roomid).enqueue(new RequestCallback<EndLiveEntity>() {
            @Override
            public void onRequestSucceed(EndLiveEntity backEntity) {
                Log.i("test", "stopLite----------------onRequestSucceed");
                onLiteCallback.onSuccessed(backEntity);

            }

            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestFail(EndLiveEntity backEntity) {
                Log.i("test", "stopLite----------------onRequestFail");
                onLiteCallback.onFailed();
            }
        });

    }

}
