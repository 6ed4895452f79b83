package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Account endpoints: SMS codes (with the signed dynamic-key handshake), register, log in by
 * password or SMS code, token check, user info (with the family picked last), forgotten/changed
 * password, phone binding and log out (which drops the push binding UploadShareHandler keeps). Users
 * live in the "users" table. Also WeChat's code-for-token exchange (sns/oauth2/access_token), in
 * WeChat's own answer format.
 */
public final class AccountHandler implements StubServer.Routes {

    public static final int PHONE_NOT_REGISTERED = 10002;
    public static final int WRONG_PASSWORD = 10003;
    public static final int PHONE_REGISTERED = 10004;
    public static final int WRONG_CODE = 10005;
    public static final int BAD_SIGNATURE = 10006;
    public static final int PHONE_BOUND_ELSEWHERE = 15001;

    // The shared secrets of the SMS handshake (PublicApi.dynamicKey and LoginUtils).
    private static final String SIGN_SALT = "SIGNATURE_SALT_PLACEHOLDER";
    private static final String BLOWFISH_KEY = "BLOWFISH_KEY_PLACEHOLDER";
    private static final String BLOWFISH_IV = "BLOWFISH_IV_PLACEHOLDER";

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(StubServer server) {
        server.on("GET", "api/dynamicKey", this::dynamicKey);
        server.on("GET", "api/sendAuthSms", this::sendAuthSms);
        server.on("GET", "api/validCode", req -> checkCode(req.need("phone"), req.need("code")));
        server.on("GET", "api/registerPhone", this::registerPhone);
        server.on("GET", "api/login", this::login);
        server.on("GET", "api/thirdLogin", this::thirdLogin);
        server.on("POST", "api/login/code", this::codeLogin);
        server.on("GET", "api/islogin", this::isLogin);
        server.on("GET", "user/myinfo", req -> userData(req.user(), true));
        server.on("GET", "user/getUserInfo", this::userInfo);
        // the family the user picked, answered in user/myinfo as baby.curr
        server.on("POST", "user/selectBaby", req -> {
            req.user().put("baby", Store.row("curr", req.lng("babyId", 0)));
            return null;
        });
        server.on("GET", "user/forgetPwd", this::forgetPwd);
        server.on("POST", "user/updatePwd", this::updatePwd);
        server.on("POST", "user/setPwd", this::setPwd);
        server.on("POST", "api/validPhone", this::validPhone);
        server.on("POST", "api/phoneBind", this::phoneBind);
        server.on("GET", "api/logout", this::logout);
        server.on("GET", "sns/oauth2/access_token", this::wechatToken);
    }

    /** A sign-in code that the WeChat app issued for this WeChat account (open id and union id). */
    public static void setWechatAccount(String code, String openId, String unionId) {
        Store.table("wechatCodes").insert(Store.row("code", code, "openid", openId, "unionid", unionId));
    }

    /** The last SMS code sent to phone (what the phone would receive), or null. */
    public static String smsCode(String phone) {
        Map<String, Object> sms = Store.table("sms").find(s -> phone.equals(s.get("phone")));
        return sms == null ? null : (String) sms.get("code");
    }

    /** The user with this phone, or null. */
    public static Map<String, Object> userByPhone(String phone) {
        return Store.table("users").find(u -> phone.equals(u.get("phone")));
    }

    // Step 1 of an SMS request: checks the client's MD5 signature and hands out a one-time key
    // "nonce,time", BlowFish-encrypted as hex.
    private Object dynamicKey(Req req) throws Exception {
        String phone = req.need("reqKey");
        long time = req.lng("timestamp", 0);
        if (!md5(phone + req.str("via") + SIGN_SALT + time).equals(req.str("data"))) {
            throw new ApiException(BAD_SIGNATURE, "请求签名错误");
        }
        String nonce = Long.toHexString(RANDOM.nextLong());
        long keyTime = System.currentTimeMillis();
        Store.table("smsKeys").removeIf(k -> phone.equals(k.get("phone")));
        Store.table("smsKeys").insert(Store.row("phone", phone, "nonce", nonce, "time", keyTime));
        return blowfishHex(nonce + "," + keyTime);
    }

