/*
 * Shows a progress dialog that cannot be cancelled, with a circular bar and a text label. A
 * Handler loop repaints both every 500 ms from the fields that setProgress writes. show() starts
 * the loop, and dismiss() stops it and puts the bar back to 0. Callers change only the fields, so
 * a new value can take up to half a second to appear.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.widget.view.CircleProgressbar;

public class UploadPlanDialog extends BaseDialog implements View.OnClickListener {
    private CircleProgressbar progressBar;
    private TextView progressBarText;
    /**
     * Created in the constructor without an explicit Looper, so it runs on the looper of the
     * thread that builds the dialog.
     */
    private Handler handler;
    private int progress;
    private String progressStr;

    public UploadPlanDialog(Context context) {
        super(context, R.layout.dialog_upload_plan);
        progressBar = findViewById(R.id.upload_plan_dialog_progress_bar);
        progressBarText = findViewById(R.id.upload_plan_dialog_progress_bar_text);
        findViewById(R.id.upload_plan_dialog_close).setOnClickListener(this);
        // setProgress() only stores values. Each message repaints the views and schedules the next
        // one, so polling runs from show() until dismiss() removes the what = 1 messages.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                progressBar.setProgress(progress);
                progressBarText.setText(progressStr);

                Message message = new Message();
                message.what = 1;
                message.arg1 = progress;
                sendMessageDelayed(message, 500);
            }
        };
        // Back press and outside taps are ignored, so the close button or an outside call to
        // dismiss() is the only way out.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void show() {
        super.show();
        Message message = new Message();
        message.what = 1;
        message.arg1 = progress;
        // The first message is handled at once, so the current values are drawn without waiting
        // 500 ms.
        handler.sendMessage(message);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the what = 1 messages stops any further repaints after the dialog is gone.
        handler.removeMessages(1);
        // Only the number is reset; progressStr keeps its old label until setProgress is called
        // again.
        progress = 0;
        progressBar.setProgress(progress);
    }

    public void setProgress(String progressStr, int progress) {
        this.progress = progress;
        this.progressStr = progressStr;
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.upload_plan_dialog_close) {
            dismiss();
        }
    }
}
