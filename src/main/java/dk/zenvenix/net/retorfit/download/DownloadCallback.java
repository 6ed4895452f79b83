package dk.zenvenix.net.retorfit.download;

import dk.zenvenix.net.retorfit.RequestCallback;

/**
 * Download callback: progress of the bytes read, then the usual request result.
 */
public interface DownloadCallback<T> extends RequestCallback<T> {

    void onProgress(long readLength, long contentLength, boolean isDone);
}
