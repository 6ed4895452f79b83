/*
 * Base for a dialog with a title, one edit box and confirm and cancel buttons. Subclasses fill in
 * the title, hint, length limit and the two click hooks. A click runs the matching hook and then
 * dismisses, unless setAutoDismiss(false) was called, in which case the subclass closes the dialog
 * itself.
 */
package com.galvotra.daiwa.lib.widget.dialog;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.lib.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

/**
 * 包含一个编辑框的Dialog
 *
 * <pre>
 * 使用方法：
 *      继承BaseTextEditDialog，并实现confirmListener();或在获取实例后执行setAutoDismiss(false);手动控制关闭
 */
public class BaseTextEditDialog extends BaseDialog implements View.OnClickListener {
    private boolean autoDismiss = true;
    public EditText textEdit;
    public TextView textTitle;

    public BaseTextEditDialog(Context context) {
        super(context, R.layout.dialog_text_edit);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        textTitle = (TextView) findViewById(R.id.dialog_title);
        textEdit = (EditText) findViewById(R.id.text_edit);
        // These overridable getters run inside the base constructor, before a subclass's own
        // fields are set, so overrides must not read subclass instance fields.
        textTitle.setText(getTitle());
        textEdit.setHint(getHint());
        // The default limit of Integer.MAX_VALUE leaves the length in effect unlimited.
        textEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getEditMaxLength())});
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.confirm) {
            confirmListener();
        } else if (id == R.id.cancel) {
            cancelListener();
        }
        // Dismissal comes after the hook, so confirmListener can still read the edit text.
        if (isAutoDismiss()) {
            dismiss();
        }
    }

    protected boolean isAutoDismiss() {
        return autoDismiss;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    protected int getEditMaxLength() {
        return Integer.MAX_VALUE;
    }

    protected String getTitle() {
        return "";
    }

    protected void confirmListener() {
    }

    protected void cancelListener() {

    }

    protected String getHint() {
        return "";
    }

    protected final String getEditText() {
        return textEdit.getText().toString();
    }

    protected final void setEditText(String text) {
        textEdit.setText(text);
        // Uses the box's length, not text.length(), because the length filter may have cut the
        // text and a larger index would be out of range.
        textEdit.setSelection(textEdit.getText().length());
    }
}
