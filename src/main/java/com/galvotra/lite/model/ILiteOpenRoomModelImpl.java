/*
 * Wraps the room calls around a live session: opening a room, leaving it, uploading a cover image
 * and sending a share record. Each is an asynchronous LiteApi call that uses the access token read
 * from BaseUserInfoUtils. Results go back through OnLiteCallback. The only shared state is the
 * constant multipart field name used for the cover upload.
 */
package com.galvotra.lite.model;

import android.util.Log;

import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.ExitRoomEntity;
import com.galvotra.daiwa.lib.net.result.LiteOpenRoom;
import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.model.interfac.ILiteOpenRoomModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;

import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.RequestCallback;

import java.io.File;

import okhttp3.MultipartBody;

public class ILiteOpenRoomModelImpl implements ILiteOpenRoomModel {

    /**
     * The multipart form field name the cover file is sent under.
     */
    private static final String FILE_KEY = "file";

    /**
     * Takes no room id, because the request carries only the access token.
     */
    @Override
    public void openRoom(final OnLiteCallback onLiteCallback) {
        LiteApi.openRoom(BaseUserInfoUtils.getAccessToken()).enqueue(new RequestCallback<LiteOpenRoom>() {
            @Override
            public void onRequestSucceed(LiteOpenRoom liteOpenRoom) {
                onLiteCallback.onSuccessed(liteOpenRoom);

            }

            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestFail(LiteOpenRoom liteOpenRoom) {
                onLiteCallback.onFailed();
                Log.i("ILiteOpenRoomModelImpl", "LiteOpenRoom onRequestFail");

            }
        });

    }

    @Override
    public void exitRoom(long roomId, final OnLiteCallback onLiteCallback) {
        LiteApi.exitRoom(BaseUserInfoUtils.getAccessToken(), roomId).
                enqueue(new RequestCallback<ExitRoomEntity>() {
                    @Override
                    public void onRequestSucceed(ExitRoomEntity exitRoomEntity) {
                        // The exit is reported only when the response has data and its code is 0.
                        // Any other success response produces no callback.
                        if (exitRoomEntity.getData() != null && exitRoomEntity.getCode() == 0) {
                            onLiteCallback.onSuccessed(exitRoomEntity);
                        }
                    }

                    @Override
                    public void onRequestCancel() {

                    }

                    @Override
                    public void onRequestFail(ExitRoomEntity exitRoomEntity) {

                    }
                });
    }

    @Override
    public void uploadCover(long roomId, File file, String fileType, final OnLiteCallback onLiteCallback) {
        // HttpUtils builds the multipart part from the file under the FILE_KEY field name.
        MultipartBody.Part cover = HttpUtils.getUploadFilePart(FILE_KEY, file);
        // A raw RequestCallback is used, so the response arrives as a plain Object and is passed
        // to onSuccessed without a cast. Callers must cast it themselves.
        LiteApi.uploadCover(BaseUserInfoUtils.getAccessToken(), cover, fileType).enqueue(new RequestCallback() {
            @Override
            public void onRequestSucceed(Object responseObject) {
                onLiteCallback.onSuccessed(responseObject);
            }

            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestFail(Object responseObject) {
                // A failed upload is logged, and onFailed is called.
                onLiteCallback.onFailed();
                Log.i("test", "upload cover failed");
            }
        });
    }

    /**
     * platformValue is sent to LiteApi.shareLiteInfo unchanged, together with roomId.
     */
    @Override
    public void shareLiteInfo(long roomId, String platformValue, final OnLiteCallback onLiteCallback) {
        LiteApi.shareLiteInfo(BaseUserInfoUtils.getAccessToken(), roomId, platformValue).enqueue(new RequestCallback<ResultEntity>() {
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
