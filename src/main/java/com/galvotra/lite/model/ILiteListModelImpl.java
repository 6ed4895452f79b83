/*
 * Turns the room list, playback address, directory and video requests into asynchronous calls and
 * reports each outcome through the OnLiteCallback the caller passes in. Each method that sends a
 * request reads the current access token from BaseUserInfoUtils at call time and gives it to the
 * matching LiteApi method. It then enqueues the call with a RequestCallback typed to that response
 * entity. Success hands the entity to onSuccessed, failure calls onFailed without the entity, and
 * cancellation calls neither. The class keeps no fields, so calls may run in any order and may
 * overlap.
 */
package com.galvotra.lite.model;

import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.DeleteDirecEntity;
import com.galvotra.daiwa.lib.net.result.LiteDirecAllEntity;
import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;
import com.galvotra.daiwa.lib.net.result.LiteListEntity;
import com.galvotra.daiwa.lib.net.result.ReviewVideoEntity;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.lite.model.interfac.LiteListModel;
import com.galvotra.lite.model.interfac.OnLiteCallback;

import dk.zenvenix.net.retorfit.RequestCallback;

public class ILiteListModelImpl  implements LiteListModel {
    /**
     * keyword, page and pageSize go to LiteApi.liveList unchanged, with no range check here, so a
     * page of 0 or a size of 0 is sent as given.
     */
    @Override
    public void liveList(String keyword, int page, int pageSize, final OnLiteCallback onLiteCallback) {
        LiteApi.liveList(BaseUserInfoUtils.getAccessToken(), keyword, page, pageSize)
                .enqueue(new RequestCallback<LiteListEntity>() {
                    @Override
                    public void onRequestSucceed(LiteListEntity liteListEntity) {
                        // The entity is passed on as received and the caller reads its contents.
                        onLiteCallback.onSuccessed(liteListEntity);
                    }

                    // A cancelled call reaches neither onSuccessed nor onFailed, so a caller
                    // waiting on the callback gets no answer in that case.
                    @Override
                    public void onRequestCancel() {

                    }

                    @Override
                    public void onRequestFail(LiteListEntity liteListEntity) {
                        // onFailed takes no arguments, so whatever the failed response holds stays
                        // here.
                        onLiteCallback.onFailed();
                    }


                });

    }

    /**
     * Asks for the playback address of room roomId with the same LiteApi call that
     * ILiteModelImpl.getLitePullUrl uses.
     */
    @Override
    public void getLitePullUrl(long roomId, final OnLiteCallback onLiteCallback) {
        LiteApi.getLitePullUrl(BaseUserInfoUtils.getAccessToken(), roomId).enqueue(new RequestCallback<LiteEnterRoom>() {
            @Override
            public void onRequestSucceed(LiteEnterRoom liteEnterRoom) {
                // When the request succeeds but the entity is null, no callback method is called.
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
     * Fetches the directory entity for room roomId.
     */
    @Override
    public void getLiteDirecAll(long roomId, final OnLiteCallback onLiteCallback) {
        LiteApi.getLiteDirecAll(BaseUserInfoUtils.getAccessToken(), roomId).enqueue(new RequestCallback<LiteDirecAllEntity>() {
            @Override
            public void onRequestSucceed(LiteDirecAllEntity liteDirecAllEntity) {
                onLiteCallback.onSuccessed(liteDirecAllEntity);
            }

            @Override
            public void onRequestCancel() {

            }

            // A failure is passed on to onLiteCallback as onFailed with no details.
            @Override
            public void onRequestFail(LiteDirecAllEntity liteDirecAllEntity) {
                onLiteCallback.onFailed();
            }
        });
    }

    /**
     * Returns the same LiteDirecAllEntity type as getLiteDirecAll, so callers can read both
     * results with one parser, but it goes through LiteApi.getLiteDirecList.
     */
    @Override
    public void getLiteDirecList(long roomId, final OnLiteCallback onLiteCallback) {
        LiteApi.getLiteDirecList(BaseUserInfoUtils.getAccessToken(), roomId).enqueue(new RequestCallback<LiteDirecAllEntity>() {
            @Override
            public void onRequestSucceed(LiteDirecAllEntity liteDirecAllEntity) {
                onLiteCallback.onSuccessed(liteDirecAllEntity);

            }

            @Override
            public void onRequestCancel() {

            }

            // As in getLiteDirecAll, a failure reaches the callback as onFailed.
            @Override
            public void onRequestFail(LiteDirecAllEntity liteDirecAllEntity) {
                onLiteCallback.onFailed();
            }
        });
    }

    @Override
    public void getPullListUrl(OnLiteCallback onLiteCallback) {

    }

    /**
     * Deletes one video by videoId and reports the result as a DeleteDirecEntity, the same type
     * deleteDirec returns.
     */
    @Override
    public void deleteVideo(long videoId, final OnLiteCallback onLiteCallback) {
        LiteApi.deleteVideo(BaseUserInfoUtils.getAccessToken(), videoId).enqueue(new RequestCallback<DeleteDirecEntity>() {
            @Override
            public void onRequestSucceed(DeleteDirecEntity deleteDirecEntity) {
                onLiteCallback.onSuccessed(deleteDirecEntity);
            }

            @Override
            public void onRequestCancel() {

            }

            // A failed video delete reaches onLiteCallback as onFailed.
            @Override
            public void onRequestFail(DeleteDirecEntity deleteDirecEntity) {
                onLiteCallback.onFailed();
            }
        });
    }

    /**
     * Deletes the item with id direcId through LiteApi.deleteDirec and reports the result with the
     * same entity type as deleteVideo.
     */
    @Override
    public void deleteDirec(long direcId, final OnLiteCallback onLiteCallback) {
        LiteApi.deleteDirec(BaseUserInfoUtils.getAccessToken(), direcId).enqueue(new RequestCallback<DeleteDirecEntity>() {
            @Override
            public void onRequestSucceed(DeleteDirecEntity deleteDirecEntity) {
                onLiteCallback.onSuccessed(deleteDirecEntity);

            }

            @Override
            public void onRequestCancel() {

            }

            // A failed delete reaches onLiteCallback as onFailed.
            @Override
            public void onRequestFail(DeleteDirecEntity deleteDirecEntity) {
                onLiteCallback.onFailed();
            }
        });
    }

    /**
     * Sends a review request for videoId and hands the ReviewVideoEntity to onSuccessed.
     */
    @Override
    public void reviewVideo(long videoId, final OnLiteCallback onLiteCallback) {
        LiteApi.reviewVideo(BaseUserInfoUtils.getAccessToken(), videoId).enqueue(new RequestCallback<ReviewVideoEntity>() {
            @Override
            public void onRequestSucceed(ReviewVideoEntity reviewVideoEntity) {
                onLiteCallback.onSuccessed(reviewVideoEntity);
            }

            @Override
            public void onRequestCancel() {

            }

            // A failed review request reaches onLiteCallback as onFailed.
            @Override
            public void onRequestFail(ReviewVideoEntity reviewVideoEntity) {
                onLiteCallback.onFailed();
            }
        });
    }
}
