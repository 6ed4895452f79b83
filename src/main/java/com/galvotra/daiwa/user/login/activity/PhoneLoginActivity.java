/*
 * Logs a user in with a phone number and an SMS verification code. Dragging the seek bar fully
 * asks LoginUtils to send a code. An event-bus message with key 14 then starts a 60-second
 * countdown and swaps the slider for the code entry area. The confirm button posts the number and
 * code through PublicApi.phoneLogin; on success the tokens are saved, messaging and push are
 * started, and the Launcher enters the app before the activity finishes. The Launcher exists only
 * between onStart and onStop, so the reply path checks it for null.
 */
package com.galvotra.daiwa.user.login.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.launcher.Launcher;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.PublicApi;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.message.PushUtils;
import com.galvotra.daiwa.message.rongyun.RyConnection;
import com.galvotra.daiwa.user.friend.FriendUtils;
import com.galvotra.daiwa.user.login.LoginUtils;
import com.galvotra.lite.liteutils.TecentConnection;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;

public class PhoneLoginActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Holds the slide-to-send control; its visibility alone decides which way
     * changeVerificationCodeStatus toggles the two areas.
     */
    private View sendSmsSeekBarLayout;
    private SeekBar sendSmsSeekBar;
    /**
     * Holds the code field and refresh button; changeVerificationCodeStatus always sets it to the
     * opposite visibility of sendSmsSeekBarLayout.
     */
    private View verificationCodeLayout;
    private EditText mPhoneNum;
    private EditText mVerificationEdit;
    /**
     * Recreated in each onStart and released and nulled in each onStop, so it can be null when a
     * login reply arrives after the activity has stopped.
     */
    private Launcher launcher;

    
    @Override
    protected void onStart() {
        super.onStart();
        launcher = new Launcher(this);
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Destroying before nulling releases the old instance; onDestroy checks for null because
        // onStop normally clears it first.
        launcher.destroy();
        launcher = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unRegister in onDestroy; without it the code-sent message never reaches
        // onEventMainThread and the countdown never starts.
        EventBusUtils.register(this);

        setContentView(R.layout.activity_phone_login);

        TextView titleText = (TextView) findViewById(R.id.id_title);
        titleText.setText(getTitle());

        findViewById(R.id.id_return).setOnClickListener(this);

        mPhoneNum = (EditText) findViewById(R.id.edit_phone_num);
        sendSmsSeekBarLayout = findViewById(R.id.register_seek_bar_layout);
        verificationCodeLayout = findViewById(R.id.register_verification_code_layout);
        sendSmsSeekBar = (SeekBar) findViewById(R.id.register_seek_bar);
        sendSmsSeekBar.setOnSeekBarChangeListener(this);
        mVerificationEdit = (EditText) findViewById(R.id.edit_verification_code);
        findViewById(R.id.refresh_verification_code).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
        if (launcher != null) {
            launcher.destroy();
            launcher = null;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.refresh_verification_code:
                // Cancels the running countdown and flips back to the slider, so a new code can be
                // requested at once instead of waiting for the timer to end.
                validationTimer.cancel();
                changeVerificationCodeStatus();
                break;
            case R.id.confirm:
                phoneLogin();
                break;
            default:
                break;
        }
    }

    /**
     * Receives every event-bus message posted while registered; only key 14 is acted on and all
     * other keys fall to default.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            // SMS verification code sent
            case 14:
                PromptUtils.showToast(R.string.sms_send_succeed);
                validationTimer.start();
                changeVerificationCodeStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Counts 60000 ms down in 1000 ms steps and shows the remaining whole seconds in the code
     * field's hint. For example, 42500 ms left shows 42, because long division truncates. When it
     * ends, the areas flip back so another code can be requested.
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
     * Clears any typed code and swaps which area is visible, choosing the direction from the
     * slider area's current visibility; two calls in a row return to the starting state.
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
     * Checks the phone format first and then that a code was entered; the first failure shows a
     * toast and returns before any dialog or request starts.
     */
    private void phoneLogin() {
        if (!StringUtils.isPhoneFormat(mPhoneNum.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_format_phone_num);
            return;
        }
        if (TextUtils.isEmpty(mVerificationEdit.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_verification_code);
            return;
        }
        // This dialog is dismissed by the success or failure callback; cancellation leaves it as
        // is.
        PromptUtils.showWaitDialog(this, R.string.loading);
        PublicApi.phoneLogin(mPhoneNum.getText().toString(), mVerificationEdit.getText().toString()).enqueue(new RequestCallback<LoginResult>() {
            @Override
            public void onRequestSucceed(LoginResult result) {
                PromptUtils.dismissWaitDialog();
                //记录登陆方式
                SPUtils.getEditor().putInt("login_type", 5).apply();
                SPUtils.getEditor().putString("dw_user_token", result.getData().getToken()).apply();
                SPUtils.getEditor().putString("dw_user_im_token", result.getData().getImToken()).apply();
                SPUtils.getEditor().putString("dw_tencent_im_token", result.getData().getTencentToken()).apply();
                SPUtils.getEditor().putString("dw_user_im_id", result.getData().getImId()).apply();
                //用户登陆统计
                MobclickAgent.onProfileSignIn("" + LoginUtils.getLoginType(), ""
                        + result.getData().getToken());
                //连接融云
                RyConnection.getInstance().connect(result.getData().getImToken());
                // The IM token goes to RyConnection above, while TecentConnection logs in with no
                // argument here.
                TecentConnection.getInstance().login();
                //初始化好友列表
                FriendUtils.friends();
                //取用户信息
                PromptUtils.showWaitDialog(PhoneLoginActivity.this, R.string.getting_user_info);
                //注册应用后台push服务
                PushUtils.registerPushService(PhoneLoginActivity.this, result.getData().getChannelType());
                //查询用户信息并进入主页面
                if (launcher == null) {
                    // If the activity stopped while the request was in flight, onStop already
                    // nulled launcher, so a fresh instance is made before entering.
                    launcher = new Launcher(PhoneLoginActivity.this);
                }
                // Enters with the session token just stored, then finish closes the login screen.
                launcher.entry(result.getData().getToken());
                finish();
            }

            @Override
            public void onRequestFail(LoginResult result) {
                // Shows the server's message as given and closes the dialog, leaving both fields
                // filled so the user can retry.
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

    /**
     * Acts only when the thumb is released at progress 100. An empty number and a badly formatted
     * number each get their own toast. A valid number asks LoginUtils for a code, whose success is
     * handled by the key-14 branch of onEventMainThread.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (seekBar.getProgress() == 100) {
            if (TextUtils.isEmpty(mPhoneNum.getText().toString())) {
                PromptUtils.showToast(R.string.please_input_identity);
            } else if (!StringUtils.isPhoneFormat(mPhoneNum.getText().toString())) {
                PromptUtils.showToast(R.string.please_input_format_phone_num);
            } else {
                LoginUtils.dynamicKeyForCellPhone(mPhoneNum.getText().toString());
            }
        }
        // Resets the slider to 0 after every release, whether or not a code was requested, so each
        // send needs a new full drag.
        seekBar.setProgress(0);
    }
}
