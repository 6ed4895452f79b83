/*
 * Names a fixed set of analytics event IDs and sends them to the Umeng MobclickAgent SDK. The
 * constants are grouped by app area under the existing headings: login, home, experience, find,
 * records, my, plans, news feed, settings and messages. A caller picks a constant and passes it to
 * one of the two onEvent methods. Each method adds the application context from BaseApplication
 * and forwards the call unchanged to MobclickAgent.onEvent. Nothing is stored between calls, so
 * calls may come in any order.
 */
package com.galvotra.daiwa.lib.utils;

import com.umeng.analytics.MobclickAgent;
import com.galvotra.daiwa.lib.base.BaseApplication;

/**
 * Every member is static: 199 public String constants and two logging methods, with no instance
 * state. Each constant's value is the same text as its field name, apart from DEBUG_ERROR. Java
 * field names are unique, so no two constants share a value, and each event ID maps back to one
 * field. MobclickAgent receives only the string value and never the field name. Renaming a field
 * therefore changes nothing at runtime. Editing a value changes the event ID that is reported,
 * which splits its counts from earlier data under the old ID.
 */
public class UmengUtils {

    // 登陆
    //手机号登陆
    public static final String login_normal = "login_normal";

    // 微信登陆
    public static final String login_wechat = "login_wechat";

    /**
     * Sits in the login group beside login_normal and login_wechat. It follows the same
     * value-equals-name pattern, so onEvent(login_qq) reports the event ID "login_qq".
     */
    public static final String login_qq = "login_qq";

    /**
     * Last of the login variants before register. Like its neighbours, its value is the field name
     * verbatim. A caller logs it as onEvent(UmengUtils.login_sina), which sends "login_sina".
     */
    public static final String login_sina = "login_sina";

    //注册
    public static final String register = "register";

    //退出登陆
    public static final String logout = "logout";

    /**
     * Sits between the account actions logout and change_password. The value "forget_password" is
     * sent as is, with no prefix added by this class.
     */
    public static final String forget_password = "forget_password";

    /**
     * Closes the account-action block. The next block, under the home heading, begins the home_
     * prefixed IDs.
     */
    public static final String change_password = "change_password";

    //主页
    //创建家庭
    public static final String home_create_home = "home_create_home";

    // 我的家庭
    public static final String home_family_list = "home_family_list";

    // 输入邀请码
    public static final String home_input_invite_code = "home_input_invite_code";

    //家庭信息
    public static final String home_family_info = "home_family_info";

    //家庭计划
    public static final String home_family_plan = "home_family_plan";

    //家庭记录
    public static final String home_family_record = "home_family_record";

    //家庭成员
    public static final String home_family_members = "home_family_members";

    //邀请
    public static final String home_invite = "home_invite";

    //计划个数统计
    public static final String home_plan_count = "home_plan_count";

    //计划轮播图
    public static final String home_plan_carousel = "home_plan_carousel";

    //搜索
    public static final String home_search_family = "home_search_family";

    //推荐加入更多
    public static final String home_recommend_more = "home_recommend_more";

    //扫一扫
    public static final String home_scan_qr = "home_scan_qr";

    //家庭记录详情
    public static final String home_record_info = "home_record_info";

    //精选详情
    public static final String home_choiceness_info = "home_choiceness_info";

    //推荐家庭详情
    public static final String home_recommend_family_info = "home_recommend_family_info";

    //视频播放
    public static final String home_video_play = "home_video_play";

    //视频更多
    public static final String home_video_more = "home_video_more";

    //记录更多
    public static final String home_record_more = "home_record_more";

    //直接加入家庭
    public static final String home_recommend_join = "home_recommend_join";

    //经验
    //任意搜索
    public static final String experience_search = "experience_search";

    //热门搜索
    public static final String experience_search_hot = "experience_search_hot";

    //热门搜索切换
    public static final String experience_search_hot_exchange = "experience_search_hot_exchange";

    //作者
    public static final String experience_search_author = "experience_search_author";

