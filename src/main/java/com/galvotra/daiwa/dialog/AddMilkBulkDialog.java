/*
 * Dialog for recording a milk amount. A RuleView from 0 to 1000 with unit ml and ratio 1 feeds a
 * TextView. Confirming parses that text and sends it as a new milk entry for the current baby.
 * Success shows a toast, posts event 22 and closes the dialog; failure shows the server's error
 * and leaves the dialog open.
 */
package com.galvotra.daiwa.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.net.DWBaseResult;
import com.galvotra.daiwa.lib.net.api.BabyApi;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.RuleView;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.http.callback.RequestCallback;

public class AddMilkBulkDialog extends BaseDialog implements View.OnClickListener {

    private TextView mMilkBuil;
    private RuleView mRuleView;

    public AddMilkBulkDialog(Context context) {
        super(context, R.layout.dialog_add_milk_bulk);
        mMilkBuil = (TextView) findViewById(R.id.milk_bulk);
        mRuleView = (RuleView) findViewById(R.id.rule_view);

        mRuleView.setMode(1);
        mRuleView.setMaxValue(1000);
        mRuleView.setMinValue(0, "ml");
        mRuleView.setRatio(1f);
        mRuleView.setDisplayNumView(mMilkBuil);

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
                uploadHeight();
                break;
            default:
                break;
        }
    }

    private void uploadHeight() {
        String milkBulk = mMilkBuil.getText().toString().replace("ml", "");
        // Unlike the head and height dialogs, there is no scaling. The amount is sent in whole
        // millilitres, truncated, so "120.5" sends 120.
        int value = (int) (Float.parseFloat(milkBulk));
        BabyApi.requestAddBabyMilk(UserUtils.getAccessToken(), UserUtils.getCurrentBabyId(), value)
                .execute(new RequestCallback<DWBaseResult>() {
                    @Override
                    public void onRequestSuccess(DWBaseResult dataResult) {
                        PromptUtils.showToast(R.string.record_success);
                        // Posted only in the success callback, after the server accepts the entry,
                        // and only then does the dialog close.
                        EventBusUtils.post(22);
                        dismiss();
                    }

                    @Override
                    public void onRequestFailure(DWBaseResult dataResult) {
                        PromptUtils.showToast(dataResult.getErrorMsg());
                    }
                });
    }
}
