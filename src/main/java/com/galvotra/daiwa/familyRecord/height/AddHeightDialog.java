/*
 * Dialog for entering a height on a rule view and passing it to the select-record callback as
 * tenths with the constant 2. The constructor sets the rule view's bounds and unit and binds it to
 * the height text view. Confirm reads that view's text back, rejects zero with a toast and
 * otherwise reports the scaled value. Both buttons end with the dialog dismissed.
 */
package com.galvotra.daiwa.familyRecord.height;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.familyRecord.FamilyRecordUtils;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.RuleView;

public class AddHeightDialog extends BaseDialog implements View.OnClickListener {

    private TextView mHeight;
    private RuleView mRuleView;
    private FamilyRecordUtils.SelectRecordCallback selectRecordCallback;

    public AddHeightDialog(Activity activity, FamilyRecordUtils.SelectRecordCallback callback) {
        super(activity, R.layout.dialog_add_height);
        selectRecordCallback = callback;
        mHeight = findViewById(R.id.height);
        mRuleView = findViewById(R.id.rule_view);

        mRuleView.setMode(1);
        mRuleView.setMaxValue(3000);
        mRuleView.setMinValue(0, "厘米");
        mRuleView.setDisplayNumView(mHeight);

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
                reviseHeight();
                break;
        }
    }


    /**
     * The local mHeight shadows the field, so the text view is reached through this.mHeight. When
     * the callback is null nothing is parsed. A value of zero shows a toast and sends nothing.
     * Either way dismiss runs, so the dialog closes even after the toast. Example: "120.5厘米" gives
     * 1205.
     */
    private void reviseHeight() {
        int mHeight = 0;
        if (selectRecordCallback != null) {
            String str = this.mHeight.getText().toString().replace("厘米", "");
            if (Double.parseDouble(str) == 0) {
                PromptUtils.showToast("请选择一个身高");
            } else {
                mHeight = (int) (Double.parseDouble(str) * 10);
                selectRecordCallback.selectRecord(2, mHeight + "");
            }
        }
        dismiss();
    }
}
