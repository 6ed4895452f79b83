/*
 * Records how long a video was played through LiteApi.recordPlayTime and passes the ResultEntity,
 * or a failure, to OnLiteCallback.
 */
package com.galvotra.lite.model;

import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.lite.model.interfac.LiteVodPlayModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;

import dk.zenvenix.net.retorfit.RequestCallback;

public class LiteVodPlayModelImpl implements LiteVodPlayModel {

    /**
     * Unlike the other models, the access token comes from the caller instead of
     * BaseUserInfoUtils. onLiteCallback is not declared final, so the anonymous class depends on
     * it being effectively final, and reassigning it in this method would stop the code compiling.
     */
    @Override
    public void recordPlayTime(String accessToken, long id, long videoId, long time, OnLiteCallback onLiteCallback) {
        LiteApi.recordPlayTime(accessToken, id, videoId, time).enqueue(new RequestCallback<ResultEntity>() {
            @Override
            public void onRequestSucceed(ResultEntity backEntity) {
                onLiteCallback.onSuccessed(backEntity);
            }

            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestFail(ResultEntity backEntity) {
                onLiteCallback.onFailed();
            }
        });
    }
}
