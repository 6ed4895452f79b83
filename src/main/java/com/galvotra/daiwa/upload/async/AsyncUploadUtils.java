/*
 * Sends a Task to one of three upload paths, chosen by its way value. DEFAULT uses a multipart
 * HTTP upload for images, audio and files; OSS uploads to object storage with temporary
 * credentials; VOD makes sure a cover image exists on disk and then starts a video upload task.
 * Results are reported by posting an integer event code with the task through EventBusUtils, with
 * a separate success and failure code for each kind. The object-storage credentials are static
 * fields from UploadUtils. Tasks that arrive before those are set wait in a static queue, which
 * getOSSToken uploads once a token request succeeds.
 */
package com.galvotra.daiwa.upload.async;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ServiceException;
import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.lib.net.api2.SysApi;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.OSSAccessKeyResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.upload.OSSUploadHelp;
import com.galvotra.daiwa.upload.UploadUtils;
import com.galvotra.daiwa.upload.vod.VodUploadTask;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.net.retorfit.upload.UploadCallback;
import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.FileUtils;
import dk.zenvenix.utils.JsonUtils;
import dk.zenvenix.utils.StringUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MultipartBody;

public class AsyncUploadUtils extends UploadUtils {

    private static final String LOG_TAG = "AsyncUploadUtils";
    /**
     * 最大重传次数
     */
    public static final int MAX_RETRY_TIME = 3;


    /**
     * Keeps a second token request from starting while one is pending; it is reset by
     * getOSSToken's success and failure callbacks.
     */
    private static boolean isRequestingOSSArg = false;//是否正在向服务器请求OSS参数
    /**
     * Not synchronized. It is filled by startAsyncUploadTask and by uploads that fail with
     * InvalidAccessKeyId, and it is emptied only when a token request succeeds.
     */
    private static List<Task> ossWaitTaskQueue = new ArrayList<Task>();//等待上传的OSS Task队列

