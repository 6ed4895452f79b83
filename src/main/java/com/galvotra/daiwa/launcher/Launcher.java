/*
 * Routes the user after login. entry only starts a user-info request. The work resumes in
 * onEventMainThread when an event-bus message with key 3 carries UserInfoResult.Data. That handler
 * sets the shielded family list and the current family id, then opens MainActivity if the phone is
 * verified and BindingPhoneActivity if not. The instance stays registered on the bus from
 * construction until destroy is called.
 */
package com.galvotra.daiwa.launcher;

import android.app.Activity;

import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.login.activity.BindingPhoneActivity;

import dk.zenvenix.ActivityManager;
import dk.zenvenix.eventbus.EventBusMessage;
import dk.zenvenix.eventbus.EventBusUtils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Launcher Utils
 */
public class Launcher {

    private Activity activity;

    public Launcher(Activity activity) {
        EventBusUtils.register(this);
        this.activity = activity;
    }

    /**
     * entry event
     */
    @Subscribe
    public void onEventMainThread(EventBusMessage message) {
        // Messages with any other key are ignored. When the data has no baby, the current family
        // is treated as 0.
        if (message.getKey() == 3) {
            UserInfoResult.Data data = (UserInfoResult.Data) message.getMessage();
            if (data.getBaby() != null) {
                requestFamilyListSuccess(data.getBaby().getCurr(), data.getNoSound(), data);
            } else {
                requestFamilyListSuccess(0, data.getNoSound(), data);
            }
        }
    }

    public void entry(String accessToken) {
        UserInfoUtils.requestUserInfo(accessToken);
    }

    public void destroy() {
        // Must be called when the owner is done, or the bus keeps this instance and its activity
        // registered.
        EventBusUtils.unRegister(this);
    }

    private void requestFamilyListSuccess(final long currentFamily, List<Long> shieldedList, UserInfoResult.Data data) {
        UserUtils.setShieldedFamilyList(shieldedList);
        // A non-zero family from the server is stored only when no current family is set locally,
        // so an existing choice is kept. A zero from the server clears the local id.
        if (currentFamily != 0) {
            if (UserInfoUtils.getCurrentFamilyId() == 0) {
                UserInfoUtils.setCurrentFamilyId(currentFamily);
            }
        } else {
            UserInfoUtils.setCurrentFamilyId(0);
        }
        if (data.isPhoneVeri()) { // phone verified, go to main
            goInMain();
        } else {
            goInBindingPhone();
        }
    }

    private void goInBindingPhone() {
        PromptUtils.dismissWaitDialog();
        BindingPhoneActivity.startBindingPhoneActivity(activity);
    }

    private void goInMain() {
        PromptUtils.dismissWaitDialog();
        try {
            // This local activity shadows the field. The later start uses this.activity, the one
            // given to the constructor.
            Activity activity = ActivityManager.getInstance().getmCurrentActivity();
            // If MainActivity is already current, return without starting a second one.
            if (activity instanceof MainActivity) {
                return;
            }
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        MainActivity.startMainActivity(this.activity, true, true);
    }

}
