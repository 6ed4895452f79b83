/*
 * Wraps a download's response body so that each read reports the running byte count to a
 * DownloadCallback. contentType and contentLength are taken from the wrapped body. The counting
 * source is built once on the first source() call.
 */
package dk.zenvenix.net.retorfit.download;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Wraps a download's body and reports each read to the callback. isDone is reported by
 * DownloadRequest once the file is written.
 */
public class DownloadResponseBody extends ResponseBody {

    private final DownloadCallback downloadCallback;
    private final ResponseBody responseBody;
    private BufferedSource bufferedSource;

    public DownloadResponseBody(DownloadCallback downloadCallback, ResponseBody responseBody) {
        this.downloadCallback = downloadCallback;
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
        // Cached so that every caller shares one counter.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(new ForwardingSource(responseBody.source()) {
                long readLength = 0;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long read = super.read(sink, byteCount);
                    // Only positive reads are reported, so the end-of-stream -1 and empty reads
                    // cause no callback, and done is always false here. Reads of 4096 then 2048
                    // against a 6144-byte body report (4096, 6144) and then (6144, 6144).
                    if (read > 0) {
                        readLength += read;
                        if (downloadCallback != null) {
                            downloadCallback.onProgress(readLength, contentLength(), false);
                        }
                    }
                    return read;
                }
            });
        }
        return bufferedSource;
    }
}
