/*
 * Integer codes naming app events, such as login, family, task, upload, chat, share and payment
 * outcomes, mostly numbered in one rising run from 1. Each code is a compile-time constant, so
 * code that compares against it has the value copied in when it is compiled and must be rebuilt
 * after a value changes. All values here are distinct. The run skips 67, 88, 94, 103 and 155.
 */
package com.galvotra.daiwa.lib.constant;

public class EventBusKeys {
    
    /**
     * login status modify
     */
    //登录成功
    public static final int LOGIN_SUCCESS = 1;
    //注册成功
    public static final int REGISTER_SUCCESS = 2;
    //刷新个人信息
    public static final int USER_INFO_REFRESH = 3;
    /**
     * family status modify
     */
    //刷新家庭列表
    public static final int FAMILY_LIST_REFRESH = 4;
    //刷新当前家庭信息
    public static final int FAMILY_INFO_REFRESH = 5;
    //请求家庭信息成功
    public static final int REQUEST_FAMILY_INFO_SUCCESS = 6;
    //计划推送
    public static final int RECEIVE_PLAN_PUSH = 7;
    //未读新鲜事推送
    public static final int RECEIVE_NEWS_FEED_PUSH = 8;
    //新鲜事评论推送
    public static final int RECEIVE_NEWS_FEED_MESSAGE_PUSH = 9;
    //收到提醒
    public static final int RECEIVE_ALARM = 10;
    //登出
    public static final int LOGOUT = 11;
    /**
     * Authentication success and failure take 12 and 13, one apart, like most success and failure
     * pairs below.
     */
    public static final int AUTHENTICATION = 12;
    public static final int AUTHENTICATION_FAILED = 13;
    //短信发送成功
    public static final int SEND_SMS_SUCCEED = 14;
    //短信发送失败
    public static final int SEND_SMS_FAIL = 15;
    //微信分享成功
    public static final int WECHAT_SHARE_SUCCESS = 16;
    //微信分享失败
    public static final int WECHAT_SHARE_FAIL = 17;
    //微信分享取消
    public static final int WECHAT_SHARE_CANCEL = 18;
    //微信登录成功
    public static final int WECHAT_LOGIN_SUCCESS = 19;
    //微信登录失败
    public static final int WECHAT_LOGIN_FAIL = 20;
    //微信登录取消
    public static final int WECHAT_LOGIN_CANCEL = 21;
    //背景修改成功
    public static final int REPLACE_BACKGROUND_SUCCESS = 22;
    //背景修改失败
    public static final int REPLACE_BACKGROUND_FAILED = 23;
    //修改头像成功
    public static final int REPLACE_USER_AVATAR_SUCCESS = 24;
    //修改头像失败
    public static final int REPLACE_USER_AVATAR_FAILED = 25;
    //图片上传成功
    public static final int UPLOAD_IMAGE_SUCCESS = 26;
    //图片上传失败
    public static final int UPLOAD_IMAGE_FAILED = 27;
    //音频上传成功
    public static final int UPLOAD_AUDIO_SUCCESS = 28;
    //音频上传失败
    public static final int UPLOAD_AUDIO_FAILED = 29;
    //异步图片上传成功
    public static final int ASYNC_UPLOAD_IMAGE_SUCCESS = 30;
    //异步图片上传失败
    public static final int ASYNC_UPLOAD_IMAGE_FAILED = 31;
    //异步音频上传成功
    public static final int ASYNC_UPLOAD_AUDIO_SUCCESS = 32;
    //异步音频上传失败
    public static final int ASYNC_UPLOAD_AUDIO_FAILED = 33;
    /**
     * 34 has no success code paired with it in this list.
     */
    public static final int UPLOAD_FIRST_TIME_RESOURCE_FAILED = 34;
    /**
     * The matching clear code for the family album is CLEAN_NEW_FAMILY_ALBUM_MESSAGE at 126.
     */
    public static final int CLEAN_NEW_NEWS_FEED_MESSAGE = 35;
    //删除成员成功
    public static final int DELETE_FAMILY_MEMBER_SUCCESS = 36;
    //移交授权
    public static final int TRANSFER_AUTH_SUCCESS = 37;
    //删除育儿经验收藏成功
    public static final int DELETE_PARENTING_EXP_COLLECTIONS_SUCCESS = 38;
    //修改家庭备注
    public static final int UPDATE_FAMILY_REMARK_SUCCESS = 39;
    //修改家庭成员昵称
    public static final int UPDATE_FAMILY_RELATION_NICK_SUCCESS = 40;
    //修改家庭头像成功
    public static final int REPLACE_FAMILY_AVATAR_SUCCESS = 41;
    //修改家庭头像失败
    public static final int REPLACE_FAMILY_AVATAR_FAILED = 42;
    //修改家庭成员头像成功
    public static final int REPLACE_FAMILY_RELATION_AVATAR_SUCCESS = 43;
    //修改家庭成员头像失败
    public static final int REPLACE_FAMILY_RELATION_AVATAR_FAILED = 44;
    //更新家庭背景
    public static final int UPDATE_FAMILY_BACKGROUND_SUCCESS = 45;
    public static final int REPLACE_MEMBER_NOTE_SUCCESS = 46;
    //更新家庭状态
    public static final int FAMILY_STATUS_CHANGE = 47;
    /**
     * Failure partner of FAMILY_STATUS_CHANGE, numbered directly after it: 47, then 48.
     */
    public static final int FAMILY_STATUS_CHANGE_FAILED = 48;
    //请求家庭公开资料成功
    public static final int REQUEST_FAMILY_PUBLIC_INFO_SUCCESS = 49;
    public static final int UPDATE_ROLE_SUCCESS = 50;

