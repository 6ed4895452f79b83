package com.galvotra.daiwa.lib.user;

import android.support.annotation.Nullable;

import dk.zenvenix.storage.sp.SPUtils;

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
    /**
     * Years added to the input's year in getMaxAgeTime.
     */
    public static final int MAX_YEAR = 20000;

    public static boolean isOpenNewMessageRemind(){
        return SPUtils.getSharedPreferences().getInt("new_msg_remind", 0) == 1;
    }

    public static boolean isOpenRemindSound(){
        return SPUtils.getSharedPreferences().getInt("remind_sound", 0) == 1;
    }

    /**
     * Held only in memory. setShieldedFamilyList may set it to null, which the readers treat as
     * empty.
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

    /**
     * Keeps the caller's list itself, so later changes on either side are shared.
     */
    public static void setShieldedFamilyList(List<Long> shieldedFamily){
        UserUtils.shieldedFamily = shieldedFamily;
    }

    public static void removeShieldedFamily(long familyId){
        if(isFamilyShielded(familyId)){
            // A long argument boxes to Long, so this removes by value, not by index.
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
        // Example: 2000-03-15 10:30 local time becomes 22000-03-15 00:00, minus one day, giving
        // 22000-03-14 00:00.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(maxTime);
        int year = calendar.get(Calendar.YEAR);
        // A BC year below MAX_YEAR crosses into AD. A larger one stays BC with a smaller year.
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
        // Midnight in the default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() -24 * 3600 * 1000;
    }

    /**
     * Joins with commas: ["3","7"] gives "3,7". A null or empty list returns null.
     */
    @Nullable
    public static String buildIdsStr(List<String> list) {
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
     * Defaults to 1, so this is on until turned off, unlike the two reminder settings above.
     */
    public static boolean isOpenSpeedyTop(){
        return SPUtils.getSharedPreferences().getInt("speedy_top", 1) == 1;
    }

    public static void toggleOpenSpeedyTop(boolean isOpen){
        SPUtils.getEditor().putInt("speedy_top", isOpen ? 1 : 0).apply();
    }
}
