/*
 * Binds a phone number to the signed-in account before the main screen opens. Sliding the seek bar
 * to its end asks for an SMS code for a well-formed number. When an event with key 14 arrives, a
 * 60-second countdown starts and the code field replaces the slider. Confirm checks the inputs,
 * then runs validPhone and, after it succeeds, phoneBind, with one wait dialog shared across both
 * requests. Leaving by the back key or the back-to-login view logs out and blanks the saved
 * drafts.
 */
package com.galvotra.daiwa.user.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.PublicApi;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.login.LoginUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;

public class BindingPhoneActivity extends BaseActivity
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private EditText editPhoneNum;
    private EditText mVerificationEdit;
    private View verificationCodeLayout;
    private View sendSmsSeekBarLayout;

    /**
     * Starts this screen from the given activity with no extra flags or data, so the caller stays
     * on the back stack.
     */
    public static void startBindingPhoneActivity(Activity activity) {
        Intent intent = new Intent(activity, BindingPhoneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so key-14 events reach this screen for
        // its whole lifetime, including while it is in the background.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_binding_phone);


        editPhoneNum = findViewById(R.id.edit_phone_num);
        mVerificationEdit = findViewById(R.id.edit_verification_code);
        sendSmsSeekBarLayout = findViewById(R.id.register_seek_bar_layout);
        verificationCodeLayout = findViewById(
                R.id.register_verification_code_layout);

        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        editPhoneNum.setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.refresh_verification_code).setOnClickListener(this);
        findViewById(R.id.register_seek_bar_layout);
        findViewById(R.id.id_return).setVisibility(View.GONE);
        findViewById(R.id.tv_back_login).setOnClickListener(this);
        ((SeekBar) findViewById(R.id.register_seek_bar)).setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                break;
            case R.id.tv_back_login:
                logout();
                break;
            case R.id.confirm:
                confirm();
                break;
            case R.id.refresh_verification_code:
                // Cancelling first stops onFinish from flipping the layouts again after this click
                // has already switched back to the slider.
                validationTimer.cancel();
                changeVerificationCodeStatus();
                break;
            default:
                break;
        }
    }

    private void logout() {
        // Both draft keys are blanked before logout, so drafts saved under this account are not
        // kept for the next login.
        SPUtils.getEditor().putString("record_edit_save", "").apply();//存储草稿
        SPUtils.getEditor().putString("record_edit_save_video", "").apply();//存储草稿
        LoginUtils.logout();
        // goInLogin clears the task, so nothing from this screen stays on the back stack; finish
        // ends this instance as well.
        LoginActivity.goInLogin(this);
        finish();
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            // Starts the countdown and then shows the code field. changeVerificationCodeStatus
            // only flips the current state, so this step relies on the slider being visible when
            // the event arrives.
            case 14:
                PromptUtils.showToast(R.string.sms_send_succeed);
                validationTimer.start();
                changeVerificationCodeStatus();
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Only a release at 100, the end of the track, sends a request; a partial slide does
        // nothing. The empty check runs before the format check, so each case gets its own prompt.
        if (seekBar.getProgress() == 100) {
            if (TextUtils.isEmpty(editPhoneNum.getText().toString())) {
                PromptUtils.showToast(R.string.please_input_identity);
            } else if (!StringUtils.isPhoneFormat(editPhoneNum.getText().toString())) {
                PromptUtils.showToast(R.string.please_input_format_phone_num);
            } else {
                LoginUtils.dynamicKeyForCellPhone(editPhoneNum.getText().toString());
            }
        }
        // Reset on every release, whether or not a request was sent, so the slider always snaps
        // back to the start.
        seekBar.setProgress(0);
    }

    /**
     * Runs for 60000 ms and ticks every 1000 ms. The hint shows whole seconds left by integer
     * division; for example, 42500 ms shows 42. As a field it is one shared timer, so start and
     * cancel act on the same countdown.
     */
    private CountDownTimer validationTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            mVerificationEdit.setHint(getString(R.string.register_verification_code_hint, millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            // When time runs out, the layouts flip back so the user can slide for a new code.
            changeVerificationCodeStatus();
        }
    };

    /**
     * Clears any typed code so it is not kept across the switch. It then shows whichever of the
     * slider and code-entry layouts is hidden, judged by the slider's current visibility, so calls
     * must alternate to stay in step.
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
     * Checks run in this order: phone present, phone format, code present. The first failure shows
     * its prompt and returns, and only input that passes all three reaches the network.
     */
    private void confirm() {
        if (editPhoneNum.getText() == null) {
            PromptUtils.showToast(R.string.please_input_identity);
            return;
        }
        if (!StringUtils.isPhoneFormat(editPhoneNum.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_format_phone_num);
            return;
        }
        if (mVerificationEdit.getText() == null
                || TextUtils.isEmpty(mVerificationEdit.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_verification_code);
            return;
        }
        validPhone();
    }

    private void validPhone() {
        // The wait dialog stays up through both requests, because success here goes straight to
        // phoneBind. It is dismissed only in phoneBind's callbacks or in the failure branch below.
        PromptUtils.showWaitDialog(this, R.string.registering);
        PublicApi.validPhone(UserInfoUtils.getAccessToken(), editPhoneNum.getText().toString(), mVerificationEdit.getText().toString())
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        phoneBind();
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        PromptUtils.dismissWaitDialog();
                        // Codes 15000 and 15001 get a titled dialog with the server message
                        // instead of a toast. With 15000 the two button labels are swapped and
                        // confirm still goes on to phoneBind. With 15001, confirm only closes the
                        // dialog.
                        if (result.getCode() == 15000 || result.getCode() == 15001) {
                            String StrRight = "";
                            String StrLeft = "取消";
                            if (result.getCode() == 15000) {
                                StrRight = "取消";
                                StrLeft = "确定";
                            }
                            PromptUtils.showPromptDialog(BindingPhoneActivity.this, result.getMsg(), StrLeft, StrRight, false, "重要提示", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.cancel:
                                            PromptUtils.dismissPromptDialog();
                                            break;
                                        case R.id.confirm:
                                            if (result.getCode() == 15000) {
                                                phoneBind();
                                            } else {
                                                PromptUtils.dismissPromptDialog();
                                            }
                                            break;
                                    }
                                }
                            });

                        } else {
                            PromptUtils.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press logs out and returns to login, the same as the back-to-login view; the
        // super call then handles the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            logout();
        }
        return super.onKeyDown(keyCode, event);

    }


    /**
     * Binds the number with the current access token. Success leads to goInMain; failure closes
     * the wait dialog and shows the server message, leaving the user on this screen to retry.
     */
    private void phoneBind() {
        PublicApi.phoneBind(UserInfoUtils.getAccessToken(),
                editPhoneNum.getText().toString())
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        goInMain();
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        PromptUtils.dismissWaitDialog();
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {
                    }
                });
    }

    /**
     * Closes the wait dialog left open since validPhone, then opens the main screen; this activity
     * is not finished here.
     */
    private void goInMain() {
        PromptUtils.dismissWaitDialog();
        MainActivity.startMainActivity(this.getApplicationContext(), true, true);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistered after super.onDestroy, matching the register in onCreate.
        EventBusUtils.unRegister(this);
    }
}