    // Step 2: the client signs nonce + time + phone with MD5; a match uses up the key and sends a
    // new 6-digit code to the phone.
    private Object sendAuthSms(Req req) throws Exception {
        String phone = req.need("phone");
        long time = req.lng("timestamp", 0);
        Map<String, Object> key = Store.table("smsKeys").find(k -> phone.equals(k.get("phone"))
                && time == (Long) k.get("time"));
        if (key == null || !md5(key.get("nonce") + String.valueOf(time) + phone).equals(req.str("tokenCode"))) {
            throw new ApiException(BAD_SIGNATURE, "请求签名错误");
        }
        Store.table("smsKeys").remove((Long) key.get("_id"));
        Store.table("sms").removeIf(s -> phone.equals(s.get("phone")));
        Store.table("sms").insert(Store.row("phone", phone, "code", String.format("%06d", RANDOM.nextInt(1000000))));
        return null;
    }

    private Object registerPhone(Req req) throws Exception {
        String phone = req.need("phone");
        String pwd = req.need("pwd");
        if (userByPhone(phone) != null) {
            throw new ApiException(PHONE_REGISTERED, "该手机号已注册");
        }
        checkCode(phone, req.need("code"));
        Map<String, Object> user = Store.table("users").insert(Store.row(
                "phone", phone, "pwd", hash(pwd),
                "nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                "avatar", "", "sex", 1, "signature", "", "introduction", "",
                "phoneVeri", true, "createTime", System.currentTimeMillis()));
        return loginData(Sessions.create((Long) user.get("_id")), req);
    }

    private Object login(Req req) throws Exception {
        Map<String, Object> user = userByPhone(req.need("username"));
        if (user == null) {
            throw new ApiException(PHONE_NOT_REGISTERED, "该手机号未注册");
        }
        if (!hash(req.need("pwd")).equals(user.get("pwd"))) {
            throw new ApiException(WRONG_PASSWORD, "密码错误");
        }
        return loginData(Sessions.create((Long) user.get("_id")), req);
    }

    private Object codeLogin(Req req) throws Exception {
        String phone = req.need("phone");
        Map<String, Object> user = userByPhone(phone);
        if (user == null) {
            throw new ApiException(PHONE_NOT_REGISTERED, "该手机号未注册");
        }
        checkCode(phone, req.need("code"));
        return loginData(Sessions.create((Long) user.get("_id")), req);
    }

    // WeChat's answer for a code: the account's ids and a new access token, or WeChat's error for
    // a code it never issued.
    private Object wechatToken(Req req) {
        String code = req.str("code");
        Map<String, Object> account = Store.table("wechatCodes").find(c -> c.get("code").equals(code));
        if (account == null) {
            return StubServer.asIs("errcode", 40029, "errmsg", "invalid code");
        }
        return StubServer.asIs("access_token", Long.toHexString(RANDOM.nextLong()),
                "openid", account.get("openid"), "unionid", account.get("unionid"));
    }

    // QQ/Weibo/WeChat sign-in (WeChat's by union id): the user of this open id and login type, made at
    // its first sign-in without a phone (the app then asks to bind one).
    private Object thirdLogin(Req req) throws Exception {
        String openId = req.need("openId");
        int type = req.num("loginType", 0);
        Map<String, Object> user = Store.table("users").find(u -> openId.equals(u.get("openId")) && type == (Integer) u.get("loginType"));
        if (user == null) {
            user = Store.table("users").insert(Store.row("openId", openId, "loginType", type,
                    "nickname", "用户" + openId.substring(Math.max(0, openId.length() - 4)), "avatar", "", "sex", 1,
                    "signature", "", "introduction", "", "phoneVeri", false, "createTime", System.currentTimeMillis()));
        }
        return loginData(Sessions.create((Long) user.get("_id")), req);
    }

    private Object isLogin(Req req) throws Exception {
        req.user();
        return loginData(Sessions.session(req.str("token")), req);
    }