    public static final int COMMENT_LAYOUT_AWAKEN = 51;

    public static final int GONE_FIRST_TIME_INFO_RIGHT_BTN = 52;

    public static final int CHANGE_FAMILY_CIRCLE_FEATURED_SUCCESS = 53;

    /**
     * Comment sending reports 54 on success and 55 on failure.
     */
    public static final int COMMENT_SEND_SUCCESS = 54;

    public static final int COMMENT_SEND_FAILURE = 55;

    public static final int REQUEST_DELETE_FIRST_TIME_SUCCESS = 56;
    public static final int FIRST_TIME_DETAIL_RETURN = 57;
    /**
     * FIRST_TIME_NOT_ZAN and FIRST_TIME_ZAN take the adjacent values 58 and 59.
     */
    public static final int FIRST_TIME_NOT_ZAN = 58;
    public static final int FIRST_TIME_ZAN = 59;
    //禁止评论成功
    public static final int REQUEST_COMMENT_BAN_SUCCESS = 60;
    public static final int CLOSE_FIRST_TIME_BOTTOM_VIEW = 61;
    //更新家庭成长方案
    public static final int UPDATE_FIRST_LIST = 62;

    public static final int CUSTOM_TASK_OPERATE = 63;

    public static final int TIME_LINE_TASK_OPERATE = 64;

    public static final int SET_EXECUTOR = 65;

    public static final int CHANGE_TASK_COMMENTS = 66;

    /**
     * 67 is skipped; the task codes jump from CHANGE_TASK_COMMENTS at 66 to 68.
     */
    public static final int REQUEST_BABY_CUSTOM_TASK_SUCCESS = 68;

    /**
     * 681 breaks the run and is not 68 plus one, so a range test of 68 to 70 for the custom-task
     * results catches 68, 69 and 70 but misses this code.
     */
    public static final int REQUEST_BABY_CUSTOM_TASK_SUCCESS_KEEPSTATUS = 681;

    /**
     * Custom-task results run 68 for success, 69 for failure and 70 for no data; the normal-task
     * codes repeat that order at 71, 72 and 73.
     */
    public static final int REQUEST_BABY_CUSTOM_TASK_FAILED = 69;

    public static final int REQUEST_BABY_CUSTOM_TASK_NO_DATA = 70;

    public static final int REQUEST_BABY_NORMAL_TASK_SUCCESS = 71;

    public static final int REQUEST_BABY_NORMAL_TASK_FAILED = 72;

    public static final int REQUEST_BABY_NORMAL_TASK_NO_DATA = 73;

    public static final int NOTIFY_DATA_CHANGE_HOME_TASK_LIST = 74;
    //忽略某个孩子的计划
    public static final int REQUEST_IGNORE_BABY_TASK_SUCCESS = 75;

    /**
     * The failure codes 76, 78, 80 and 82 each follow their success code by one, for the ignore,
     * retime, description and complete task requests.
     */
    public static final int REQUEST_IGNORE_BABY_TASK_FAILED = 76;
    //重新调整某个孩子的计划
    public static final int REQUEST_RETIME_BABY_TASK_SUCCESS = 77;

    public static final int REQUEST_RETIME_BABY_TASK_FAILED = 78;
    //更改计划签名，备注和寄语
    public static final int REQUEST_SET_DESC_BABY_TASK_SUCCESS = 79;

    public static final int REQUEST_SET_DESC_BABY_TASK_FAILED = 80;
    //完成孩子的任务
    public static final int REQUEST_COMPLETE_BABY_TASK_SUCCESS = 81;

    public static final int REQUEST_COMPLETE_BABY_TASK_FAILED = 82;
    //请求成功，添加多个计划
    public static final int REQUEST_ADD_BABY_CUSTOM_TASK_SUCCESS = 83;
    //首页普通任务全部展开
    public static final int HOME_NORMAL_TASK_ALL_SPREAD = 84;
    //修改生日
    public static final int REPLACE_BIRTHTIME = 85;

