/*
 * Lets a logged-in user either set a first password or change the existing one. The mode is fixed
 * in onCreate from the cached user info. An empty stored password hides the old-password field and
 * shows the set-password title; otherwise the screen is titled for reset. Submit repeats the same
 * test to call setPwd or revisePassword. Each of these validates locally, sends the request with
 * the access token, and on success logs out and restarts at LoginActivity in a cleared task.
 */
package com.galvotra.daiwa.user.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.login.LoginUtils;

import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;

public class RevisePasswordActivity extends BaseActivity implements View.OnClickListener {
    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mNewPasswordAgain;

    /**
     * Read once in onCreate and never refreshed, so the title, the hidden field and the submit
     * branch all follow the password state at the moment the screen opened.
     */
    private UserInfoResult.Data userInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_revise_password);
        userInfo = UserInfoUtils.getUserInfo();
        findViewById(R.id.id_return).setOnClickListener(this);
        TextView titleText = (TextView) findViewById(R.id.id_title);
        // This title is replaced just below by one of the two mode titles.
        titleText.setText(getTitle());

        mOldPassword = (EditText) findViewById(R.id.old_password);
        mNewPassword = (EditText) findViewById(R.id.new_password);
        mNewPasswordAgain = (EditText) findViewById(R.id.new_password_again);
        // Both a null and an empty stored password count as having none.
        if (TextUtils.isEmpty(userInfo.getPwd())){
            mOldPassword.setVisibility(View.GONE);
            titleText.setText(R.string.setpwd);
        }else {
            titleText.setText(R.string.reset_pwd);
        }


        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.submit:

                // Uses the same test as onCreate, so the chosen request matches the fields shown.
                if (TextUtils.isEmpty(userInfo.getPwd())){
                    setPwd();
                }else {
                    revisePassword();

                }




                break;
            default:
                break;
        }
    }

    /**
     * Needs no old password. Both new entries must pass isPwdFormat before they are compared, so
     * the mismatch toast appears only for two well-formed passwords.
     */
    private void setPwd(){
        //修改密码的时候无密码
        if (!LoginUtils.isPwdFormat(mNewPassword.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_new_password);
        } else if (!LoginUtils.isPwdFormat(mNewPasswordAgain.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_new_password_again);
        } else if (!mNewPassword.getText().toString().equals(mNewPasswordAgain.getText().toString())) {
            PromptUtils.showToast(R.string.twice_password_diff);
        } else {
            PromptUtils.showWaitDialog(this, R.string.loading);
            // Sends only the access token and the new password.
            UserApi.setPwd(UserInfoUtils.getAccessToken(), mNewPassword.getText().toString()).enqueue(new RequestCallback<BaseResult>() {
                @Override
                public void onRequestSucceed(BaseResult result) {
                    PromptUtils.showToast(R.string.revise_pwd_success);
                    // After logout, FLAG_ACTIVITY_CLEAR_TASK together with FLAG_ACTIVITY_NEW_TASK
                    // starts LoginActivity as the root of a new task and removes this screen and
                    // all behind it; CLEAR_TASK has effect only when NEW_TASK is also set.
                    LoginUtils.logout();
                    Intent intent = new Intent(RevisePasswordActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    PromptUtils.dismissWaitDialog();
                }

                @Override
                public void onRequestFail(BaseResult result) {
                    // Shows the server's message and closes the dialog, keeping the entered
                    // passwords so the user can correct them.
                    PromptUtils.showToast(result.getMsg());
                    PromptUtils.dismissWaitDialog();
                }

                @Override
                public void onRequestCancel() {

                }
            });
        }
    }
    /**
     * The old password must also pass isPwdFormat, and it is checked before the new ones, so a
     * malformed old entry is reported first.
     */
    private void revisePassword() {
        if (!LoginUtils.isPwdFormat(mOldPassword.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_old_password);
        } else if (!LoginUtils.isPwdFormat(mNewPassword.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_new_password);
        } else if (!LoginUtils.isPwdFormat(mNewPasswordAgain.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_new_password_again);
        } else if (!mNewPassword.getText().toString().equals(mNewPasswordAgain.getText().toString())) {
            PromptUtils.showToast(R.string.twice_password_diff);
        } else {
            PromptUtils.showWaitDialog(this, R.string.loading);
            // Sends the old and new passwords with the access token; the old one is never compared
            // locally.
            UserApi.updatePwd(UserInfoUtils.getAccessToken(), mOldPassword.getText().toString(), mNewPassword.getText().toString()).enqueue(new RequestCallback<BaseResult>() {
                @Override
                public void onRequestSucceed(BaseResult result) {
                    PromptUtils.showToast(R.string.revise_pwd_success);
                    // The same logout and cleared-task restart at LoginActivity as in setPwd.
                    LoginUtils.logout();
                    Intent intent = new Intent(RevisePasswordActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    PromptUtils.dismissWaitDialog();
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
    }
}
