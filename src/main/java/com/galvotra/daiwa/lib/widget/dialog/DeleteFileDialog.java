/*
 * Confirmation dialog with a prompt message for deleting files. The shorter constructors fill in
 * default confirm and cancel strings from resources and dismiss-on-click true, then chain to the
 * seven-argument one, which sets the prompt and hides the ll_selecte row. The caller's listener is
 * attached straight to the prompt text, so a tap there runs it without dismissing. onClick
 * forwards a click and dismisses when isCanDismiss is set.
 */
package com.galvotra.daiwa.lib.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.lib.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

/**
 * 删除文件弹出框
 *
 * <pre>
 * 使用方法：
 *      new DeleteFileDialog(getActivity(), "将清空所有聊天文件", new View.OnClickListener() {
 *             @Override
 *             public void onClick(View v) {
 *             //删除文件处理
 *             }
 *     }).show();
 */
public class DeleteFileDialog extends BaseDialog implements View.OnClickListener {
    private View.OnClickListener onClickListener;
    private boolean isCanDismiss;

    public DeleteFileDialog(Context context, String prompt, View.OnClickListener onClickListener) {
        this(context, prompt, context.getString(R.string.confirm), context.getString(R.string.cancel), onClickListener);
    }

    public DeleteFileDialog(Context context, String prompt, String confirm, String cancel, View.OnClickListener onClickListener) {
        this(context, prompt, confirm, cancel, true, onClickListener);
    }

    public DeleteFileDialog(Context context, String prompt, String confirm, String cancel, String ivChecked, boolean isCanDismiss, View.OnClickListener onClickListener) {
        super(context, R.layout.dialog_delete_file_prompt);
        this.onClickListener = onClickListener;
        this.isCanDismiss = isCanDismiss;
        // Hidden on every construction path, since all constructors chain here.
        findViewById(R.id.ll_selecte).setVisibility(View.GONE);

        TextView prompt_text = ((TextView) findViewById(R.id.prompt));
        prompt_text.setText(prompt);
        prompt_text.setOnClickListener(onClickListener);
    }

    public DeleteFileDialog(Context context, String prompt, String confirm, String cancel, boolean isCanDismiss, View.OnClickListener onClickListener) {
        this(context, prompt, confirm, cancel, "", isCanDismiss, onClickListener);
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
        if (isCanDismiss) {
            dismiss();
        }
    }


}
