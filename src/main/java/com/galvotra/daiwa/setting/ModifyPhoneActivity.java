/*
 * Changes the user's bound phone number in two steps tracked by nextStep. In step 1 the current
 * number is shown read-only; the user slides the seek bar to request an SMS code, types it, and
 * validCode checks it. Success unlocks the field for a new number and moves to step 2. There the
 * user requests a code for the new number, validPhone checks it, and phoneBind binds it, returning
 * the number to the caller as the "phone" extra. Each SMS send is confirmed by an EventBus message
 * with key 14, which starts a 60-second countdown and swaps the seek bar for the code field.
 */
package com.galvotra.daiwa.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.launcher.Launcher;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.PublicApi;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.login.LoginUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Tapping it drops the running countdown and brings the seek bar back, so a new code can be
     * requested.
     */
    private TextView refresh_verification_code;

    private int nextStep = 1;//nextStep为1时表示步骤验证，为2时表示更换新手机号。
    private EditText mIdentityEdit;
    private SeekBar sendSmsSeekBar;
    /**
     * This layout and verificationCodeLayout are shown one at a time; changeVerificationCodeStatus
     * switches between them.
     */
    private View sendSmsSeekBarLayout;
    private View verificationCodeLayout;
    private EditText mVerificationEdit;
    private Button btNextStep;

    /**
     * Counts down 60 s in 1 s ticks and shows the seconds left in the hint, so 59000 ms shows as
     * 59. When the count ends, the layouts flip back to the seek bar and the typed code is
     * cleared.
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

    private Launcher launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusUtils.register(this);
        launcher = new Launcher(this);
        setContentView(R.layout.activity_modify_phone);
        TextView mTitleTV = (TextView) findViewById(R.id.id_title);
        mTitleTV.setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        mIdentityEdit = (EditText) findViewById(R.id.edit_phone_num);
        // Step 1 checks the number already on the account, so the field is filled in and locked.
        mIdentityEdit.setEnabled(false);
        mIdentityEdit.setText(UserInfoUtils.getUserInfo().getPhone());
        sendSmsSeekBarLayout = findViewById(R.id.register_seek_bar_layout);
        verificationCodeLayout = findViewById(R.id.register_verification_code_layout);
        sendSmsSeekBar = (SeekBar) findViewById(R.id.register_seek_bar);
        sendSmsSeekBar.setOnSeekBarChangeListener(this);
        mVerificationEdit = (EditText) findViewById(R.id.edit_verification_code);
        refresh_verification_code = (TextView) findViewById(R.id.refresh_verification_code);
        refresh_verification_code.setOnClickListener(this);
        btNextStep = (Button) findViewById(R.id.nextStep);
        btNextStep.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
        launcher.destroy();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.id_return) {
            finish();
        }else if(vId == R.id.nextStep){
            nextStep();
        }else if (vId == R.id.refresh_verification_code) {
            // The timer is cancelled first so that its onFinish cannot flip the layouts a second
            // time later.
            validationTimer.cancel();
            changeVerificationCodeStatus();
        }

    }

    @Subscribe
    public void onEventMainThread(EventBusMessage event) {
        // Key 14 is taken as confirmation that the SMS was sent; it starts the countdown and
        // switches to code entry.
        if(event.getKey() == 14){
            PromptUtils.showToast(R.string.sms_send_succeed);
            validationTimer.start();
            changeVerificationCodeStatus();
        }
    }

    private void changeVerificationCodeStatus() {
        // The typed code is cleared on every switch, so an old code is never sent with a newly
        // requested one.
        mVerificationEdit.getText().clear();
        if (sendSmsSeekBarLayout.getVisibility() == View.VISIBLE) {
            sendSmsSeekBarLayout.setVisibility(View.GONE);
            verificationCodeLayout.setVisibility(View.VISIBLE);
        } else {
            sendSmsSeekBarLayout.setVisibility(View.VISIBLE);
            verificationCodeLayout.setVisibility(View.GONE);
        }
    }

    private void nextStep() {
        if (mIdentityEdit.getText() == null) {
            PromptUtils.showToast(R.string.please_input_identity);
            return;
        }
        // Applies in both steps: to the locked current number in step 1 and to the typed new
        // number in step 2.
        if (!StringUtils.isPhoneFormat(mIdentityEdit.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_format_phone_num);
            return;
        }
        if (mVerificationEdit.getText() == null || TextUtils.isEmpty(mVerificationEdit.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_verification_code);
            return;
        }
        // Any other value of nextStep does nothing once the checks pass.
        if(nextStep == 1){
            validCode();
        }else if(nextStep == 2){
            validPhone();
        }
    }

    private void validCode(){
        PublicApi.validCode(Long.parseLong(mIdentityEdit.getText().toString()),
                mVerificationEdit.getText().toString()).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                // Moves to step 2: the field is unlocked and emptied for the new number, and the
                // countdown is cancelled. The seek bar is shown again directly rather than through
                // the toggle.
                nextStep = 2;
                mIdentityEdit.setEnabled(true);
                mIdentityEdit.setText("");
                mVerificationEdit.setText("");
                mIdentityEdit.setHint("新手机号码");
                validationTimer.cancel();
                sendSmsSeekBarLayout.setVisibility(View.VISIBLE);
                verificationCodeLayout.setVisibility(View.GONE);
                btNextStep.setText("完成");
            }

            @Override
            public void onRequestFail(BaseResult result) {
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {
            }
        });
    }

    private void validPhone(){
        // Step 2 sends the new number as text together with the access token; step 1 sent the
        // number as a long.
        PublicApi.validPhone(UserInfoUtils.getAccessToken(), mIdentityEdit.getText().toString(),
                mVerificationEdit.getText().toString()).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                phoneBind();
            }

            @Override
            public void onRequestFail(BaseResult result) {
                // Server codes 15000 and 15001 open a warning dialog instead of a toast. With
                // 15000, pressing the confirm view still binds through phoneBind. With 15001
                // either button only closes the dialog, and any other code just shows the server
                // message.
                if(result.getCode() == 15000 ||result.getCode() == 15001){
                    String rbText = "";
                    String lbText = "取消";
                    if(result.getCode() == 15000){
                        rbText = "取消";
                        lbText = "确定";
                    }
                    PromptUtils.showPromptDialog(ModifyPhoneActivity.this, result.getMsg(), lbText, rbText, false, "重要提示", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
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
                                default:
                                    break;
                            }
                        }
                    });
                }else{
                    PromptUtils.showToast(result.getMsg());
                }
            }

            @Override
            public void onRequestCancel() {
            }
        });
    }

    private void phoneBind(){
        // Binds whatever number is in the field when the call is made.
        PublicApi.phoneBind(UserInfoUtils.getAccessToken(), mIdentityEdit.getText().toString()).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                Intent intent = new Intent();
                // The caller receives the bound number in the "phone" extra together with
                // RESULT_OK.
                intent.putExtra("phone", mIdentityEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onRequestFail(BaseResult result) {
                PromptUtils.showToast(result.getMsg());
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
        // Only a slide all the way to 100 asks for a code; an empty or badly formatted number gets
        // a toast instead. The send itself goes through LoginUtils, and its success comes back as
        // the key 14 event.
        if (seekBar.getProgress() == 100) {
            if (TextUtils.isEmpty(mIdentityEdit.getText().toString())) {
                PromptUtils.showToast(R.string.please_input_identity);
            } else if (!StringUtils.isPhoneFormat(mIdentityEdit.getText().toString())) {
                PromptUtils.showToast(R.string.please_input_format_phone_num);
            } else {
                LoginUtils.dynamicKeyForCellPhone(mIdentityEdit.getText().toString());
            }
        }
        // The bar always returns to 0, so a partial slide sends nothing and the next attempt
        // starts from the left.
        seekBar.setProgress(0);
    }
}
