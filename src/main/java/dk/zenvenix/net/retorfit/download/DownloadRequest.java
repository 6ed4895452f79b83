/*
 * Runs a Retrofit call asynchronously and streams a successful ResponseBody into file. After the
 * write, it sends one final onProgress with done set to true, then onRequestSucceed. Network
 * failures are split into cancel and fail by checking whether the call was cancelled, and cancel()
 * stops the underlying call.
 */
package dk.zenvenix.net.retorfit.download;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;
import okio.BufferedSink;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Runs a download call and saves the body into file, then reports done and success.
 */
public class DownloadRequest<T> {

    private final Call<T> call;
    private final File file;

    public DownloadRequest(Call<T> call, Class<T> clazz, File file) {
        this.call = call;
        this.file = file;
    }

    public DownloadRequest<T> enqueue(final DownloadCallback<T> callback) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                T body = response.body();
                // A non-2xx reply, or a body that is not a raw ResponseBody, fails with whatever
                // body Retrofit gave, which may be null.
                if (!response.isSuccessful() || !(body instanceof ResponseBody)) {
                    callback.onRequestFail(body);
                    return;
                }
                try {
                    BufferedSink sink = Okio.buffer(Okio.sink(file));
                    try {
                        // writeAll pulls the source to its end. When the body is a
                        // DownloadResponseBody, its per-read progress callbacks fire during this
                        // loop.
                        sink.writeAll(((ResponseBody) body).source());
                    } finally {
                        // Closing flushes the buffered sink, so the file is complete before its
                        // length is read below.
                        sink.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // After an I/O error the file may hold partial data, and success is not
                    // reported.
                    callback.onRequestFail(body);
                    return;
                }
                // Both values are the written file's length, so the last report always shows the
                // download as complete.
                callback.onProgress(file.length(), file.length(), true);
                callback.onRequestSucceed(body);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (call.isCanceled()) {
                    callback.onRequestCancel();
                } else {
                    // No response exists here, so fail gets null.
                    callback.onRequestFail(null);
                }
            }
        });
        return this;
    }

    public void cancel() {
        call.cancel();
    }
}
