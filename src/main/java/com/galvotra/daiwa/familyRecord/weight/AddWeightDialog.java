/*
 * Shows a ruler picker for a weight in kilograms and, on confirm, sends the chosen weight to the
 * record callback as whole grams. The RuleView writes its reading into the weight TextView, and
 * reviseWeight parses that text, so the text must hold a number when confirm is pressed.
 */
package com.galvotra.daiwa.familyRecord.weight;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.familyRecord.FamilyRecordUtils;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.RuleView;

public class AddWeightDialog extends BaseDialog implements View.OnClickListener {
    private TextView mWeight;
    private RuleView mRuleView;
    private FamilyRecordUtils.SelectRecordCallback selectRecordCallback;

    public AddWeightDialog(Activity activity, FamilyRecordUtils.SelectRecordCallback selectRecordCallback) {
        super(activity, R.layout.dialog_add_weight);
        this.selectRecordCallback = selectRecordCallback;
        mWeight = (TextView) findViewById(R.id.weight);
        mRuleView = (RuleView) findViewById(R.id.rule_view);
        mRuleView.setMode(0);
        mRuleView.setMaxValue(1500);
        // This unit suffix must match the one stripped in reviseWeight, or parseDouble fails on
        // the leftover text.
        mRuleView.setMinValue(0, "千克");
        mRuleView.setDisplayNumView(mWeight);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                reviseWeight();
                break;
        }
    }

    private void reviseWeight(){
        if(selectRecordCallback != null){
            String weightStr = mWeight.getText().toString().replace("千克", "");
            // A zero reading is refused with a toast and is not recorded.
            if (Double.parseDouble(weightStr) == 0) {
                PromptUtils.showToast("请选择一个体重");
            } else {
                // Converts kilograms to grams and truncates toward zero: "3.25" gives 3250, which
                // is sent with record type 3 as "3250".
                int value = (int)(Double.parseDouble(weightStr) * 1000);
                selectRecordCallback.selectRecord(3, "" + value);
            }
        }
        // Closes the dialog on every confirm, whether or not a value was sent.
        dismiss();
    }
}
