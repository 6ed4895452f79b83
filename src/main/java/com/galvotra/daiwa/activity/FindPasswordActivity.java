/*
 * Resets a password in two steps: the user first requests an SMS code for a phone number, then
 * submits the number, that code and a new password. A successful code request disables the code
 * button and starts a 60-second countdown. The countdown rewrites the button text each second and
 * re-enables the button at the end. Each step validates its inputs locally first; on the first
 * failing check it shows a toast and stops without a request. A successful reset toasts and
 * finishes the screen.
 */
package com.galvotra.daiwa.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.DWBaseResult;
import com.galvotra.daiwa.lib.net.api.PublicApi;
import com.galvotra.daiwa.lib.net.api.UserApi;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.StringUtils;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener{
    private EditText mPhoneNum;
    private EditText mVerificationCode;
    private EditText mPassword;
    /**
     * Clickable text used as the code button; after a successful send, its label and enabled state
     * are driven by validationTimer.
     */
    private TextView mGetVerificationCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        ((TextView)findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        mPhoneNum = (EditText) findViewById(R.id.edit_phone_num);
        mVerificationCode = (EditText)findViewById(R.id.edit_verification_code);
        mPassword = (EditText)findViewById(R.id.edit_password);
        mGetVerificationCode = (TextView)findViewById(R.id.get_verification_code);
        mGetVerificationCode.setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.get_verification_code:
                getVerification();
                break;
            case R.id.confirm:
                findPwd();
                break;
            case R.id.id_return:
                finish();
                break;
            default:
                break;
        }
    }

    private void getVerification(){
        // An empty number gets its own prompt, and only a non-empty one reaches the phone-format
        // check.
        if (TextUtils.isEmpty(mPhoneNum.getText().toString())){
            PromptUtils.showToast(R.string.please_input_identity);
            return;
        }else  if (!StringUtils.isPhoneFormat(mPhoneNum.getText().toString())){
            PromptUtils.showToast(R.string.please_input_format_phone_num);
            return;
        }
        final String phone = mPhoneNum.getText().toString();
        PublicApi.requestSendSms(phone).execute(new RequestCallback<DWBaseResult>() {
            @Override
            public void onRequestSuccess(DWBaseResult dataResult) {
                // The button is locked only after the server accepts the send, so a failed send
                // leaves it usable at once. Disabling it and starting the timer keep a second code
                // from being requested during the countdown.
                mGetVerificationCode.setEnabled(false);
                validationTimer.start();
            }

            @Override
            public void onRequestFailure(DWBaseResult dataResult) {
                PromptUtils.showToast(dataResult.getErrorMsg());
            }
        });
    }

    private void findPwd(){
        // Checks run as phone format, then code present, then password format, and the first
        // failure ends the method.
        if (!StringUtils.isPhoneFormat(mPhoneNum.getText().toString())){
            PromptUtils.showToast(R.string.please_input_format_phone_num);
            return;
        }
        if (TextUtils.isEmpty(mVerificationCode.getText().toString())){
            PromptUtils.showToast(R.string.please_input_verification_code);
            return;
        }
        if (!UserUtils.isPwdFormat(mPassword.getText().toString())){
            PromptUtils.showToast(R.string.please_input_pwd);
            return;
        }

        // The request takes phone, new password, then code, which differs from the on-screen
        // order; keep this argument order when editing.
        UserApi.requestForgetPwd(mPhoneNum.getText().toString(),mPassword.getText().toString(),mVerificationCode.getText().toString()).execute(new RequestCallback<DWBaseResult>() {
            @Override
            public void onRequestSuccess(DWBaseResult dataResult) {
                PromptUtils.showToast(R.string.find_pwd_success);
                finish();
            }

            @Override
            public void onRequestFailure(DWBaseResult dataResult) {
                PromptUtils.showToast(dataResult.getErrorMsg());
            }
        });
    }

    /**
     * Created with the activity: it runs 60000 ms in total with one tick per 1000 ms. onTick shows
     * whole seconds left by integer division, e.g. 59400 ms left displays 59.
     */
    CountDownTimer validationTimer= new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            mGetVerificationCode.setText(getString(R.string.after_second_get,millisUntilFinished/1000));
        }

        public void onFinish() {
            // Restores the original label and re-enables the button so that a new code can be
            // requested.
            mGetVerificationCode.setText(R.string.get_verification_code);
            mGetVerificationCode.setEnabled(true);
        }
    };
}
