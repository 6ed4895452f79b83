/*
 * Callback for response-read progress: bytes read so far, total length, and whether reading is
 * done.
 */
package dk.zenvenix.net.http.request;

public interface ProgressResponseListener {

    void onResponseProgress(long bytesRead, long contentLength, boolean done);

}
