/*
 * Sends a report about a room through LiteApi.roomReport and passes the ResultEntity, or a
 * failure, to OnLiteCallback.
 */
package com.galvotra.lite.model;

import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.model.interfac.ILiteReportModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;

import dk.zenvenix.net.retorfit.RequestCallback;

public class ILiteReportModelImpl implements ILiteReportModel {
    /**
     * types and description are sent as plain strings with no checks, so any format the server
     * expects for types must be built by the caller. A failure reaches the callback as onFailed.
     */
    @Override
    public void roomReport(long roomId, String types, String description, final OnLiteCallback onLiteCallback) {
        LiteApi.roomReport(BaseUserInfoUtils.getAccessToken(), roomId, types, description).enqueue(new RequestCallback<ResultEntity>() {
            @Override
            public void onRequestSucceed(ResultEntity resultEntity) {
                onLiteCallback.onSuccessed(resultEntity);

            }

            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestFail(ResultEntity resultEntity) {
                onLiteCallback.onFailed();

            }
        });
    }
}
