/*
 * Saves a bitmap when the user taps the dialog's single hold-image button. The click shows a wait
 * prompt, starts the save, and closes the dialog right away. A background thread writes the image
 * as a JPEG, named by the current millisecond time, into the directory from
 * DwFileManager.getImageFile(). It then posts code 233 to the handler, which removes the wait
 * prompt and shows a success toast. If external storage is not writable, only a toast asking the
 * user to check storage is shown.
 */
package com.galvotra.daiwa;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.utils.BitmapUtils;
import dk.zenvenix.utils.FileUtils;

import java.io.File;

public class HoldImageDialog extends BaseDialog implements View.OnClickListener {

    private Activity activity;
    private Bitmap bitmap;

    public HoldImageDialog(Activity activity, Bitmap bitmap) {
        super(activity, R.layout.dialog_hold_image);
        this.activity = activity;
        findViewById(R.id.hold_image).setOnClickListener(this);
        this.bitmap = bitmap;
    }

    public void holdImage() {

        // The wait prompt is opened before the storage check. On the unwritable branch, nothing in
        // this class dismisses it.
        PromptUtils.showWaitDialog(activity, R.string.holding, false, false);
        if (FileUtils.isExternalStorageWritable()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    BitmapUtils.saveBitmap(getContext(), bitmap, new File(DwFileManager.getImageFile(), System.currentTimeMillis() + ".jpg"));
                    Message message = new Message();
                    // 233 is the only code handleMessage acts on, so the save result reaches the
                    // UI only through this value.
                    message.what = 233;
                    handler.sendMessage(message);

                }
            }).start();
        } else {
            PromptUtils.showToast("请检查存储设备后重试");
        }


    }

    /**
     * A field initializer runs before the constructor body, so this Handler binds to the looper of
     * the thread that builds the dialog. handleMessage therefore runs there, not on the save
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 233) {
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast("保存成功，图片已保存到/家共享/家共享图片/下");
            }
        }
    };

    @Override
    public void onClick(View view) {
        // holdImage starts the save before dismiss. The thread and handler keep running after the
        // dialog window closes.
        holdImage();
        dismiss();
    }
}
