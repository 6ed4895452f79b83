/*
 * Resets a forgotten password using a phone number, an SMS code and a new password. Sliding the
 * seek bar to its end asks for a code, and an event with key 14 then starts a 60-second countdown
 * and swaps the slider for the code field. The timer's end or the refresh view swaps back. Confirm
 * checks all three inputs in order and sends them in one request, closing the screen on success.
 * The screen listens on the event bus from onCreate until onDestroy.
 */
package com.galvotra.daiwa.user.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.login.LoginUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;

public class FindPasswordActivity extends BaseActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private EditText mPhoneNum;
    private TextView tv_phone_login;
    private EditText mVerificationEdit;
    private EditText mPassword;
    private SeekBar sendSmsSeekBar;
    private View verificationCodeLayout;
    private View sendSmsSeekBarLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        setContentView(R.layout.activity_find_password);

        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        mPhoneNum = findViewById(R.id.edit_phone_num);
        tv_phone_login = findViewById(R.id.tv_phone_login);
        tv_phone_login.setOnClickListener(this);
        sendSmsSeekBarLayout = findViewById(R.id.register_seek_bar_layout);
        verificationCodeLayout = findViewById(R.id.register_verification_code_layout);
        sendSmsSeekBar = findViewById(R.id.register_seek_bar);
        sendSmsSeekBar.setOnSeekBarChangeListener(this);
        mVerificationEdit = findViewById(R.id.edit_verification_code);
        findViewById(R.id.refresh_verification_code).setOnClickListener(this);
        mPassword = findViewById(R.id.edit_password);
        findViewById(R.id.confirm).setOnClickListener(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.tv_phone_login:
                // Opens phone login on top of this screen without finishing it, so going back
                // returns here.
                startActivity(new Intent(this, PhoneLoginActivity.class));
                break;
            case R.id.confirm:
                findPwd();
                break;
            case R.id.refresh_verification_code:
                // Cancel before toggling, or onFinish would flip the layouts once more after the
                // user has already returned to the slider.
                validationTimer.cancel();
                changeVerificationCodeStatus();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            case 14:
                PromptUtils.showToast(R.string.sms_send_succeed);
                // Starts the countdown, then flips to the code field; the flip assumes the slider
                // is visible when the event arrives.
                validationTimer.start();
                changeVerificationCodeStatus();
                break;
            default:
                break;
        }
    }

    /**
     * One shared timer of 60000 ms that ticks every 1000 ms. The hint shows the whole seconds
     * left; for example, 7900 ms shows 7.
     */
    private CountDownTimer validationTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mVerificationEdit.setHint(getString(R.string.register_verification_code_hint, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            changeVerificationCodeStatus();
        }
    };

    private void changeVerificationCodeStatus() {
        // Clears the typed code on every switch, then shows whichever of the slider and code
        // layouts is currently hidden.
        mVerificationEdit.getText().clear();
        if (sendSmsSeekBarLayout.getVisibility() == View.VISIBLE) {
            sendSmsSeekBarLayout.setVisibility(View.GONE);
            verificationCodeLayout.setVisibility(View.VISIBLE);
        } else {
            sendSmsSeekBarLayout.setVisibility(View.VISIBLE);
            verificationCodeLayout.setVisibility(View.GONE);
        }
    }

    private void findPwd() {
        // Checks run in this order: phone format, code present, password format via
        // LoginUtils.isPwdFormat. The first failure shows its prompt and returns before any
        // request is sent.
        if (!StringUtils.isPhoneFormat(mPhoneNum.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_format_phone_num);
            return;
        }
        if (TextUtils.isEmpty(mVerificationEdit.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_verification_code);
            return;
        }
        if (!LoginUtils.isPwdFormat(mPassword.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_pwd);
            return;
        }
        PromptUtils.showWaitDialog(this, R.string.loading);
        // The wait dialog is dismissed on both success and failure. On success the screen
        // finishes; on failure it stays with the inputs kept, so the user can correct them.
        UserApi.forgetPwd(mPhoneNum.getText().toString(), mPassword.getText().toString(), mVerificationEdit.getText().toString())
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        PromptUtils.showToast(R.string.find_pwd_success);
                        PromptUtils.dismissWaitDialog();
                        finish();
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        PromptUtils.showToast(result.getMsg());
                        PromptUtils.dismissWaitDialog();
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only a release at full progress, 100, sends the code request, and only for a non-empty,
        // well-formed number.
        if (seekBar.getProgress() == 100) {
            if (TextUtils.isEmpty(mPhoneNum.getText().toString())) {
                PromptUtils.showToast(R.string.please_input_identity);
            } else if (!StringUtils.isPhoneFormat(mPhoneNum.getText().toString())) {
                PromptUtils.showToast(R.string.please_input_format_phone_num);
            } else {
                LoginUtils.dynamicKeyForCellPhone(mPhoneNum.getText().toString());
            }
        }
        // Always snaps back to 0, so every request needs a new full slide.
        seekBar.setProgress(0);
    }
}
