/*
 * Full-screen video playback screen that can also save the playing video to local storage. Callers
 * start it through either static launcher, which puts a title, a source address and, optionally, a
 * start position into the Intent. onCreate reads these back, routes web addresses through the
 * application's proxy and hands the result to the SuperPlayer view. When the player asks for a
 * download, downloadVideo shows a progress dialog and enqueues a request that writes to holdFile;
 * the DownloadCallback methods update or close that dialog, and closing the dialog cancels the
 * request. Lifecycle callbacks forward pause, resume and destroy to the player and keep the screen
 * on while the activity is visible.
 */
package com.galvotra.daiwa;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.gyf.barlibrary.ImmersionBar;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.SysApi;
import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.superPlayer.SuperPlayer;

import dk.zenvenix.XLog;
import dk.zenvenix.net.retorfit.download.DownloadCallback;
import dk.zenvenix.net.retorfit.download.DownloadRequest;
import dk.zenvenix.utils.FileUtils;
import dk.zenvenix.utils.StringUtils;

import java.io.File;

/**
 * @描述 视频播放
 */
public class VideoActivity extends BaseActivity implements SuperPlayer.OnNetChangeListener, SuperPlayer.DownloadVideo, DownloadCallback, VideoDownloadDialog.OnVideoDownloadDialogCloseListener {

    private static final String LOG_TAG = "VideoActivity";
    private String videoName;
    /**
     * Unproxied source address from the Intent; downloadVideo falls back to it when the player
     * reports a local file address.
     */
    private String url;
    private SuperPlayer videoPlayer;
    private VideoDownloadDialog videoDownloadDialog;
    /**
     * Set by downloadVideo; onVideoDownloadDialogClose cancels whatever request it holds.
     */
    private DownloadRequest downloadRequest;
    /**
     * Destination of the current download, named by the start time in milliseconds plus the
     * source's suffix; onRequestSucceed passes its path to the media scanner.
     */
    private File holdFile;

    public static void startVideoActivity(Context context, String videoName, String url) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("videoName", videoName);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * Same as the other launcher, plus a start position that onCreate passes to play after
     * narrowing it to int.
     */
    public static void startVideoActivity(Context context, String videoName, String url, long progress) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("videoName", videoName);
        intent.putExtra("url", url);
        intent.putExtra("progress", progress);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        ImmersionBar.with(this)
                .reset()
                .statusBarColorTransform(R.color.black)
                .navigationBarColorTransform(R.color.black)
                .init();
        videoName = getIntent().getStringExtra("videoName");
        url = getIntent().getStringExtra("url");
        // playUrl starts as the raw address, so sources that StringUtils.isUrl rejects, such as
        // local paths, are played directly; only accepted values are rewritten to the proxy
        // address.
        String playUrl = url;
        if (StringUtils.isUrl(url)) {
            playUrl = DWApplication.getProxy(getApplicationContext()).getProxyUrl(url);
        }
        // Defaults to 0 when the shorter launcher was used, so playback starts from the beginning.
        long progress = getIntent().getLongExtra("progress", 0);
        videoPlayer = (SuperPlayer) findViewById(R.id.video_player_view);
        videoPlayer.setTitle(videoName);
        videoPlayer.setShowTopControl(true);
        videoPlayer.setFull(true);
        videoPlayer.setLive(false);
        videoPlayer.setNetChangeListener(true)
                .setOnNetChangeListener(this)
                .onPrepared(new SuperPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared() {
                        // The loading overlay is hidden both here and in onError, so it does not
                        // stay over a player that failed to prepare.
                        findViewById(R.id.loading_view).setVisibility(View.GONE);
                    }
                })
                .onComplete(new Runnable() {
                    @Override
                    public void run() {
                    }
                })
                .onInfo(new SuperPlayer.OnInfoListener() {
                    @Override
                    public void onInfo(int what, int extra) {
                        XLog.i(LOG_TAG, "what:" + what + ", extra" + extra);
                    }
                })
                .onError(new SuperPlayer.OnErrorListener() {
                    @Override
                    public void onError(int what, int extra) {
                        findViewById(R.id.loading_view).setVisibility(View.GONE);
                    }
                })
                .setDownloadVideo(this)
                .play(playUrl, (int) progress);
        videoPlayer.setPlayerWH(0, 0);
        // The dialog is built once and reused for every download; the second this registers the
        // activity as its close listener.
        videoDownloadDialog = new VideoDownloadDialog(this, this);
    }

    /**
     * Back always finishes this screen directly, bypassing BaseActivity's press-twice handling for
     * the bottom of the stack.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            back = true;
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is set in onStart and cleared in onStop, so the screen stays on only while the
        // activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.onDestroy();
        }
    }

    /**
     * Network change callbacks are accepted but have no effect here.
     */
    @Override
    public void onWifi() {

    }

    @Override
    public void onMobile() {
    }

    @Override
    public void onDisConnect() {

    }

    @Override
    public void onNoAvailable() {

    }

    @Override
    public void downloadVideo(String videoUrl) {
        // A player address beginning with "file" is swapped for the original Intent url, so the
        // request targets that source instead of a local path.
        if (videoUrl.startsWith("file")) {
            videoUrl = url;
        }
        videoDownloadDialog.show();
        // Example: with the clock at 123456789 ms and parseSuffix yielding mp4, the file is
        // 123456789.mp4 in the video directory.
        holdFile = new File(DwFileManager.getVideoFile(), System.currentTimeMillis() + "." + FileUtils.parseSuffix(videoUrl));
        downloadRequest = SysApi.download(this, videoUrl, holdFile);
        downloadRequest.enqueue(this);
    }

    @Override
    public void onProgress(long readLength, long contentLength, boolean isDone) {
        // Percentage is computed in long arithmetic and then cast to int: 512 of 2048 bytes gives
        // 51200 / 2048 = 25.
        XLog.i("test", "readLength:" + readLength + ",contentLength:" + contentLength + ",进度：" + (int) (readLength * 100 / contentLength));
        videoDownloadDialog.setProgress((int) (readLength * 100 / contentLength));
    }

    @Override
    public void onRequestSucceed(Object result) {
        // The dialog closes first; the scan then registers holdFile with the media store so other
        // apps can list it.
        videoDownloadDialog.dismiss();
        PromptUtils.showToast("下载成功, 视频已保存到/家共享/家共享视频/下");
        MediaScannerConnection.scanFile(this,
                new String[]{holdFile.getPath()},
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        XLog.i("ExternalStorage", "Scanned " + path + ":");
                        XLog.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
    }

    @Override
    public void onRequestFail(Object result) {
        // Failure closes the dialog and shows a toast.
        videoDownloadDialog.dismiss();
        PromptUtils.showToast("下载失败");
    }

    /**
     * Left empty; cancel is only started from onVideoDownloadDialogClose.
     */
    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onVideoDownloadDialogClose() {
        // Relies on downloadVideo having set downloadRequest, since downloadVideo is the only
        // place the dialog is shown.
        downloadRequest.cancel();
    }
}
