/*
 * Shows a one-line edit dialog, capped at 15 characters, filled with the current plan remark. On
 * confirm it passes the edited text to the callback only when that text differs from the remark
 * given to show(String).
 */
package com.galvotra.daiwa.plan;

import android.content.Context;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.widget.dialog.BaseTextEditDialog;

public class UpdatePlanRemarkDialog extends BaseTextEditDialog {
    private UpdatePlanRemarkCallback updatePlanRemarkCallback;
    private String planRemark;

    public UpdatePlanRemarkDialog(Context context, UpdatePlanRemarkCallback updatePlanRemarkCallback) {
        super(context);
        this.updatePlanRemarkCallback = updatePlanRemarkCallback;
    }

    @Override
    protected int getEditMaxLength() {
        // Fixes the input limit at 15 characters for every use of this dialog.
        return 15;
    }

    @Override
    protected void confirmListener() {
        // Skips the callback when the text is unchanged. If show was passed null, any confirm
        // reports the text, even an empty one; for example, remark "A" with the text left as "A"
        // sends nothing.
        if (null != updatePlanRemarkCallback && (planRemark == null || !planRemark.equals(getEditText()))) {
            updatePlanRemarkCallback.updatePlanName(getEditText());
        }
    }

    public void show(String planRemark) {
        // Stored only so confirmListener can compare it against the edited text.
        this.planRemark = planRemark;
        setEditText(planRemark);
        super.show();
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.add_custom_title);
    }

    @Override
    protected String getHint() {
        return "";
    }

    public interface UpdatePlanRemarkCallback{
        void updatePlanName(String planRemark);
    }
}
