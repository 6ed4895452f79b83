/*
 * Calls the account endpoints directly through TestBackend.call against the stub server, with no
 * screens involved. Covered are registration with an SMS code, password login, the token check and
 * user info. Also checked are the error codes for a wrong password, an unknown phone, a wrong SMS
 * code, a forged signature and an unknown token. A scanned QR whose path the server does not serve
 * is sent through the QR helper and must yield an empty string.
 */
package com.galvotra.daiwa.lib.net;

import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.PublicApi;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.net.result.QRResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dk.zenvenix.net.retorfit.BaseResult;
import stubserver.AccountHandler;
import stubserver.ApiException;

import static com.galvotra.daiwa.lib.utils.TestBackend.PASSWORD;
import static com.galvotra.daiwa.lib.utils.TestBackend.call;
import static com.galvotra.daiwa.lib.utils.TestBackend.register;
import static com.galvotra.daiwa.lib.utils.TestBackend.smsCode;
import static com.galvotra.daiwa.lib.utils.TestBackend.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AccountApiTest {

    /**
     * All tests use this one phone number; setUp restarts the stub backend before each test, so
     * the registration in one test is not seen by another.
     */
    private static final String PHONE = "13800138000";

    @Before
    public void setUp() {
        start();
    }

    /**
     * After registering and logging in, the token must pass isLogin and return the same phone from
     * myInfo. The imId from registration must equal the user id from myInfo, compared as a string.
     */
    @Test
    public void registerLogInAndReadTokenCheckedUserInfo() throws Exception {
        LoginResult registered = call(PublicApi.register(PHONE, PASSWORD, smsCode(PHONE), 0));
        assertEquals(0, registered.getCode());

        LoginResult login = call(PublicApi.login(PHONE, PASSWORD, 0));
        String token = login.getData().getToken();
        assertNotNull(token);
        assertEquals(0, ((LoginResult) call(PublicApi.isLogin(token, 0))).getCode());

        UserInfoResult info = call(UserApi.myInfo(token));
        assertEquals(PHONE, info.getData().getPhone());
        assertEquals(registered.getData().getImId(), String.valueOf(info.getData().get_id()));
    }

    @Test
    public void wrongPasswordAndUnknownPhoneComeBackAsServerErrors() throws Exception {
        register(PHONE);

        LoginResult wrongPassword = call(PublicApi.login(PHONE, "654321", 0));
        assertEquals(AccountHandler.WRONG_PASSWORD, wrongPassword.getCode());
        assertEquals("密码错误", wrongPassword.getMsg());
        assertNull(wrongPassword.getData());

        LoginResult unknownPhone = call(PublicApi.login("13900139000", PASSWORD, 0));
        assertEquals(AccountHandler.PHONE_NOT_REGISTERED, unknownPhone.getCode());
        assertEquals("该手机号未注册", unknownPhone.getMsg());
    }

    @Test
    public void smsCodeAndTokenAreChecked() throws Exception {
        String code = smsCode(PHONE);
        // The wrong code is any six digits that differ from the real one: 000000, or 111111 when
        // the real code happens to be 000000.
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertEquals(AccountHandler.WRONG_CODE, ((LoginResult) call(PublicApi.register(PHONE, PASSWORD, wrong, 0))).getCode());
        // sendAuthSms carrying the signature "forged" comes back with BAD_SIGNATURE, and a token
        // the server never issued comes back with NOT_LOGGED_IN.
        assertEquals(AccountHandler.BAD_SIGNATURE, ((BaseResult) call(PublicApi.sendAuthSms(PHONE, 1L, "forged"))).getCode());
        assertEquals(ApiException.NOT_LOGGED_IN, ((LoginResult) call(PublicApi.isLogin("no-such-token", 0))).getCode());
    }

    @Test
    public void aScannedCodeWhosePathTheServerDoesNotServeReachesTheFailureCallback() throws Exception {
        QRResult scanned = new Gson().fromJson("{\"data\":{\"type\":\"GET\",\"location\":\"no/such/path\",\"param\":{}}}", QRResult.class);
        // The scan describes a GET to no/such/path with no params; the call finishes through the
        // failure callback, whose result comes back as an empty string.
        assertEquals("", call(BabyApi.qrResultTo("", scanned, 0, 50, 1L)));
    }
}
