/*
 * Wait dialog with a progress bar, whose message is set by setWaitText; that method also shows the
 * dialog if it is hidden and swallows any failure from show().
 */
package com.galvotra.daiwa.lib.widget.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.galvotra.daiwa.lib.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

public class WaitProgressBarDialog extends BaseDialog {
    private TextView promptText;
    private Activity mActivity;

    public WaitProgressBarDialog(Activity activity) {
        super(activity, R.layout.dialog_wait_progressbar);
        promptText = (TextView) findViewById(R.id.prompt_text);
        this.mActivity = activity;
        // A dim amount of 0 leaves the screen behind the dialog undimmed.
        getWindow().setDimAmount(0f);
    }

    public void setWaitText(String text) {
        // Unlike WaitDialog, empty text is applied as is.
        promptText.setText(text);
        if (!isShowing()) {
            try {
                show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Activity getActivity() {
        return mActivity;
    }
}