    //作者切换
    public static final String experience_search_author_exchange = "experience_search_author_exchange";

    //清除历史
    public static final String experience_search_cleared = "experience_search_cleared";

    //经验搜索详情
    public static final String experience_search_details = "experience_search_details";

    //筛选
    public static final String experience_screen = "experience_screen";

    //自定义日期
    public static final String experience_screen_custom_date = "experience_screen_custom_date";

    //菜单
    //1左上角
    public static final String experience_tab_1_manual = "experience_tab_1_manual";

    //2左上角
    public static final String experience_tab_2_manual = "experience_tab_2_manual";

    //3左上角
    public static final String experience_tab_3_manual = "experience_tab_3_manual";

    //4左上角
    public static final String experience_tab_4_manual = "experience_tab_4_manual";

    //5左上角
    public static final String experience_tab_5_manual = "experience_tab_5_manual";

    //列表
    //经验列表详情
    public static final String experience_details = "experience_details";

    //经验列表拨打电话
    public static final String experience_details_call = "experience_details_call";

    //经验列表分享
    public static final String experience_details_share = "experience_details_share";

    //经验列表点赞
    public static final String experience_details_zan = "experience_details_zan";

    //经验取消点赞
    public static final String experience_details_zan_cancel = "experience_details_zan_cancel";

    //查找
    //最新资讯
    public static final String find_news_feed = "find_news_feed";

    //推荐
    public static final String find_recommend = "find_recommend";

    //经验
    public static final String find_experience = "find_experience";

    //记录
    public static final String find_record = "find_record";

    //推荐搜索
    public static final String recommend_search = "recommend_search";

    //查找成员
    public static final String members_search = "members_search";

    //邀请
    public static final String members_invite = "members_invite";

    //记录
    //历史记录
    public static final String family_record_history_manual = "family_record_history_manual";

    //最新记录
    public static final String family_record_new_manual = "family_record_new_manual";

    //精选记录
    public static final String family_record_choiceness_manual = "family_record_choiceness_manual";

    //记录搜索
    public static final String family_record_search = "family_record_search";

    //自定义日期搜索
    public static final String family_record_date_search = "family_record_date_search";

    //新建记录
    public static final String family_record_add = "family_record_add";

    //我的
    //我的信息
    public static final String my_user_info = "my_user_info";

    //我的收藏
    public static final String my_collection = "my_collection";

    //设置
    public static final String my_setting = "my_setting";

    //关于
    public static final String my_about = "my_about";

    //分享app
    public static final String my_share_app = "my_share_app";

    //计划
    //新建计划
    public static final String plan_custom = "plan_custom";

    //播放audio
    public static final String plan_play_audio = "plan_play_audio";

    //播放image
    public static final String plan_watch_pic = "plan_watch_pic";

    //点击today
    public static final String plan_today = "plan_today";

    //点击菜单帮助
    public static final String plan_menu_help = "plan_menu_help";

    //点击菜单分享
    public static final String plan_menu_share = "plan_menu_share";

    //点击菜单导出
    public static final String plan_menu_export = "plan_menu_export";

    //搜索
    public static final String plan_search = "plan_search";

    //计划提醒
    public static final String family_list_plan_notify_plan = "family_list_plan_notify_plan";

    //团队设置
    //邀请权限—开
    public static final String family_info_invite_open = "family_info_invite_open";

    //邀请权限—关
    public static final String family_info_invite_close = "family_info_invite_close";

    //屏蔽—开
    public static final String family_info_shield_open = "family_info_shield_open";

    //屏蔽—关
    public static final String family_info_shield_close = "family_info_shield_close";

    //免打扰—开
    public static final String family_info_notify_open = "family_info_notify_open";

    //免打扰—关
    public static final String family_info_notify_close = "family_info_notify_close";

    //板块
    //常用板块
    public static final String plan_time_sort_manual = "plan_time_sort_manual";

    //项目板块
    public static final String plan_project_sort_manual = "plan_project_sort_manual";

