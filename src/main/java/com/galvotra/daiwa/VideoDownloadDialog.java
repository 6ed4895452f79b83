/*
 * Shows a non-cancelable dialog with a circular progress bar for a video download. Callers push
 * values with setProgress, which only stores them. From show onward, a handler loop repaints the
 * bar with the stored value every 500 ms by re-posting a message with what = 1. dismiss removes
 * those messages to stop the loop, then resets the progress to 0. The close button notifies the
 * listener before dismissing.
 */
package com.galvotra.daiwa;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.widget.view.CircleProgressbar;

public class VideoDownloadDialog extends BaseDialog implements android.view.View.OnClickListener {

    private OnVideoDownloadDialogCloseListener onVideoDownloadDialogCloseListener;
    private CircleProgressbar progressBar;

    private int progress;
    private Handler handler;

    public VideoDownloadDialog(Context context, OnVideoDownloadDialogCloseListener onVideoDownloadDialogCloseListener) {
        super(context, R.layout.dialog_video_download);
        this.onVideoDownloadDialogCloseListener = onVideoDownloadDialogCloseListener;
        progressBar = findViewById(R.id.video_download_dialog_progress_bar);
        findViewById(R.id.video_download_dialog_close).setOnClickListener(this);
        // A no-argument Handler binds to the looper of the thread constructing the dialog, so the
        // repaints run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressBar.setProgress(progress);
                Message message = new Message();
                message.what = 1;
                message.arg1 = progress;
                // Each repaint schedules the next one, so the loop runs until dismiss removes
                // messages with what = 1.
                sendMessageDelayed(message, 500);

            }
        };
        // With both flags off, neither an outside touch nor the back key closes the dialog, which
        // leaves the close button or a caller's dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        Message message = new Message();
        message.what = 1;
        message.arg1 = progress;
        // The first message is sent with no delay, so the bar shows the stored progress as soon as
        // the dialog appears.
        handler.sendMessage(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing what = 1 stops the loop. The bar is then reset so the next show starts from 0.
        handler.removeMessages(1);
        progress = 0;
        progressBar.setProgress(progress);
    }

    public void setProgress(int progress) {
        // Only the field changes here. The bar picks the value up on its next repaint, up to 500
        // ms later.
        this.progress = progress;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.video_download_dialog_close) {
            if (onVideoDownloadDialogCloseListener != null) {
                // The listener runs before dismiss, while the dialog is still showing.
                onVideoDownloadDialogCloseListener.onVideoDownloadDialogClose();
            }
            dismiss();
        }
    }


    public interface OnVideoDownloadDialogCloseListener {
        void onVideoDownloadDialogClose();
    }
}
