/*
 * Text-entry dialog that asks for the ID of the person who invited the user. On confirm it passes
 * the typed text to a Dongjie listener, and on cancel it dismisses itself.
 */
package com.galvotra.daiwa.family;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;

import com.galvotra.daiwa.lib.widget.dialog.BaseTextEditDialog;

/**
 * 弹出编辑窗口，用于填写邀请人的ID
 */
public class FromUserIdDialog extends BaseTextEditDialog {

    private Dongjie dongjie;
    private String remark;

    public FromUserIdDialog(Context context,Dongjie dongjie) {
        super(context);
        this.dongjie = dongjie;
    }

    public FromUserIdDialog(Context context, long id) {
        super(context);
    }

    @Override
    protected void cancelListener() {
        super.cancelListener();
        dismiss();
    }

    public void setMaxLength(int maxLength){
        // Besides the length limit, this sets the hint and numeric input. setFilters replaces any
        // filters already on the field, so maxLength becomes the field's only filter.
        textEdit.setHint("请输入亲友ID");
        textEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        textEdit.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
    }

    public void setInputType(){
        textEdit.setInputType(InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
        textEdit.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
    }

    @Override
    protected void confirmListener() {
        // With a null listener, which the id constructor leaves, confirming passes nothing on.
        if (dongjie != null){
            dongjie.dongJie(getEditText());
        }
    }

    /**
     * Pre-fills the field with remark, then shows the dialog.
     */
    public void show(String remark) {
        this.remark = remark;
        setEditText(remark);
        super.show();
    }

    @Override
    protected String getTitle() {
        return "请填写邀请我进家亲友的ID号";
    }

    @Override
    protected int getEditMaxLength() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected String getHint() {
        return "";
    }

    public interface Dongjie {
        void dongJie(String tagId);
    }
}
