/*
 * Launch screen that decides where the app goes next and opens that screen after a fixed delay.
 * Signed-out users go to the welcome screen on first launch, then to the promotion screen when a
 * promotion URL is stored, and otherwise to login. Signed-in users trigger UserUtils.loadUserInfo,
 * and EventBus keys drive the rest: 6 fetches the baby list to choose between the main screen and
 * baby creation, 7 logs out and returns to login, and 666 repeats the whole check. Each route sets
 * mClass first and then posts a delayed message, whose handler starts mClass and finishes this
 * screen.
 */
package com.galvotra.daiwa.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.user.login.activity.LoginActivity;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api.UserApi;
import com.galvotra.daiwa.lib.net.result.MyBabysResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;

import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.http.callback.RequestCallback;
import dk.zenvenix.storage.sp.SPUtils;

import org.greenrobot.eventbus.Subscribe;

public class EntryActivity extends BaseActivity {

    /**
     * The target screen read by the handler when the delayed message fires; it must be set before
     * the message is sent.
     */
    private Class mClass;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent(EntryActivity.this, mClass);
            // The login screen starts a fresh task, so no earlier screen stays beneath it; the
            // main screen is told instead to refresh the baby info.
            if (mClass.equals(LoginActivity.class)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);   // 清除之前的栈
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if (mClass.equals(MainActivity.class)) {
                intent.putExtra("refresh_baby_info", true);
            }
            startActivity(intent);
            finish();
        }
    };

    /**
     * Delay in milliseconds, applied to every route.
     */
    private static final int MESSAGE_DELAY_LAUNCH_TIME = 700;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before entryApp() so that the subscriber is already in place for any message
        // that follows the request it starts.
        EventBusUtils.register(this);
        setContentView(R.layout.activity_entry);

        entryApp();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unRegister(this);
    }

    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        switch (message.getKey()) {
            case 6:
                getMyBabys();
                break;
            case 7:
                UserUtils.logout();
                PromptUtils.showToast(R.string.need_login_again);
                mClass = LoginActivity.class;
                mHandler.sendEmptyMessageDelayed(1, MESSAGE_DELAY_LAUNCH_TIME);
                break;
            case 666:
                if (UserUtils.isAlreadyLogin()) {
                    UserUtils.loadUserInfo(UserUtils.getAccessToken());
                } else {
                    entryApp();
                }
                break;
        }
    }

    private void getMyBabys() {
        UserApi.requestMyBabys(UserUtils.getAccessToken()).execute(new RequestCallback<MyBabysResult>() {
            @Override
            public void onRequestSuccess(MyBabysResult dataResult) {
                if (dataResult.getData().size() > 0) {  // 同步最近一个孩子信息
                    UserUtils.setCurrentBabyInfo(dataResult.getData().get(0));
                    mClass = MainActivity.class;
                    mHandler.sendEmptyMessageDelayed(1, MESSAGE_DELAY_LAUNCH_TIME);
                } else {    // 当前账号下一个孩子都没有，前往创建孩子界面
                    mClass = SetBabyInfoActivity.class;
                    mHandler.sendEmptyMessageDelayed(1, MESSAGE_DELAY_LAUNCH_TIME);
                }
            }

            @Override
            public void onRequestFailure(MyBabysResult dataResult) {
                // A failed request leads to baby creation, the same as an empty list does.
                mClass = SetBabyInfoActivity.class;
                mHandler.sendEmptyMessageDelayed(1, MESSAGE_DELAY_LAUNCH_TIME);
            }
        });
    }

    private void entryApp() {
        if (UserUtils.isAlreadyLogin()) {
            UserUtils.loadUserInfo(UserUtils.getAccessToken());
        } else {
            // The flag defaults to true, so a fresh install counts as a first launch; commit()
            // stores false straight away, so the welcome screen is shown only once.
            boolean isFirst = SPUtils.getSharedPreferences().getBoolean("first", true);
            String promotionUrl = SPUtils.getSharedPreferences().getString("promotion_url", null);
            if (isFirst) {
                SPUtils.getEditor().putBoolean("first", false).commit();
                mClass = WelcomeActivity.class;
            } else if (!TextUtils.isEmpty(promotionUrl)) {
                mClass = PromotionActivity.class;
            } else {
                mClass = LoginActivity.class;
            }
            mHandler.sendEmptyMessageDelayed(1, MESSAGE_DELAY_LAUNCH_TIME);
        }
    }
}
