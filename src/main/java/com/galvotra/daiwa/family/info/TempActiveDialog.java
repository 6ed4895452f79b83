/*
 * A small popup anchored to the top-right of the screen with two tappable items. A tap is passed
 * to the listener given at construction, and then the dialog closes. The window offset is set in
 * the constructor, before the dialog is shown.
 */
package com.galvotra.daiwa.family.info;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.SystemUtils;

public class TempActiveDialog extends BaseDialog implements View.OnClickListener {

    private View.OnClickListener onClickListener;

    public TempActiveDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.layout.dialog_tempactive);
        this.onClickListener = onClickListener;
        Window window = getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // With RIGHT gravity, x is a raw pixel offset from the right edge. y subtracts 27 pixels
        // from a dp-derived value; for example, if dp2px(40) returns 120, y is 93.
        wl.x = 16;
        // API levels above 19 use the smaller 40 dp offset, and level 19 and below use 60 dp.
        if (SystemUtils.getOSVersionSDKINT() > 19) {
            wl.y = DisplayUtils.dp2px(40) - 27;
        } else {
            wl.y = DisplayUtils.dp2px(60) - 27;
        }
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        findViewById(R.id.main_tempactive_score).setOnClickListener(this);
        findViewById(R.id.main_tempactive_cunpon).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
        // Dismisses after every tap, even when the listener is null.
        dismiss();
    }
}
