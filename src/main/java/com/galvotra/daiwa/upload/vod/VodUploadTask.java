/*
 * Uploads a video and its cover image to Alibaba VOD through the short-video SDK, using STS
 * credentials fetched from the server. The credentials are held in static fields shared by every
 * task: startUpload fetches them only when one is missing, and onSTSTokenExpried fetches them
 * again. upload builds the session from those fields and from the JSON in coverPath, opens a row
 * in the speed window and starts a handler loop. The loop shows readLength every 500 ms while SDK
 * callbacks update that field. On success the task's extras gain the VOD id and image URL and
 * event 141 is posted; on failure other timed-out tasks are pruned and this one is marked failed.
 * Either outcome stops the loop and releases the client.
 */
package com.galvotra.daiwa.upload.vod;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.galvotra.daiwa.DWApplication;
import com.galvotra.daiwa.lib.net.api2.SysApi;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.OSSAccessKeyResult;
import com.galvotra.daiwa.upload.FirstAsyncUploadHelp;
import com.galvotra.daiwa.upload.TestUploadSpeedDialog;
import com.galvotra.daiwa.upload.async.AsyncUploadDBHelp;
import com.galvotra.daiwa.upload.async.Function;
import com.galvotra.daiwa.upload.async.Task;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.JsonUtils;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * @描述 vod上传任务
 */
