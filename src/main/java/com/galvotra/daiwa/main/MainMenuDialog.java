/*
 * Shows a menu dialog anchored to the top-right of the screen whose three item clicks are relayed
 * to a caller-supplied listener, after which the dialog closes.
 */
package com.galvotra.daiwa.main;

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
 * 顶部menu dialog
 */
public class MainMenuDialog extends BaseDialog implements View.OnClickListener {
  
  private View.OnClickListener onClickListener;
  
  public MainMenuDialog(Context context, View.OnClickListener listener) {
    super(context, R.layout.dialog_main_menu);
    this.onClickListener = listener;
    
    Window window = getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    // With the TOP and RIGHT gravity set below, x and y are offsets from the right edge and top;
    // the 16 and the subtracted 27 are raw pixel values.
    params.x = 16;
    if (SystemUtils.getOSVersionSDKINT() > 19) {
      params.y = DisplayUtils.dp2px(40) - 27;
    } else {
      params.y = DisplayUtils.dp2px(60) - 27;
    }
    window.setGravity(Gravity.TOP | Gravity.RIGHT);
  
    findViewById(R.id.main_menu_create_home).setOnClickListener(this);
    findViewById(R.id.main_menu_input_invite_code).setOnClickListener(this);
    findViewById(R.id.main_menu_scan_qr).setOnClickListener(this);
  }
  
  @Override
  public void onClick(View view) {
    if (onClickListener != null) {
      onClickListener.onClick(view);
    }
    // Dismisses after every click, even when no listener was given.
    dismiss();
  }
}
