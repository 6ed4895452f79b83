/*
 * Uploads the user's files and reports each outcome as a numbered EventBusUtils event rather than
 * a return value. Avatars, backgrounds, images and audio are sent as a multipart part under the
 * key "file" through SysApi, with the user's access token and a server folder chosen for each kind
 * of upload. Task and chat videos go straight to OSS through OSSUploadHelp, using temporary
 * credentials kept in static fields that both video paths share. When those credentials are
 * missing, one token request is made and each video call is queued as a rerun of itself, so the
 * token's arrival replays it down the direct branch. An InvalidAccessKeyId failure clears the
 * credentials and repeats the call, which sends it back through the token path.
 */
package com.galvotra.daiwa.upload;

import android.net.Uri;

import com.alibaba.sdk.android.oss.ServiceException;
import com.galvotra.daiwa.chat.OnUploadChatVideoCallback;
import com.galvotra.daiwa.lib.net.api2.SysApi;
import com.galvotra.daiwa.lib.net.result.OSSAccessKeyResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.plan.OnSubmitTaskVideoProgressCallback;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.net.retorfit.upload.UploadCallback;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class UploadUtils {

    public static final int BACKGROUND = 0;
    public static final int AVATAR = 1;
    public static final boolean isCompress = true;
    /**
     * Besides baby avatars, this folder also receives relation avatars and backgrounds.
     */
    protected static final String BABY_AVATAR_FOLDER = "baby";
    protected static final String USER_AVATAR_FOLDER = "user";
    /**
     * Form part name used for every multipart upload in this class.
     */
    protected static final String FILE_KEY = "file";
    private static final String LOG_TAG = "UploadUtils";

    /**
     * Set before the token request starts and cleared in its success and fail callbacks. While it
     * is true, further video calls only queue and start no second request; one flag serves both
     * the task and the chat paths.
     */
    private static boolean isRequestingOSSArg;
    /**
     * The three OSS credentials are written together from one token response and nulled together
     * on InvalidAccessKeyId. A video uploads directly only when all three are non-null.
     */
    protected static String sAccessKeyId;
    protected static String sSecretKeyId;
    protected static String sSecurityToken;
    /**
     * Task video uploads waiting for a token: each is the upload call again, with its own arguments.
     */
    private static List<Runnable> ossWaitingUploads = new ArrayList<>();
    /**
     * Chat video uploads waiting for a token, each under the callback to notify.
     */
    private static Map<OnUploadChatVideoCallback, Runnable> chatVideoWaitingUploads = new HashMap<>();

    /**
     * Sends to the "user" folder; success posts event 24 with avatarUrl and userId, and failure
     * posts event 25 with the raw result.
     */
    public static void uploadUserAvatar(long userId, File avatarFilePath) {
        uploadAvatar(USER_AVATAR_FOLDER, avatarFilePath,
                24,
                25,
                "userId", userId);
    }


    /**
     * Baby and relation avatars both go to the "baby" folder and carry familyId; they differ only
     * in their event keys, 41/42 here and 43/44 for relation avatars.
     */
    public static void uploadBabyAvatar(long familyId, File avatarFilePath) {
        uploadAvatar(BABY_AVATAR_FOLDER, avatarFilePath,
                41,
                42,
                "familyId", familyId);
    }

    public static void uploadRelationAvatar(long familyId, File avatarFilePath) {
        uploadAvatar(BABY_AVATAR_FOLDER, avatarFilePath,
                43,
                44,
                "familyId", familyId);
    }


    /**
     * Stores under task/<current family id> and reports through events 26/27; unlike the
     * first-image variants, it gives no Request back to the caller.
     */
    public static void uploadTaskImage(final File imageFilePath, String message) {
        final String folderPath = getUploadTaskImageFolder();
        uploadImage(folderPath, imageFilePath, message);
    }

    /**
     * The folder is first/<today as yyyyMMdd>/<familyId>, so one family's images are split by
     * upload day; the returned Request is the enqueued call from uploadImage.
     */
    public static Request uploadFirstImage(final long familyId, final File imageFilePath, final String message) {
        final String folderPath = getUploadFirstFolder(familyId);
        return uploadImage(folderPath, imageFilePath, message);
    }

    /**
     * The folder is first/comment/<familyId>_<commentId> with no date part; for example, 5 and 9
     * give first/comment/5_9.
     */
    public static Request uploadFirstCommentImage(final long familyId, final long commentId, final File imageFilePath, final String message){
        final String folderPath = getUploadFirstCommentFolder(familyId,commentId);
        return uploadImage(folderPath, imageFilePath, message);

    }

    /**
     * Task audio shares the task image folder and always passes a duration of 0, so event 28
     * carries "0" as its message.
     */
    public static void uploadTaskAudio(File audioFilePath) {
        final String folderPath = getUploadTaskImageFolder();
        uploadAudio(folderPath, audioFilePath, 0);
    }

    /**
     * Files the video under plan/<user id>/<familyId>/<day of time as yyyyMMdd>; for example, user
     * 7 and family 3 give plan/7/3/ followed by the eight-digit day. The same time is also passed
     * to OSSUploadHelp.upload. Results go out as event 143 or 144, and progress goes to the
     * callback when it is non-null.
     */
    public static void uploadTaskVideo(final long familyId, final File taskVideoFilePath, final long time, final OnSubmitTaskVideoProgressCallback onSubmitTaskVideoProgressCallback){
        getUploadTaskImageFolder();
        final String upLoadFolder = "plan"+ File.separator + UserInfoUtils.getUserId() + File.separator + familyId + File.separator +
                TimeStampUtils.timeStampToString("yyyyMMdd",time);
        // Direct branch: with credentials cached, the file goes straight to OSS, and
        // OSSUploadHelp.getInstance receives the current credentials on every call.
        if (sAccessKeyId != null && sSecretKeyId != null && sSecurityToken != null){
            OSSUploadHelp.getInstance(sAccessKeyId, sSecretKeyId, sSecurityToken)
                    .upload(0, upLoadFolder, time, taskVideoFilePath.getPath(), new OSSUploadHelp.OSSUploadCallback() {
                @Override
                public void onUploadSuccess(String url) {
                    // Event 143 pairs the local path with the OSS URL returned on success.
                    EventBusUtils.build(143).put("locationUrl", taskVideoFilePath.getPath()).put("netUrl", url).post();
                }

                @Override
                public void onUploadFailed(Exception e) {
                    // Only an OSS ServiceException with error code InvalidAccessKeyId triggers a
                    // retry; any other exception is reported as event 144 with just the local
                    // path.
                    if (e instanceof ServiceException && ((ServiceException) e).getErrorCode().equals("InvalidAccessKeyId")) {
                        // Credentials are stale: drop them and retry with a fresh token
                        sAccessKeyId = null;
                        sSecretKeyId = null;
                        sSecurityToken = null;
                        // With the credentials nulled, this recursive call takes the token branch,
                        // so the retry waits in ossWaitingUploads for a new token instead of
                        // hitting OSS again at once.
                        uploadTaskVideo(familyId, taskVideoFilePath, time, onSubmitTaskVideoProgressCallback);
                    } else {
                        EventBusUtils.build(144).put("locationUrl", taskVideoFilePath.getPath()).post();
                    }
                }

                @Override
                public void onUploadProgress(long currentSize, long totalSize) {
                    if (onSubmitTaskVideoProgressCallback != null){
                        // The percentage is computed in long before the int cast; for example, 512
                        // of 2048 bytes gives 51200 / 2048 = 25. Multiplying before dividing keeps
                        // the fraction from truncating to 0.
                        onSubmitTaskVideoProgressCallback.onOnSubmitTaskVideoProgress((int)(currentSize * 100 / totalSize));
                    }

                }
            });
        }else {
            // Only the first caller starts a request; later callers during the same wait fall
            // through to the queue below.
            if (!isRequestingOSSArg){
                isRequestingOSSArg = true;
                SysApi.getOSSToken(UserInfoUtils.getAccessToken()).enqueue(new RequestCallback<OSSAccessKeyResult>() {
                    @Override
                    public void onRequestSucceed(OSSAccessKeyResult ossAccessKeyResult) {
                        // The flag is cleared and the credentials are stored before the loop, so
                        // each replayed call takes the direct branch instead of queueing again,
                        // and the indexed loop ends at the current size.
                        isRequestingOSSArg = false;
                        XLog.i(LOG_TAG, "成功：expiration = " + ossAccessKeyResult.getData().getExpiration() + ", accessKeyId = " + ossAccessKeyResult.getData().getAccessKeyId());
                        sAccessKeyId = ossAccessKeyResult.getData().getAccessKeyId();
                        sSecretKeyId = ossAccessKeyResult.getData().getAccessKeySecret();
                        sSecurityToken = ossAccessKeyResult.getData().getSecurityToken();
                        for (int i = 0; i < ossWaitingUploads.size(); i++){
                            ossWaitingUploads.get(i).run();
                        }
                        // The list is cleared only after every queued run, which is safe because
                        // the runs no longer re-add themselves once credentials exist.
                        ossWaitingUploads.clear();
                    }

                    @Override
                    public void onRequestFail(OSSAccessKeyResult ossAccessKeyResult) {
                        // The flag is reset so the next upload call can try again. The queue is
                        // not cleared here, so files queued so far stay pending until a later
                        // token request succeeds.
                        isRequestingOSSArg = false;
                        XLog.i(LOG_TAG, "失败：" + ossAccessKeyResult.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
            }
            // Queued until the OSS token arrives
            ossWaitingUploads.add(() -> uploadTaskVideo(familyId, taskVideoFilePath, time, onSubmitTaskVideoProgressCallback));
        }
    }

    /**
     * Follows the same flow as uploadTaskVideo, but the folder is friend/<user id>/<day of
     * time>/<friendId>, with the date before the friend id. Results also reach
     * onUploadChatVideoCallback: success hands it the URL parsed as a Uri before event 143 is
     * posted, and failure tells it before event 144.
     */
    public static void uploadChatVideo(final long friendId, final File taskVideoFilePath, final long time, final OnUploadChatVideoCallback onUploadChatVideoCallback){
        getUploadTaskImageFolder();
        final String upLoadFolder = "friend"+ File.separator + UserInfoUtils.getUserId() + File.separator +
                TimeStampUtils.timeStampToString("yyyyMMdd",time) + File.separator + friendId;
        if (sAccessKeyId != null && sSecretKeyId != null && sSecurityToken != null){
            OSSUploadHelp.getInstance(sAccessKeyId, sSecretKeyId, sSecurityToken)
                    .upload(0, upLoadFolder, time, taskVideoFilePath.getPath(), new OSSUploadHelp.OSSUploadCallback() {
                        @Override
                        public void onUploadSuccess(String url) {
                            XLog.e("test", "聊天上传成功：" + url);
                            onUploadChatVideoCallback.uploadChatVideoSuccess(Uri.parse(url));
                            EventBusUtils.build(143).put("locationUrl", taskVideoFilePath.getPath()).put("netUrl", url).post();
                        }

                        @Override
                        public void onUploadFailed(Exception e) {
                            if (e instanceof ServiceException && ((ServiceException) e).getErrorCode().equals("InvalidAccessKeyId")) {
                                // Credentials are stale: drop them and retry with a fresh token
                                sAccessKeyId = null;
                                sSecretKeyId = null;
                                sSecurityToken = null;
                                // The recursion lands in the token branch and re-queues the upload
                                // under the same callback.
                                uploadChatVideo(friendId, taskVideoFilePath, time, onUploadChatVideoCallback);
                            } else {
                                onUploadChatVideoCallback.uploadChatVideoFailed();
                                EventBusUtils.build(144).put("locationUrl", taskVideoFilePath.getPath()).post();
                            }
                        }

                        @Override
                        public void onUploadProgress(long currentSize, long totalSize) {
                            if (onUploadChatVideoCallback != null){
                                onUploadChatVideoCallback.uploadChatVideoProgress((int)(currentSize * 100 / totalSize));
                            }

                        }
                    });
        }else {
            // Whether or not this call starts the request, it is queued below under its callback,
            // so a second wait with the same callback replaces the earlier entry and only the
            // latest upload reruns.
            if (!isRequestingOSSArg){
                isRequestingOSSArg = true;
                SysApi.getOSSToken(UserInfoUtils.getAccessToken()).enqueue(new RequestCallback<OSSAccessKeyResult>() {
                    @Override
                    public void onRequestSucceed(OSSAccessKeyResult ossAccessKeyResult) {
                        isRequestingOSSArg = false;
                        XLog.i(LOG_TAG, "成功：expiration = " + ossAccessKeyResult.getData().getExpiration() + ", accessKeyId = " + ossAccessKeyResult.getData().getAccessKeyId());
                        sAccessKeyId = ossAccessKeyResult.getData().getAccessKeyId();
                        sSecretKeyId = ossAccessKeyResult.getData().getAccessKeySecret();
                        sSecurityToken = ossAccessKeyResult.getData().getSecurityToken();
                        // Credentials are set first so each replay uploads directly; replays run
                        // in the HashMap's iteration order, not in the order they were queued.
                        for (Runnable upload : chatVideoWaitingUploads.values()){
                            upload.run();
                        }
                        chatVideoWaitingUploads.clear();
                    }

                    @Override
                    public void onRequestFail(OSSAccessKeyResult ossAccessKeyResult) {
                        isRequestingOSSArg = false;
                        XLog.i(LOG_TAG, "失败：" + ossAccessKeyResult.getMsg());
                        // Only the callback captured by the call that started this request is told
                        // of the failure; other callbacks in chatVideoWaitingUploads get no notice
                        // and stay queued.
                        onUploadChatVideoCallback.uploadChatVideoFailed();
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
            }
            // Queued until the OSS token arrives
            chatVideoWaitingUploads.put(onUploadChatVideoCallback, () -> uploadChatVideo(friendId, taskVideoFilePath, time, onUploadChatVideoCallback));
            XLog.e("test", "无token");
        }
    }

    /**
     * Uses the same first/<yyyyMMdd>/<familyId> folder as uploadFirstImage; the duration in
     * seconds comes back as text in event 28's message.
     */
    public static void uploadFirstAudio(long familyId, File audioFilePath, final int second) {
        final String folderPath = getUploadFirstFolder(familyId);
        uploadAudio(folderPath, audioFilePath, second);
    }

    /**
     * Backgrounds go through uploadPic into the "baby" folder; success posts event 22 with url and
     * familyId, and failure posts event 23 with the raw StringResult.
     */
    public static void uploadBackground(final long familyId, File backgroundFilePath) {
        MultipartBody.Part file = HttpUtils.getUploadFilePart(FILE_KEY, backgroundFilePath);
        SysApi.uploadPic(UserInfoUtils.getAccessToken(), file,BABY_AVATAR_FOLDER).enqueue(new UploadCallback<StringResult>() {
            @Override
            public void onProgress(long writeLength, long contentLength, boolean done) {
                XLog.i(LOG_TAG, "contentLength：" + contentLength + " writeLength：" + writeLength);
            }

            @Override
            public void onRequestSucceed(StringResult stringResult) {
                XLog.i(LOG_TAG, "上传背景成功");
                EventBusUtils.build(22)
                        .put("url", stringResult.getData())
                        .put("familyId",familyId)
                        .post();
            }

            @Override
            public void onRequestFail(StringResult stringResult) {
                XLog.i(LOG_TAG, "上传背景失败");
                EventBusUtils.post(23, stringResult);
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Shared by the three avatar entry points: successKey and failedKey pick the event numbers,
     * and messageKey/message add one id field (for example "userId" with the user's id) next to
     * avatarUrl in the success event. Progress is only logged.
     */
    private static void uploadAvatar(String folder, File accessFilePath, final int successKey, final int failedKey, final String messageKey, final long message) {
        MultipartBody.Part file = HttpUtils.getUploadFilePart(FILE_KEY, accessFilePath);
        SysApi.uploadPic(UserInfoUtils.getAccessToken(), file, folder).enqueue(new UploadCallback<StringResult>() {
            @Override
            public void onProgress(long writeLength, long contentLength, boolean done) {
                XLog.i(LOG_TAG, "contentLength：" + contentLength + " writeLength：" + writeLength);
            }

            @Override
            public void onRequestSucceed(StringResult stringResult) {
                XLog.i(LOG_TAG, "上传头像成功，url：" + stringResult.getData());
                EventBusUtils.build(successKey)
                        .put("avatarUrl", stringResult.getData())
                        .put(messageKey, message)
                        .post();
            }

            @Override
            public void onRequestFail(StringResult stringResult) {
                XLog.i(LOG_TAG, "上传头像失败");
                EventBusUtils.post(failedKey, stringResult);
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Unlike the other helpers, this returns the enqueued Request, which the first-image callers
     * pass on. Event 26 carries the local path, the server URL and the caller's message; event 27
     * carries a null net path, with the server's message in place of the caller's.
     */
    private static Request uploadImage(String folder, final File imageFilePath, final String message) {
        MultipartBody.Part file = HttpUtils.getUploadFilePart(FILE_KEY, imageFilePath);
        return SysApi.uploadImage(UserInfoUtils.getAccessToken(), file, folder).enqueue(new UploadCallback<StringResult>() {
            @Override
            public void onProgress(long writeLength, long contentLength, boolean done) {
            }

            @Override
            public void onRequestSucceed(StringResult stringResult) {
                XLog.i(LOG_TAG, "上传图片成功，url：" + stringResult.getData());
                EventBusUtils.post(26, new UpdateResultModel(imageFilePath.getPath(), stringResult.getData(), message));
            }

            @Override
            public void onRequestFail(StringResult stringResult) {
                XLog.i(LOG_TAG, "上传图片失败");
                EventBusUtils.post(27, new UpdateResultModel(imageFilePath.getPath(), null, stringResult.getMsg()));
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * Success posts event 28 with the duration as a decimal string in the message field, so second
     * 12 gives "12"; failure posts event 29 with the raw result and no local path.
     */
    private static void uploadAudio(String folder, final File audioFilePath, final int second) {
        MultipartBody.Part file = HttpUtils.getUploadFilePart(FILE_KEY, audioFilePath);
        SysApi.uploadAudio(UserInfoUtils.getAccessToken(), file, folder).enqueue(new UploadCallback<StringResult>() {
            @Override
            public void onProgress(long writeLength, long contentLength, boolean done) {
            }

            @Override
            public void onRequestSucceed(StringResult stringResult) {
                XLog.i(LOG_TAG, "上传音频成功，url：" + stringResult.getData());
                EventBusUtils.post(28, new UpdateResultModel(audioFilePath.getPath(), stringResult.getData(), second + ""));
            }

            @Override
            public void onRequestFail(StringResult stringResult) {
                XLog.i(LOG_TAG, "上传音频失败");
                EventBusUtils.post(29, stringResult);
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }


    /**
     * Returns <current family id>/friend, with the id first, unlike the other folder helpers.
     */
    protected static String getUploadRelationAvatarFolder() {
        return UserInfoUtils.getCurrentFamilyId() + "/friend";
    }

    /**
     * Task images and task audio are both stored in this folder.
     */
    protected static String getUploadTaskImageFolder() {
        return "task/" + UserInfoUtils.getCurrentFamilyId();
    }

    /**
     * Uses the device clock at call time, so uploads on different days land in different folders;
     * family 3 gives first/, then the eight-digit day, then /3.
     */
    protected static String getUploadFirstFolder(long firstId) {
        return "first/" + TimeStampUtils.timeStampToString("yyyyMMdd", System.currentTimeMillis()) + "/" + firstId;
    }

    /**
     * Both ids are joined by an underscore into one path segment.
     */
    protected static String getUploadFirstCommentFolder(long belongId,long commentId) {
        return "first/comment/" + belongId + "_"+commentId;
    }

    /**
     * Payload of events 26, 27 and 28; what each field holds depends on the event, as set in
     * uploadImage and uploadAudio.
     */
    public static class UpdateResultModel {
        private String localPath;
        /**
         * Null when the model comes from a failed image upload.
         */
        private String netPath;
        /**
         * Holds the caller's message, the server's failure message, or a duration in seconds,
         * depending on the event.
         */
        private String message;

        public UpdateResultModel(String localPath, String netPath, String message) {
            this.localPath = localPath;
            this.netPath = netPath;
            this.message = message;
        }

        public String getLocalPath() {
            return localPath;
        }

        public String getNetPath() {
            return netPath;
        }

        public String getMessage() {
            return message;
        }
    }
}
