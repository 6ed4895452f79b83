/*
 * Runs the splash screen: once the logo entry animation ends, it asks for storage and phone-state
 * permissions and then routes the user. Routing goes through entry. In debug mode entry shows the
 * IP selection dialog; otherwise it checks the saved login. A saved login is verified with the
 * server before Launcher continues with the token, while a missing or rejected login ends on the
 * login screen. The retry flag, the Launcher instance and the EventBus registration are shared
 * across callbacks, and onDestroy tears down the last two.
 */
package com.galvotra.daiwa.launcher.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.launcher.Launcher;
import com.galvotra.daiwa.launcher.LauncherUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.PublicApi;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.utils.PermissionsUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.dialog.SelectIPDialog;
import com.galvotra.daiwa.message.PushUtils;
import com.galvotra.daiwa.message.rongyun.RyConnection;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.login.LoginUtils;
import com.galvotra.daiwa.user.login.activity.LoginActivity;
import com.galvotra.lite.liteutils.TecentConnection;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.storage.sp.SPUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 启动页
 */
public class LauncherActivity extends BaseActivity implements Animator.AnimatorListener, View.OnClickListener {


    //LOGO
    private ImageView logoIcon;
    private ImageView logoText;
    //是否debug模式
    private boolean isDebug = false;
    //是否重新回去权限
    private boolean requestPermissionAgain;
    //启动页管理类
    private Launcher launcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            isDebug = false;
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        /**
         * onCreate 检查是否创建新的任务
         * 默认 Launcher Activity 是新的任务
         * 如果不是新的任务 只需要把栈顶重置 不需要重启
         * */
        if (!isTaskRoot()) {
            // This returns before EventBus registration and before Launcher is created, which is
            // why onDestroy must null-check launcher. Only a launcher MAIN intent is finished
            // here; other intents still build the splash screen.
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        ImmersionBar.with(this)
                .reset()
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color._555)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR) // 隐藏状态栏和导航栏，兼容绝大部分机型
                .init();

        // Registration is needed for onEventMainThread to receive messages. It is paired with
        // unRegister in onDestroy.
        EventBusUtils.register(this);

        launcher = new Launcher(this);

        //首次启动，写入默认设置
        if (SPUtils.getSharedPreferences().getBoolean("first", true)) {
            SPUtils.getEditor().putBoolean("first", false).commit();
            SPUtils.getEditor().putInt("new_msg_remind", 1).commit();// New message notifications
            SPUtils.getEditor().putInt("remind_sound", 1).commit();// Notification sound
            SPUtils.getEditor().putInt("chat_remind_setting", 3).commit();// Group chat reminder settings
        }

        setContentView(R.layout.activity_launcher);

        logoIcon = (ImageView) findViewById(R.id.logo_icon);
        logoText = (ImageView) findViewById(R.id.logo_text);

        // This activity is passed as the animator listener argument. Its onAnimationEnd starts the
        // permission check, so the rest of the flow begins there.
        LauncherUtils.entryAnimator(logoIcon, logoText, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
        if (launcher != null) {
            launcher.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the splash cannot be left mid-flow. Every other key returns false
        // without reaching super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            return true;
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //是否全部允许
        if (PermissionsUtils.checkRequestPermissionsResult(requestCode, grantResults)) {
            entry(isDebug);
        } else {
            if (requestPermissionAgain) {
                entry(isDebug);
            } else {
                PromptUtils.showPromptDialog(this, getString(R.string.entry_get_permission_failed), "重新获取", "忽略", this);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        //动画结束，检查权限
        checkPermissions();
    }

    @Override
    public void onClick(View v) {
        // Cancel enters without the permissions. Confirm sets requestPermissionAgain before asking
        // again, so the prompt appears at most once.
        switch (v.getId()) {
            case R.id.cancel:
                entry(isDebug);
                break;
            case R.id.confirm:
                requestPermissionAgain = true;
                checkPermissions();
                break;
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onEventMainThread(EventBusMessage eventBusMessage) {
        // A message with this key forces entry with debug off, whatever the isDebug field holds.
        if (eventBusMessage.getKey() == 666) {
            entry(false);
        }
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {
        // The returned array is treated as the permissions still to request; when it is empty,
        // entry runs at once. Request code 1234 is handed back to onRequestPermissionsResult.
        String[] permission = PermissionsUtils.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        if (permission.length > 0) {
            ActivityCompat.requestPermissions(this, permission, 1234);
        } else {
            entry(isDebug);
        }
    }

    /**
     * 启动
     *
     * @param isDebug 是否进入debug模式
     */
    private void entry(boolean isDebug) {
        // This parameter shadows the field, so callers decide the mode; onEventMainThread always
        // passes false.
        if (isDebug) {
            //切换ip
            SelectIPDialog selectIPDialog = new SelectIPDialog(this);
            selectIPDialog.show();
        } else {
            //进入登录功能
            if (UserInfoUtils.isAlreadyLogin()) {
                authentication();
            } else {
                LoginActivity.goInLogin(this);
            }
        }
    }

    /**
     * token 鉴定
     */
    private void authentication() {
        // The stored access token is sent together with PushUtils.getSystem().
        PublicApi.isLogin(UserInfoUtils.getAccessToken(), PushUtils.getSystem()).enqueue(new RequestCallback<LoginResult>() {
            @Override
            public void onRequestSucceed(LoginResult data) {
                // The messaging, Tencent and push services connect only when the response carries
                // data, but launcher.entry runs on every success.
                if (data.getData() != null) {
                    RyConnection.getInstance().connect();
                    //腾讯登录
                    TecentConnection.getInstance().login();
                    // 注册推送SDK
                    PushUtils.registerPushService(LauncherActivity.this, data.getData().getChannelType());
                }
                //自动登录
                launcher.entry(UserInfoUtils.getAccessToken());
            }

            @Override
            public void onRequestFail(LoginResult data) {
                // On failure the server message is shown, the local login is cleared, and the
                // login screen opens.
                authFailure(data.getMsg());
            }

            @Override
            public void onRequestCancel() {
            }
        });
    }

    /**
     * 鉴定失败
     */
    private void authFailure(String msg) {
        PromptUtils.showToast(msg);
        //退出操作
        LoginUtils.logout();
        //重新登陆
        LoginActivity.goInLogin(this);
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }


}
