/*
 * Two-button prompt with an optional title. The constructors chain down to the seven-argument one,
 * filling in resource confirm and cancel labels, dismiss-on-click true and an empty title. Both
 * buttons share onClick, so the caller's single listener tells them apart by v.getId().
 */
package com.galvotra.daiwa.lib.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.lib.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

/**
 * 提示框
 *
 * <pre>
 * 使用方法：
 *      new PromptDialog(getActivity(), "是否确认删除？", new View.OnClickListener() {
 *             @Override
 *             public void onClick(View v) {
 *                 //确认操作处理
 *             }
 *     }).show();
 */
public class PromptDialog extends BaseDialog implements View.OnClickListener {
    private View.OnClickListener onClickListener;

    private boolean isCanDismiss;

    public PromptDialog(Context context, String prompt, View.OnClickListener onClickListener) {
        this(context, prompt, context.getString(R.string.confirm), context.getString(R.string.cancel), onClickListener);
    }

    public PromptDialog(Context context, String prompt, String confirm, String cancel, View.OnClickListener onClickListener) {
        this(context, prompt, confirm, cancel, true, onClickListener);
    }

    public PromptDialog(Context context, String prompt, String confirm, String cancel, String title, boolean isCanDismiss, View.OnClickListener onClickListener) {
        super(context, R.layout.dialog_prompt);
        ((TextView) findViewById(R.id.prompt)).setText(prompt);
        ((TextView) findViewById(R.id.confirm)).setText(confirm);
        // An empty or null cancel label hides the cancel button, which gives a one-button prompt.
        if (TextUtils.isEmpty(cancel)) {
            findViewById(R.id.cancel).setVisibility(View.GONE);
        } else {
            findViewById(R.id.cancel).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.cancel)).setText(cancel);
        }
        this.onClickListener = onClickListener;
        this.isCanDismiss = isCanDismiss;
        // Without auto dismissal, back and outside touches are blocked too, so the caller must
        // call dismiss from its listener.
        if (!isCanDismiss) {
            setCanceledOnTouchOutside(false);
            setCancelable(false);
        }
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        // With an empty title, the layout's own tvTitle text stays.
        if (!TextUtils.isEmpty(title)) {
            ((TextView) findViewById(R.id.tvTitle)).setText(title);
        }
    }

    public PromptDialog(Context context, String prompt, String confirm, String cancel, boolean isCanDismiss, View.OnClickListener onClickListener) {
        this( context,  prompt,  confirm,  cancel,  "",  isCanDismiss,  onClickListener);
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
        // The listener runs before dismissal.
        if (isCanDismiss) {
            dismiss();
        }
    }
}
