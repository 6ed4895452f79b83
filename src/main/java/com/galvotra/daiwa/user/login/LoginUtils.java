/*
 * Drives account sessions: password, third-party and register calls each enqueue a request whose
 * success goes through loginSucceed, which stores the login type and tokens in shared preferences,
 * connects both IM clients and loads friends. Only after that does it post an event-bus message
 * carrying the token and channel type. Failures show the server message and close the wait dialog.
 * SMS codes take two requests: dynamicKeyForCellPhone fetches and decrypts a key, signs it with
 * the phone number, then calls sendAuthSMS. logout undoes the stored session and local caches.
 */
package com.galvotra.daiwa.user.login;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.galvotra.daiwa.lib.net.api2.PublicApi;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.message.PushUtils;
import com.galvotra.daiwa.message.rongyun.RyConnection;
import com.galvotra.daiwa.message.rongyun.RyUtils;
import com.galvotra.daiwa.upload.FirstAsyncUploadHelp;
import com.galvotra.daiwa.upload.async.PublimitDBHelp;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.friend.FriendUtils;
import com.galvotra.lite.liteutils.TecentConnection;

import dk.zenvenix.XLog;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.BlowFishUtil;
import dk.zenvenix.utils.SecurityUtils;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.DecoderException;

public class LoginUtils {
    /**
     * Inclusive upper bound used by isPwdFormat.
     */
    public static final int MAX_PASSWORD_LENGTH = 15;

    /**
     * Codes stored under the "login_type" preference; 0 there means nothing is stored.
     */
    public static final int LOGIN_TYPE_NORMAL = 1;
    public static final int LOGIN_TYPE_QQ = 2;
    public static final int LOGIN_TYPE__WECHAT = 3;
    public static final int LOGIN_TYPE__WEIBO = 4;
    public static final int LOGIN_TYPE_CODE = 5;

    private static final String LOG_TAG = "LoginUtils";

