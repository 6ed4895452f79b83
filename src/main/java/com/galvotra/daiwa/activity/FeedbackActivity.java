/*
 * Collects a feedback text and an optional contact entry and sends them to the server with a JSON
 * summary of the device. One click handler serves both the back and submit buttons. A successful
 * request closes the screen; a failed one keeps it open and toasts the server's message.
 */
package com.galvotra.daiwa.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.DWBaseResult;
import com.galvotra.daiwa.lib.net.api.PublicApi;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.JsonUtils;
import dk.zenvenix.utils.SystemUtils;

import java.util.HashMap;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener{
    private EditText   mFeedback;
    /**
     * Contact field; it is never validated and is sent as typed, even when empty.
     */
    private EditText   mEaddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ((TextView)findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        mFeedback = (EditText) findViewById(R.id.feedback_edit);
        mEaddress = (EditText)findViewById(R.id.feedback_eaddress_edit);
        findViewById(R.id.submit_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_return:
                finish();
                break;
            case R.id.submit_feedback:
                submitFeedback();
                break;
            default:
                break;
        }
    }

    private void submitFeedback(){
        // Only empty text is rejected: TextUtils.isEmpty tests length, so input made of spaces
        // alone still passes.
        if (mFeedback.getText() == null || TextUtils.isEmpty(mFeedback.getText().toString())){
            PromptUtils.showToast(R.string.please_input_feedback);
            return;
        }
        String devInfo = createDevInfo();
        // Arguments go in the order token, feedback text, device JSON, then contact text. Because
        // the screen finishes only on success, a failure leaves the typed text in place for
        // another try.
        PublicApi.requestFeedback(UserUtils.getAccessToken(),mFeedback.getText().toString(),devInfo,mEaddress.getText().toString())
                .execute(new RequestCallback<DWBaseResult>() {
                    @Override
                    public void onRequestSuccess(DWBaseResult dataResult) {
                        PromptUtils.showToast(R.string.submit_feedback_success);
                        finish();
                    }

                    @Override
                    public void onRequestFailure(DWBaseResult dataResult) {
                        PromptUtils.showToast(dataResult.getErrorMsg());
                    }
                });
    }


    /**
     * Builds a flat JSON object of five string values, with the SDK level converted to text. Since
     * a HashMap is used, the key order in the output is not fixed.
     */
    private String createDevInfo(){
        HashMap<String,String> map = new HashMap<>();
        map.put("OS_version", SystemUtils.getOSVersion());
        map.put("OS_SDK_version",""+SystemUtils.getOSVersionSDKINT());
        map.put("brand",SystemUtils.getBrand());
        map.put("model",SystemUtils.getDeviceModel());
        map.put("cpu",SystemUtils.getCpuName());
        return JsonUtils.toJsonString(map);
    }
}
