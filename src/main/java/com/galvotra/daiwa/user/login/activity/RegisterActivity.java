/*
 * Registers an account with a phone number, SMS code and password. As on the phone login screen, a
 * full slider drag sends a code, and event key 14 starts a 60-second countdown that swaps the
 * slider for the code area. The register button checks the clause box, number, code and password,
 * then passes them to LoginUtils.register. The result returns as event key 2 with a token and
 * channel type, which register push and let the Launcher enter the app. The Launcher and the
 * event-bus registration both span onCreate to onDestroy.
 */
package com.galvotra.daiwa.user.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.WebActivity;
import com.galvotra.daiwa.launcher.Launcher;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.message.PushUtils;
import com.galvotra.daiwa.user.login.LoginUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private View sendSmsSeekBarLayout;
    private SeekBar sendSmsSeekBar;
    private View verificationCodeLayout;
    private EditText mIdentityEdit;
    private EditText mVerificationEdit;
    private CheckBox mAgreeClause;
    private EditText mPasswordEdit;
    /**
     * Lives from onCreate to onDestroy, so the key-2 handler uses it without a null check.
     */
    private Launcher launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both the code-send result and the registration result reach this activity only as
        // event-bus messages, so registering here is required before either request.
        EventBusUtils.register(this);
        launcher = new Launcher(this);
        setContentView(R.layout.activity_register);

        TextView titleText = (TextView) findViewById(R.id.id_title);
        titleText.setText(getTitle());

        findViewById(R.id.id_return).setOnClickListener(this);

        mIdentityEdit = (EditText) findViewById(R.id.edit_phone_num);
        sendSmsSeekBarLayout = findViewById(R.id.register_seek_bar_layout);
        verificationCodeLayout = findViewById(R.id.register_verification_code_layout);
        sendSmsSeekBar = (SeekBar) findViewById(R.id.register_seek_bar);
        sendSmsSeekBar.setOnSeekBarChangeListener(this);
        mVerificationEdit = (EditText) findViewById(R.id.edit_verification_code);
        findViewById(R.id.refresh_verification_code).setOnClickListener(this);
        mPasswordEdit = (EditText) findViewById(R.id.edit_password);
        mAgreeClause = (CheckBox) findViewById(R.id.agree_clause);
        // Only its checked state matters, and register() reads it; onClick has no branch for this
        // id.
        mAgreeClause.setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.regist_clause).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
        launcher.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.refresh_verification_code:
                validationTimer.cancel();
                changeVerificationCodeStatus();
                break;
            case R.id.register:
                register();
                break;
            // Opens the service clause page in WebActivity, passing its address in the "web_url"
            // extra.
            case R.id.regist_clause:
                Intent intent = new Intent(this, WebActivity.class);
                intent.putExtra("web_url", "http://m.service.example/html/servicebook.html");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        // Key 14 starts the countdown as on phone login; key 2 finishes registration.
        switch (message.getKey()) {
            // SMS verification code sent
            case 14:
                PromptUtils.showToast(R.string.sms_send_succeed);
                validationTimer.start();
                changeVerificationCodeStatus();
                break;
            // registration finished, log in with the returned token
            case 2:
                PromptUtils.showWaitDialog(this, R.string.getting_user_info);
                // Values are read from the message by key and cast, so an entry stored under
                // another type makes these casts throw at run time.
                String token = (String) message.get("token");
                PushUtils.registerPushService(this, (Integer)message.get("channelType"));
                // Enters the app with the token carried by the registration result, the same step
                // that phone login takes after a successful request.
                launcher.entry(token);
                break;

        }
    }

    /**
     * Counts down 60 seconds in one-second ticks; for example, 59999 ms left shows 59 in the hint.
     * When it finishes, the slider returns.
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


    /**
     * Clears the code and toggles the two areas by the slider area's visibility, so the start and
     * refresh calls alternate the view.
     */
    private void changeVerificationCodeStatus() {
        mVerificationEdit.getText().clear();
        if (sendSmsSeekBarLayout.getVisibility() == View.VISIBLE) {
            sendSmsSeekBarLayout.setVisibility(View.GONE);
            verificationCodeLayout.setVisibility(View.VISIBLE);
        } else {
            sendSmsSeekBarLayout.setVisibility(View.VISIBLE);
            verificationCodeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Checks run in order: clause, number, phone format, code, then password. Only the first
     * failure is shown, so an unchecked box hides every other error.
     */
    private void register() {
        if (!mAgreeClause.isChecked()) {
            PromptUtils.showToast(R.string.please_agree_clause);
        } else if (mIdentityEdit.getText() == null) {
            PromptUtils.showToast(R.string.please_input_identity);
        } else if (!StringUtils.isPhoneFormat(mIdentityEdit.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_format_phone_num);
        } else if (mVerificationEdit.getText() == null || TextUtils.isEmpty(mVerificationEdit.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_verification_code);
        } else if (!LoginUtils.isPwdFormat(mPasswordEdit.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_pwd);
        } else {
            PromptUtils.showWaitDialog(this, R.string.registering);
            // Returns nothing here; success is seen only as event key 2 in onEventMainThread.
            LoginUtils.register(mIdentityEdit.getText().toString(), mPasswordEdit.getText().toString(), mVerificationEdit.getText().toString());
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Sends a code only on release at progress 100 with a non-empty, well-formed number; each
     * other case shows its own toast.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getProgress() == 100) {
            if (TextUtils.isEmpty(mIdentityEdit.getText().toString())) {
                PromptUtils.showToast(R.string.please_input_identity);
            } else if (!StringUtils.isPhoneFormat(mIdentityEdit.getText().toString())) {
                PromptUtils.showToast(R.string.please_input_format_phone_num);
            } else {
                LoginUtils.dynamicKeyForCellPhone(mIdentityEdit.getText().toString());
            }
        }
        // Snaps the slider back to 0 after every release, so a partial drag never sends and each
        // request needs a new full drag.
        seekBar.setProgress(0);
    }
}
