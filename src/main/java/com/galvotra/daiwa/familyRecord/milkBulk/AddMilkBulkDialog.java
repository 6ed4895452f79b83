/*
 * Dialog for choosing a milk amount on a rule view set to whole numbers, with 毫升 as the unit. The
 * constructor binds the rule view to the milk_bulk text view. On confirm that view's text, minus
 * its unit, is sent to the callback with the constant 0, without parsing or scaling, unlike the
 * head and height dialogs. The dialog closes after either button.
 */
package com.galvotra.daiwa.familyRecord.milkBulk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.familyRecord.FamilyRecordUtils;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.RuleView;

public class AddMilkBulkDialog extends BaseDialog implements View.OnClickListener {

    private TextView mMilkBulk;
    private RuleView mRuleView;
    private FamilyRecordUtils.SelectRecordCallback selectRecordCallback;


    public AddMilkBulkDialog(Activity activity, FamilyRecordUtils.SelectRecordCallback callback) {
        super(activity, R.layout.dialog_add_milk_bulk);
        selectRecordCallback = callback;
        mMilkBulk = findViewById(R.id.milk_bulk);
        mRuleView = findViewById(R.id.rule_view);

        mRuleView.setMode(1);
        mRuleView.setMaxValue(30000);
        mRuleView.setMinValue(10, "毫升");
        mRuleView.setRatio(1);
        mRuleView.setOnlyDisplayInteger(true);
        mRuleView.setDisplayNumView(mMilkBulk);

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
                reviseMilk();
                break;
        }
    }


    /**
     * Example: "120毫升" is sent as "120". Nothing is parsed here, so non-numeric text is not
     * rejected by this method.
     */
    private void reviseMilk() {
        String mMilk = null;

        // With a null callback the text is not read, and the dialog still closes below.
        if (selectRecordCallback != null) {
            String str = mMilkBulk.getText().toString().replace("毫升", "");
            // Empty text shows a toast instead of reporting, and dismiss still runs, so the user
            // has to reopen the dialog.
            if (TextUtils.isEmpty(str)) {
                PromptUtils.showToast("请选择奶量");
            } else {
                mMilk = str;
                selectRecordCallback.selectRecord(0, mMilk);
            }
        }
        dismiss();
    }
}
