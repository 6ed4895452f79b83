package dk.zenvenix.net.retorfit.upload;

import dk.zenvenix.net.retorfit.RequestCallback;

/**
 * Upload callback: progress of the bytes written, then the usual request result.
 */
public interface UploadCallback<T> extends RequestCallback<T> {

    void onProgress(long writeLength, long contentLength, boolean done);
}
