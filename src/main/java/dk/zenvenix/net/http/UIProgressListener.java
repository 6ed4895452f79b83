/*
 * Receives progress against a total, and supplies a percentage step for reporting.
 */
package dk.zenvenix.net.http;

public interface UIProgressListener {
    void onProgress(long progress, long total);

    float getGranualityPercentage();
}
