/*
 * Dialog for recording height. A RuleView from 0 to 1000 with unit cm drives a TextView.
 * Confirming writes the parsed value into the current baby's record and sends the whole record as
 * a baby-info update. Success shows a toast, posts event 19 and closes the dialog; failure shows
 * the server's error and keeps the dialog open.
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

public class AddHeightDialog extends BaseDialog implements View.OnClickListener {

    private TextView mHeight;
    private RuleView mRuleView;

    public AddHeightDialog(Context context) {
        super(context, R.layout.dialog_add_height);
        mHeight = (TextView) findViewById(R.id.height);
        mRuleView = (RuleView) findViewById(R.id.rule_view);

        mRuleView.setMode(1);
        mRuleView.setMaxValue(1000);
        mRuleView.setMinValue(0, "cm");
        mRuleView.setDisplayNumView(mHeight);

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
        // Only the cm suffix is removed; the rest has to parse as a float.
        String height = mHeight.getText().toString().replace("cm", "");
        BabyResult result = UserUtils.getCurrentBabyInfo();
        // Height is stored in tenths of a centimetre, truncated, so "68.4" becomes 684. The record
        // from UserUtils is changed before the request is sent, not in the success callback.
        int value = (int) (Float.parseFloat(height) * 10);
        result.setHeight(value);
        BabyApi.requestUpdateBabyInfo(UserUtils.getAccessToken(), result)
                .execute(new RequestCallback<BabyInfoResult>() {
                    @Override
                    public void onRequestSuccess(BabyInfoResult dataResult) {
                        PromptUtils.showToast(R.string.record_success);
                        EventBusUtils.post(19);
                        dismiss();
                    }

                    @Override
                    public void onRequestFailure(BabyInfoResult dataResult) {
                        PromptUtils.showToast(dataResult.getErrorMsg());
                    }
                });
    }

}
