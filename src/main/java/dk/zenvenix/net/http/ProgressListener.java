/*
 * Receives transfer progress: bytes read, total length, and whether finished, per tag.
 */
package dk.zenvenix.net.http;

public interface ProgressListener {
    void update(String notifyTag,long bytesRead, long contentLength, boolean done);
}
