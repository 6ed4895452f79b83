/*
 * Dialog that lets the user pick a head circumference on a rule view and reports it through the
 * select-record callback. The constructor sets the rule view's bounds and unit and binds it to the
 * head_cir text view. On confirm, the text in that view is read back and stripped of 厘米. It is
 * then scaled by ten to an integer and sent with the constant 4, and the dialog closes.
 */
package com.galvotra.daiwa.familyRecord.headCir;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.familyRecord.FamilyRecordUtils;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.widget.view.RuleView;

public class AddHeadCirDialog extends BaseDialog implements View.OnClickListener {

    private TextView mHeadCir;
    private RuleView mRuleView;
    private FamilyRecordUtils.SelectRecordCallback selectRecordCallback;

    public AddHeadCirDialog(Activity activity, FamilyRecordUtils.SelectRecordCallback callback) {
        super(activity, R.layout.dialog_add_head_cir);
        selectRecordCallback = callback;
        mHeadCir = findViewById(R.id.head_cir);
        mRuleView = findViewById(R.id.rule_view);

        mRuleView.setMode(0);
        mRuleView.setMaxValue(650);
        mRuleView.setMinValue(150, "厘米");
        mRuleView.setDisplayNumView(mHeadCir);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Cancel only closes the dialog, so the callback is never called.
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                reviseHeadCir();
                break;
        }
    }


    /**
     * Example: text 45.5厘米 becomes "45.5", then 455 after ×10, and the int cast truncates any
     * further fraction. Empty or non-numeric text makes parseDouble throw before dismiss runs.
     */
    private void reviseHeadCir() {

        String str = mHeadCir.getText().toString().replace("厘米", "");
        int mHeadCircumference = (int) (Double.parseDouble(str) * 10);

        // A null callback skips reporting, but the dialog still closes.
        if (selectRecordCallback != null) {
            selectRecordCallback.selectRecord(4, mHeadCircumference + "");
        }
        dismiss();
    }
}
