/*
 * Decorates an OkHttp response body so that reading it reports cumulative progress to a
 * ProgressListener. contentType and contentLength pass straight through, while source() wraps the
 * delegate's source once in a counting ForwardingSource.
 */
package dk.zenvenix.net.http.request;

import dk.zenvenix.net.http.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a response body and reports the bytes read so far to the listener, tagged with url.
 */
public class ProgressResponseBody extends ResponseBody {

    private final String url;
    private final ProgressListener progressListener;
    private final ResponseBody responseBody;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(String url, ProgressListener progressListener, ResponseBody responseBody) {
        this.url = url;
        this.progressListener = progressListener;
        this.responseBody = responseBody;
    }

    @Override
    public MediaType contentType() {
        return responseBody.contentType();
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The wrapped source is built once and cached, so repeated source() calls share one
        // running total instead of restarting it at zero.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                long totalBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // A read of -1 marks end of stream and adds nothing, so the final total equals
                    // the bytes actually read.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                    if (progressListener != null) {
                        // Fires on every read, including the closing -1 read with done set to
                        // true. For a 16384-byte body read as 8192, 8192, then -1, the listener
                        // sees (8192, 16384, false), (16384, 16384, false), (16384, 16384, true).
                        progressListener.update(url, totalBytesRead, contentLength(), bytesRead == -1);
                    }
                    return bytesRead;
                }
            });
        }
        return bufferedSource;
    }
}
