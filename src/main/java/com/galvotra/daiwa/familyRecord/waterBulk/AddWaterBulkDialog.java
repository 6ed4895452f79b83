/*
 * Shows a ruler picker for a water amount and, on confirm, passes the whole-number amount to the
 * caller's record callback. The constructor makes the RuleView write its reading into the
 * water_bulk TextView, and reviseWater later reads that text back, so the displayed text is the
 * only link between the picker and the result.
 */
package com.galvotra.daiwa.familyRecord.waterBulk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.familyRecord.FamilyRecordUtils;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.RuleView;

public class AddWaterBulkDialog extends BaseDialog implements View.OnClickListener {
    private TextView mWaterBulk;
    private RuleView mRuleView;
    private FamilyRecordUtils.SelectRecordCallback selectRecordCallback;

    public AddWaterBulkDialog(Activity activity, FamilyRecordUtils.SelectRecordCallback selectRecordCallback) {
        super(activity, R.layout.dialog_add_water_bulk);
        this.selectRecordCallback = selectRecordCallback;
        mWaterBulk = (TextView) findViewById(R.id.water_bulk);
        mRuleView = (RuleView) findViewById(R.id.rule_view);
        mRuleView.setMode(1);
        mRuleView.setMaxValue(30000);
        // Sets the minimum to 10 with the unit suffix that reviseWater strips off again before
        // parsing.
        mRuleView.setMinValue(10, "毫升");
        mRuleView.setRatio(1);
        mRuleView.setOnlyDisplayInteger(true);
        mRuleView.setDisplayNumView(mWaterBulk);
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
                reviseWater();
                break;
        }
    }

    private void reviseWater(){
        if(selectRecordCallback != null){
            String weightStr = mWaterBulk.getText().toString().replace("毫升", "");
            // Empty text after the unit is stripped means no reading was shown. Only a toast
            // appears, and the dialog still closes below.
            if (TextUtils.isEmpty(weightStr)) {
                PromptUtils.showToast("请选择水量");
            } else {
                // The reading may carry a fraction, so it is parsed as a double and truncated:
                // "250.0" becomes 250, and the callback receives record type 5 with the string
                // "250".
                int value = (int)(Double.parseDouble(weightStr));
                selectRecordCallback.selectRecord(5, "" + value);
            }
        }
        // Runs on every confirm, including when the callback is null or the reading is empty.
        dismiss();
    }
}