    private Object userInfo(Req req) throws Exception {
        long me = req.userId();
        Map<String, Object> target = Store.table("users").need(req.lng("uid", 0), "用户不存在");
        Map<String, Object> data = userData(target, false);
        // the viewer's remark for a friend; in a family, whether the viewer follows the member
        long uid = (Long) target.get("_id");
        Map<String, Object> friend = MessageHandler.friend(me, uid);
        if (friend != null && friend.get("remark") != null) {
            data.put("note", friend.get("remark"));
        }
        FamilyHandler.Family origin = FamilyHandler.origin(uid);
        data.put("originFamily", origin == null ? 0 : origin.id);
        data.put("originFamilyNick", origin == null ? null : origin.babyNick);
        long babyId = req.lng("babyId", 0);
        if (babyId != 0 && FamilyHandler.relationOf(babyId, uid) != null) {
            boolean follows = Store.table("userFollows").find(f -> me == (Long) f.get("userId")
                    && babyId == (Long) f.get("babyId") && uid == (Long) f.get("target")) != null;
            data.put("isFollowUser", follows);
            data.put("followUser", follows);
            FamilyHandler.profileFields(babyId, me, uid, data);
        }
        return data;
    }

    private Object forgetPwd(Req req) throws Exception {
        String phone = req.need("phone");
        Map<String, Object> user = userByPhone(phone);
        if (user == null) {
            throw new ApiException(PHONE_NOT_REGISTERED, "该手机号未注册");
        }
        checkCode(phone, req.need("code"));
        user.put("pwd", hash(req.need("newPwd")));
        return null;
    }

    private Object updatePwd(Req req) throws Exception {
        Map<String, Object> user = req.user();
        if (!hash(req.need("oldPwd")).equals(user.get("pwd"))) {
            throw new ApiException(WRONG_PASSWORD, "原密码错误");
        }
        user.put("pwd", hash(req.need("newPwd")));
        return null;
    }

    private Object setPwd(Req req) throws Exception {
        req.user().put("pwd", hash(req.need("pwd")));
        return null;
    }

    // Checks the code sent to the new phone; phoneBind then moves the account to it.
    private Object validPhone(Req req) throws Exception {
        long userId = req.userId();
        String phone = req.need("phone");
        Map<String, Object> owner = userByPhone(phone);
        if (owner != null && (Long) owner.get("_id") != userId) {
            throw new ApiException(PHONE_BOUND_ELSEWHERE, "该手机号已绑定其他账号");
        }
        checkCode(phone, req.need("code"));
        Store.table("validPhones").insert(Store.row("userId", userId, "phone", phone));
        return null;
    }

    private Object phoneBind(Req req) throws Exception {
        long userId = req.userId();
        String phone = req.need("phone");
        if (Store.table("validPhones").removeIf(v -> userId == (Long) v.get("userId") && phone.equals(v.get("phone"))) == 0) {
            throw new ApiException(WRONG_CODE, "请先验证手机号");
        }
        req.user().put("phone", phone);
        req.user().put("phoneVeri", true);
        return null;
    }

    // Called without a token: drops the device's push binding for the user.
    private Object logout(Req req) throws Exception {
        String clientId = req.need("clientId");
        long userId = req.lng("userId", 0);
        Store.table("pushBinds").removeIf(b -> clientId.equals(b.get("clientId")) && userId == (Long) b.get("userId"));
        return null;
    }

    private static Object checkCode(String phone, String code) throws ApiException {
        if (!code.equals(smsCode(phone))) {
            throw new ApiException(WRONG_CODE, "验证码错误");
        }
        return null;
    }

    private static Map<String, Object> loginData(Map<String, Object> session, Req req) {
        return Store.row("token", session.get("token"), "imToken", session.get("imToken"),
                "imId", session.get("imId"), "tencentToken", session.get("tencentToken"),
                "channelType", req.num("osChannel", 0));
    }

    // The user's fields as UserInfoResult.Data reads them; others see no phone or password.
    private static Map<String, Object> userData(Map<String, Object> user, boolean own) {
        Map<String, Object> data = new LinkedHashMap<>(user);
        if (!own) {
            data.remove("pwd");
            data.remove("phone");
        }
        return data;
    }

    private static String hash(String pwd) throws GeneralSecurityException {
        return hex(MessageDigest.getInstance("SHA-256").digest(pwd.getBytes(StandardCharsets.UTF_8)));
    }

    private static String md5(String text) throws GeneralSecurityException {
        return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String blowfishHex(String text) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("Blowfish/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(BLOWFISH_KEY.getBytes(StandardCharsets.UTF_8), "Blowfish"),
                new IvParameterSpec(Arrays.copyOf(BLOWFISH_IV.getBytes(StandardCharsets.UTF_8), 8)));
        return hex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
