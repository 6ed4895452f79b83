/*
 * Callbacks DownloadManager invokes after adding, starting, pausing, cancelling or completing a
 * download, plus an error hook and a UI hook.
 */
package dk.zenvenix.net.http.download;

public interface DownloadListener {
    void deleteTask(DownloadInfo downloadInfo);
    void UiNotify();

    void onDownloadSuccess(DownloadInfo downloadInfo);

    void onError(DownloadInfo downloadInfo);

    void onDownloadPause(DownloadInfo downloadInfo);

    void onDownloadStat(DownloadInfo downloadInfo);
}
