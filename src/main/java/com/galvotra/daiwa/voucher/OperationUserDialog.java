/*
 * Small menu dialog placed at the window's top-right with two items, operationMingxi and
 * operationDel; a tap on either passes the tapped view to the caller's listener and then closes
 * the dialog.
 */
package com.galvotra.daiwa.voucher;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.SystemUtils;

public class OperationUserDialog extends BaseDialog implements View.OnClickListener {

    private View.OnClickListener onClickListener;
    public OperationUserDialog(Context context,View.OnClickListener onClickListener) {
        super(context, R.layout.dialog_operation_user);
        this.onClickListener = onClickListener;
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 16;
        // The y offset is dp2px(40) - 27 on SDK levels above 19 and dp2px(60) - 27 otherwise,
        // while x stays 16.
        if (SystemUtils.getOSVersionSDKINT() > 19) {
            lp.y = DisplayUtils.dp2px(40)-27;
        }else{
            lp.y = DisplayUtils.dp2px(60)-27;
        }

        window.setGravity(Gravity.RIGHT|Gravity.TOP);
        findViewById(R.id.operationMingxi).setOnClickListener(this);
        findViewById(R.id.operationDel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The caller's listener gets the tapped view so it can tell the two items apart by id; the
        // dialog is dismissed even when no listener was given.
        if(onClickListener != null)onClickListener.onClick(v);
        dismiss();
    }
}
