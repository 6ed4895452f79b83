/*
 * A fifteen-character text dialog for editing a family remark, built on BaseTextEditDialog's
 * title, hint and confirm hooks. Callers open it with show(String) so the starting value is kept
 * for comparison, and confirm reports the new text through the callback only when it has changed.
 */
package com.galvotra.daiwa.family.info;

import android.content.Context;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.widget.dialog.BaseTextEditDialog;

public class FamilyRemarkDialog extends BaseTextEditDialog {

    private UpdateFamilyRemarkCallback updateFamilyRemarkCallback;
    private String remark;

    public FamilyRemarkDialog(Context context, UpdateFamilyRemarkCallback updateFamilyRemarkCallback) {
        super(context);
        this.updateFamilyRemarkCallback = updateFamilyRemarkCallback;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.update_remark);
    }

    @Override
    protected String getHint() {
        return getContext().getString(R.string.update_remark_hint);
    }

    @Override
    protected void confirmListener() {
        if (updateFamilyRemarkCallback != null) {
            // A null starting remark lets any text through, including empty text; an unchanged
            // remark sends nothing.
            if (remark == null || !remark.equals(getEditText())) {
                updateFamilyRemarkCallback.updateFamilyRemark(getEditText());
            }
        }
    }

    public void show(String remark) {
        this.remark = remark;
        setEditText(remark);
        super.show();
    }

    @Override
    protected int getEditMaxLength() {
        return 15;
    }

    public interface UpdateFamilyRemarkCallback {

        void updateFamilyRemark(String remark);
    }
}
