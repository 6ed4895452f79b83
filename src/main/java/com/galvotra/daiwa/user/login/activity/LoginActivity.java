/*
 * Signs users in with a phone number and password, or through QQ, WeChat or Weibo. Both paths hand
 * off to LoginUtils. When an event with key 1 arrives with a channel type and token, the screen
 * registers push and passes the token to a Launcher. The Launcher and the event-bus registration
 * exist only between onStart and onStop. The saved isOpenLofin flag is true from onCreate until
 * onDestroy.
 */
package com.galvotra.daiwa.user.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.launcher.Launcher;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.message.PushUtils;
import com.galvotra.daiwa.setting.updateVersion.UpdateVersionUtils;
import com.galvotra.daiwa.user.login.LoginUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.support.LoginCallback;
import dk.zenvenix.support.SupportFactory;
import dk.zenvenix.support.api.QQApi;
import dk.zenvenix.support.api.WechatApi;
import dk.zenvenix.support.api.WeiboApi;
import dk.zenvenix.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginCallback {

    private EditText mIdentityEdit;
    private EditText mPwdEdit;

    private Launcher launcher;

    /**
     * Opens login in a new task and clears the existing one, so no earlier screen remains to go
     * back to; onResume detects these flags to hide the return button.
     */
    public static void goInLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);//清空原有任务栈
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//设置新的任务栈
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        ((TextView) findViewById(R.id.id_title)).setText(getTitle());
        findViewById(R.id.id_return).setOnClickListener(this);
        mIdentityEdit = findViewById(R.id.edit_identify);
        mPwdEdit = findViewById(R.id.edit_password);
        findViewById(R.id.login).setOnClickListener(this);
        findViewById(R.id.login_qq).setOnClickListener(this);
        findViewById(R.id.login_wechat).setOnClickListener(this);
        findViewById(R.id.login_sina).setOnClickListener(this);
        findViewById(R.id.register).setOnClickListener(this);
        findViewById(R.id.forget_password).setOnClickListener(this);
        // Checks for an app update each time this screen is created, before the isOpenLofin flag
        // is set.
        UpdateVersionUtils.checkUpdate(this, false);

        SPUtils.getEditor().putBoolean("isOpenLofin", true).apply();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Matches only when the flags are exactly these two; an intent with any other flag keeps
        // the return button visible.
        if (getIntent().getFlags() == (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) {
            //通过goInLogin进入时隐藏返回按钮
            findViewById(R.id.id_return).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusUtils.register(this);
        // A new Launcher is made on each start and destroyed and nulled in onStop. Events are only
        // received in the same window, so launcher is set whenever the handler below runs.
        launcher = new Launcher(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBusUtils.unRegister(this);
        launcher.destroy();
        launcher = null;
    }


    @Override
    protected void onDestroy() {
        SPUtils.getEditor().putBoolean("isOpenLofin", false).apply();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These two request codes go to Tencent's result handler with the QQ API's login callback;
        // every other code goes to the Weibo API.
        if (requestCode == 10100 || requestCode == 11101) {
            Tencent.onActivityResultData(requestCode, resultCode, data, ((QQApi) SupportFactory.getApi(2, this)).getLoginCallback());
        } else {
            ((WeiboApi) SupportFactory.getApi(4, this)).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_return:
                finish();
                break;
            case R.id.register:
                startActivity(new Intent(this, RegisterActivity.class));
                UmengUtils.onEvent("register");
                break;
            case R.id.login:
                login();
                // The analytics event is logged after login() returns, whether or not its checks
                // passed.
                UmengUtils.onEvent("login_normal");
                break;
            case R.id.forget_password:
                startActivity(new Intent(this, FindPasswordActivity.class));
                UmengUtils.onEvent("forget_password");
                break;
            case R.id.login_qq:
                // Each third-party button shows a wait dialog before starting the SDK login;
                // loginFail, loginCancel or an empty result from loginSuccess closes it.
                PromptUtils.showWaitDialog(this, R.string.logining);
                ((QQApi) SupportFactory.getApi(2, this)).doLogin(this, this);
                UmengUtils.onEvent("login_qq");
                break;
            case R.id.login_wechat:
                PromptUtils.showWaitDialog(this, R.string.logining);
                ((WechatApi) SupportFactory.getApi(3, this)).doLogin(this);
                UmengUtils.onEvent("login_wechat");
                break;
            case R.id.login_sina:
                PromptUtils.showWaitDialog(this, R.string.logining);
                ((WeiboApi) SupportFactory.getApi(4, this)).doLogin(this, this);
                UmengUtils.onEvent("login_sina");
                break;
            default:
                break;
        }
    }

    @Override
    public void loginSuccess(String openId, String token, int type) {
        // Both the open id and the token must be non-empty to go on to the server login; otherwise
        // the dialog is closed and an auth-failed prompt is shown.
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token)) {
            LoginUtils.thirdPartyLogin(openId, token, type);
        } else {
            PromptUtils.dismissWaitDialog();
            PromptUtils.showToast(R.string.auth_failed);
        }
    }

    @Override
    public void loginFail(int type) {
        PromptUtils.dismissWaitDialog();
        PromptUtils.showToast(R.string.login_failed);
    }

    @Override
    public void loginCancel(int type) {
        PromptUtils.dismissWaitDialog();
        PromptUtils.showToast(R.string.login_cancel);
    }


    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            case 1:
                PromptUtils.showWaitDialog(this, R.string.getting_user_info);
                // The message must carry channelType as an int and token as a String, or these
                // casts fail.
                int channelType = (int) message.get("channelType");

                //注册推送
                PushUtils.registerPushService(this, channelType);
                String token = (String) message.get("token");

                // The launcher takes over with the token while the getting-user-info dialog is
                // still shown.
                launcher.entry(token);
                break;
            default:
                break;
        }
    }

    private void login() {
        // Checks run in this order: identity present, phone format, password present. The first
        // failure prompts and returns, so normalLogin only gets complete, well-formed input.
        if (mIdentityEdit.getText() == null || TextUtils.isEmpty(mIdentityEdit.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_identity);
            return;
        }
        if (!StringUtils.isPhoneFormat(mIdentityEdit.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_format_phone_num);
            return;
        }
        if (mPwdEdit.getText() == null || TextUtils.isEmpty(mPwdEdit.getText().toString())) {
            PromptUtils.showToast(R.string.please_input_pwd);
            return;
        }

        PromptUtils.showWaitDialog(this, R.string.logining);
        LoginUtils.normalLogin(
                mIdentityEdit.getText().toString(),
                mPwdEdit.getText().toString());
    }


}
