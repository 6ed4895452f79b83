/*
 * Text-edit dialog for a plan name, capped at 15 characters, that reports the entered text through
 * UpdatePlanNameCallback. show(String) prefills the field and remembers the old name.
 */
package com.galvotra.daiwa.plan;

import android.content.Context;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.widget.dialog.BaseTextEditDialog;

public class UpdatePlanNameDialog extends BaseTextEditDialog {
    private UpdatePlanNameCallback updatePlanNameCallback;
    private String planName;

    public UpdatePlanNameDialog(Context context, UpdatePlanNameCallback updatePlanNameCallback) {
        super(context);
        this.updatePlanNameCallback = updatePlanNameCallback;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.add_custom_title);
    }

    @Override
    protected String getHint() {
        return getContext().getString(R.string.please_input_custom_task_name);
    }

    @Override
    protected void confirmListener() {
        // An unchanged name produces no callback. When no old name was given, any text, even empty
        // text, is reported.
        if (updatePlanNameCallback != null && (planName == null || !planName.equals(getEditText()))) {
            updatePlanNameCallback.updatePlanName(getEditText());
        }
    }

    public void show(String planName) {
        this.planName = planName;
        this.setEditText(planName);
        super.show();
    }

    @Override
    protected int getEditMaxLength() {
        return 15;
    }

    public interface UpdatePlanNameCallback {
        void updatePlanName(String planName);
    }
}