    //新闻
    //新建
    public static final String news_feed_add = "news_feed_add";

    //添加退出去
    public static final String news_feed_add_exit = "news_feed_add_exit";

    //修改退出
    public static final String news_feed_update_exit = "news_feed_update_exit";

    //自定义日期搜索
    public static final String news_feed_date_search = "news_feed_date_search";

    //点赞
    public static final String news_feed_list_zan = "news_feed_list_zan";

    //取消点赞
    public static final String news_feed_list_cancel_zan = "news_feed_list_cancel_zan";

    //分享
    public static final String news_feed_list_share = "news_feed_list_share";

    //评论
    public static final String news_feed_list_comment = "news_feed_list_comment";

    //查看个人信息
    public static final String news_feed_list_user_introduction = "news_feed_list_user_introduction";

    //查看家庭信息
    public static final String news_feed_list_family_introduction = "news_feed_list_family_introduction";

    //记录
    //新建
    public static final String news_feed_record_new_manual = "news_feed_record_new_manual";

    //精选
    public static final String news_feed_record_choiceness_manual = "news_feed_record_choiceness_manual";

    //搜索
    public static final String news_feed_search = "news_feed_search";

    //分享
    public static final String news_feed_detail_share = "news_feed_detail_share";

    //赞列表
    public static final String news_feed_detail_zan_list = "news_feed_detail_zan_list";

    //查看评论者信息
    public static final String news_feed_detail_comment_user_introduction = "news_feed_detail_comment_user_introduction";

    //我的
    //我的资讯
    public static final String message_news_feed = "message_news_feed";

    //系统消息
    public static final String message_system = "message_system";

    //好友信息
    public static final String message_user = "message_user";

    //我发起的
    public static final String collection_news_feed = "collection_news_feed";

    //自定义日期
    public static final String collection_news_feed_note_date_search = "collection_news_feed_note_date_search";

    //搜索
    public static final String collection_news_feed_search = "collection_news_feed_search";

    //意见反馈
    public static final String setting_feedback = "setting_feedback";

    //自定义日期搜索
    public static final String collection_news_feed_collection_date_search = "collection_news_feed_collection_date_search";

    //搜索
    public static final String collection_plan_search = "collection_plan_search";

    //计划功能
    //编辑计划执行者
    public static final String plan_function_project_change_executor = "plan_function_project_change_executor";

    //计划功能点击完成
    public static final String plan_function_project_complete = "plan_function_project_complete";

    //点击内容
    public static final String plan_function_project_content = "plan_function_project_content";

    //点击详情
    public static final String plan_function_project_detail = "plan_function_project_detail";

    //点击置顶
    public static final String plan_function_project_top = "plan_function_project_top";

    //点击重设时间
    public static final String plan_function_project_retime = "plan_function_project_retime";

    //点击提醒
    public static final String plan_function_project_notify = "plan_function_project_notify";

    //点击删除
    public static final String plan_function_project_delete = "plan_function_project_delete";

    //点击收藏
    public static final String plan_function_project_collection = "plan_function_project_collection";

    //点击完成
    public static final String plan_function_time_complete = "plan_function_time_complete";

    //点击重设时间
    public static final String plan_function_time_retime = "plan_function_time_retime";

    //点击提醒
    public static final String plan_function_time_notify = "plan_function_time_notify";

    //点击删除
    public static final String plan_function_time_delete = "plan_function_time_delete";

    //收藏的计划
    public static final String collection_plan = "collection_plan";

    //自定义日期搜索
    public static final String collection_plan_date_search = "collection_plan_date_search";

    //自定义计划点击添加音频
    public static final String custom_plan_add_audio = "custom_plan_add_audio";

    //自定义计划点击添加图片
    public static final String custom_plan_add_pic = "custom_plan_add_pic";

    //自定义计划点击选择执行者
    public static final String custom_plan_add_executor = "custom_plan_add_executor";

    //添加退出
    public static final String custom_plan_add_exit = "custom_plan_add_exit";

