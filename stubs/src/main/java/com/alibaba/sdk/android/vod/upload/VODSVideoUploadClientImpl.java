// Stand-in for the Aliyun VOD short-video upload client.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;

import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Posts the video and its cover image as one multipart request through okhttp to the URL in
 * uploadUrl (no fixed outside host). The answer is JSON {"videoId": ..., "imageUrl": ...}; HTTP
 * 403 means the STS token expired. Callbacks run on the upload thread. Without uploadUrl it posts
 * to the app's upload host when a custom host is set.
 */
public class VODSVideoUploadClientImpl implements VODSVideoUploadClient {
    /** Where uploads go, e.g. "http://127.0.0.1:8080/vod/upload"; without it every upload fails. */
    public static volatile String uploadUrl;

    private VodSessionCreateInfo info;
    private VODSVideoUploadCallback callback;
    private volatile Call call;
    private volatile boolean released;

    public VODSVideoUploadClientImpl(Context context) {
    }

    @Override
    public void init() {
        released = false;
    }

    @Override
    public void uploadWithVideoAndImg(VodSessionCreateInfo info, VODSVideoUploadCallback callback) {
        this.info = info;
        this.callback = callback;
        startThread();
    }

    /** Takes new credentials after onSTSTokenExpried and sends the upload again. */
    @Override
    public void refreshSTSToken(String accessKeyId, String accessKeySecret, String securityToken, String expiredTime) {
        if (info == null || released) {
            return;
        }
        info = new VodSessionCreateInfo.Builder()
                .setImagePath(info.getImagePath())
                .setVideoPath(info.getVideoPath())
                .setAccessKeyId(accessKeyId)
                .setAccessKeySecret(accessKeySecret)
                .setSecurityToken(securityToken)
                .setExpriedTime(expiredTime)
                .setIsTranscode(info.isTranscode())
                .setSvideoInfo(info.getSvideoInfo())
                .setVodHttpClientConfig(info.getVodHttpClientConfig())
                .build();
        startThread();
    }

    @Override
    public void release() {
        released = true;
        Call pending = call;
        if (pending != null) {
            pending.cancel();
        }
    }

    private void startThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(info, callback);
            }
        }, "vod-upload").start();
    }

    private void upload(VodSessionCreateInfo info, final VODSVideoUploadCallback cb) {
        String url = uploadUrl;
        if (url == null && dk.zenvenix.net.retorfit.HttpUtils.customHost != null) {
            // the app's own upload host (the server stand-in keeps the files there)
            url = dk.zenvenix.net.retorfit.HttpUtils.getImgHost() + "/vod/upload";
        }
        if (url == null) {
            cb.onUploadFailed("NoUploadUrl", "no upload URL is set");
            return;
        }
        File video = info.getVideoPath() == null ? null : new File(info.getVideoPath());
        File image = info.getImagePath() == null ? null : new File(info.getImagePath());
        if (video == null || !video.isFile() || image == null || !image.isFile()) {
            cb.onUploadFailed("FileNotExist", "video or image file missing");
            return;
        }
        VodHttpClientConfig config = info.getVodHttpClientConfig() != null
                ? info.getVodHttpClientConfig() : new VodHttpClientConfig.Builder().build();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectionTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getSocketTimeout(), TimeUnit.MILLISECONDS)
                .build();
        SvideoInfo svideo = info.getSvideoInfo() != null ? info.getSvideoInfo() : new SvideoInfo();
        MediaType octet = MediaType.parse("application/octet-stream");
        // Only the key id and security token go into the form, and the access key secret is never
        // sent or used to sign anything, unlike the Aliyun SDK, which signs its OSS requests with
        // that secret.
        final RequestBody multipart = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("accessKeyId", String.valueOf(info.getAccessKeyId()))
                .addFormDataPart("securityToken", String.valueOf(info.getSecurityToken()))
                .addFormDataPart("title", String.valueOf(svideo.getTitle()))
                .addFormDataPart("desc", String.valueOf(svideo.getDesc()))
                .addFormDataPart("cateId", String.valueOf(svideo.getCateId()))
                .addFormDataPart("isTranscode", String.valueOf(info.isTranscode()))
                .addFormDataPart("video", video.getName(), RequestBody.create(octet, video))
                .addFormDataPart("image", image.getName(), RequestBody.create(octet, image))
                .build();
        RequestBody counted = new RequestBody() {
            @Override
            public MediaType contentType() {
                return multipart.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return multipart.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        cb.onUploadProgress(written, total);
                    }
                });
                multipart.writeTo(counting);
                counting.flush();
            }
        };
        Request request = new Request.Builder().url(url).post(counted).build();
        for (int attempt = 0; !released; attempt++) {
            if (attempt > 0) {
                cb.onUploadRetryResume();
            }
            call = client.newCall(request);
            try (Response response = call.execute()) {
                String body = response.body() != null ? response.body().string() : "";
                if (response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                    cb.onSTSTokenExpried();
                } else if (!response.isSuccessful()) {
                    cb.onUploadFailed(String.valueOf(response.code()), body);
                } else {
                    JSONObject json = new JSONObject(body);
                    cb.onUploadSucceed(json.getString("videoId"), json.optString("imageUrl"));
                }
                return;
            } catch (IOException e) {
                if (released) {
                    return;
                }
                if (attempt >= config.getMaxRetryCount()) {
                    cb.onUploadFailed("NetworkError", e.getMessage());
                    return;
                }
                cb.onUploadRetry("NetworkError", e.getMessage());
            } catch (Exception e) {
                cb.onUploadFailed("InvalidResponse", e.getMessage());
                return;
            }
        }
    }
}