    /**
     * 异步上传方法
     */
    public static void startAsyncUploadTask(final Task task, final boolean isDeleteFile) {
        // For the DEFAULT way only FIRST-function tasks are handled: image, audio and text go to
        // their helpers, while video and video-cover types do nothing and post no event.
        if (task.getWay() == UploadWay.DEFAULT.getValue()) {
            if (task.getFunction() == Function.FIRST.getValue()) {//首页上传
                if (task.getType() == FileType.IMAGE.getValue()) {//图片
                    asyncUploadFirstImage(task, isDeleteFile);
                } else if (task.getType() == FileType.AUDIO.getValue()) {//音频
                    asyncUploadFirstAudio(task);
                } else if (task.getType() == FileType.TXT.getValue()) {//文件
                    asyncUploadFirstFile(task);
                } else if (task.getType() == FileType.VIDEO.getValue()) {//视频

                } else if (task.getType() == FileType.VIDEO_COVER.getValue()) {//视频封面
                }
            }
        } else if (task.getWay() == UploadWay.OSS.getValue()) {
            // If any of the three credentials is missing, the task is queued and at most one token
            // request is started. For example, three OSS tasks that arrive before any token
            // produce one request and three queued tasks, all uploaded by that request's success
            // callback.
            if (sAccessKeyId == null || sSecretKeyId == null || sSecurityToken == null) {//说明还没向服务器请求TOKEN
                if (!isRequestingOSSArg) {
                    isRequestingOSSArg = true;
                    getOSSToken(task.getGroupId(), task.getFamilyId(), task.getTimestamp());//向服务器端请求
                }
                ossWaitTaskQueue.add(task);//等待上传的任务
                return;
            }
            // Object key prefix is firstTime, then the current user id, then the task's family id,
            // joined by the platform file separator; getOSSToken builds the same path when it
            // uploads the queue.
            String path = "firstTime" + File.separator + UserInfoUtils.getUserId() + File.separator + task.getFamilyId();
            OSSUploadHelp.getInstance(sAccessKeyId, sSecretKeyId, sSecurityToken).upload(task.getGroupId(),  path, task.getTimestamp(), task.getLocal(), new OSSUploadHelp.OSSUploadCallback() {
                @Override
                public void onUploadSuccess(String url) {
                    task.setUrl(url);
                    EventBusUtils.post(139, task);
                }

                @Override
                public void onUploadProgress(long currentSize, long totalSize) {

                }

                @Override
                public void onUploadFailed(Exception e) {
                    // An InvalidAccessKeyId service error re-queues the task and asks for a new
                    // token without checking isRequestingOSSArg. Any other failure, including
                    // non-service exceptions, posts 140.
                    if (e instanceof ServiceException) {
                        ServiceException serviceException = (ServiceException) e;
                        if (serviceException.getErrorCode().equals("InvalidAccessKeyId")) {
                            ossWaitTaskQueue.add(task);
                            getOSSToken(task.getGroupId(), task.getFamilyId(), task.getTimestamp());
                            return;
                        }
                    }
                    EventBusUtils.post(140, task);
                }
            });
        } else if (task.getWay() == UploadWay.VOD.getValue()) {//视频上传
            // The name stays empty unless the function is FIRST.
            String name = "";
            if (task.getFunction() == Function.FIRST.getValue()) {
                name = "first";//起个名字
            }

            // A local value that is already a URL counts as uploaded: it becomes the url and 141
            // is posted with no upload.
            if (!TextUtils.isEmpty(task.getLocal()) && StringUtils.isUrl(task.getLocal())) {
                task.setUrl(task.getLocal());
                EventBusUtils.post(141, task);
                return;
            }
            // Extras holds the video JSON whose img is the cover image path. The upload runs only
            // when both extras and the local video are set; otherwise nothing happens and no event
            // is posted.
            if (!TextUtils.isEmpty(task.getExtras()) && !TextUtils.isEmpty(task.getLocal())) {
                File temp = new File(JsonUtils.fromJsonString(task.getExtras(), FirstResult.Video.class).getImg());
                // A missing cover is generated. The code tries the platform's mini-kind video
                // thumbnail first, then a retriever frame, then a blank 100 by 100 bitmap, so
                // saveBitmap always gets a non-null bitmap.
                if (!temp.exists()) {

                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(task.getLocal(), MediaStore.Video.Thumbnails.MINI_KIND);
                    if (bitmap == null) {
                        bitmap = getBitmapFormUrl(task.getLocal());
                    }
                    if (bitmap == null) {
                        bitmap = creatDefBitmap(100, 100);
                    }


                    BitmapUtils.saveBitmap(DWApplication.getAppContext(), bitmap, temp);
                }
                // The upload is handed to VodUploadTask with the current access token and user id;
                // this path posts no event itself.
                VodUploadTask timerTask = new VodUploadTask(
                        name,
                        UserInfoUtils.getAccessToken(),
                        UserInfoUtils.getUserId(),
                        task.getFamilyId(),
                        task.getGroupId(),
                        task.getLocal(),
                        task.getExtras()
                );
                timerTask.startUpload(task);
            }
        }
    }

    /**
     * 创建一个默认Bitmap
     * @param width 宽
     * @param height 高
     * @return Bitmap
     */
    private static Bitmap creatDefBitmap(int width, int height) {
        // ARGB_8888 pixels are erased to fully transparent, so the result is a transparent image
        // of the given size.
        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(Color.parseColor("#00000000"));
        Canvas canvas = new Canvas(bmp);
        return bmp;
    }

