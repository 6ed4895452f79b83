/*
 * Dialog for recording weight. A RuleView from 0 to 200 with unit kg feeds a TextView. Confirming
 * writes the parsed value into the current baby's record and sends the whole record as a baby-info
 * update. Success shows a toast, posts event 20 and closes the dialog; failure shows the server's
 * error and keeps the dialog open.
 */
package com.galvotra.daiwa.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.net.api.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyInfoResult;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.RuleView;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.http.callback.RequestCallback;

public class AddWeightDialog extends BaseDialog implements View.OnClickListener {

    private TextView mWeight;
    private RuleView mRuleView;

    public AddWeightDialog(Context context) {
        super(context, R.layout.dialog_add_weight);
        mWeight = (TextView) findViewById(R.id.weight);
        mRuleView = (RuleView) findViewById(R.id.rule_view);

        mRuleView.setMode(0);
        mRuleView.setMaxValue(200);
        mRuleView.setMinValue(0, "kg");
        mRuleView.setDisplayNumView(mWeight);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                uploadWeight();
                break;
            default:
                break;
        }
    }

    private void uploadWeight() {
        String weight = mWeight.getText().toString().replace("kg", "");
        BabyResult result = UserUtils.getCurrentBabyInfo();
        // Weight is sent as an integer in thousandths of a kilogram, truncated, so "8.25" becomes
        // 8250. As in the height dialog, the record is changed before the request is sent, not in
        // the success callback.
        int value = (int) (Float.parseFloat(weight) * 1000);
        result.setWeight(value);
        BabyApi.requestUpdateBabyInfo(UserUtils.getAccessToken(), result)
                .execute(new RequestCallback<BabyInfoResult>() {
                    @Override
                    public void onRequestSuccess(BabyInfoResult dataResult) {
                        PromptUtils.showToast(R.string.record_success);
                        EventBusUtils.post(20);
                        dismiss();
                    }

                    @Override
                    public void onRequestFailure(BabyInfoResult dataResult) {
                        // On failure only a toast is shown, so the dialog stays open for another
                        // try.
                        PromptUtils.showToast(dataResult.getErrorMsg());
                    }
                });
    }
}
