/*
 * A small dropdown menu pinned to the window's top-right corner that offers edit and delete.
 * Clicking either item passes the clicked view to the caller's listener, which can tell the items
 * apart by view id, and then closes the menu.
 */
package com.galvotra.daiwa.store;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.SystemUtils;

/**
 * 门店操作菜单：编辑、删除
 */
public class StoreMenuDialog extends BaseDialog implements View.OnClickListener {

    private View.OnClickListener onClickListener;


    public StoreMenuDialog(Context context, View.OnClickListener onClickListener) {
        super(context, R.layout.dialog_store_menu);
        this.onClickListener = onClickListener;
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 16;//距离右侧的距离单位为px
        // The top offset is 40dp above SDK 19 and 60dp otherwise, minus 27px; at density 2, 40dp
        // gives 80px, so y is 53.
        if (SystemUtils.getOSVersionSDKINT() > 19) {
            attributes.y = DisplayUtils.dp2px(40) - 27;//距离顶部的距离
        } else {
            attributes.y = DisplayUtils.dp2px(60) - 27;//距离顶部的距离
        }
        // With right gravity, x counts in from the right edge rather than the left.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        findViewById(R.id.main_menu_store_edit).setOnClickListener(this);
        findViewById(R.id.main_menu_store_del).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
        // The menu closes after every item click, even when no listener was given.
        dismiss();

    }


}
