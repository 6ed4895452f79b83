/*
 * Builds request objects for account and session endpoints: SMS codes, registration, password,
 * third-party and SMS login, logout, code and phone validation, phone and push binding, the IM
 * token and a dynamic key. Every method follows one path: create the Api service through
 * HttpUtils.buildHttpRetrofit(), call the matching method with the caller's arguments plus the six
 * general arguments, and wrap the Call with its result class in a Request. dynamicKey is the only
 * method that adds computed data. It reads one timestamp and signs it with createSecurityData, so
 * the signed time and the sent time always match.
 */
package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.net.result.StringResult;

import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;
import dk.zenvenix.utils.SecurityUtils;

import retrofit2.Call;

import static dk.zenvenix.net.retorfit.HttpUtils.getGeneralArguments;

public class PublicApi {
    /**
     * timeStamp and authCode are passed through unchanged. Unlike dynamicKey, no signature is
     * computed here.
     */
    public static Request sendAuthSms(String phone, long timeStamp, String authCode) {
        Call<BaseResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).sendAuthSms(phone, timeStamp, authCode, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,BaseResult.class);
    }


    /**
     * The argument order differs from the Api call, where clientId comes second, before bindType
     * and type. A change to either signature must keep this mapping.
     */
    public static Request pushBind(String token, int bindType, int type, String clientId) {
        Call<BaseResult> call = HttpUtils.buildHttpRetrofit().create(Api.class).pushBind(token, clientId, bindType, type, getGeneralArguments().getCch(),
                getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }



    /**
     * Uses LoginResult, the same result type as login, thirdLogin and phoneLogin, rather than
     * BaseResult.
     */
    public static Request register(String phone, String password, String code, int device) {
        Call<LoginResult> call = HttpUtils.buildHttpRetrofit().create(Api.class).register(phone, password, code,
                device, getGeneralArguments().getCch(),
                getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call, LoginResult.class);
    }

    /**
     * fetchIM is sent as a plain int, and token is the only session input.
     */
    public static Request isLogin(String token, int fetchIM) {
        Call<LoginResult> call = HttpUtils.buildHttpRetrofit().create(Api.class).isLogin(token, fetchIM, getGeneralArguments().getCch(),
                getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call, LoginResult.class);
    }

    public static Request login(String phone, String password, int device) {
        Call<LoginResult> call = HttpUtils.buildHttpRetrofit().create(Api.class).login(phone, password,
                device, getGeneralArguments().getCch(),
                getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call, LoginResult.class);
    }

    /**
     * Takes openId and accessToken instead of a phone and password. No session token is needed,
     * unlike isLogin or logout.
     */
    public static Request thirdLogin(String openId, String accessToken, int device, int thirdAccountType) {
        Call<LoginResult> call = HttpUtils.buildHttpRetrofit().create(Api.class).thirdLogin(openId,accessToken,
                device, thirdAccountType, getGeneralArguments().getCch(),
                getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call, LoginResult.class);
    }

    /**
     * Needs both the session token and the userId, and only a BaseResult comes back.
     */
    public static Request logout(String token, long userId) {
        Call<BaseResult> call = HttpUtils.buildHttpRetrofit().create(Api.class).logout(token, userId,  getGeneralArguments().getCch(),
                getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

    public static Request dynamicKey(String token) {
            // The clock is read once, and that value is used both for the signature and for the
            // timestamp argument. Reading it twice could give two values a millisecond apart, and
            // the signed time would then differ from the sent one. For example, at time 1000 the
            // signature covers "…1000" and 1000 is sent.
            long currentTimeInMillis = System.currentTimeMillis();
        Call<StringResult> call = HttpUtils.buildHttpRetrofit().create(Api.class).dynamicKey(token, createSecurityData(token,currentTimeInMillis), currentTimeInMillis, getGeneralArguments().getCch(),
                getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call, StringResult.class);
    }

    /**
     * Unlike the other methods, this one declares Request<StringResult>, so callers get the result
     * type without a raw Request.
     */
    public static Request<StringResult> getImToken(String token) {
        Call<StringResult> call = HttpUtils.buildHttpRetrofit().create(Api.class).getImToken(token,  getGeneralArguments().getCch(),
                getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call, StringResult.class);
    }

    // MD5 signature over key, channel, salt and timestamp
    private static String createSecurityData(String key, long time) {
        // Concatenates, with no separators, the key (the token in dynamicKey), the via general
        // argument, the fixed salt string and the time in decimal, then hashes the text to hex
        // with digest2HEX. By Java string concatenation, a null key becomes the text "null"
        // instead of throwing.
        return SecurityUtils.MD5.digest2HEX(key + getGeneralArguments().getVia() + "SIGNATURE_SALT_PLACEHOLDER" + time);
    }

    /**
     * Identifies the user by userId and takes no session token, unlike validPhone and phoneBind.
     */
    public static Request validCode(long userId, String Code) {
        Call<BaseResult> call = HttpUtils.buildHttpRetrofit().create(Api.class).validCode(userId, Code, getGeneralArguments().getCch(),
                getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }


    /**
     * Sends the new phone together with its SMS code under the current session token.
     */
    public static Request validPhone(String token, String newPhone, String smsCode) {
        Call<BaseResult> call = HttpUtils.buildHttpRetrofit().create(Api.class).validPhone(token, newPhone, smsCode, getGeneralArguments().getCch(),
                getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

    /**
     * Takes only the token and the phone, with no SMS code, unlike validPhone.
     */
    public static Request phoneBind(String token, String phone) {
        Call<BaseResult> call = HttpUtils.buildHttpRetrofit().create(Api.class).phoneBind(token, phone, getGeneralArguments().getCch(),
                getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

    /**
     * Logs in with a phone and an SMS code instead of a password, and returns a LoginResult like
     * login.
     */
    public static Request phoneLogin(String phone, String smsCode) {
        Call<LoginResult> call = HttpUtils.buildHttpRetrofit().create(Api.class).phoneLogin(phone, smsCode, getGeneralArguments().getCch(),
                getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call, LoginResult.class);
    }
}
