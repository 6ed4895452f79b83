/*
 * A text-entry dialog for a store name that shows prefilled with given text and, on confirm, hands
 * the edited text to the Dongjie callback from the constructor. The siteId constructor stores no
 * callback, so confirming from that instance forwards nothing.
 */
package com.galvotra.daiwa.store;

import android.content.Context;
import android.text.InputFilter;

import com.galvotra.daiwa.lib.widget.dialog.BaseTextEditDialog;

public class CreateStoreDialog extends BaseTextEditDialog {

    private Dongjie dongjie;
    private String remark;

    public CreateStoreDialog(Context context, long siteId) {
        super(context);
    }

    public CreateStoreDialog(Context context, Dongjie dongjie) {
        super(context);
        this.dongjie = dongjie;
    }

    public void setTitle(String title) {
        textTitle.setText(title);
    }

    @Override
    protected void confirmListener() {
        if (dongjie != null) {
            dongjie.dongJie(getEditText());
        }
    }

    public void show(String remark) {
        this.remark = remark;
        // Prefill the field before super.show() so the dialog opens already holding the text.
        setEditText(remark);
        super.show();
    }

    /**
     * 设置最大十个数
     */
    public void setEdittextMaxLength() {
        InputFilter[] filter = {new InputFilter.LengthFilter(10)};
        // setFilters replaces any existing filters on the field, so this 10-character cap is the
        // only filter left.
        textEdit.setFilters(filter);
    }


    /**
     * 确认输入后的回调
     */
    public interface Dongjie {
        void dongJie(String remark);
    }

    @Override
    protected int getEditMaxLength() {
        // Integer.MAX_VALUE sets no practical cap; a 10-character limit comes only from
        // setEdittextMaxLength.
        return Integer.MAX_VALUE;
    }

    @Override
    protected String getHint() {
        return "请填写门店名称";
    }

    @Override
    protected String getTitle() {
        return "添加门店";
    }
}
