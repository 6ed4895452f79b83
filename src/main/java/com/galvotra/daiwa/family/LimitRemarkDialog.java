/*
 * Text-entry dialog for a maximum post count, built like FromUserIdDialog: on confirm the typed
 * text goes to a Dongjie listener.
 */
package com.galvotra.daiwa.family;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;

import com.galvotra.daiwa.lib.widget.dialog.BaseTextEditDialog;

/**
 * 弹出编辑窗口，用于输入最多发布数
 */
public class LimitRemarkDialog extends BaseTextEditDialog {

    private Dongjie dongjie;
    private String remark;

    public LimitRemarkDialog(Context context,Dongjie dongjie) {
        super(context);
        this.dongjie = dongjie;
    }

    public LimitRemarkDialog(Context context, long id) {
        super(context);
    }

    /**
     * Only replaces the field's filters with one LengthFilter. Unlike FromUserIdDialog, it leaves
     * the hint and input type alone.
     */
    public void setMaxLength(int maxLength){
        textEdit.setFilters(new InputFilter[]{
          new InputFilter.LengthFilter(maxLength)
        });
    }

    public void setInputType(){
        textEdit.setInputType(InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
        // The key listener limits typed characters to 0–9; the listener still receives the text as
        // a String.
        textEdit.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
    }

    @Override
    protected void confirmListener() {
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
        return "输入最多发布数";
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
