/*
 * Builds requests for user account endpoints. The two shown list the babies the user follows and
 * stop following one of them. Paths resolve against HttpConfig.getHost() when each method runs,
 * and the user is identified only by token. The constants also name the login, registration,
 * password and profile endpoints.
 */
package com.galvotra.daiwa.lib.net.api;

import com.galvotra.daiwa.lib.net.DWBaseResult;
import com.galvotra.daiwa.lib.net.result.MyBabysResult;

import dk.zenvenix.net.http.HttpConfig;
import dk.zenvenix.net.http.request.GetRequest;
import dk.zenvenix.net.http.request.PostRequest;
import dk.zenvenix.net.http.request.Request;

public class UserApi {

    /**
     * Named KEY_BABYID here and KEY_BABY_ID in BabyApi; both send the same wire name, babyId.
     */
    private static final String KEY_BABYID = "babyId";
    private static final String KEY_CODE = "code";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USERID = "userId";
    private static final String KEY_LOGIN_TYPE = "loginType";
    private static final String KEY_CHANNEL_TYPE = "channelType";
    private static final String KEY_CHANNEL_ID = "channelId";
    private static final String KEY_OPEN_ID = "openId";
    private static final String KEY_ACCESS_TOKEN = "accessToken";
    private static final String KEY_NICKNAME = "nickname";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_SIGNATURE = "signature";
    private static final String KEY_ROLE = "role";
    private static final String KEY_SEX = "sex";
    private static final String KEY_PWD = "pwd";
    private static final String KEY_NOTE = "note";
    private static final String KEY_OLDPWD = "oldPwd";
    private static final String KEY_NEWPWD = "newPwd";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_USER_NAME = "username";
    private static final String API_FORGET_PWD = "user/forgetPwd";
    /**
     * Login, registration and push-binding paths use the api/ prefix, while account changes use
     * user/.
     */
    private static final String API_IS_LOGIN = "api/islogin";
    private static final String API_LOGIN = "api/login";
    private static final String API_PUSH_BIND = "api/pushBind";
    private static final String API_REGISTER_PHONE = "api/registerPhone";
    private static final String API_THIRD_LOGIN = "api/thirdLogin";
    private static final String API_UPDATE_PWD = "user/updatePwd";
    /**
     * Same sys/uPic path as in PublicApi.
     */
    private static final String API_UPDATE_USER_AVATAR = "sys/uPic";
    private static final String API_UPDATE_USER_INFO = "user/updateUser";
    private static final String API_USER_DELETE_USER = "user/deleteUser";
    private static final String API_USER_FRIEND = "user/friends";
    private static final String API_USER_INFO = "user/myinfo";
    private static final String API_USER_SETNOTE = "user/setNote";
    private static final String API_USER_SET_ROLE = "user/setRole";
    /**
     * The path is spelled myBabys and must match the server exactly.
     */
    private static final String API_MY_BABY = "user/myBabys";
    private static final String API_REMOVE_FOLLOW_BABY = "user/removeFollowBaby";

    /** 我关注的宝宝 */
    public static Request<MyBabysResult> requestMyBabys(String token) {
        // Only the token is sent, with no user id, so the list depends on whose token is passed.
        return new GetRequest<>(MyBabysResult.class, HttpConfig.getHost(), API_MY_BABY)
                .addArgument(KEY_TOKEN, token);
    }

    /** 取消关注宝宝 */
    public static Request<DWBaseResult> requestRemoveFollowBaby(String token, String babyId) {
        // The reverse step to BabyApi.requestBabyFollow needs no relation, only the token and the
        // baby id.
        return new PostRequest<>(DWBaseResult.class, HttpConfig.getHost(), API_REMOVE_FOLLOW_BABY)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_BABYID, babyId);
    }
}