    /**
     * 获取视频缩略图
     * @param videoPath 视频地址
     * @return 视频的第一帧缩略图
     */
    public static Bitmap getBitmapFormUrl(String videoPath) {
        // Returns null when the source cannot be opened or yields no frame; any exception is
        // printed and swallowed.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Bitmap bitmap = null;
        try {
            // From API 14 the overload with a header map is used, here with an empty map; below
            // that only the path is passed.
            if (Build.VERSION.SDK_INT >= 14) {
                media.setDataSource(videoPath, new HashMap<String, String>());
            } else {
                media.setDataSource(videoPath);
            }
            bitmap = media.getFrameAtTime();
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            // The retriever is released in finally so it is freed even when setDataSource throws;
            // release errors are only printed.
            try {
                media.release();
            } catch (IllegalArgumentException | java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }


    //异步上传音频
    private static void asyncUploadAudio(String folder, final Task task) {
        // The file is sent as a multipart part named file into the given folder. On success the
        // returned data becomes the url and 32 is posted; on failure 33 is posted. Progress and
        // cancel callbacks are empty, so a cancelled request posts nothing.
        final MultipartBody.Part part = HttpUtils.getUploadFilePart("file", new File(task.getLocal()));
        SysApi.uploadAudio(
                UserInfoUtils.getAccessToken(),
                part,
                folder).enqueue(new UploadCallback<StringResult>() {
            @Override
            public void onProgress(long byteCount, long contentLength, boolean done) {

            }

            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestSucceed(StringResult result) {
                XLog.i(LOG_TAG, "异步上传音频成功，url：" + result.getData());
                task.setUrl(result.getData());
                EventBusUtils.post(32, task);
            }

            @Override
            public void onRequestFail(StringResult result) {
                XLog.i(LOG_TAG, "异步上传音频失败");
                EventBusUtils.post(33, task);
            }
        });
    }

    //异步上传文件
    private static void asyncUploadFile(String folder, final Task task) {
        // Same flow as asyncUploadAudio but through SysApi.uploadFile, posting 321 on success and
        // 331 on failure.
        final MultipartBody.Part part = HttpUtils.getUploadFilePart("file", new File(task.getLocal()));
        SysApi.uploadFile(
                UserInfoUtils.getAccessToken(),
                part,
                folder).enqueue(new UploadCallback<StringResult>() {
            @Override
            public void onProgress(long byteCount, long contentLength, boolean done) {

            }

            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestSucceed(StringResult result) {
                XLog.i(LOG_TAG, "异步上传音频成功，url：" + result.getData());
                task.setUrl(result.getData());
                EventBusUtils.post(321, task);
            }

            @Override
            public void onRequestFail(StringResult result) {
                XLog.i(LOG_TAG, "异步上传音频失败");
                EventBusUtils.post(331, task);
            }
        });
    }

    //异步上传图片
    private static void asyncUploadImage(String folder, final Task task, final boolean isDelete) {
        // Success posts 30 and failure posts 31; a failed upload always keeps the local file.
        final MultipartBody.Part part = HttpUtils.getUploadFilePart("file", new File(task.getLocal()));
        SysApi.uploadImage(
                UserInfoUtils.getAccessToken(),
                part,
                folder).enqueue(new UploadCallback<StringResult>() {

            @Override
            public void onProgress(long byteCount, long contentLength, boolean done) {

            }

            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestSucceed(StringResult result) {
                XLog.i(LOG_TAG, "异步上传图片成功，url：" + result.getData());
                task.setUrl(result.getData());
                // The local file is deleted only after a successful upload and only when isDelete
                // is set.
                if (isDelete) {
                    FileUtils.delete(task.getLocal());
                }

                EventBusUtils.post(30, task);
            }

            @Override
            public void onRequestFail(StringResult result) {
                XLog.i(LOG_TAG, "异步上传图片失败");
                EventBusUtils.post(31, task);
            }
        });
    }

    /**
     * 上传图片
     * 上传到 first/日期/userId 下
     */
    private static void asyncUploadFirstImage(final Task task, final boolean isDelete) {
        // The folder is first, then the current day as yyyyMMdd digits, then the task's user id.
        String time = TimeStampUtils.timeStampToString("yyyyMMdd", System.currentTimeMillis());
        String path = "first/" + time + "/" + task.getUserId();
        File file = new File(task.getLocal());
        // A missing local file returns silently: there is no upload and no event.
        if (!file.exists()) {
            return;
        }
        asyncUploadImage(path, task, isDelete);

    }

    /**
     * Audio whose local value is already a URL posts 32 at once. Otherwise it is uploaded to the
     * folder that getUploadFirstFolder gives for the task's group; unlike images, the file's
     * existence is not checked.
     */
    private static void asyncUploadFirstAudio(Task task) {
        if (!TextUtils.isEmpty(task.getLocal()) && StringUtils.isUrl(task.getLocal())) {
            task.setUrl(task.getLocal());
            EventBusUtils.post(32, task);
            return;
        }
        String path = getUploadFirstFolder(task.getGroupId());
        asyncUploadAudio(path, task);
    }

    /**
     * Same URL shortcut, posting 321. Otherwise the file goes to the same dated folder of the form
     * first, day, user id that images use.
     */
    private static void asyncUploadFirstFile(Task task) {
        if (!TextUtils.isEmpty(task.getLocal()) && StringUtils.isUrl(task.getLocal())) {
            task.setUrl(task.getLocal());
            EventBusUtils.post(321, task);
            return;
        }
        String time = TimeStampUtils.timeStampToString("yyyyMMdd", System.currentTimeMillis());
        String path = "first/" + time + "/" + task.getUserId();
        asyncUploadFile(path, task);
    }

    /**
     * Keys are list positions in a TreeMap, so iteration follows list order; for example [a, b]
     * becomes {0=a, 1=b}. A null or empty list gives null, not an empty map.
     */
    public static Map<Integer, FirstResult.Image> imageObjListToImageMap(List<FirstResult.Image> images) {
        if (images == null || images.isEmpty()) return null;
        Map<Integer, FirstResult.Image> map = new TreeMap<>();
        for (int i = 0; i < images.size(); i++) {
            map.put(i, images.get(i));
        }
        return map;
    }

    /**
     * 获取上传OSS的参数
     */
    public static void getOSSToken(final long groupId, final long familyId, final long timestamp) {
        // Only the access token is sent; groupId, familyId and timestamp are not part of the
        // request.
        SysApi.getOSSToken(UserInfoUtils.getAccessToken()).enqueue(new RequestCallback<OSSAccessKeyResult>() {
            @Override
            public void onRequestSucceed(OSSAccessKeyResult result) {
                isRequestingOSSArg = false;
                XLog.i(LOG_TAG, "成功：" + "expiration = " + result.getData().getExpiration() + ", accessKeyId = " + result.getData().getAccessKeyId());

                // Storing the credentials in the shared static fields lets later OSS tasks upload
                // at once instead of queuing.
                sAccessKeyId = result.getData().getAccessKeyId();
                sSecretKeyId = result.getData().getAccessKeySecret();
                sSecurityToken = result.getData().getSecurityToken();

                // Cleared only on success, before the queued uploads are started.
                List<Task> pending = new ArrayList<Task>(ossWaitTaskQueue);
                // Copying and then clearing lets a failed upload re-queue its task into the
                // emptied queue without changing the list being iterated.
                ossWaitTaskQueue.clear();
                for (final Task task : pending) {
                    String path = "firstTime" + File.separator + UserInfoUtils.getUserId() + File.separator + task.getFamilyId();
                    OSSUploadHelp.getInstance(sAccessKeyId, sSecretKeyId, sSecurityToken).upload(task.getGroupId(), path, task.getTimestamp(), task.getLocal(), new OSSUploadHelp.OSSUploadCallback() {
                        @Override
                        public void onUploadSuccess(String url) {
                            task.setUrl(url);
                            EventBusUtils.post(139, task);
                        }

                        @Override
                        public void onUploadProgress(long currentSize, long totalSize) {

                        }

                        @Override
                        public void onUploadFailed(Exception e) {
                            if (e instanceof ServiceException) {
                                ServiceException serviceException = (ServiceException) e;
                                if (serviceException.getErrorCode().equals("InvalidAccessKeyId")) {
                                    ossWaitTaskQueue.add(task);
                                    getOSSToken(task.getGroupId(), task.getFamilyId(), task.getTimestamp());
                                    return;
                                }
                            }
                            EventBusUtils.post(140, task);
                        }
                    });
                }
            }

            @Override
            public void onRequestFail(OSSAccessKeyResult result) {
                // On failure the queued tasks stay where they are until a later token request
                // succeeds, and none of them gets a failure event.
                isRequestingOSSArg = false;
                XLog.i(LOG_TAG, "失败：" + result.getMsg());
            }

            @Override
            public void onRequestCancel() {
            }
        });

    }
}
