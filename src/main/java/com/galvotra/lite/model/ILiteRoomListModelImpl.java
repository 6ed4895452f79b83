/*
 * Fetches room list pages through LiteApi with or without a search keyword, and reports each page
 * through OnLiteCallback. Both overloads read the access token at call time and handle the results
 * the same way. Success passes the LiteRoomListEntity on, and failure calls onFailed.
 */
package com.galvotra.lite.model;

import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.LiteRoomListEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.model.interfac.LiteRoomListModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;

import dk.zenvenix.net.retorfit.RequestCallback;

public class ILiteRoomListModelImpl implements LiteRoomListModel {
    /**
     * The keyword overload. keyword, page and limit go to the request unchanged, with no range
     * check on page or limit here.
     */
    @Override
    public void liteRoomList(String keyword, int page, int limit, final OnLiteCallback onLiteCallback) {
        LiteApi.liteRoomList(BaseUserInfoUtils.getAccessToken(), keyword, page, limit).enqueue(new RequestCallback<LiteRoomListEntity>() {
            @Override
            public void onRequestSucceed(LiteRoomListEntity liteRoomListEntity) {
                onLiteCallback.onSuccessed(liteRoomListEntity);

            }

            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestFail(LiteRoomListEntity liteRoomListEntity) {
                onLiteCallback.onFailed();
            }
        });
    }

    /**
     * The overload without a keyword. It calls the LiteApi.liteRoomList variant that takes no
     * keyword, rather than passing an empty keyword.
     */
    @Override
    public void liteRoomList(int page, int limit, final OnLiteCallback onLiteCallback) {
        LiteApi.liteRoomList(BaseUserInfoUtils.getAccessToken(), page, limit).enqueue(new RequestCallback<LiteRoomListEntity>() {
            @Override
            public void onRequestSucceed(LiteRoomListEntity liteRoomListEntity) {
                onLiteCallback.onSuccessed(liteRoomListEntity);

            }

            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestFail(LiteRoomListEntity liteRoomListEntity) {
                onLiteCallback.onFailed();

            }
        });

    }
}