public class VodUploadTask {
    private static final String LOG_TAG = "VodUploadTask";
    private String type;
    private String userToken;
    private long userId;
    private long familyId;
    private long fId;
    private String videoPath;
    private String coverPath;
    /**
     * Written by onUploadProgress and read every 500 ms by message 1 of the handler, so the window
     * shows the latest byte count after a delay of up to half a second.
     */
    private long readLength;//当前已读长度
    private final VODSVideoUploadClient vodsVideoUploadClient;
    private VodSessionCreateInfo sessionInfo;
    /**
     * Static, so credentials fetched by one task are reused by every later task until a token
     * expiry triggers a new fetch; they are only read when a session is built or a token is
     * refreshed.
     */
    private static String sAccessKeyId, sAccessKeySecret, sSecurityToken, sExpiredTime;
    /**
     * Built with the no-argument constructor, so it is bound to the Looper of the thread that
     * creates the task. Message 1 updates progress and reschedules itself, message 2 marks success
     * and message 3 marks failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    TestUploadSpeedDialog.getInstance().changeReadLength(fId, readLength);
                    Message mMessage = new Message();
                    mMessage.what = 1;
                    // Re-posting keeps the loop running until removeMessages(1) is called; for
                    // example, a 10 second upload gets about 20 progress updates.
                    handler.sendMessageDelayed(mMessage, 500);
                    break;
                case 2:
                    TestUploadSpeedDialog.getInstance().changeState(fId, TestUploadSpeedDialog.UploadSpeedState.SUCCESS);
                    break;
                case 3:
                    TestUploadSpeedDialog.getInstance().changeState(fId, TestUploadSpeedDialog.UploadSpeedState.FAILED);
                    break;
            }
        }
    };

    public VodUploadTask(String type, String userToken, long userId, long familyId, long fId, String videoPath, String coverPath) {
        this.type = type;
        this.userToken = userToken;
        this.userId = userId;
        this.familyId = familyId;
        this.fId = fId;
        this.videoPath = videoPath;
        this.coverPath = coverPath;
        // Each task creates and initializes its own client, and markFailed or the success callback
        // releases it, so one instance covers one upload.
        vodsVideoUploadClient = new VODSVideoUploadClientImpl(DWApplication.getAppContext());//初始化短视频上传SDK
        vodsVideoUploadClient.init();
    }

    private void initSessionInfo() {
        // 创建凭证（STS鉴权上传所需要的参数）
        String mediaTitle = type + "_" + userId + "_" + familyId + "_" + System.currentTimeMillis() + "_1";  // 媒体标题
        SvideoInfo svideoInfo = new SvideoInfo();
        svideoInfo.setTitle(mediaTitle);
        svideoInfo.setDesc(mediaTitle);
        svideoInfo.setCateId(185315390);//视频分类ID
        VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()//配置Vod网络连接参数
                .setMaxRetryCount(3)  // 最大的重试次数
                .setConnectionTimeout(15 * 1000) // 设置网络连接的超时时间
                .setSocketTimeout(15 * 1000) // 设置网络连接流读取超时时间
                .build();
        // coverPath holds a JSON FirstResult.Video and is not a file path; the image sent to VOD
        // is its img field. If parsing yields null, getImg throws, and upload's catch marks the
        // task as failed.
        FirstResult.Video videoBean = JsonUtils.fromJsonString(coverPath, FirstResult.Video.class);
        // The four STS values are read from the static fields at this point, so startUpload must
        // have filled them before upload runs.
        sessionInfo = new VodSessionCreateInfo.Builder()// 创建凭证（STS鉴权上传所需要的参数）
                .setImagePath(videoBean.getImg())  // 追加的图片文件路径
                .setVideoPath(videoPath)
                .setAccessKeyId(sAccessKeyId)  // STS鉴权上传所需参数
                .setAccessKeySecret(sAccessKeySecret)   // STS鉴权上传所需参数
                .setSecurityToken(sSecurityToken)  // STS临时上传鉴权token参数
                .setExpriedTime(sExpiredTime)  // STS上传鉴权的密钥失效时间参数
                .setIsTranscode(true)  // 是否转码
                .setSvideoInfo(svideoInfo)  // 添加视频相关信息
                .setVodHttpClientConfig(vodHttpClientConfig) // 设置Vod网络连接参数
                .build();
        Log.i(LOG_TAG, "sessionInfo:   " +  videoBean.getThumbnailUri());
        Log.i(LOG_TAG, "sessionInfo:   " + sessionInfo.getImagePath() + " | " + sessionInfo.getVideoPath());
    }

    public void startUpload(Task task) {
        // If any credential is null, upload runs only from the fetch callback. A failed fetch goes
        // to onRequestFail instead and no upload starts.
        if (sAccessKeyId == null || sAccessKeySecret == null || sSecurityToken == null || sExpiredTime == null) {
            getAccessKeyId(new GetVodTokenCallback() {
                @Override
                public void getVodToken() {
                    upload(task);
                }
            });
        } else
            upload(task);
    }

    private void upload(Task task) {
        // An exception while building the session or starting the upload is printed, the temp entry
        // of this fId is copied to the failed list and event 34 is posted.
        try {
            initSessionInfo();
            XLog.e("VOD测试", "执行上传");
            // Shows this upload's row in the floating window and starts its refresh loop.
            TestUploadSpeedDialog.getInstance().addUploadSpeedData(fId, new File(videoPath).length(), 0);
            TestUploadSpeedDialog.getInstance().show();
            // Starts the 500 ms loop; the success path and markFailed stop it with
            // removeMessages(1).
            handler.sendEmptyMessage(1);
            vodsVideoUploadClient.uploadWithVideoAndImg(sessionInfo, new VODSVideoUploadCallback() {
                @Override
                public void onUploadSucceed(String videoId, String imageUrl) {
                    XLog.e("VOD测试", "成功");
                    XLog.i(LOG_TAG, "vod上传成功，videoId=" + videoId + "，   imageUrl=" + imageUrl);
                    // The task's extras hold a JSON FirstResult.Video. Its vid and img are
                    // replaced by the SDK results and it is serialized back before the task is
                    // posted with event 141.
                    FirstResult.Video videoBean = JsonUtils.fromJsonString(task.getExtras(), FirstResult.Video.class);
                    task.setUrl(videoId);
                    videoBean.setVid(videoId);
                    videoBean.setImg(imageUrl);
                    task.setExtras(JsonUtils.toJsonString(videoBean));
                    EventBusUtils.post(141, task);
                    // The loop is stopped before the final state is sent, so no progress update is
                    // queued after SUCCESS.
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(2);
                    vodsVideoUploadClient.release();
                }

                @Override
                public void onUploadFailed(String code, String message) {
                    XLog.e("VOD测试", "失败，code：" + code + "，message：" + message);
                    XLog.e(LOG_TAG, "vod上传失败，code=" + code + "，   message=" + message);

                    // For each retry-timed-out FIRST task whose group id differs from fId, its
                    // database rows and its temp and failed entries are removed; the current group
                    // is kept so that markFailed can copy it.
                    List<Task> tasks = AsyncUploadDBHelp.getRetryTimeOutTask(Function.FIRST);
                    if (tasks != null) {
                        for (Task mTask : tasks) {
                            if (fId != mTask.getGroupId()) {
                                AsyncUploadDBHelp.deleteByGroupId(Function.FIRST, mTask.getGroupId());
                                FirstAsyncUploadHelp.getInstance().deleteTempData(mTask.getGroupId());
                                FirstAsyncUploadHelp.getInstance().deleteFailedData(mTask.getGroupId());
                            }
                        }
                    }
                    markFailed();
                }

                @Override
                public void onUploadProgress(long uploadedSize, long totalSize) {
                    // Only stores the value. The window is updated by the handler loop, not by
                    // this callback.
                    readLength = uploadedSize;
                }

                @Override
                public void onSTSTokenExpried() {
                    // The fetch writes the static fields before the callback runs, so
                    // refreshSTSToken receives the new values.
                    getAccessKeyId(new GetVodTokenCallback() {
                        @Override
                        public void getVodToken() {
                            vodsVideoUploadClient.refreshSTSToken(sAccessKeyId, sAccessKeySecret, sSecurityToken, sExpiredTime);
                        }
                    });
                    XLog.e("VOD测试", "token过期");
                }

                @Override
                public void onUploadRetry(String code, String message) {
                    XLog.e("VOD测试", "重试上传");
                }

                @Override
                public void onUploadRetryResume() {
                    XLog.e("VOD测试", "重试成功");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            markFailed();
        }
    }

    /**
     * Copies the failed entry to the failed list, posts event 34, ends the speed window's run and
     * releases the client.
     */
    private void markFailed() {
        copyToFailed();
        EventBusUtils.post(34);
        handler.removeMessages(1);
        handler.sendEmptyMessage(3);
        vodsVideoUploadClient.release();
    }

