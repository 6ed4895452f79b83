/*
 * Dialog for recording a baby's head circumference. A RuleView ranged 250 to 500 with unit cm
 * writes its reading into a TextView. Confirming reads that text back, converts it and sends it to
 * the server for the current baby. Success shows a toast, posts event 21 and closes the dialog;
 * failure shows the server's error and leaves the dialog open.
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

public class AddHeadCirDialog extends BaseDialog implements View.OnClickListener {

    private TextView mHeadCir;
    private RuleView mRuleView;

    public AddHeadCirDialog(Context context) {
        super(context, R.layout.dialog_add_head_cir);
        mHeadCir = (TextView) findViewById(R.id.head_cir);
        mRuleView = (RuleView) findViewById(R.id.rule_view);

        mRuleView.setMode(0);
        mRuleView.setMaxValue(500);
        // The cm unit given here matches the suffix that uploadHeadCir strips from the label
        // before parsing.
        mRuleView.setMinValue(250, "cm");
        mRuleView.setDisplayNumView(mHeadCir);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                dismiss();
                break;
            case R.id.confirm:
                uploadHeadCir();
                break;
            default:
                break;
        }
    }

    private void uploadHeadCir() {
        String headLength = mHeadCir.getText().toString().replace("cm", "");
        // Sent as an integer in tenths of a centimetre, truncated, so "42.5cm" becomes 425.
        // parseFloat throws if the stripped text is not a number.
        int headCir = (int) (Float.parseFloat(headLength) * 10);
        BabyApi.requestAddBabyHeadLength(UserUtils.getAccessToken(), UserUtils.getCurrentBabyId(), headCir)
                .execute(new RequestCallback<DWBaseResult>() {
                    @Override
                    public void onRequestSuccess(DWBaseResult dataResult) {
                        PromptUtils.showToast(R.string.record_success);
                        EventBusUtils.post(21);
                        dismiss();
                    }

                    @Override
                    public void onRequestFailure(DWBaseResult dataResult) {
                        PromptUtils.showToast(dataResult.getErrorMsg());
                    }
                });
    }
}