    //修改计划点击添加音频
    public static final String custom_plan_update_audio = "custom_plan_update_audio";

    //修改计划点击添加图片
    public static final String custom_plan_update_pic = "custom_plan_update_pic";

    //修改计划点击添加执行者
    public static final String custom_plan_update_executor = "custom_plan_update_executor";

    //退出修改计划
    public static final String custom_plan_update_exit = "custom_plan_update_exit";

    //收藏的经验
    public static final String collection_experience = "collection_experience";

    //自定义日期搜索
    public static final String collection_experience_date_search = "collection_experience_date_search";

    //搜索
    public static final String collection_experience_search = "collection_experience_search";

    //统计
    //成员
    public static final String statistics_member = "statistics_member";

    //计划
    public static final String statistics_plan = "statistics_plan";

    //记录
    public static final String statistics_record = "statistics_record";

    //家庭信息
    //修改昵称
    public static final String family_info_change_nick = "family_info_change_nick";

    //修改头像
    public static final String family_info_change_avatar = "family_info_change_avatar";

    //家庭信息
    public static final String family_info_basic_info = "family_info_basic_info";

    //家庭简介
    public static final String family_info_introduction = "family_info_introduction";

    //修改备注
    public static final String family_info_remark = "family_info_remark";

    //家庭计划
    public static final String family_info_plan = "family_info_plan";

    //家庭记录
    public static final String family_info_record = "family_info_record";

    //家庭成员
    public static final String family_info_members = "family_info_members";

    //家庭统计
    public static final String family_info_statistics = "family_info_statistics";

    /**
     * Falls in the family_info_ block, between the statistics entry and the hot-search-word entry.
     * Its value is reported exactly as "family_info_share", so this ID stays separate from the
     * other share events such as plan_detail_share and news_feed_detail_share.
     */
    public static final String family_info_share = "family_info_share";

    //添加热词
    public static final String family_info_add_hot_search_word = "family_info_add_hot_search_word";

    //更改封面
    public static final String family_info_change_cover = "family_info_change_cover";

    //点击输入邀请码
    public static final String family_list_input_invite_code = "family_list_input_invite_code";

    //点击帮助
    public static final String family_list_help = "family_list_help";

    //点击创建家庭
    public static final String family_list_create_home = "family_list_create_home";

    //家庭信息
    public static final String family_list_family_info = "family_list_family_info";

    //新闻点赞
    public static final String news_feed_detail_zan = "news_feed_detail_zan";

    //导入
    public static final String news_feed_detail_import = "news_feed_detail_import";

    //取消点赞
    public static final String news_feed_detail_cancel_zan = "news_feed_detail_cancel_zan";

    //收藏新闻
    public static final String news_feed_detail_collection = "news_feed_detail_collection";

    //点击删除计划
    public static final String plan_detail_delete = "plan_detail_delete";

    //点击编辑计划
    public static final String plan_detail_update = "plan_detail_update";

    //分享计划
    public static final String plan_detail_share = "plan_detail_share";

    //查看用户信息
    public static final String user_info_introduce = "user_info_introduce";

    //退出意见反馈
    public static final String feedback_exit = "feedback_exit";

    //修改签名
    public static final String user_info_sign = "user_info_sign";

    //添加好友微信接口
    public static final String add_friend_wechat = "add_friend_wechat";

    //通訊錄
    public static final String add_friend_address_book = "add_friend_address_book";

    //搜索
    public static final String add_friend_search = "add_friend_search";

    //好友搜索
    public static final String friend_list_search = "friend_list_search";

    //好友信息
    public static final String friend_list_user_info = "friend_list_user_info";

    //聊天信息
    public static final String chat_user_info = "chat_user_info";

    //设置
    //微信接口
    public static final String about_wechat_interface = "about_wechat_interface";

    //介绍
    public static final String about_introduce = "about_introduce";

    //更新
    public static final String about_update = "about_update";

    //特权
    public static final String about_special = "about_special";

    //隐私条款
    public static final String about_secret_policy = "about_secret_policy";