    /** Copies the first temp entry whose id equals fId to the failed list. */
    private void copyToFailed() {
        // A null temp list copies nothing. break stops at the first matching id, so duplicates of
        // fId are copied once.
        if (FirstAsyncUploadHelp.getInstance().getTempDataList(0) != null) {
            Iterator<FirstResult.Data> iterator = FirstAsyncUploadHelp.getInstance().getTempDataList(0).iterator();
            while (iterator.hasNext()) {
                FirstResult.Data next = iterator.next();
                if (next.get_id() == fId) {
                    FirstAsyncUploadHelp.getInstance().addFailedData(next);
                    break;
                }
            }
        }
    }

    /**
     * Asynchronous. On success the four static fields are set and then the callback is invoked. On
     * failure other timed-out tasks are pruned, this fId is copied to the failed list and event 34
     * is posted, and the callback is not called. A cancelled request does nothing, so the callback
     * never runs.
     */
    private void getAccessKeyId(GetVodTokenCallback getVodTokenCallback) {
        SysApi.getVodToken(userToken).enqueue(new RequestCallback<OSSAccessKeyResult>() {
            @Override
            public void onRequestCancel() {

            }

            @Override
            public void onRequestSucceed(OSSAccessKeyResult ossAccessKeyResult) {
                XLog.e("VOD测试", "获取VodToken成功");
                sAccessKeyId = ossAccessKeyResult.getData().getAccessKeyId();
                sAccessKeySecret = ossAccessKeyResult.getData().getAccessKeySecret();
                sSecurityToken = ossAccessKeyResult.getData().getSecurityToken();
                sExpiredTime = ossAccessKeyResult.getData().getExpiration();


                getVodTokenCallback.getVodToken();
            }

            @Override
            public void onRequestFail(OSSAccessKeyResult ossAccessKeyResult) {
                XLog.e("VOD测试", "获取VodToken失败");

                List<Task> tasks = AsyncUploadDBHelp.getRetryTimeOutTask(Function.FIRST);
                if (tasks != null) {
                    for (Task task : tasks) {
                        if (fId != task.getGroupId()) {
                            AsyncUploadDBHelp.deleteByGroupId(Function.FIRST, task.getGroupId());
                            FirstAsyncUploadHelp.getInstance().deleteTempData(task.getGroupId());
                            FirstAsyncUploadHelp.getInstance().deleteFailedData(task.getGroupId());
                        }
                    }
                }
                copyToFailed();
                EventBusUtils.post(34);
            }
        });
    }

    /**
     * Called only after all four static credential fields have been assigned from the response.
     */
    public interface GetVodTokenCallback {
        void getVodToken();
    }
}
