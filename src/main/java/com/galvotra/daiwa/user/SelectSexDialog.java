/*
 * Two-option sex picker. show pre-checks the current value and clicking either radio button
 * reports 1 for boy or 2 for girl to the callback, then closes the dialog.
 */
package com.galvotra.daiwa.user;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

/**
 * @描述 选择性别
 */
public class SelectSexDialog extends BaseDialog implements View.OnClickListener {

    public interface SelectSexCallback {
        void selectSex(int sex);
    }

    private SelectSexCallback selectSexCallback;
    private RadioButton boy;
    private RadioButton girl;

    public SelectSexDialog(Context context, SelectSexCallback selectSexCallback) {
        super(context, R.layout.dialog_select_sex);
        this.selectSexCallback = selectSexCallback;
        boy = (RadioButton) findViewById(R.id.boy);
        girl = (RadioButton) findViewById(R.id.girl);
        boy.setOnClickListener(this);
        girl.setOnClickListener(this);
    }

    /**
     * Values other than 1 or 2 check nothing new, so any previously checked button stays checked.
     */
    public void show(int sex) {
        switch (sex) {
            case 1:
                boy.setChecked(true);
                break;
            case 2:
                girl.setChecked(true);
                break;
        }
        super.show();
    }

    @Override
    public void onClick(View v) {
        if (selectSexCallback != null) {
            switch (v.getId()) {
                case R.id.boy:
                    selectSexCallback.selectSex(1);
                    break;
                case R.id.girl:
                    selectSexCallback.selectSex(2);
                    break;
            }
        }
        // Runs for every click, including when no callback was given.
        dismiss();
    }
}
