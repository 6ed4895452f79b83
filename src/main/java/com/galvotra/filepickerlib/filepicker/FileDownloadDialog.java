/*
 * Dialog showing download progress in a circular bar that does not close on an outside touch.
 * Callers store values with setProgress; show starts a handler loop that copies the stored value
 * into the bar and schedules itself again every 500 ms. dismiss stops the loop and resets the bar
 * to 0.
 */
package com.galvotra.filepickerlib.filepicker;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.widget.view.CircleProgressbar;
import com.galvotra.filepickerlib.R;

/**
 * 视频下载进度dialog
 */
public class FileDownloadDialog extends BaseDialog {

    public interface OnVideoDownloadDialogCloseListener {
        void onVideoDownloadDialogClose();
    }

    private CircleProgressbar progressBar;
    private int progress;

    public FileDownloadDialog(Context context) {
        super(context, R.layout.dialog_file_download);
        progressBar = (CircleProgressbar) findViewById(R.id.video_download_dialog_progress_bar);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        // Starts the refresh loop; progress set before show appears on the first pass.
        Message message = new Message();
        message.what = 1;
        message.arg1 = progress;
        handler.sendMessage(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the what=1 messages ends the loop, which would otherwise keep rescheduling
        // itself after the dialog closes.
        handler.removeMessages(1);
        progress = 0;
        progressBar.setProgress(progress);
    }

    /**
     * A no-argument Handler binds to the looper of the thread that builds the dialog; each pass
     * reads the progress field, not msg.arg1.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            progressBar.setProgress(progress);
            Message message = new Message();
            message.what = 1;
            message.arg1 = progress;
            sendMessageDelayed(message, 500);
        }
    };

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
