package dk.zenvenix.support;

/**
 * Result of a third-party sign-in, tagged with the platform (2 QQ, 3 WeChat, 4 Weibo).
 */
public interface LoginCallback {

    void loginSuccess(String token, String openId, int platform);

    void loginFail(int platform);

    void loginCancel(int platform);
}
