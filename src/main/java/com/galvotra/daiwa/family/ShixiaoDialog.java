/*
 * Gives a text-entry dialog, built on BaseTextEditDialog, for entering a number of days and
 * passing it to a Dongjie callback on confirm. show(txt) fills the field before the dialog
 * appears, and setMaxLength and setInputType can narrow what may be typed.
 */
package com.galvotra.daiwa.family;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;

import com.galvotra.daiwa.lib.widget.dialog.BaseTextEditDialog;

public class ShixiaoDialog extends BaseTextEditDialog {

    public ShixiaoDialog(Context context, Dongjie dongjie) {
        super(context);
        this.dongjie = dongjie;
    }
    @Override
    protected void confirmListener() {
        // Only the Dongjie constructor sets dongjie; when it is null, confirming passes the text
        // nowhere.
        if (dongjie != null) {
            dongjie.dongJie(getEditText());
        }
    }
    private Dongjie dongjie;
    private String remark;
    public void show(String txt) {
        remark = txt;
        // The field is filled before the dialog is shown, so it opens with txt already in it.
        setEditText(txt);
        super.show();
    }

    @Override
    protected String getHint() {
        return "";
    }

    @Override
    protected int getEditMaxLength() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected String getTitle() {
        return "输入计分时效天数";
    }

    public void setMaxLength(int maxLength) {
        // setFilters replaces the field's whole filter array, so this length limit takes the place
        // of any filter set before.
        textEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public void setInputType() {
        textEdit.setInputType(InputType.TYPE_TEXT_VARIATION_LONG_MESSAGE);
        // The key listener accepts only the digits 0 to 9, so no sign, decimal point or space can
        // be typed.
        textEdit.setKeyListener(DigitsKeyListener.getInstance("1234567890"));
    }
    public interface Dongjie{
        public void dongJie(String days);
    }

    public ShixiaoDialog(Context context, long id) {
        super(context);

    }
}
