/*
 * Lets the user pick boy or girl from a radio group, posts event key 8 with 1 for boy or 2 for
 * girl, and then closes.
 */
package com.galvotra.daiwa.dialog;

import android.content.Context;
import android.widget.RadioGroup;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

import dk.zenvenix.eventbus.EventBusUtils;

/**
 * 设置宝贝性别的Dialog
 */
public class ReplaceSexDialog extends BaseDialog implements RadioGroup.OnCheckedChangeListener{

    private RadioGroup mRadioGroup;

    private int sex;

    public ReplaceSexDialog(Context context) {
        super(context, R.layout.dialog_replace_sex);
        mRadioGroup = (RadioGroup) findViewById(R.id.replace_sex_group);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any checked change closes the dialog. An id other than the two radio buttons posts
        // nothing.
        if(checkedId == R.id.replace_sex_boy){
            //修改男宝
            EventBusUtils.post(8, 1);
        }else if(checkedId == R.id.replace_sex_girl){
            //修改女宝
            EventBusUtils.post(8, 2);
        }
        dismiss();
    }
}
