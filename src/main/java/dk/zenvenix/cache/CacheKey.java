/*
 * Holds string constants that serve as cache keys. Each value is distinct, and editing one means
 * data is looked up under a different key than before. Most values are the constant name in lower
 * snake case, but LATE_CHAT_LIST maps to "laterChatList", so keys must not be derived from the
 * constant names.
 */
package dk.zenvenix.cache;

public class CacheKey {
    /**
     * 用户info数据缓存key
     */
    public static final String USER_INFO = "user_info";

    /**
     * 当前的宝宝
     */
    public static final String CURRENT_BABY = "current_baby";

    /**
     * 下载列表
     */
    public static final String DOWNLOAD_LIST = "download_list";

    /**
     * 未读通知消息
     */
    public static final String NOTIFY_LIST = "notify_list";

    /**
     * 已取消邀请消息
     */
    public static final String VACCIN_NOTIFY_LIST = "vaccin_notify_list";

    /**
     * 好友列表
     */
    public static final String FRIEND_LIST = "friend_list";

    /**
     * 定位指南是否显示过
     */
    public static final String GUIDE_ALREADY_DISPLAY = "guide_already_display";

    /**
     * 首要待处理的第一条消息列表
     */
    public static final String TEMP_FIRST_LIST = "temp_first_list";

    /**
     * 前状态为失败的首要待处理 第一条消息列表
     */
    public static final String TEMP_FAILED_FIRST_LIST = "temp_failed_first_list";

    /**
     * 晚聊未读消息列表
     */
    public static final String LATE_CHAT_LIST = "laterChatList";

    /**
     * 新版本接种计划列表
     */
    public static final String NEW_PLAN_LIST = "new_plan_list";

    /**
     * 新版本接种计划map
     */
    public static final String NEW_PLAN_FAMILY_MAP = "new_plan_family_map";

    /**
     * 新版本自定义任务列表
     */
    public static final String NEW_BABY_CUSTOM_TASK_LIST = "new_baby_custom_task_list";

}