    public static final int NOTIFY_NEW_CUSTOM_TASK = 86;

    /**
     * 88 is skipped; REPLACE_BIRTHTIME_TASK follows at 89.
     */
    public static final int UPDATE_ASST_LIST = 87;
    //修改生日计划
    public static final int REPLACE_BIRTHTIME_TASK = 89;
    //置顶计划成功
    public static final int REQUEST_STICKY_PLAN_SUCCESS = 90;

    public static final int REQUEST_STICKY_PLAN_FAILED = 91;

    /**
     * SET_EXECUTOR_FAILED at 92 sits far from its success code SET_EXECUTOR at 65.
     */
    public static final int SET_EXECUTOR_FAILED = 92;
    //删除任务收藏列表请求成功
    public static final int DELETE_TASK_COLLECTIONS_SUCCESS = 93;
    //修改自定义任务时间项
    public static final int CHANGE_CUSTOM_TASK_TIME_ITEM = 95;
    //删除自定义任务时间项
    public static final int DELETE_CUSTOM_TASK_TIME_ITEM = 96;
    //搜索执行者
    public static final int SEARCH_EXECUTOR = 97;

    public static final int CHANGE_TASK_CONTENT = 98;

    public static final int NO_FAMILY_STATUS = 99;
    //删除消息成功
    public static final int DELETE_MESSAGE_SUCCESS = 100;
    //加载更多消息
    public static final int LOAD_MORE_MESSAGE = 101;

    public static final int REPLY_MESSAGE = 102;

    /**
     * 103 is skipped between REPLY_MESSAGE at 102 and this code at 104.
     */
    public static final int DELETE_FAMILY_CIRCLE_COLLECTIONS_SUCCESS = 104;

    /**
     * Plural and singular experience-collection deletes are separate codes, 105 and 106.
     */
    public static final int DELETE_EXPERIENCE_COLLECTIONS_SUCCESS = 105;

    public static final int DELETE_EXPERIENCE_COLLECTION_SUCCESS = 106;

    public static final int ALREADY_READ_NEWS_FEED_MESSAGE = 107;

    public static final int DELETE_NEWS_FEED_COMMENT = 108;

    public static final int NEWS_FEED_SHARE = 109;//新鲜事分享
    //获取家庭公共信息失败
    public static final int REQUEST_FAMILY_PUBLIC_INFO_FAILED = 110;

    /**
     * Failure partner of REQUEST_FAMILY_INFO_SUCCESS at 6; unlike most pairs, the two are far
     * apart.
     */
    public static final int REQUEST_FAMILY_INFO_FAILED = 111;

    /**
     * Declared between 111 and 112 but valued 174, so reading the list from top to bottom does not
     * give the numeric order.
     */
    public static final int APPLY_FAMILY_SUCCESS = 174;

    /**
     * Its failure partner, REQUEST_FRIEND_LIST_FAILED, is 125 rather than 113.
     */
    public static final int REQUEST_FRIEND_LIST_SUCCESS = 112;

    public static final int REQUEST_REPLY_USER_APPLY_SUCCESS = 113;

    public static final int FRIEND_STATUS_CHANGE = 114;

    public static final int DELETE_FRIEND_APPLY_SUCCESS = 115;

    public static final int CHANGE_FRIEND_REMARK_SUCCESS = 116;

    public static final int RECEIVE_CHAT_MESSAGE = 117;

    public static final int DELETE_CHAT = 118;

    public static final int REQUEST_REPLY_FAMILY_APPLY_SUCCESS = 119;

    public static final int DELETE_FAMILY_APPLY_SUCCESS = 120;
    //新的系统消息
    public static final int RECEIVE_NEW_SYSTEM_MESSAGE = 121;
    //新好友消息
    public static final int RECEIVE_NEW_FRIEND_MESSAGE = 122;
    //新家庭消息
    public static final int RECEIVE_NEW_FAMILY_MESSAGE = 123;

    public static final int REMOVE_CONVERSATION_ITEM = 124;
    //请求好友列表失败
    public static final int REQUEST_FRIEND_LIST_FAILED = 125;

    public static final int CLEAN_NEW_FAMILY_ALBUM_MESSAGE = 126;
    //改变推送渠道类型
    public static final int CHANGE_PUSH_CHANNEL_TYPE = 127;
    //修改家庭圈排序成功
    public static final int CHANGE_FAMILY_CIRCLE_ORDER_SUCCESS = 128;

    public static final int CLOSE_FAMILY_CIRCLE = 129;

    public static final int CLOSE_FAMILY_CIRCLE_EMPTY = 130;
    //搜索家庭热度关键字
    public static final int FAMILY_HOT_SEARCH_WORDS = 131;

