package com.galvotra.daiwa;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;

import dk.zenvenix.ActivityManager;

/**
 * Before each test (loaded in the test's sandbox): drops the activities and event subscribers that earlier tests of
 * the same sandbox left in the app's static registries, and the app's singletons that hold an earlier test's
 * application or event bus, so they are neither seen again nor kept in memory.
 */
public class TestCleanup implements TestEnvironmentLifecyclePlugin {

    private static final String[][] SINGLETONS = {
            {"com.galvotra.daiwa.upload.FirstAsyncUploadHelp", "instance"},
            {"com.galvotra.daiwa.upload.OSSUploadHelp", "instance"},
            {"com.galvotra.daiwa.upload.TestUploadSpeedDialog", "instance"},
            {"dk.zenvenix.support.api.WechatApi", "mInstance"},
            {"dk.zenvenix.support.api.QQApi", "mInstance"},
            {"dk.zenvenix.support.api.WeiboApi", "mInstance"},
            // the accounts a test signed in on the QQ and Weibo apps
            {"com.tencent.tauth.Tencent", "account"},
            {"com.sina.weibo.sdk.auth.sso.SsoHandler", "account"},
            // a token request of an earlier test whose answer never came would hold off every later upload
            {"com.galvotra.daiwa.upload.UploadUtils", "isRequestingOSSArg"},
            {"com.galvotra.daiwa.upload.UploadUtils", "sAccessKeyId"},
            // dismissing an earlier test's dialog removes a sync barrier by its old token from the reset main looper
            {"com.galvotra.daiwa.lib.utils.PromptUtils", "mWaitDialog"},
            {"com.galvotra.daiwa.lib.utils.PromptUtils", "mNewWaitDialog"},
            {"com.galvotra.daiwa.lib.utils.PromptUtils", "mPromptDialog"},
            {"com.galvotra.daiwa.lib.utils.PromptUtils", "mNewPromptDialog"},
            // its listeners are earlier tests' screens, which a fix would reach
            {"com.galvotra.daiwa.location.LocationHelp", "instance"},
    };

    @Override
    public void onSetupApplicationState() {
        ActivityManager.getInstance().getmActivities().clear();
        try {
            Field field = EventBus.class.getDeclaredField("defaultInstance");
            field.setAccessible(true);
            field.set(null, null);
            for (String[] singleton : SINGLETONS) {
                Field instance = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
                instance.setAccessible(true);
                instance.set(null, instance.getType() == boolean.class ? Boolean.FALSE : null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
