/*
 * Text-entry dialog for a freeze reason: show(String) fills the box with the given text before
 * opening, and confirming passes the typed text to the Dongjie callback from the first
 * constructor.
 */
package com.galvotra.daiwa.voucher;

import android.content.Context;
import android.text.InputFilter;

import com.galvotra.daiwa.lib.widget.dialog.BaseTextEditDialog;

public class DongjieRemarkDialog extends BaseTextEditDialog {

    public interface Dongjie{
        void dongJie(String remark);
    }

    private Dongjie dongjie;
    public DongjieRemarkDialog(Context context, Dongjie dongjie) {
        super(context);
        this.dongjie = dongjie;
    }

    /**
     * No callback is stored here and gzid is not kept, so confirming through a dialog built this
     * way posts the text nowhere.
     */
    public DongjieRemarkDialog(Context context, long gzid) {
        super(context);
    }

    /**
     * @param maxLength 最大输入字符数
     */
    public void setMaxLength(int maxLength){
        // Sets the field's filters to this single length limit, since getEditMaxLength below
        // returns Integer.MAX_VALUE.
        textEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
    }

    @Override
    protected void confirmListener() {
        if(dongjie != null){
            dongjie.dongJie(getEditText());
        }
    };

    private String remark;
    public void show(String remark) {
        this.remark = remark;
        setEditText(remark);
        super.show();
    }

    @Override
    protected int getEditMaxLength() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected String getHint() {
        return "请输入冻结理由";
    }

    @Override
    protected String getTitle() {
        return "冻结理由";
    }
}
