/*
 * Robolectric tests for the account settings run against a stub server. Each test starts from
 * freshPhone() and a login of PHONE. Screens are started directly or reached by clicks from
 * SettingActivity through the Screens helpers. Results are checked on screen and also in stored
 * state: shared preferences, UserInfoUtils, and the stub's Store tables and AccountHandler. The
 * phone change runs in two SMS steps shared by two tests, checkedCurrentPhone then enterNewPhone,
 * which must run in that order on the same ModifyPhoneActivity.
 */
package com.galvotra.daiwa.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.api2.PublicApi;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.message.getui.GXIntentService;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.login.activity.LoginActivity;
import com.galvotra.daiwa.user.login.activity.RevisePasswordActivity;
import com.galvotra.daiwa.view.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import dk.zenvenix.storage.sp.SPUtils;
import stubserver.AccountHandler;
import stubserver.Store;

import static com.galvotra.daiwa.launcher.Screens.click;
import static com.galvotra.daiwa.launcher.Screens.freshPhone;
import static com.galvotra.daiwa.launcher.Screens.open;
import static com.galvotra.daiwa.launcher.Screens.slide;
import static com.galvotra.daiwa.launcher.Screens.start;
import static com.galvotra.daiwa.launcher.Screens.type;
import static com.galvotra.daiwa.launcher.Screens.waitFor;
import static com.galvotra.daiwa.launcher.Screens.waitForStart;
import static com.galvotra.daiwa.launcher.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The account part of the settings: video over mobile data, cache, log out, bound phone, password
 * and message reminders, each from its screen against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * PHONE is the logged-in account's number. NEW_PHONE is bound to it in one test and registered
     * to another account in another.
     */
    private static final String PHONE = "13900139001";
    private static final String NEW_PHONE = "13900139002";

    @Before
    public void setUp() throws Exception {
        freshPhone();
        TestBackend.login(PHONE);
    }

    /**
     * Resolves a string resource, so that toasts are matched against the app's own text.
     */
    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void videoWithoutWifiIsAllowedOrBlocked() {
        // Playback without wifi is allowed by default, shown as a checked switch. One click stores
        // no_wifi_prohibit_play as true, and a fresh screen reads it back as unchecked, so the
        // switch shows the inverse of the stored flag.
        SettingActivity setting = start(SettingActivity.class, null);
        SwitchButton play = setting.findViewById(R.id.sbtn_play);
        assertTrue(play.isChecked());
        play.performClick();
        assertTrue(SPUtils.getSharedPreferences().getBoolean("no_wifi_prohibit_play", false));
        assertFalse(((SwitchButton) start(SettingActivity.class, null).findViewById(R.id.sbtn_play)).isChecked());
    }

    @Test
    public void cacheIsCleared() throws Exception {
        // Writes a 4096-byte file into the image disk cache folder, so the size shown before
        // clearing is not "0.0B".
        File cache = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "picture"))) {
            out.write(new byte[4096]);
        }
        SettingActivity setting = start(SettingActivity.class, null);
        assertNotEquals("0.0B", shown(setting, R.id.setting_cache));
        // Glide starts here, not on the clearing thread, where a start cut off by the test's end breaks later tests
        Glide.get(setting);
        // Clearing ends with the clean_cache_over toast, and the size then reads "0.0B".
        click(setting, R.id.clean_cache);
        waitForToast(text(R.string.clean_cache_over));
        assertEquals("0.0B", shown(setting, R.id.setting_cache));
    }

    @Test
    public void logOutLeadsToTheLoginScreen() {
        // Starting the push service with a client id makes the stub store a bind row. Logging out
        // must remove that row, which the final wait checks.
        Robolectric.buildService(GXIntentService.class, new Intent().putExtra("clientId", "cid-7")).create().startCommand(0, 1);
        waitFor(() -> Store.table("pushBinds").find(b -> "cid-7".equals(b.get("clientId"))) != null);
        SettingActivity setting = start(SettingActivity.class, null);
        click(setting, R.id.logout);
        // Log out asks for confirmation in a dialog, and only confirm goes on. After that the
        // login screen opens, the user is logged out and the token is "".
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.confirm).performClick();
        Intent login = waitForStart();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(UserInfoUtils.isAlreadyLogin());
        assertEquals("", UserInfoUtils.getAccessToken());
        waitFor(() -> Store.table("pushBinds").find(b -> "cid-7".equals(b.get("clientId"))) == null);
    }

    /** Step 1 of the phone change passed with the code sent to the current phone. */
    private static ModifyPhoneActivity checkedCurrentPhone(Intent request) {
        // Step 1: the screen is prefilled with the current phone. Sliding the seek bar sends the
        // SMS, and the code is read from the stub. A code that surely differs is tried first.
        ModifyPhoneActivity modify = start(ModifyPhoneActivity.class, request);
        assertEquals(PHONE, shown(modify, R.id.edit_phone_num));
        slide(modify, R.id.register_seek_bar, modify);
        waitForToast(text(R.string.sms_send_succeed));
        String code = AccountHandler.smsCode(PHONE);
        // a wrong code is shown as the server says
        type(modify, R.id.edit_verification_code, "000000".equals(code) ? "111111" : "000000");
        click(modify, R.id.nextStep);
        waitForToast("验证码错误");
        type(modify, R.id.edit_verification_code, code);
        click(modify, R.id.nextStep);
        // Passing step 1 clears the phone field for step 2, and that is how the wait knows the
        // right code was accepted.
        waitFor(() -> "".equals(shown(modify, R.id.edit_phone_num)));
        return modify;
    }

    /** Step 2: the new phone and the code sent to it. */
    private static void enterNewPhone(ModifyPhoneActivity modify, String phone) {
        type(modify, R.id.edit_phone_num, phone);
        slide(modify, R.id.register_seek_bar, modify);
        // Sliding sends a code to the new phone. The wait holds until the stub has a code for that
        // number and the code input is visible.
        waitFor(() -> AccountHandler.smsCode(phone) != null && modify.findViewById(R.id.register_verification_code_layout).isShown());
        type(modify, R.id.edit_verification_code, AccountHandler.smsCode(phone));
        click(modify, R.id.nextStep);
    }

    @Test
    public void boundPhoneIsChangedInTwoSmsSteps() {
        // The security screen is reached from settings and shows the bound phone.
        AccuntSecurityActivity security = open(AccuntSecurityActivity.class,
                () -> click(start(SettingActivity.class, null), R.id.accountSecurity));
        assertEquals(PHONE, shown(security, R.id.tvPhone));
        click(security, R.id.phoneNumber);
        // The intent the security screen started is kept, so that the modify screen's result can
        // be handed back to it later.
        Intent request = waitForStart();
        ModifyPhoneActivity modify = checkedCurrentPhone(request);
        enterNewPhone(modify, NEW_PHONE);
        waitFor(modify::isFinishing);

        // The test delivers the modify screen's result code and intent to the security screen
        // itself. The screen then shows the new phone, and the stub no longer finds a user by the
        // old phone while the new one maps to this user's id.
        shadowOf(security).receiveResult(request, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals(NEW_PHONE, shown(security, R.id.tvPhone));
        assertEquals(NEW_PHONE, UserInfoUtils.getUserInfo().getPhone());
        assertNull(AccountHandler.userByPhone(PHONE));
        assertEquals(UserInfoUtils.getUserId(), AccountHandler.userByPhone(NEW_PHONE).get("_id"));
    }

    @Test
    public void aPhoneOfAnotherAccountIsNotBound() throws Exception {
        // NEW_PHONE is first registered to a different account. Step 2 then shows a dialog with
        // only a confirm button, and after confirm the screen stays open and the user's stored
        // phone is unchanged.
        TestBackend.register(NEW_PHONE);
        click(start(AccuntSecurityActivity.class, null), R.id.phoneNumber);
        ModifyPhoneActivity modify = checkedCurrentPhone(waitForStart());
        enterNewPhone(modify, NEW_PHONE);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals("该手机号已绑定其他账号", ((TextView) prompt.findViewById(R.id.prompt)).getText().toString());
        assertFalse(prompt.findViewById(R.id.cancel).isShown());
        prompt.findViewById(R.id.confirm).performClick();
        assertFalse(prompt.isShowing());
        assertFalse(modify.isFinishing());
        assertEquals(PHONE, Store.table("users").get(UserInfoUtils.getUserId()).get("phone"));
    }

    @Test
    public void passwordIsChangedAndTheNewOneLogsIn() {
        RevisePasswordActivity revise = open(RevisePasswordActivity.class,
                () -> click(start(SettingActivity.class, null), R.id.revise_password));
        // a wrong old password is refused as the server says
        type(revise, R.id.old_password, "wrong123");
        type(revise, R.id.new_password, "abc12345");
        type(revise, R.id.new_password_again, "abc12345");
        click(revise, R.id.submit);
        waitForToast("原密码错误");
        type(revise, R.id.old_password, TestBackend.PASSWORD);
        // Only the repeat field changes, and the other fields keep what was typed.
        type(revise, R.id.new_password_again, "abc12346");
        click(revise, R.id.submit);
        waitForToast(revise.getString(R.string.twice_password_diff));
        type(revise, R.id.new_password_again, "abc12345");
        click(revise, R.id.submit);
        // A correct submit leads to the login screen. Direct logins then show that the old
        // password gets AccountHandler.WRONG_PASSWORD and the new one code 0.
        assertEquals(LoginActivity.class.getName(), waitForStart().getComponent().getClassName());

        LoginResult old = TestBackend.call(PublicApi.login(PHONE, TestBackend.PASSWORD, 0));
        assertEquals(AccountHandler.WRONG_PASSWORD, old.getCode());
        LoginResult fresh = TestBackend.call(PublicApi.login(PHONE, "abc12345", 0));
        assertEquals(0, fresh.getCode());
    }

    @Test
    public void reminderModesAreSetAndReadBack() {
        RemindSettingActivity remind = open(RemindSettingActivity.class,
                () -> click(start(SettingActivity.class, null), R.id.msg_remind_setting));
        // first visit: every reminder on, do-not-disturb off
        assertTrue(remind.findViewById(R.id.close_chat_msg_remind_img).isSelected());

        // Choosing open_chat_msg_remind turns off both the new-message and sound switches. The
        // night option is chosen next and sound is turned back on.
        click(remind, R.id.open_chat_msg_remind);
        assertFalse(((SwitchButton) remind.findViewById(R.id.new_message_notify_btn)).isChecked());
        assertFalse(((SwitchButton) remind.findViewById(R.id.sound_btn)).isChecked());
        click(remind, R.id.open_chat_msg_remind_at_night);
        click(remind, R.id.sound_btn);

        // A fresh screen reads the choices back: night mode selected, new-message off, sound on.
        // The mode last chosen, the night one, is stored as 2.
        remind = start(RemindSettingActivity.class, null);
        assertTrue(remind.findViewById(R.id.open_chat_msg_remind_at_night_img).isSelected());
        assertFalse(remind.findViewById(R.id.open_chat_msg_remind_img).isSelected());
        assertFalse(((SwitchButton) remind.findViewById(R.id.new_message_notify_btn)).isChecked());
        assertTrue(((SwitchButton) remind.findViewById(R.id.sound_btn)).isChecked());
        assertEquals(2, SPUtils.getSharedPreferences().getInt("chat_remind_setting", 0));
    }
}