    //用户协议
    public static final String about_user_agreement = "about_user_agreement";

    //消息通知设置
    public static final String setting_msg_remind_setting = "setting_msg_remind_setting";

    //清除缓存
    public static final String setting_cleared_cache = "setting_cleared_cache";

    //新消息通知—开
    public static final String msg_remind_setting_new_open_manual = "msg_remind_setting_new_open_manual";

    //新消息通知—关
    public static final String msg_remind_setting_new_close_manual = "msg_remind_setting_new_close_manual";

    //声音—开
    public static final String msg_remind_setting_sound_open_manual = "msg_remind_setting_sound_open_manual";

    //声音—关
    public static final String msg_remind_setting_sound_close_manual = "msg_remind_setting_sound_close_manual";

    //免打扰—开
    public static final String msg_remind_setting_dnd_open = "msg_remind_setting_dnd_open";

    //免打扰—开+点击免打扰时间时间
    public static final String msg_remind_setting_dnd_open_night = "msg_remind_setting_dnd_open_night";

    //免打扰—关
    public static final String msg_remind_setting_dnd_close = "msg_remind_setting_dnd_close";

    //提醒铃声
    public static final String alarm_get_to = "alarm_get_to";

    //资讯消息
    //添加好友
    public static final String message_add_friend = "message_add_friend";

    //好友列表
    public static final String message_friend_list = "message_friend_list";

    //搜索好友
    public static final String message_search_friend = "message_search_friend";

    //赞列表查看个人信息
    public static final String zan_list_user_introduction = "zan_list_user_introduction";

    //查看个人信息
    public static final String news_feed_detail_user_introduction = "news_feed_detail_user_introduction";

    //查看家庭信息
    public static final String news_feed_detail_family_introduction = "news_feed_detail_family_introduction";

    /**
     * Joins the news_feed_detail_ group, which is spread over several places in this class: share,
     * zan_list, zan, import, cancel_zan, collection, and the user and family introduction entries.
     * The shared prefix is only a string convention. The class does no grouping or prefix matching
     * itself.
     */
    public static final String news_feed_detail_update = "news_feed_detail_update";

    /**
     * Another news_feed_detail_ ID, placed next to the update entry. Its value equals its name, so
     * onEvent(news_feed_detail_delete) reports "news_feed_detail_delete".
     */
    public static final String news_feed_detail_delete = "news_feed_detail_delete";

    /**
     * Last of the news_feed_detail_ IDs. Its value equals its name like the others in that group.
     */
    public static final String news_feed_detail_choiceness = "news_feed_detail_choiceness";

    /**
     * The only constant named in upper case, and the only one whose value differs from its field
     * name. The value is "debug_error" in lower case. A search for its reported event ID must
     * therefore use the lower-case string, not the field name.
     */
    public static final String DEBUG_ERROR = "debug_error";

    /**
     * Reports a single event with no attribute. The label argument becomes MobclickAgent's event
     * ID, for example onEvent(UmengUtils.home_scan_qr) sends "home_scan_qr". The method takes no
     * Context, so code without an Activity or View can call it. It fetches the context from
     * BaseApplication.getAppContext() on every call and does not cache it. There is no check on
     * label here, so whatever string is passed, including one not declared in this class, goes to
     * MobclickAgent unchanged.
     */
    public static void onEvent(String label) {
        MobclickAgent.onEvent(BaseApplication.getAppContext(), label);
    }

    /**
     * Does the same as the one-argument overload but adds a second string. That string goes to the
     * three-argument MobclickAgent.onEvent, where the Umeng SDK treats it as the event's label. It
     * is passed as text and never parsed. For example, onEvent(UmengUtils.home_plan_count, "3")
     * sends event ID "home_plan_count" with the string "3", and the SDK does no arithmetic on it.
     * Passing an int requires the caller to turn it into a String first.
     */
    public static void onEvent(String label, String count) {
        MobclickAgent.onEvent(BaseApplication.getAppContext(), label, count);
    }


}
