/*
 * Receives the bytes so far, the total, and whether the download has finished.
 */
package dk.zenvenix.net.http.download;

public interface DownloadProgressListener {
    void onProgress(long numbytes, long totalbytes,boolean done);
}
