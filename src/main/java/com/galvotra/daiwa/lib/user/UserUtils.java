/*
 * Gathers user-side helpers: image suffix constants, settings read from shared preferences, an
 * in-memory list of shielded families, an age-limit date calculation, id joining and the login
 * flow. Registration and user loading run asynchronously and report through EventBus codes instead
 * of return values, so callers subscribe for 3 and 4, or for 6 and 7. The token is kept in shared
 * preferences under dw_user_token and read back through BaseUserInfoUtils. The loaded user result
 * sits in a static field and the current baby in the object cache, and logout clears all three.
 */
package com.galvotra.daiwa.lib.user;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.galvotra.daiwa.lib.net.api2.PublicApi;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;

import dk.zenvenix.cache.CacheKey;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.CacheUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class UserUtils {

    public static final String LARGE_PHOTO_SUFFIX = "";
    public static final String FIRST_TIME_SINGLE_H_PHOTO_SUFFIX = "!idw6";
    /**
     * 缩略图
     */
    public static final String FIRST_TIME_PHOTO_SUFFIX = "!dw3";
    /**
     * 缩略图
     */
    public static final String FIRST_TIME_SINGLE_PHOTO_SUFFIX = "?x-oss-process=image/resize,m_lfit,w_720,limit_1/auto-orient,0/quality,q_100";
    /**
     * 详情
     */
    public static final String FIRST_TIME_SINGLE_W_PHOTO_SUFFIX = "!idw4";
    public static final int MAX_YEAR = 20000;

    /**
     * Both reminder settings are stored as ints, where 1 means on, and they read as off when never
     * written.
     */
    public static boolean isOpenNewMessageRemind(){
        return SPUtils.getSharedPreferences().getInt("new_msg_remind", 0) == 1;
    }

    public static boolean isOpenRemindSound(){
        return SPUtils.getSharedPreferences().getInt("remind_sound", 0) == 1;
    }

    /**
     * Lives only in memory. setShieldedFamilyList can replace it with the caller's own list or
     * with null, which is why the other methods check for null.
     */
    private static List<Long> shieldedFamily = new ArrayList<>();

    public static boolean isFamilyShielded(long familyId){
        if(shieldedFamily != null){
            return shieldedFamily.contains(familyId);
        }
        return false;
    }

    public static void addShieldedFamily(long familyId){
        if(shieldedFamily == null){
            shieldedFamily = new ArrayList<>();
        }
        if(!shieldedFamily.contains(familyId)){
            shieldedFamily.add(familyId);
        }
    }

    public static void setShieldedFamilyList(List<Long> shieldedFamily){
        UserUtils.shieldedFamily = shieldedFamily;
    }

    public static void removeShieldedFamily(long familyId){
        if(isFamilyShielded(familyId)){
            // familyId is boxed to Long, so this calls remove(Object) and drops the matching id
            // rather than an index.
            shieldedFamily.remove(familyId);
        }
    }

    public static void clearShieldedFamily(){
        if(shieldedFamily != null){
            shieldedFamily.clear();
        }
    }

    /**
     * 获取最大可用年龄的时间戳
     */
    public static long getMaxAgeTime(long maxTime) {
        // Moves the time 20000 years later, resets it to midnight and then steps back one day. AD
        // year 100 becomes 20100. A BC year below 20000 crosses into AD, so 500 BC becomes AD
        // 19500. A larger BC year stays BC, so 25000 BC becomes 5000 BC.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(maxTime);
        int year = calendar.get(Calendar.YEAR);
        if (calendar.get(Calendar.ERA) == GregorianCalendar.BC) {
            if (year < MAX_YEAR) {
                calendar.set(Calendar.ERA, GregorianCalendar.AD);
                calendar.set(Calendar.YEAR, MAX_YEAR - year);
            } else {
                calendar.set(Calendar.YEAR, year - MAX_YEAR);
            }
        } else {
            calendar.set(Calendar.YEAR, year + MAX_YEAR);
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 24 * 3600 * 1000 is 86,400,000 ms, which is one day and still fits in an int.
        return calendar.getTimeInMillis() -24 * 3600 * 1000;
    }

    @Nullable
    public static String buildIdsStr(List<String> list) {
        // A null list and an empty list both give null. Otherwise ids are joined with commas and
        // no spaces, so [a, b] gives a,b, and a null id becomes the text null.
        if (list != null) {
            String str = null;
            for (String id : list) {
                if (str == null) {
                    str = id + "";
                } else {
                    str = str + "," + id;
                }
            }
            return str;
        }
        return null;
    }

    /**
     * Unlike the reminder settings, this one reads as on (1) when never written; the toggle stores
     * it with asynchronous apply.
     */
    public static boolean isOpenSpeedyTop(){
        return SPUtils.getSharedPreferences().getInt("speedy_top", 1) == 1;
    }

    public static void toggleOpenSpeedyTop(boolean isOpen){
        SPUtils.getEditor().putInt("speedy_top", isOpen ? 1 : 0).apply();
    }

    /**
     * The whole loaded result, kept apart from the Data object held by BaseUserInfoUtils. Within
     * this class only loadUserInfo sets it and only logout clears it.
     */
    private static UserInfoResult sUserInfo;

    public static String getAccessToken() {
        return BaseUserInfoUtils.getAccessToken();
    }

    /**
     * Checks only that a token is stored. BaseUserInfoUtils.isAlreadyLogin also needs saved user
     * info, so the two can disagree.
     */
    public static boolean isAlreadyLogin() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    /**
     * Accepts lengths 6 to 15 inclusive and does not check the characters.
     */
    public static boolean isPwdFormat(String pwd) {
        return !TextUtils.isEmpty(pwd) && pwd.length() >= 6 && pwd.length() <= 15;
    }

    /**
     * Registers by phone; posts 3 with the new token (a StringResult) or 4 with the server's message.
     */
    public static void regist(String phone, String pwd, String code) {
        PublicApi.register(phone, pwd, code, 0).enqueue(new RequestCallback<LoginResult>() {
            @Override
            public void onRequestSucceed(LoginResult result) {
                StringResult token = new StringResult();
                // Only the token is passed on, wrapped in a StringResult so subscribers get the
                // same type on success and on failure.
                token.setData(result.getData().getToken());
                EventBusUtils.post(3, token);
            }

            @Override
            public void onRequestFail(LoginResult result) {
                StringResult error = new StringResult();
                error.setMsg(result.getMsg());
                EventBusUtils.post(4, error);
            }

            // A cancelled request posts nothing, so subscribers waiting on 3 or 4 never hear back.
            @Override
            public void onRequestCancel() {
            }
        });
    }

    /**
     * Keeps the token and fetches its user; posts 6 when the user is loaded, 7 with the failed result.
     */
    public static void loadUserInfo(String token) {
        // The token is stored before the request, so it stays saved even when loading the user
        // fails.
        SPUtils.getEditor().putString("dw_user_token", token).apply();
        UserApi.myInfo(token).enqueue(new RequestCallback<UserInfoResult>() {
            @Override
            public void onRequestSucceed(UserInfoResult result) {
                sUserInfo = result;
                EventBusUtils.post(6, result);
            }

            @Override
            public void onRequestFail(UserInfoResult result) {
                EventBusUtils.post(7, result);
            }

            @Override
            public void onRequestCancel() {
            }
        });
    }

    public static UserInfoResult getUserInfo() {
        return sUserInfo;
    }

    public static void logout() {
        // commit makes the token removal synchronous, so isAlreadyLogin is false as soon as this
        // returns.
        SPUtils.getEditor().remove("dw_user_token").commit();
        sUserInfo = null;
        CacheUtils.getObjectCache().remove(CacheKey.CURRENT_BABY);
    }

    /**
     * Called when the server answers that the user has no relation to the current baby: it is
     * forgotten.
     */
    public static void noRelationShip() {
        CacheUtils.getObjectCache().remove(CacheKey.CURRENT_BABY);
    }

    public static BabyResult getCurrentBabyInfo() {
        return CacheUtils.getObjectCache().get(CacheKey.CURRENT_BABY, null);
    }

    public static void setCurrentBabyInfo(BabyResult baby) {
        CacheUtils.getObjectCache().add(CacheKey.CURRENT_BABY, baby);
    }

    /**
     * Id of the current baby, "" when none is chosen.
     */
    public static String getCurrentBabyId() {
        BabyResult baby = getCurrentBabyInfo();
        return baby == null ? "" : String.valueOf(baby.get_id());
    }

    /**
     * A baby is one's own when one is its father or mother.
     */
    public static boolean isOwnBaby(String relation) {
        // A null relation gives false, because equals is called on the literals.
        return "爸爸".equals(relation) || "妈妈".equals(relation);
    }
}
