/*
 * Registers a new user by phone number, SMS code and password. getVerification asks the server to
 * send a code and, only on success, disables the button for a 60-second countdown. regist
 * validates the fields and hands them to UserUtils.regist. Results come back asynchronously as
 * EventBus messages keyed by integers. Key 3 starts loading user info with the returned data, and
 * key 6 opens MyStateActivity. The activity subscribes in onCreate and unsubscribes in onDestroy.
 * The wait dialog shown before each request is closed by key 4, 6 or 7.
 */
package com.galvotra.daiwa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.DWBaseResult;
import com.galvotra.daiwa.lib.net.api.PublicApi;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;

public class RegistActivity extends BaseActivity implements View.OnClickListener {

    private EditText mIdentityEdit;
    private EditText mVerificationEdit;
    private EditText mPasswordEdit;
    private TextView mGetVerification;
    private CheckBox mAgreeClause;
    //身份验证码60秒验证计时单位
    CountDownTimer validationTimer = new CountDownTimer(60000, 1000) {

        public void onTick(long tickFinished) {
            mGetVerification.setText(getString(R.string.after_second_get,(tickFinished/1000)));
        }

        public void onFinish() {
            // Restores the label and re-enables the button that was disabled when the SMS request
            // succeeded.
            mGetVerification.setText(R.string.get_verification_code);
            mGetVerification.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);

        ((TextView)findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);

        mIdentityEdit = (EditText)findViewById(R.id.edit_phone_num);
        mVerificationEdit = (EditText)findViewById(R.id.edit_verification_code);
        mPasswordEdit = (EditText)findViewById(R.id.edit_password);
        mGetVerification = (TextView)findViewById(R.id.get_verification_code);
        mAgreeClause = (CheckBox)findViewById(R.id.agree_clause);

        mGetVerification.setOnClickListener(this);
        mAgreeClause.setOnClickListener(this);
        findViewById(R.id.regist).setOnClickListener(this);
        findViewById(R.id.regist_clause).setOnClickListener(this);
        // Must be registered before regist can trigger a request, since its outcome only reaches
        // this screen through onEventMainThread.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops later messages from reaching a destroyed activity.
        EventBusUtils.unRegister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.get_verification_code:
                getVerification();
                break;
            case R.id.regist:
                regist();
                break;
            case R.id.regist_clause:
                PromptUtils.showToast("未添加");
                break;
        }
    }


    /**
     * Keys 3 and 4 are cast to StringResult and key 7 to UserInfoResult, so posters must send
     * those types for these keys; other keys are ignored.
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage msg){
        switch (msg.getKey()) {
            case 3:
                // The data string from the key 3 result is passed to loadUserInfo, and the wait
                // dialog stays up until key 6 or 7 arrives.
                PromptUtils.showWaitDialog(this, R.string.getting_user_info);
                UserUtils.loadUserInfo(((StringResult) msg.getMessage()).getData());
                break;
            case 4:
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(((StringResult) msg.getMessage()).getErrorMsg());
                break;
            case 6:
                PromptUtils.dismissWaitDialog();
                // Finishing removes the registration form from the back stack once user info has
                // loaded.
                startActivity(new Intent(this, MyStateActivity.class));
                finish();
                break;
            case 7:
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(((UserInfoResult) msg.getMessage()).getErrorMsg());
                break;
        }
    }



    /**
     * 获取短信验证码
     */
    private void getVerification() {
        // An empty number and a badly formatted number get separate toasts; only a number that
        // passes both checks reaches requestSendSms.
        if(TextUtils.isEmpty(mIdentityEdit.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_identity);
        } else if(!StringUtils.isPhoneFormat(mIdentityEdit.getText().toString())){
            PromptUtils.showToast(R.string.please_input_format_phone_num);
        } else {
        String  phoneNum = mIdentityEdit.getText().toString();
        PublicApi.requestSendSms(phoneNum)
                .execute(new RequestCallback<DWBaseResult>() {
                    @Override
                    public void onRequestSuccess(DWBaseResult dataResult) {
                        // The button is disabled only after the server accepts, so a failed
                        // request leaves it usable for a retry and no countdown starts.
                        mGetVerification.setEnabled(false);
                        validationTimer.start();
                    }

                    @Override
                    public void onRequestFailure(DWBaseResult dataResult) {
                        PromptUtils.showToast(dataResult.getErrorMsg());
                    }
                });
        }
    }

    /**
     * 注册
     */
    private void regist() {
        //须先同意使用协议
        if(!mAgreeClause.isChecked()) {
            // Checks run in order and stop at the first failure with its own toast; the wait
            // dialog and UserUtils.regist are reached only when all of them pass.
            PromptUtils.showToast(R.string.please_agree_clause);
        } else if(mIdentityEdit.getText() == null) {
            PromptUtils.showToast(R.string.please_input_identity);
        } else if(!StringUtils.isPhoneFormat(mIdentityEdit.getText().toString())){
            PromptUtils.showToast(R.string.please_input_format_phone_num);
        } else if(mVerificationEdit.getText() == null || TextUtils.isEmpty(mVerificationEdit.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_verification_code);
        } else if(!UserUtils.isPwdFormat(mPasswordEdit.getText().toString())) {
            // The password rules are those of UserUtils.isPwdFormat.
            PromptUtils.showToast(R.string.please_input_pwd);
        } else {
            // This dialog is closed by the key 4 message or, after user info loads, by key 6 or 7.
            PromptUtils.showWaitDialog(this, R.string.registing);
            UserUtils.regist(mIdentityEdit.getText().toString(),mPasswordEdit.getText().toString(),mVerificationEdit.getText().toString());
        }

    }
}
