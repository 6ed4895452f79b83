/*
 * Bottom-anchored, full-width dialog with a confirm row and a cancel row, both handled by onClick.
 * Confirm runs the registered callback and leaves the dialog open for the caller to dismiss.
 * Cancel, or confirm with no callback set, dismisses it here.
 */
package com.galvotra.custom;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.lite.R;

/**
 * Bottom sheet offering to delete the long-pressed item. The delete row calls the callback; the
 * caller dismisses.
 */
public class ItemDeleteDialog extends BaseDialog implements View.OnClickListener {
    private OnclickCallback onclickCallback;

    public ItemDeleteDialog(Context context) {
        super(context, R.layout.item_delete_dialog);
        setGravity(Gravity.BOTTOM);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both rows share this dialog as their listener, so onClick tells them apart by view id.
        findViewById(R.id.item_delete_confirm).setOnClickListener(this);
        findViewById(R.id.item_delete_cancel).setOnClickListener(this);
    }

    public void setOnclickCallback(OnclickCallback onclickCallback) {
        this.onclickCallback = onclickCallback;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.item_delete_confirm && onclickCallback != null) {
            onclickCallback.clickCallback();
        } else {
            dismiss();
        }
    }

    public interface OnclickCallback {
        void clickCallback();
    }
}
