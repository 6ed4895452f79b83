/*
 * Lets a signed-in user change their password. The three fields are checked on the device first,
 * and only then are the old and new passwords sent with the access token through UserApi. The
 * request reports back asynchronously. On success the user is logged out and the login screen
 * opens in a new task that replaces the current back stack. On failure the server's error message
 * is shown.
 */
package com.galvotra.daiwa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.DWBaseResult;
import com.galvotra.daiwa.lib.net.api.UserApi;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.net.http.callback.RequestCallback;

public class RevisePasswordActivity extends BaseActivity implements View.OnClickListener
{

    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mNewPasswordAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_revise_password);
        findViewById(R.id.id_return).setOnClickListener(this);
        TextView title = findViewById(R.id.id_title);
        title.setText(getTitle());


        mOldPassword = findViewById(R.id.old_password);
        mNewPassword = findViewById(R.id.new_password);
        mNewPasswordAgain = findViewById(R.id.new_password_again);
        findViewById(R.id.submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.id_return:
                finish();
                break;

            case R.id.submit:
                revisePassword();
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure, so only one toast appears per tap.
     * For example, three well-formed entries whose new and repeated passwords differ pass the
     * first three checks and show twice_password_diff.
     */
    private void revisePassword()
    {
        if (!UserUtils.isPwdFormat(mOldPassword.getText().toString()))
        {
            PromptUtils.showToast(R.string.please_input_old_password);
        }
        else if (!UserUtils.isPwdFormat(mNewPassword.getText().toString()))
        {
            PromptUtils.showToast(R.string.please_input_new_password);
        }
        else if (!UserUtils.isPwdFormat(mNewPasswordAgain.getText().toString()))
        {
            PromptUtils.showToast(R.string.please_input_new_password_again);
        }
        else if (!mNewPassword.getText().toString().equals(mNewPasswordAgain.getText().toString()))
        {
            PromptUtils.showToast(R.string.twice_password_diff);
        }
        else
        {
            // The field text is read again here at send time, and the result arrives later through
            // one of the two callbacks below rather than as a return value.
            UserApi.requestUpdatePwd(UserUtils.getAccessToken(), mOldPassword.getText().toString(), mNewPassword.getText().toString()).execute(new RequestCallback<DWBaseResult>()
            {
                @Override
                public void onRequestSuccess(DWBaseResult dataResult)
                {
                    PromptUtils.showToast(R.string.revise_pwd_success);
                    // Signing out happens before the login screen is started, so that screen opens
                    // with the user already logged out.
                    UserUtils.logout();
                    // Start login in a fresh task so the user has to sign in again
                    Intent intent = new Intent(RevisePasswordActivity.this, LoginActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TASK takes effect only together with
                    // FLAG_ACTIVITY_NEW_TASK, which is why both are set; together they remove this
                    // activity and the rest of its task, so no finish call is needed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }

                @Override
                public void onRequestFailure(DWBaseResult dataResult)
                {
                    // The failure toast shows the error text carried in the result instead of a
                    // fixed string.
                    PromptUtils.showToast(dataResult.getErrorMsg());
                }
            });
        }
    }
}
