/*
 * A small dialog anchored to the top-right of the window with share and send actions. Every click
 * is forwarded to the caller's listener and then closes the dialog.
 */
package com.galvotra.daiwa.family.info;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.SystemUtils;

public class CunponShareOrSendDialog extends BaseDialog implements View.OnClickListener {
    private View.OnClickListener onClickListener;
    View send;
    View viewCenter;

    public CunponShareOrSendDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.layout.dialog_share_send);
        this.onClickListener = onClickListener;
        final Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The offset is applied from the top-right corner because of the gravity set below. The y
        // offset is 27 px less than a dp height: 40 dp on releases after KitKat, and 60 dp on
        // KitKat and earlier.
        lp.x = 16;// 新位置X坐标
        if (SystemUtils.getOSVersionSDKINT() > Build.VERSION_CODES.KITKAT) {
            lp.y = DisplayUtils.dp2px(40) - 27;// 新位置Y坐标
        } else {
            lp.y = DisplayUtils.dp2px(60) - 27;// 新位置Y坐标
        }
        window.setGravity(Gravity.RIGHT | Gravity.TOP);
        findViewById(R.id.main_cunpon_share).setOnClickListener(this);
        send = findViewById(R.id.main_cunpon_send);
        viewCenter = findViewById(R.id.viewCenter);
        send.setOnClickListener(this);
    }

    /**
     * Shows the send button and the viewCenter view together only when isSelf is true; otherwise
     * both are removed from the layout.
     */
    public void setIsSelf(boolean isSelf) {
        send.setVisibility(isSelf ? View.VISIBLE : View.GONE);
        viewCenter.setVisibility(isSelf ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        // The caller's listener receives the clicked view and can tell share from send by id. The
        // dialog closes whether or not a listener was supplied.
        if (onClickListener != null)
            onClickListener.onClick(v);
        dismiss();
    }
}
