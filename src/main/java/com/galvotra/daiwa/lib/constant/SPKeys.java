/*
 * String keys naming stored values: login type, current family, user data, push and IM tokens,
 * unread markers, first-use flags, and sound, playback and living settings. A stored value is
 * found only by its exact key string, so a read and a write must use the same constant. Changing a
 * string leaves the value saved under the old key unreachable.
 */
package com.galvotra.daiwa.lib.constant;

public class SPKeys {
    //登录方式
    public static final String LOGIN_TYPE = "login_type";
    //当前家庭
    public static final String CURRENT_FAMILY_INFO = "dw_current_family_info";
    //当前家庭id
    public static final String CURRENT_FAMILY_ID = "current_family_id";
    //用户基本信息
    public static final String USER_INFO = "dw_user_info";
    //用户凭证
    public static final String USER_TOKEN = "dw_user_token";
    //推送客户端id
    public static final String PUSH_CLIENT_ID = "push_client_id";
    //当前账号推送id
    public static final String USER_PUSH_TOKEN = "user_push_token";
    /**
     * Some key strings start with dw_ and others do not. The prefix is part of the key, so adding
     * or removing it changes which stored entry is read.
     */
    public static final String NEW_NEWS_FEED = "new_news_feed";
    public static final String NEW_NEWS_FEED_MESSAGE = "new_news_feed_message";
    public static final String NEW_NEWS_FEED_AVATAR = "new_news_feed_avatar";
    public static final String NEW_SYSTEM_MESSAGE = "new_system_message";
    public static final String NEW_FRIEND_MESSAGE = "new_friend_message";
    public static final String NEW_FAMILY_MESSAGE = "new_family_message";
    public static final String CHAT_REMIND_SETTING = "chat_remind_setting";
    public static final String USER_IM_TOKEN = "dw_user_im_token";
    /**
     * USER_IM_TOKEN and TECENT_USER_IM_TOKEN are different strings, so the two tokens are kept in
     * separate entries.
     */
    public static final String TECENT_USER_IM_TOKEN = "dw_tencent_im_token";
    public static final String USER_IM_ID = "dw_user_im_id";
    public static final String NEW_NEWS_FEED_LIST = "new_news_feed_list";
    /**
     * The video key is the plain edit key plus a suffix, but the two strings are distinct, so each
     * holds its own saved value.
     */
    public static final String EIDTSAVE = "record_edit_save";
    public static final String EIDTSAVEVIDEO = "record_edit_save_video";
    public static final String FIRST_CUSTOM_NEWS_FEED = "first_custom_news_feed";
    public static final String FIRST_CUSTOM_TASK = "first_custom_task";
    public static final String MARK_PLANS = "mark_plans";
    public static final String REMIND_SOUND = "remind_sound";
    /**
     * The constant name and its string differ; stored data is keyed by the string,
     * no_wifi_prohibit_play, not by the name. The same holds for MAINFAMILFROM below, whose string
     * is main_family_from.
     */
    public static final String NO_WIFI_PLAY = "no_wifi_prohibit_play";
    public static final String LIVING_ROOM_ID = "living_room_id";
    public static final String LIVING_STATUS = "living_status";
    public static final String MAIN_FAMILY_LIST_BADGE = "main_family_list_badge";
    public static final String NEW_MSG_REMIND = "new_msg_remind";
    //是否为第一次使用
    public static final String FIRST = "first";
    public static final String SPEEDY_TOP ="speedy_top";
    public static final String MAINFAMILFROM = "main_family_from";
}