    public static final int ADD_FAMILY_HOT_SEARCH_WORD_SUCCESS = 132;

    public static final int DELETE_FAMILY_HOT_SEARCH_WORD_SUCCESS = 133;

    /**
     * The Weibo share outcomes 134, 135 and 136 follow the same success, fail and cancel order as
     * the WeChat share codes 16, 17 and 18.
     */
    public static final int WEIBO_SHARE_SUCCESS = 134;

    public static final int WEIBO_SHARE_FAIL = 135;

    public static final int WEIBO_SHARE_CANCEL = 136;
    //家族管理员列表
    public static final int FAMILY_MANAGER_LIST = 137;
    //家庭成员列表
    public static final int FAMILY_MEMBER_LIST = 138;
    //异步视频上传成功
    public static final int ASYNC_UPLOAD_VIDEO_SUCCESS = 139;

    /**
     * Async video upload and its cover upload each take a success and failure pair: 139 and 140,
     * then 141 and 142.
     */
    public static final int ASYNC_UPLOAD_VIDEO_FAILED = 140;

    public static final int ASYNC_UPLOAD_VIDEO_COVER_SUCCESS = 141;

    public static final int ASYNC_UPLOAD_VIDEO_COVER_FAILED = 142;
    //成功上传计划的视频
    public static final int UPLOAD_PLAN_VIDEO_SUCCESS = 143;

    public static final int UPLOAD_PLAN_VIDEO_FAILED = 144;
    //切换家庭置顶
    public static final int CHANGE_FAMILY_TOP = 145;

    public static final int OUT_FAMILY = 146;

    public static final int RECEIVE_OUT_FAMILY = 147;

    public static final int NET_WORD_STATE_CHANGE = 148;

    public static final int NEWFEEDBACKSUCCESS = 149;

    public static final int ISFRIENDSTART =150;

    public static final int RECYCLERVIEWSCROLL =151;
    //选择家庭完成
    public static final int SELECTFAMILYFINISH = 152;
    //设置家庭的经济状态
    public static final int FAMILYSETFINANCE = 153;
    //设置家庭代金券使用花费
    public static final int FAMILYVOUCHERCOST = 154;

    /**
     * 155 is skipped; the codes go from FAMILYVOUCHERCOST at 154 to 156.
     */
    public static final int STOREUOPDATE = 156;

    public static final int CUNPONDESUNFREZEE = 157;

    /**
     * The recharge codes 158 to 160 and the integral codes 161 to 163 follow the same SEND, COST,
     * USER_DONGJIE order.
     */
    public static final int RECHARGE_SEND = 158;

    public static final int RECHARGE_COST = 159;

    public static final int RECHARGE_USER_DONGJIE = 160;

    public static final int INTEGRAL_SEND = 161;

    public static final int INTEGRAL_COST = 162;

    public static final int INTEGRAL_USER_DONGJIE = 163;
    //设置发言次数限制
    public static final int SETPUBLIMIT = 164;
    //设置发言次数
    public static final int SETPUBTIMES = 165;

    public static final int FUBSECCESSED = 166;
    //修改文章
    public static final int UPDATE_FIRST_LIST_CONTENT_SUCCESSS = 167;
    //临时保存成长方案
    public static final int UPDATE_FIRST_LIST_LINSHI = 168;

    public static final int INVITECUNPONSELECT = 169;

    public static final int FAMILY_SETFROMUSER = 170;

    public static final int UPDATE_STOREINFO = 171;

    /**
     * 172 is the last code in this part of the run before the separately numbered block below.
     */
    public static final int CUNPONSENDSUCCES = 172;

    /**
     * Numbers 340 and 341 sit outside the sequential run, as do 200, 321, 331 and 400 to 402.
     * DELETECONTENT below continues the run at 173. APPLY_FAMILY_SUCCESS uses 174, so the next
     * unused value is 175.
     */
    public static final int UPLOAD_FOLLOW_LIST = 340;
    public static final int UPLOAD_TYPE_LIST = 341;
    /**
     * 400, 401 and 402 form their own consecutive block; the main run, whose next free value is
     * 175, would need 225 more codes to reach it.
     */
    public static final int LIVING_STAGE_CHANGE = 400;
    public static final int LITEIVSTATECHANGE = 401;
    public static final int LABCREATESTATECHANGE = 402;
    //删除内容
    public static final int DELETECONTENT = 173;
    public static final int GOTO_BINDING_PHONE = 200;
    /**
     * 321 and 331 are the async file upload success and failure codes and sit ten apart, unlike
     * the adjacent image (30, 31), audio (32, 33) and video (139, 140) pairs.
     */
    public static final int ASYNC_UPLOAD_FILE_SUCCESS = 321;
    public static final int ASYNC_UPLOAD_FILE_FAILED = 331;
}
