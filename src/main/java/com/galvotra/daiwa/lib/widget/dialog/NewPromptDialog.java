/*
 * One-button prompt: a message and a confirm button whose label defaults to the confirm string
 * resource. Tapping confirm runs the caller's listener first and then dismisses when isCanDismiss
 * is true, which the shorter constructors pass.
 */
package com.galvotra.daiwa.lib.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.lib.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

/**
 * 提示框
 *
 * <pre>
 * 使用方法：
 *      new NewPromptDialog(getActivity(), "是否确认删除？", new View.OnClickListener() {
 *             @Override
 *             public void onClick(View v) {
 *                 //确认操作处理
 *             }
 *     }).show();
 */
public class NewPromptDialog extends BaseDialog implements View.OnClickListener {
    private View.OnClickListener onClickListener;
    private boolean isCanDismiss;

    public NewPromptDialog(Context context, String prompt, View.OnClickListener onClickListener) {
        this(context, prompt, context.getString(R.string.confirm), onClickListener);
    }

    public NewPromptDialog(Context context, String prompt, String confirm, View.OnClickListener onClickListener) {
        this(context, prompt, confirm, true, onClickListener);
    }

    public NewPromptDialog(Context context, String prompt, String confirm, boolean isCanDismiss, View.OnClickListener onClickListener) {
        super(context, R.layout.dialog_new_prompt);
        ((TextView) findViewById(R.id.new_prompt_dialog_prompt)).setText(prompt);
        ((TextView) findViewById(R.id.new_prompt_dialog_confirm)).setText(confirm);
        this.onClickListener = onClickListener;
        this.isCanDismiss = isCanDismiss;
        // A dialog that does not dismiss on confirm is also made immune to back and outside
        // touches, so only the caller's listener can close it by calling dismiss.
        if (!isCanDismiss) {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
        findViewById(R.id.new_prompt_dialog_confirm).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // A null listener is allowed; the dialog then just closes.
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
        if (isCanDismiss) {
            dismiss();
        }
    }
}
