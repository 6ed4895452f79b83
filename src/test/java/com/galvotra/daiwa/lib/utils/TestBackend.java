package com.galvotra.daiwa.lib.utils;

import android.os.Looper;

import com.galvotra.daiwa.lib.net.api2.PublicApi;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.user.login.LoginUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.BlowFishUtil;
import dk.zenvenix.utils.SecurityUtils;
import dk.zenvenix.utils.StringUtils;
import stubserver.AccountHandler;
import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: runs the stub server in-process, points the app at it, and logs users in the way
 * the app stores a login.
 */
public final class TestBackend extends BaseUserInfoUtils {

    public static final String PASSWORD = "123456";

    /**
     * Starts the server with empty data and points HttpUtils at it. Answers reach the callbacks on
     * the main thread, as on a device (Retrofit checks java.vm.name for Android).
     */
    public static StubServer start() {
        System.setProperty("java.vm.name", "Dalvik");
        StubServer server = StubServer.start();
        StubServer.reset();
        HttpUtils.customHost = "http://127.0.0.1";
        // the old AsyncTask stack (its own port, see StubServer.OLD_PORT)
        dk.zenvenix.net.http.HttpConfig.customHost = "http://127.0.0.1";
        return server;
    }

    /** Runs the request and returns what its callback got, success or failure (call on the main thread). */
    @SuppressWarnings("unchecked")
    public static <T> T call(Request request) {
        final Object[] result = new Object[1];
        final CountDownLatch done = new CountDownLatch(1);
        request.enqueue(new RequestCallback<Object>() {
            @Override
            public void onRequestSucceed(Object t) {
                result[0] = t;
                done.countDown();
            }

            @Override
            public void onRequestFail(Object t) {
                result[0] = t;
                done.countDown();
            }

            @Override
            public void onRequestCancel() {
                done.countDown();
            }
        });
        long end = System.currentTimeMillis() + 20000;
        while (done.getCount() > 0) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the stub server");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                done.await(10, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return (T) result[0];
    }

    /** Sends phone an SMS code through the signed handshake of LoginUtils and returns the code. */
    public static String smsCode(String phone) throws Exception {
        StringResult key = call(PublicApi.dynamicKey(phone));
        String[] data = BlowFishUtil.decryptHex("BLOWFISH_KEY_PLACEHOLDER", key.getData(), "BLOWFISH_IV_PLACEHOLDER").split(",");
        call(PublicApi.sendAuthSms(phone, Long.valueOf(data[1]), SecurityUtils.MD5.digest2HEX(data[0] + data[1] + phone)));
        return AccountHandler.smsCode(phone);
    }

    /** Registers phone with PASSWORD and returns the login data. */
    public static LoginResult.DataBean register(String phone) throws Exception {
        LoginResult result = call(PublicApi.register(phone, PASSWORD, smsCode(phone), 0));
        return result.getData();
    }

    /** Registers phone, then stores token and user info as LoginUtils and UserInfoUtils do. */
    public static UserInfoResult.Data login(String phone) throws Exception {
        LoginResult.DataBean login = register(phone);
        SPUtils.getEditor().putInt("login_type", LoginUtils.LOGIN_TYPE_NORMAL)
                .putString("dw_user_token", login.getToken())
                .putString("dw_user_im_token", login.getImToken())
                .putString("dw_tencent_im_token", login.getTencentToken())
                .putString("dw_user_im_id", login.getImId()).commit();
        UserInfoResult info = call(UserApi.myInfo(login.getToken()));
        UserInfoResult.Data user = info.getData();
        SPUtils.getEditor().putString("dw_user_info", StringUtils.serialize2(user)).commit();
        sUserInfo = user;
        return user;
    }
}
