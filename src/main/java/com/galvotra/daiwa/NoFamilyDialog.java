/*
 * Shows a prompt with three buttons. The add button opens CreateFamilyActivity from the dialog's
 * context and closes the dialog. The close and cancel buttons only close it.
 */
package com.galvotra.daiwa;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.galvotra.daiwa.family.info.CreateFamilyActivity;
import com.galvotra.daiwa.lib.base.BaseDialog;

public class NoFamilyDialog extends BaseDialog implements android.view.View.OnClickListener {

    public NoFamilyDialog(Context context) {
        super(context, R.layout.dialog_no_family);

        findViewById(R.id.no_baby_prompt_dialog_close).setOnClickListener(this);
        findViewById(R.id.no_baby_prompt_dialog_add).setOnClickListener(this);
        findViewById(R.id.no_baby_prompt_dialog_cancel).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.no_baby_prompt_dialog_close) {
            dismiss();
        } else if (id == R.id.no_baby_prompt_dialog_add) {
            // The activity is started before dismiss, so the dialog's context is used while the
            // dialog is still showing.
            getContext().startActivity(new Intent(getContext(), CreateFamilyActivity.class));
            dismiss();
        } else if (id == R.id.no_baby_prompt_dialog_cancel) {
            dismiss();
        }
    }

}
