/*
 * Keeps the app's unread markers in two stores. A list of new plans and a family-to-time map live
 * in the object cache, and boolean, string and string-set flags live in shared preferences. Every
 * cache method reads the whole value under its key, with an empty list or map as the default,
 * changes it and writes it back, so a change persists only through that final add. Preference
 * setters commit synchronously, except clearBadgeNewsFeed, which uses apply.
 */
package com.galvotra.daiwa.lib.user;

import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.CacheUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BadgeUtils {
    /**
     * A plan is matched by user, family and plan id together. An existing entry with the same
     * three ids is dropped first, so the new one replaces it, carries the new zeroTime and moves
     * to the end of the list.
     */
    public static void addNewPlan(long userId, long familyId, long planId, long zeroTime){
        List<BadgePlanModel> list = CacheUtils.getObjectCache().get("new_plan_list", new ArrayList<BadgePlanModel>());
        for(BadgePlanModel model : list){
            if(model.userId == userId && model.familyId == familyId && model.planId == planId){
                list.remove(model);
                // Breaking right after the remove stops the for-each loop from stepping on through
                // a list it has just changed.
                break;
            }
        }
        list.add(new BadgePlanModel(userId, familyId, planId, zeroTime));
        CacheUtils.getObjectCache().add("new_plan_list", list);
    }

    public static boolean isNewPlan(long userId, long familyId, long planId){
        List<BadgePlanModel> list = CacheUtils.getObjectCache().get("new_plan_list", new ArrayList<BadgePlanModel>());
        for(BadgePlanModel model : list){
            if(model.userId == userId && model.familyId == familyId && model.planId == planId){
                return true;
            }
        }
        return false;
    }

    public static void removeNewPlan(long userId, long familyId, long planId){
        List<BadgePlanModel> list = CacheUtils.getObjectCache().get("new_plan_list", new ArrayList<BadgePlanModel>());
        for(BadgePlanModel model : list){
            if(model.userId == userId && model.familyId == familyId && model.planId == planId){
                // The list is written back only when a match was removed; with no match the cache
                // is left untouched.
                list.remove(model);
                CacheUtils.getObjectCache().add("new_plan_list", list);
                return;
            }
        }
    }

    public static void clearNewPlan(){
        CacheUtils.getObjectCache().delete("new_plan_list");
    }

    /**
     * Only the first time recorded for a family is kept: adding family 5 with 1000 and then with
     * 2000 leaves 1000 stored. The map is written back in either case.
     */
    public static void addNewPlanFamily(long familyId, long familyZeroTime){
        HashMap<Long,Long> map = CacheUtils.getObjectCache().get("new_plan_family_map", new HashMap<Long, Long>());
        if(!map.containsKey(familyId)){
            map.put(familyId, familyZeroTime);
        }
        CacheUtils.getObjectCache().add("new_plan_family_map", map);
    }

    public static boolean isFamilyHaveNewPlan(long familyId){
        HashMap<Long,Long> map = CacheUtils.getObjectCache().get("new_plan_family_map", new HashMap<Long, Long>());
        if(map.containsKey(familyId)){
            return true;
        }
        return false;
    }

    /**
     * Precondition: the family must be in the map, as isFamilyHaveNewPlan checks. A missing key
     * gives a null Long, and unboxing it to long throws NullPointerException.
     */
    public static long getFamilyHaveNewPlanTime(long familyId){
        HashMap<Long,Long> map = CacheUtils.getObjectCache().get("new_plan_family_map", new HashMap<Long, Long>());
        return map.get(familyId);
    }

    public static void removeNewPlanFamily(long familyId){
        HashMap<Long,Long> map = CacheUtils.getObjectCache().get("new_plan_family_map", new HashMap<Long, Long>());
        if(map.containsKey(familyId)){
            map.remove(familyId);
        }
        CacheUtils.getObjectCache().add("new_plan_family_map", map);
    }

    public static void clearNewPlanFamily(){
        CacheUtils.getObjectCache().delete("new_plan_family_map");
    }

    public static void setMainHaveNewPlan(boolean isHave){
        SPUtils.getEditor().putBoolean("main_family_list_badge", isHave).commit();
    }

    public static boolean isMainHaveNewPlan(){
        return SPUtils.getSharedPreferences().getBoolean("main_family_list_badge", false);
    }

    /**
     * Raises the global flag, keeps only the latest avatar and adds the family id, as a decimal
     * string, to the set of families with news.
     */
    public static void addBadgeNewsFeed(long familyId, String avatar){
        SPUtils.getEditor().putBoolean("new_news_feed", true).commit();
        SPUtils.getEditor().putString("new_news_feed_avatar", avatar).commit();
        // The preference set is copied before adding, because Android forbids changing the
        // instance that getStringSet returns.
        Set<String> set = new HashSet<String>(SPUtils.getSharedPreferences().getStringSet("new_news_feed_list", new HashSet<String>()));
        set.add(familyId+"");
        SPUtils.getEditor().putStringSet("new_news_feed_list", set).commit();
    }

    public static boolean isHaveBadgeNewsFeed(){
        return SPUtils.getSharedPreferences().getBoolean("new_news_feed", false);
    }

    /**
     * Ids are stored as strings, so each entry is parsed back to long before the comparison; an
     * entry that fails to parse is logged and left at 0.
     */
    public static boolean isHaveBadgeFamilyAlbum(long familyId){
        Set<String> set = SPUtils.getSharedPreferences().getStringSet("new_news_feed_list", new HashSet<String>());
        for(String s : set){
            long fid = 0;
            try{
                fid = Long.parseLong(s);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(fid == familyId)
                return true;
        }
        return false;
    }

    /**
     * Clears the global flag and the avatar with asynchronous apply. The per-family set is kept
     * and is trimmed only through removeBadgeFamilyAlbum.
     */
    public static void clearBadgeNewsFeed(){
        SPUtils.getEditor().putBoolean("new_news_feed", false).apply();
        if(SPUtils.getSharedPreferences().contains("new_news_feed_avatar")){
            SPUtils.getEditor().remove("new_news_feed_avatar").apply();
        }
    }

    public static void removeBadgeFamilyAlbum(long familyId){
        // Copied for the same reason as in addBadgeNewsFeed. An absent id leaves the copy
        // unchanged, and the copy is still written.
        Set<String> set = new HashSet<String>(SPUtils.getSharedPreferences().getStringSet("new_news_feed_list", new HashSet<String>()));
        if(set.contains(familyId+"")){
            set.remove(familyId+"");
        }
        SPUtils.getEditor().putStringSet("new_news_feed_list", set).commit();
    }

    /**
     * Each message flag is its own boolean key that defaults to false and is committed
     * synchronously when set.
     */
    public static void setHaveNewMessage(boolean has){
        SPUtils.getEditor().putBoolean("new_news_feed_message", has).commit();
    }

    public static boolean isHaveNewMessage(){
        return SPUtils.getSharedPreferences().getBoolean("new_news_feed_message", false);
    }

    public static void setHaveNewSystemMessage(boolean has){
        SPUtils.getEditor().putBoolean("new_system_message", has).commit();
    }

    public static boolean isHaveNewSystemMessage(){
        return SPUtils.getSharedPreferences().getBoolean("new_system_message", false);
    }

    public static void setHaveNewFriendMessage(boolean has){
        SPUtils.getEditor().putBoolean("new_friend_message", has).commit();
    }

    public static boolean isHaveNewFriendMessage(){
        return SPUtils.getSharedPreferences().getBoolean("new_friend_message", false);
    }

    public static void setHaveNewFamilyMessage(boolean has){
        SPUtils.getEditor().putBoolean("new_family_message", has).commit();
    }

    public static boolean isHaveNewFamilyMessage(){
        return SPUtils.getSharedPreferences().getBoolean("new_family_message", false);
    }


    /**
     * Entry of the cached plan list. It is matched only by its three ids; zeroTime is carried
     * data.
     */
    public static class BadgePlanModel implements Serializable {
        long userId;
        long familyId;
        long planId;
        long zeroTime;

        public BadgePlanModel(long userId, long familyId, long planId, long defaultZeroTime) {
            this.userId = userId;
            this.familyId = familyId;
            this.planId = planId;
            this.zeroTime = defaultZeroTime;
        }

    }
}
