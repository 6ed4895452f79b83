/*
 * Uploads local files asynchronously to an object-storage bucket through one shared OSS client
 * built from temporary STS credentials. getInstance must be called before upload. It creates the
 * client once and afterwards only swaps the credential provider on it. upload builds an object key
 * from a timestamp and the file's extension and sends the put request. It reports progress, the
 * public URL of the stored object, or the error through OSSUploadCallback. The client endpoint and
 * the URL prefix both depend on HttpUtils.customHost, so they point at the same host.
 */
package com.galvotra.daiwa.upload;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.galvotra.daiwa.DWApplication;

import dk.zenvenix.XLog;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.utils.FileUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.io.File;

public class OSSUploadHelp {

    private static final String LOG_TAG = "OSSUploadHelp";
    //    服务器地址
    private static final String STS_SERVER_HOST = "https://oss-cn-beijing.aliyuncs.com";
    //    空间名称
    private static final String BUCKET_NAME = "vdw";
//    测试文件目录
    private static final String TEST_OSS_UPLOAD_FILE = "tmp/";


    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static OSSUploadHelp instance;
    /**
     * Client used by every upload. Its endpoint is fixed when it is built, and only its
     * credentials change later.
     */
    private OSS oss;

    private String accessKeyId;
    private String secretKeyId;
    private String securityToken;

    private String userId;

    /**
     * The credentials are used when the first instance is created. Later calls return that
     * instance and update its client with the given credentials.
     */
    public static OSSUploadHelp getInstance(String accessKeyId, String secretKeyId, String securityToken) {
        if (instance == null) {
            instance = new OSSUploadHelp(accessKeyId, secretKeyId, securityToken);
        } else {
            // Reuses the existing client, so the endpoint chosen at first creation stays. Only the
            // STS credentials are replaced.
            instance.oss.updateCredentialProvider(new OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken));
        }
        return instance;
    }

    private OSSUploadHelp(String accessKeyId, String secretKeyId, String securityToken) {
        this.accessKeyId = accessKeyId;
        this.secretKeyId = secretKeyId;
        this.securityToken = securityToken;
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(accessKeyId, secretKeyId, securityToken);
        // With a custom host set, objects go to that host's server instead.
        oss = new OSSClient(DWApplication.getAppContext(), HttpUtils.customHost != null ? HttpUtils.getImgHost() : STS_SERVER_HOST, credentialProvider);
        OSSLog.enableLog();
    }

    /**
     * Sends the local file at uploadFileName to the bucket, under uploadFilePath used as the
     * object's folder. Returns at once, and results arrive through uploadCallback, which may be
     * null.
     */
    public void upload(long createTime, String uploadFilePath, long timeStamp, String uploadFileName, final OSSUploadCallback uploadCallback) {
        // The object name is the time of day of timeStamp, a fixed suffix and the source
        // extension: 14:03:05.123 with a photo.jpg source gives 140305123_1.jpg. Two uploads into
        // one folder with the same millisecond time of day get the same key.
        String uploadOssName = TimeStampUtils.timeStampToString("HHmmssSSS", timeStamp) + "_" + 1 + "." + FileUtils.getFileExtension(uploadFileName);
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(BUCKET_NAME, uploadFilePath + File.separator + uploadOssName, uploadFileName);
        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                XLog.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                if (uploadCallback != null) {
                    uploadCallback.onUploadProgress(currentSize, totalSize);
                }

            }
        });
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                if (uploadCallback != null) {
                    // Built from the same folder and name as the object key, so it addresses the
                    // uploaded object. With a custom host it is that host plus the bucket;
                    // otherwise it is the bucket's CDN domain.
                    String url = (HttpUtils.customHost != null ? HttpUtils.getImgHost() + "/" + BUCKET_NAME : "http://" + BUCKET_NAME + ".cdn.example") + "/" + uploadFilePath + "/" + uploadOssName;
                    XLog.i(LOG_TAG, "oss异步上传成功，url:" + url);
                    uploadCallback.onUploadSuccess(url);
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Each non-null exception is reported separately, so one request can call
                // onUploadFailed twice.
                if (uploadCallback != null) {
                    // 请求异常
                    if (clientException != null) {
                        // 本地异常如网络异常等
                        clientException.printStackTrace();
                        uploadCallback.onUploadFailed(clientException);
                    }
                    if (serviceException != null) {
                        // 服务异常
                        XLog.e("ErrorCode", serviceException.getErrorCode());
                        XLog.e("RequestId", serviceException.getRequestId());
                        XLog.e("HostId", serviceException.getHostId());
                        XLog.e("RawMessage", serviceException.getRawMessage());
                        uploadCallback.onUploadFailed(serviceException);
                    }
                }
            }
        });
    }

    public interface OSSUploadCallback {
        void onUploadFailed(Exception exception);

        void onUploadProgress(long currentSize, long totalSize);

        void onUploadSuccess(String url);
    }
}
