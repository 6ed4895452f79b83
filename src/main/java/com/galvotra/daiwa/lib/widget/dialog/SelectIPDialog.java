/*
 * Lets the user pick which server host the HTTP layer uses by writing static fields of HttpUtils.
 * The dialog can't be cancelled, so one of the three buttons must be pressed. Every dismissal
 * posts the integer event 666 on the event bus, so subscribers can act once the choice is stored.
 */
package com.galvotra.daiwa.lib.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.galvotra.daiwa.lib.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.HttpUtils;

public class SelectIPDialog extends BaseDialog implements View.OnClickListener {
    private EditText mEdit;

    public SelectIPDialog(Context context) {
        super(context, R.layout.dialog_select_ip);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        mEdit = (EditText) findViewById(R.id.inout_ip);
        findViewById(R.id.default_ip).setOnClickListener(this);
        findViewById(R.id.custom_ip).setOnClickListener(this);
        findViewById(R.id.public_net).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.default_ip) {
            HttpUtils.customHost = null;
            dismiss();
        } else if (id == R.id.custom_ip) {
            // An empty box shows a toast and keeps the dialog open.
            if (TextUtils.isEmpty(mEdit.getText().toString())) {
                PromptUtils.showToast("输入IP");
                return;
            }
            HttpUtils.customHost = "http://" + mEdit.getText().toString();
            dismiss();
        } else if (id == R.id.public_net) {
            // Unlike the default_ip branch, this one also sets manualFormal; default_ip leaves
            // that flag as it was.
            HttpUtils.customHost = null;
            HttpUtils.manualFormal = true;
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        EventBusUtils.post(666);
    }
}
