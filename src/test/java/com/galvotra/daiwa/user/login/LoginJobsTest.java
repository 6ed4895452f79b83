/*
 * Drives each way into the app through its screens against the stub server: password login, QQ,
 * WeChat and Weibo login, registration, SMS-code login, password reset and phone binding. Each
 * test starts from freshPhone and seeds accounts with TestBackend.register or AccountHandler. It
 * then types, clicks and slides through the screens, reading the SMS code the server issued from
 * AccountHandler.smsCode. Success is judged by the next started screen, usually MainActivity, by
 * toasts, and by the stored user. bindPhone and signInOnWechat are steps shared by several tests.
 */
package com.galvotra.daiwa.user.login;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.WebActivity;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.login.activity.BindingPhoneActivity;
import com.galvotra.daiwa.user.login.activity.FindPasswordActivity;
import com.galvotra.daiwa.user.login.activity.LoginActivity;
import com.galvotra.daiwa.user.login.activity.PhoneLoginActivity;
import com.galvotra.daiwa.user.login.activity.RegisterActivity;
import com.galvotra.daiwa.wxapi.WXEntryActivity;
import com.galvotra.daiwa.wxapi.WXEntryActivityTest;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.Tencent;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import stubserver.AccountHandler;

import static com.galvotra.daiwa.launcher.Screens.click;
import static com.galvotra.daiwa.launcher.Screens.freshPhone;
import static com.galvotra.daiwa.launcher.Screens.start;
import static com.galvotra.daiwa.launcher.Screens.open;
import static com.galvotra.daiwa.launcher.Screens.slide;
import static com.galvotra.daiwa.launcher.Screens.type;
import static com.galvotra.daiwa.launcher.Screens.waitForStart;
import static com.galvotra.daiwa.launcher.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ways in: password, third-party, registration, SMS-code login, password reset and change,
 * phone binding, each from its screen against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * The phone that the tests register or type; phones bound in the tests use other numbers.
     */
    private static final String PHONE = "13800138000";

    @Before
    public void setUp() {
        freshPhone();
    }

    private LoginActivity loginScreen() {
        return start(LoginActivity.class, null);
    }

    private String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void passwordLoginLandsOnTheMainScreenAndAWrongPasswordIsShown() throws Exception {
        // The account must exist before the wrong-password attempt, so that the failure comes from
        // the password and not the phone.
        TestBackend.register(PHONE);
        LoginActivity login = loginScreen();
        type(login, R.id.edit_identify, PHONE);
        type(login, R.id.edit_password, "654321");
        click(login, R.id.login);
        // The stub server's error text is expected as the toast.
        waitForToast("密码错误");

        // Retyping the right password on the same screen shows that a failed attempt leaves the
        // screen usable.
        type(login, R.id.edit_password, TestBackend.PASSWORD);
        click(login, R.id.login);
        // The login must start the main screen and leave the user's phone in UserInfoUtils.
        Intent main = waitForStart();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(PHONE, UserInfoUtils.getUserInfo().getPhone());
        // the chat stand-in accepted the im token the login handed out
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED,
                RongIM.getInstance().getCurrentConnectionStatus());
    }

    @Test
    public void thirdPartyLoginsReportTheMissingApps() {
        LoginActivity login = loginScreen();
        // No QQ, WeChat or Weibo app is installed here, so each button is expected to toast
        // login_failed. The toast record is reset first so that each check sees its own toast.
        for (int button : new int[]{R.id.login_qq, R.id.login_wechat, R.id.login_sina}) {
            ShadowToast.reset();
            click(login, button);
            waitForToast(text(R.string.login_failed));
        }
    }

    @Test
    public void registerWithSmsCodeAndAcceptedTerms() {
        RegisterActivity register = open(RegisterActivity.class, () -> click(loginScreen(), R.id.register));
        // an empty phone field, then a mismatched code
        slide(register, R.id.register_seek_bar, register);
        // The first slide, with the phone field empty, must toast please_input_identity.
        waitForToast(text(R.string.please_input_identity));
        type(register, R.id.edit_phone_num, PHONE);
        // With the phone typed, sliding must send the code and reveal the code field.
        slide(register, R.id.register_seek_bar, register);
        waitForToast(text(R.string.sms_send_succeed));
        assertEquals(View.VISIBLE, register.findViewById(R.id.register_verification_code_layout).getVisibility());
        type(register, R.id.edit_password, TestBackend.PASSWORD);
        click(register, R.id.agree_clause);
        // Picks a code sure to differ from the issued one: if the server issued 000000 it types
        // 111111, otherwise 000000.
        type(register, R.id.edit_verification_code, "000000".equals(AccountHandler.smsCode(PHONE)) ? "111111" : "000000");
        click(register, R.id.register);
        waitForToast("验证码错误");

        // The terms link opens the web screen; the register screen stays, so the test goes on
        // typing there.
        click(register, R.id.regist_clause);
        assertEquals(WebActivity.class.getName(), waitForStart().getComponent().getClassName());

        // The issued code now completes registration and leaves a stored user for the phone.
        type(register, R.id.edit_verification_code, AccountHandler.smsCode(PHONE));
        click(register, R.id.register);
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertNotNull(AccountHandler.userByPhone(PHONE));
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() throws Exception {
        TestBackend.register(PHONE);
        // The reset screen is reached through the forget_password click on a new login screen.
        FindPasswordActivity find = open(FindPasswordActivity.class, () -> click(loginScreen(), R.id.forget_password));
        type(find, R.id.edit_phone_num, PHONE);
        slide(find, R.id.register_seek_bar, find);
        waitForToast(text(R.string.sms_send_succeed));
        type(find, R.id.edit_verification_code, AccountHandler.smsCode(PHONE));
        type(find, R.id.edit_password, "abcdef");
        // Confirming must reset the password, toast find_pwd_success and finish the screen.
        click(find, R.id.confirm);
        waitForToast(text(R.string.find_pwd_success));
        assertTrue(find.isFinishing());

        // A fresh login with the new password must reach the main screen.
        LoginActivity login = loginScreen();
        type(login, R.id.edit_identify, PHONE);
        type(login, R.id.edit_password, "abcdef");
        click(login, R.id.login);
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void smsCodeLoginFromTheFindPasswordScreen() throws Exception {
        TestBackend.register(PHONE);
        FindPasswordActivity find = start(FindPasswordActivity.class, null);
        // The SMS-code login screen is reached from the reset screen's link.
        PhoneLoginActivity phoneLogin = open(PhoneLoginActivity.class, () -> click(find, R.id.tv_phone_login));
        type(phoneLogin, R.id.edit_phone_num, PHONE);
        slide(phoneLogin, R.id.register_seek_bar, phoneLogin);
        waitForToast(text(R.string.sms_send_succeed));
        type(phoneLogin, R.id.edit_verification_code, AccountHandler.smsCode(PHONE));
        click(phoneLogin, R.id.confirm);
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertEquals(PHONE, UserInfoUtils.getUserInfo().getPhone());
    }

    @Test
    public void anSmsLoginAnsweredAfterTheScreenStoppedStillEntersTheApp() throws Exception {
        TestBackend.register(PHONE);
        PhoneLoginActivity phoneLogin = start(PhoneLoginActivity.class, null);
        type(phoneLogin, R.id.edit_phone_num, PHONE);
        slide(phoneLogin, R.id.register_seek_bar, phoneLogin);
        waitForToast(text(R.string.sms_send_succeed));
        type(phoneLogin, R.id.edit_verification_code, AccountHandler.smsCode(PHONE));
        // performClick is used rather than click, and the screen is stopped at once, so the
        // server's answer arrives after onStop; the main screen must still start.
        phoneLogin.findViewById(R.id.confirm).performClick();
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(phoneLogin);
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void anAccountWithoutPhoneIsHeldUntilOneIsBound() throws Exception {
        TestBackend.register(PHONE);
        // Marking the stored user's phone as unverified makes the login stop at the binding
        // screen.
        AccountHandler.userByPhone(PHONE).put("phoneVeri", false);
        LoginActivity login = loginScreen();
        type(login, R.id.edit_identify, PHONE);
        type(login, R.id.edit_password, TestBackend.PASSWORD);
        bindPhone(open(BindingPhoneActivity.class, () -> click(login, R.id.login)), "13900139000");
        // The user of the newly bound phone must end up marked verified.
        assertEquals(true, AccountHandler.userByPhone("13900139000").get("phoneVeri"));
    }

    // binds phone on the binding screen, which then opens the main screen
    private void bindPhone(BindingPhoneActivity bind, String phone) {
        // Reset so that waitForToast below sees this send's toast and not an earlier
        // sms_send_succeed.
        ShadowToast.reset();
        type(bind, R.id.edit_phone_num, phone);
        slide(bind, R.id.register_seek_bar, bind);
        waitForToast(text(R.string.sms_send_succeed));
        type(bind, R.id.edit_verification_code, AccountHandler.smsCode(phone));
        click(bind, R.id.confirm);
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
    }

    @Test
    public void qqAndWeiboAccountsSignInAsTheirOwnUser() throws Exception {
        // Installing both packages lets the buttons go on to sign in, unlike in
        // thirdPartyLoginsReportTheMissingApps, where no app is installed.
        for (String app : new String[]{"com.tencent.mobileqq", "com.sina.weibo"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
        // Accounts set on the Tencent and SsoHandler classes, which the two sign-ins below are
        // expected to use.
        Tencent.setAccount("8F3A1C0E5B7D", "qq-token", "7776000");
        SsoHandler.setAccount("5512345678", "weibo-token", "157679999");
        String[] phones = {"13900139001", "13900139002"};
        int[] buttons = {R.id.login_qq, R.id.login_sina};
        // For each app, the first sign-in makes a new user that must bind phones[i]; the second,
        // with the same account, skips binding and logs in as that user.
        for (int i = 0; i < 2; i++) {
            int button = buttons[i];
            // a new user: held until a phone is bound
            bindPhone(open(BindingPhoneActivity.class, () -> click(loginScreen(), button)), phones[i]);
            // the same account again: the same user, straight to the main screen
            click(loginScreen(), button);
            assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
            assertEquals(phones[i], UserInfoUtils.getUserInfo().getPhone());
        }
    }

    // 微信 on the login screen; the WeChat app, asked for a sign-in, hands back this code
    private void signInOnWechat(String code) {
        click(loginScreen(), R.id.login_wechat);
        // The request is rebuilt from the started intent's extras so that the response can echo
        // its state back.
        SendAuth.Req req = new SendAuth.Req(waitForStart().getExtras());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = req.state;
        // The response reaches the app through WXEntryActivity, built with the intent that
        // fromWechat makes.
        Robolectric.buildActivity(WXEntryActivity.class, WXEntryActivityTest.fromWechat(resp)).setup();
    }

    @Test
    public void wechatAccountSignsInAsItsOwnUserAndAnUnknownCodeIsRefused() {
        WXEntryActivityTest.installWechat();
        // Two codes mapped to the same pair of account ids, so the second sign-in finds the user
        // that the first one created.
        AccountHandler.setWechatAccount("wx-code-1", "o6_wx1", "u6_wx1");
        AccountHandler.setWechatAccount("wx-code-2", "o6_wx1", "u6_wx1");
        // a new user: held until a phone is bound
        bindPhone(open(BindingPhoneActivity.class, () -> signInOnWechat("wx-code-1")), "13900139003");
        // the same account again: the same user, straight to the main screen
        signInOnWechat("wx-code-2");
        assertEquals(MainActivity.class.getName(), waitForStart().getComponent().getClassName());
        assertEquals("13900139003", UserInfoUtils.getUserInfo().getPhone());
        // a code the WeChat app never issued: WeChat's error answer
        signInOnWechat("forged");
        waitForToast(text(R.string.login_failed));
    }
}
