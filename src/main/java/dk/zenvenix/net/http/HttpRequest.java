/*
 * Runs blocking GET, POST and ranged-download calls through one shared OkHttpClient. All three
 * build a request and go through execute, which adds headers and turns an IOException into null.
 * An HTTP error status still comes back as a Response. The calls block the calling thread. OkHttp
 * expects the caller to close a returned response body.
 */
package dk.zenvenix.net.http;

import dk.zenvenix.net.http.download.DownloadProgressListener;
import dk.zenvenix.utils.HttpUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Blocking OkHttp calls of the AsyncTask stack. Each returns the response, or null when the
 * server can't be reached.
 */
public class HttpRequest {

    /**
     * One client for all calls, so its connection pool is reused. Connects time out after 15 s,
     * reads and writes after 30 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static Response doGetRequest(String url, HashMap<String, String> header, HashMap<String, Object> params) {
        // params go into the URL through HttpUtils.buildUrl.
        Request.Builder builder = new Request.Builder().url(HttpUtils.buildUrl(url, params));
        return execute(builder, header);
    }

    public static Response doPostRequest(String url, HashMap<String, String> header, HashMap<String, Object> params,
                                         HashMap<String, File> files, ProgressListener progressListener) {
        RequestBody body;
        // Sends multipart only when there are files. Otherwise the body is a URL-encoded form.
        if (files != null && !files.isEmpty()) {
            MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    // Values are turned into text by String.valueOf, so a null value is sent as
                    // "null".
                    multipart.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            for (Map.Entry<String, File> entry : files.entrySet()) {
                // The map key is the field name. The part also carries the file's name and
                // HttpConfig.FILE as its media type.
                multipart.addFormDataPart(entry.getKey(), entry.getValue().getName(),
                        RequestBody.create(HttpConfig.FILE, entry.getValue()));
            }
            body = multipart.build();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            body = form.build();
        }
        // The POST url is used as given. params travel only in the body.
        Response response = execute(new Request.Builder().url(url).post(body), header);
        if (response != null && progressListener != null) {
            try {
                // Reports progress once, after the call returns, with the body length as both done
                // and total. It is not reported per byte.
                progressListener.update(url, body.contentLength(), body.contentLength(), true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Fetches url from startPoints on (HTTP Range) and writes it into file at that offset.
     */
    public static Response doDownloadRequest(String url, String file, DownloadProgressListener listener, long startPoints) {
        HashMap<String, String> header = new HashMap<>();
        // An open-ended range, from startPoints to the end of the resource.
        header.put(HttpConfig.HEADER_RANGE, "bytes=" + startPoints + "-");
        Response response = doGetRequest(url, header, null);
        // Any other status, or no response, is returned without reading the body.
        if (response == null || (response.code() != HttpConfig.SC_OK && response.code() != HttpConfig.SC_PARTIAL_CONTENT)) {
            return response;
        }
        if (response.code() == HttpConfig.SC_OK) {
            // A 200 means the server ignored Range and sent the whole resource, so writing starts
            // at offset 0.
            startPoints = 0;
        }
        // total is the offset plus the bytes left. Resuming at 1000 with a 206 of 4000 bytes gives
        // 5000.
        long total = startPoints + response.body().contentLength();
        try (InputStream in = response.body().byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // RandomAccessFile in "rw" mode creates the file if it is missing and keeps the bytes
            // before the seek position.
            out.seek(startPoints);
            byte[] buffer = new byte[4096];
            long done = startPoints;
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (listener != null) {
                    // In-loop calls pass false. Exactly one final call passes true after the
                    // stream ends.
                    listener.onProgress(done, total, false);
                }
            }
            if (listener != null) {
                listener.onProgress(done, total, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Bytes written before the error stay in the file, so a later call can resume from its
            // length.
            return null;
        }
        // The returned response's body has already been read and closed here.
        return response;
    }

    private static Response execute(Request.Builder builder, HashMap<String, String> header) {
        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                // header() replaces any header of the same name already on the builder.
                builder.header(entry.getKey(), entry.getValue());
            }
        }
        try {
            return CLIENT.newCall(builder.build()).execute();
        } catch (IOException e) {
            e.printStackTrace();
            // Null means the call failed at the I/O level, not that the server returned an error
            // status.
            return null;
        }
    }
}