    public static void register(String phone, String pwd, String code) {
        PublicApi.register(phone, pwd, code, PushUtils.getSystem()).enqueue(new RequestCallback<LoginResult>() {
            @Override
            public void onRequestSucceed(LoginResult result) {
                // Runs before the event is posted, so listeners can already read the saved token
                // from preferences.
                loginSucceed(LOGIN_TYPE_NORMAL, result.getData());
                // Register posts event 2, while both login paths post event 1 with the same
                // payload.
                EventBusUtils.build(2).put("token", result.getData().getToken())
                        .put("channelType", result.getData().getChannelType()).post();
            }

            @Override
            public void onRequestFail(LoginResult result) {
                loginFail(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    public static void normalLogin(String phone, String pwd) {
        PublicApi.login(phone, pwd, PushUtils.getSystem()).enqueue(new RequestCallback<LoginResult>() {
            @Override
            public void onRequestSucceed(LoginResult result) {
                loginSucceed(LOGIN_TYPE_NORMAL, result.getData());
                EventBusUtils.build(1).put("token", result.getData().getToken())
                        .put("channelType", result.getData().getChannelType()).post();
            }

            @Override
            public void onRequestFail(LoginResult result) {
                loginFail(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    public static void thirdPartyLogin(String nickname, String openId, final int loginType) {
        PublicApi.thirdLogin(nickname, openId, loginType, PushUtils.getSystem()).enqueue(new RequestCallback<LoginResult>() {
            @Override
            public void onRequestSucceed(LoginResult result) {
                // The caller's type is what gets stored, so getLoginType later returns it.
                loginSucceed(loginType, result.getData());
                EventBusUtils.build(1).put("token", result.getData().getToken())
                        .put("channelType", result.getData().getChannelType()).post();
            }

            @Override
            public void onRequestFail(LoginResult result) {
                loginFail(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    public static void dynamicKeyForCellPhone(final String cellPhone) {
        PublicApi.dynamicKey(cellPhone).enqueue(new RequestCallback<StringResult>() {
            @Override
            public void onRequestSucceed(StringResult result) {
                try {
                    // decrypt the dynamic key and sign the SMS request with it
                    String data[] = BlowFishUtil.decryptHex("BLOWFISH_KEY_PLACEHOLDER", result.getData(), "BLOWFISH_IV_PLACEHOLDER").split(",");
                    String sign = SecurityUtils.MD5.digest2HEX(data[0] + data[1] + cellPhone);
                    sendAuthSMS(cellPhone, Long.valueOf(data[1]), sign);
                } catch (InvalidKeyException e) {
                    e.printStackTrace();
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (NoSuchPaddingException e) {
                    e.printStackTrace();
                } catch (InvalidAlgorithmParameterException e) {
                    e.printStackTrace();
                } catch (IllegalBlockSizeException e) {
                    e.printStackTrace();
                } catch (BadPaddingException e) {
                    e.printStackTrace();
                } catch (DecoderException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(StringResult result) {
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    public static void logout() {
        // When no user is logged in, nothing below runs, so calling this twice is harmless.
        if (!UserInfoUtils.isAlreadyLogin()) {
            return;
        }

        UserUtils.clearShieldedFamily();
        XLog.i(LOG_TAG, "退出登录时的userId：" + UserInfoUtils.getUserId());
        // The server is told about the logout only when a device id and a nonzero user id exist.
        // The null callback means its result is ignored.
        if (!TextUtils.isEmpty(PushUtils.getDeviceId()) && UserInfoUtils.getUserId() != 0) {
            PublicApi.logout(PushUtils.getDeviceId(), UserInfoUtils.getUserId()).enqueue(null);
        }

        SPUtils.getEditor().remove("login_type").apply();
        // The user token goes through commit(), which writes synchronously, while the other keys
        // use apply().
        SPUtils.getEditor().remove("dw_user_token").commit();
        SPUtils.getEditor().remove("dw_user_im_token").apply();
        SPUtils.getEditor().remove("dw_tencent_im_token").apply();
        SPUtils.getEditor().remove("dw_user_im_id").apply();

        SPUtils.getEditor().remove("new_news_feed").apply();
        SPUtils.getEditor().remove("new_news_feed_avatar").apply();
        SPUtils.getEditor().remove("new_news_feed_message").apply();
        // Clears the locally kept family, badge, upload and database data, so the next account
        // starts without the previous user's state.
        UserInfoUtils.deleteCurrentFamilyInfo();
        BadgeUtils.clearNewPlanFamily();
        BadgeUtils.clearNewPlan();

        FirstAsyncUploadHelp.getInstance().deleteFailedData();
        FirstAsyncUploadHelp.getInstance().deleteTempData();

        PublimitDBHelp.deleteAll();

        // Event 11 is posted after the local state is cleared, so listeners already see the
        // logged-out state.
        EventBusUtils.post(11);
        RyUtils.ryLogout();

        MobclickAgent.onProfileSignOff();
    }

    /**
     * A success only posts event 14, and a failure shows the server message.
     */
    public static void sendAuthSMS(String cellPhone, long maxOperate, String sign) {
        PublicApi.sendAuthSms(cellPhone, maxOperate, sign).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                EventBusUtils.post(14);
            }

            @Override
            public void onRequestFail(BaseResult result) {
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    public static int getLoginType() {
        // Returns 0 when no login has been stored.
        return SPUtils.getSharedPreferences().getInt("login_type", 0);
    }

    public static boolean isThirdPartyLogin() {
        // True for every value other than 1, including 0 when nothing is stored and 5 for code
        // login.
        return getLoginType() != LOGIN_TYPE_NORMAL;
    }

    private static void loginSucceed(int loginType, LoginResult.DataBean data) {
        // Written first because getLoginType on the profile line reads it back, and apply()
        // updates the in-memory preferences at once.
        SPUtils.getEditor().putInt("login_type", loginType).apply();
        SPUtils.getEditor().putString("dw_user_token", data.getToken()).apply();
        SPUtils.getEditor().putString("dw_user_im_token", data.getImToken()).apply();
        SPUtils.getEditor().putString("dw_tencent_im_token", data.getTencentToken()).apply();
        SPUtils.getEditor().putString("dw_user_im_id", data.getImId()).apply();
        // Concatenating with "" turns a null token into the text "null" rather than passing null.
        MobclickAgent.onProfileSignIn(getLoginType() + "", data.getToken() + "");
        // The IM connection uses the IM token, not the session token.
        RyConnection.getInstance().connect(data.getImToken());
        TecentConnection.getInstance().login();
        FriendUtils.friends();
    }

    private static void loginFail(String errorMsg) {
        // Only the failure path closes the wait dialog here.
        PromptUtils.showToast(errorMsg);
        PromptUtils.dismissWaitDialog();
    }

    public static boolean isPwdFormat(String pwd) {
        // Null or empty is rejected. Otherwise the length must be from 6 to 15 inclusive: "abc12"
        // (5 characters) fails, while 15 characters pass and 16 fail.
        if (TextUtils.isEmpty(pwd)) {
            return false;
        } else if (pwd.length() >= 6 && pwd.length() <= LoginUtils.MAX_PASSWORD_LENGTH) {
            return true;
        } else {
            return false;
        }
    }
}
