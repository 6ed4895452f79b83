package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.ActiveListResult;

import dk.zenvenix.net.retorfit.BaseResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Package-private, so only code in this package can see these constants or build calls from it.
 * Fields in an interface are implicitly public static final, so the explicit modifiers further
 * down change nothing. Retrofit annotations only accept compile-time constants, so any value used
 * in an annotation must stay a literal or constant expression.
 */
interface Api {

    /**
     * The wire name sent is the string value, not the constant's name. Some names don't match
     * their values, such as KEY_STORENAME, KEY_DATEPYTE and KEY_REWARDRULE. When matching against
     * server parameters, compare values.
     */
    String LITE_ID = "_id";
    String LITE_SPEED_SWITCH = "baby/setLiveSpeed";

    /**
     * These six device keys (cch, via, ver, devId, brand, os) go with every request declared
     * below. A new endpoint method is expected to take the same six.
     */
    String KEY_CCH = "cch";
    String KEY_VIA = "via";
    String KEY_VER = "ver";
    String KEY_DEV_ID = "devId";
    String KEY_BRAND = "brand";
    String KEY_OS = "os";

    String KEY_TOKEN = "token";
    String KEY_USER_ID = "userId";
    String KEY_PHONE = "phone";
    String KEY_PWD = "pwd";
    String KEY_CODE = "code";
    String KEY_NEW_PWD = "newPwd";
    String KEY_OLD_PWD = "oldPwd";
    String KEY_SIGNATURE = "signature";
    String KEY_STATUS = "status";
    String KEY_HEAD_IMG = "headImg";
    String KEY_USERS = "users";
    String KEY_CLIENT_ID = "clientId";
    String KEY_PLATFORM = "platform";
    String KEY_BABY_NICK = "babyNick";
    String KEY_FILE = "file";
    String KEY_BACKGROUND = "background";
    String KEY_NUMBER = "number";
    String KEY_TIMESTAMP = "timestamp";
    String KEY_ROLE = "role";
    String KEY_EDIT_ID = "editId";
    String KEY_FLAG = "flag";
    String KEY_TOKEN_CODE = "tokenCode";

    // account
    String USER_DELETE_USER = "user/deleteUser";
    String USER_UPDATE_PWD = "user/updatePwd";
    String USER_FORGET_PWD = "user/forgetPwd";
    String USER_INFO = "user/getUserInfo";
    String USER_MY_INFO = "user/myinfo";
    String USER_UPDATE_USER = "user/updateUser";
    String USER_MESSAGE = "user/message";
    String USER_MY_BABYS = "user/myBabys";
    String USER_SELECT_BABY = "user/selectBaby";
    String USER_REMOVE_FOLLOW_BABY = "user/removeFollowBaby";
    String USER_DEL_MESSAGE = "user/delMessage";
    String USER_SET_NOTE = "user/setNote";
    String USER_SET_ROLE = "user/setRole";

    // activity
    String KEY_ACTIVE = "active";
    String ACTIVITY_LIST = "activity/list";
    String ACTIVITY_PHOTO_LIST = "activity/photo/list";

    String APP_ORDER_PHOTOS = "app/orderPhotos";

    String KEY_MIN_ID = "minId";
    String KEY_DATES = "dates";
    String KEY_TOTAL = "total";
    String KEY_ZERO_TIME = "zeroTime";
    String KEY_BABY_ID = "babyId";

	String KEY_CID = "cId";
    String KEY_SYYMMDD = "syymmdd";
    String KEY_EYYMMDD = "eyymmdd";
    String KEY_FID = "fId";
    String KEY_VID = "vId";
    String KEY_RID = "rId";
    String KEY_TID = "tId";
    String KEY_INRC = "inrc";
    String KEY_ATIME = "aTime";
    String KEY_PAGE = "page";
    String KEY_DESC = "desc";
    String KEY_TYPE = "type";
    String KEY_TITLE = "title";
    String KEY_CONTENT = "content";
    String KEY_DAY = "day";
    String KEY_POSITION = "position";
    String KEY_STIME = "sTime";
    String KEY_ETIME = "eTime";
    String KEY_MIN = "min";
    String KEY_KEY = "key";
    String KEY_TARGETTYPE = "targetType";
    String KEY_YEAR = "year";

    String KEY_PICS = "pics";
    String KEY_LOCATION = "location";
    String KEY_TALK = "talk";
    String KEY_MILK = "milk";
    String KEY_AUTHOR = "author";
    String KEY_CHOICENESS = "choiceness";
    String KEY_VIDEO = "video";
    String KEY_AUDIO = "audio";
    String KEY_SIZE = "size";
    String KEY_VALUE = "value";

    // user
    String KEY_PTOKEN = "ptoken";
    String KEY_ID = "id";
    String KEY_UID = "uid";
    String KEY_SECRET = "secret";
    String KEY_CHANNEL_ID = "channelId";
    String KEY_CHANNEL_TYPE = "channelType";
    String KEY_OS_CHANNEL = "osChannel";

	public static final String API_SEND_AUTH_SMS = "api/sendAuthSms";
	public static final String API_REGISTER_PHONE = "api/registerPhone";
	public static final String API_LOGIN = "api/login";
	public static final String API_IS_LOGIN = "api/islogin";
	public static final String API_THIRD_LOGIN = "api/thirdLogin";    //第三方登录
	public static final String API_PUSH_BIND = "api/pushBind";
	public static final String API_DYNAMIC_KEY = "api/dynamicKey";
	public static final String API_GET_IM_TOKEN = "api/getIMToken";
	public static final String API_LOGOUT = "api/logout";
	
	public static final String KEY_OPEN_ID = "openId";
	public static final String KEY_LOGIN_TYPE = "loginType";
	public static final String KEY_ACCESS_TOKEN = "accessToken";
	public static final String KEY_NICKNAME = "nickname";
	public static final String KEY_REQ_VER = "reqVer";
	public static final String KEY_REQ_KEY = "reqKey";
	public static final String KEY_ENCONDE = "encode";
	public static final String KEY_SIGN = "sign";
	
	public static final String KEY_SESSION_ID = "sessionId";

	public static final String KEY_IDS = "ids";
	String KEY_NAME = "name";
	String KEY_BIRTHDAY = "birthDay";
	String KEY_SEX = "sex";
	String KEY_PATH = "path";
	String KEY_INTRODUCTION = "introduction";
	String KEY_DATEPYTE = "dateType";
	String KEY_USER_NAME = "username";
	String KEY_REMARK = "remark";
	String KEY_MONEY = "money";
	String KEY_INSTRUCTION = "instruction";
	String KEY_STARTTIME = "startTime";
	String KEY_ENDTIME = "endTime";
	String KEY_NUM = "num";
	String KEY_SEND = "send";
	String KEY_CONDITIONMONEY = "conditionMoney";
	String KEY_DEV_INFO = "devInfo";

	//baby
    String BABY_INFO = "baby/{id}";
    String BABY_BACKGROUND = "baby/background";
    String BABY_RELATION = "baby/relation";
    String BABY_SET_PUBLISH_FIRST = "baby/setPubFirst";
    String BABY_SET_PUBLISH_TASK = "baby/setPubTask";
    String BABY_SET_REMARK = "baby/setRemark";

    // milk
    String BABY_MILK = "baby/milk";
    String KEY_LABELS = "labels";
    String KEY_TAGS = "tags";
    String BABY_MILKS = "baby/milks";

    // water
    String BABY_WATER = "baby/water";
    String KEY_WATER = "water";
    String BABY_WATERS = "baby/waters";

    // bt
    String BABY_BT = "baby/bt";
    String KEY_TRADE = "trade";
    String BABY_BTS = "baby/bts";

    // voucher
    String QRRESULTTOGET = "";
    String VOUECHER_DEL = "voucher/del";
    String VOUCHERSEND = "voucher/send";
    String CUNPONADD = "voucher/add";
    String MANAGERCUNPONLIST = "voucher/vouchers";
    String SYSQR = "sys/qr";

    String SET_TALK = "first/setTalk";

    String BABY_KEYWORDS = "baby/keywords";
    String BABY_GET_PUBLIC_INFO = "baby/getPublicInfo";
    String BABY_CHANGE_TYPE = "baby/changeType";
    String BABY_ADD_KEYWORD = "baby/addKeyword";
    String BABY_DELETE_KEYWORD = "baby/delKeyword";
    String BABY_UPDATE_KEYWORD = "baby/updateKeyword";
    String BABY_SEARCH = "baby/search";
    String BABY_RECOMMENDS = "baby/recommends";
    String BABY_GET_12_KEYWORDS = "baby/get12Keywords";

    // task
    String TASKS_LIST = "tasks/list";
    String TASKS_COUNT_LIST_BY_DAY = "tasks/countListByDay";
    String KEY_GROUP_ID = "groupId";
    String TASKS_UPDATE_DESC = "tasks/updateDesc";
    String TASKS_UPDATE_TIME = "tasks/updateTime";
    String TASKS_COUNT_SEARCH = "tasks/countSearch";
    String TASKS_COMMENTS = "tasks/comments";
    String TASKS_DELETE = "tasks/delete";
    String TASKS_APPEND_COMMENT = "tasks/appendComment";
    String TASKS_DELETE_COMMENT = "tasks/deleteComment";
    String TASKS_EXPORT = "tasks/export";
    String TASKS_CUSTOM_TASKS = "tasks/customTasks";
    String TASKS_FINISH = "tasks/finish";
    String KEY_DATA = "data";
    String TASKS_SAVE_CUSTOM_TASKS = "tasks/saveCustomTask";
    String TASKS_GET_CUSTOM_TASK = "tasks/getCustomTask";
    String TASKS_SET_EXECUTE_USER = "tasks/setExcuteUser";
    String KEY_STOREIDS = "storeIds";
    String KEY_STORENAME = "sName";
    String TASKS_GET_EXECUTE_USERS = "tasks/getExcuteUsers";
    String TASKS_GET_EXECUTE_USER = "tasks/getExcuteUser";
    String TASKS_EDIT_COMMENT = "tasks/editComment";
    String FRIENDSHIP_SEARCH = "friendship/search";
    String KEY_STIMES = "sTimes";
    String TASKS_SHARE_VIDEO = "task/shareVideo";
    String KEY_SHARE_DETAILS_ID = "shareDetailsId";
    String TASKS_SET_ROLE = "tasks/setRole";
    String TASKS_SET_ORDER = "tasks/setOrder";
    String KEY_ORDER = "order";

    // first
    String FIRST_LIST = "article/list";
    String FIRST_COUNT_LIST_BY_DAY = "first/countListByDay";
    String FIRST_PRAISE_LIST = "first/praiseList";
    String FIRST_MY_LIST = "first/myList";
    String FIRST_MY_LIST_BY_FAMILY = "first/myListByFamily";
    String FIRST_MY_PHOTOS = "article/fmailyList/history";
    String FIRST_MY_PHOTOS_TIME = "article/fmailyList/time";
    String FIRST_INFO = "first/info";
    String FIRST_OTHER_LIST = "first/otherList";
    String FIRST_COUNT_SEARCH = "first/countSearch";
    String FIRST_PRAISE = "first/praise";
    String KEY_RELATION = "relation";
    String FIRST_COMMENT = "first/comment";
    String FIRST_COMMENTS = "first/comments";
    String FIRST_SAVE = "first/save";
    String FIRST_DELETE = "first/delete";
    String FIRST_SET_CHOICENESS = "first/setChoiceness";
    String FIRST_TAG_LIST = "first/tagList";
    String FIRST_NEWS = "first/news";
    String FIRST_COPY_TO_FAMILY = "first/copyToFamily";
    String FIRST_EDIT = "first/edit";
    String FIRST_DELETE_COMMENT = "first/deleteComment";
    String FIRST_SET_ORDER = "first/setOrder";
    String KEY_IMG_JSON = "imgJson";
    String FIRST_SET_SERVER_URL = "first/setServerUrl";
    String FIRST_TIMERECOMMENT = "first/firstTimeRecommend ";
    String FIRST_TO_CREAD = "first/toCRead";

    // relation
    String RELATION_APPLY_LIST = "relation/applyList";
    String RELATION_COUNT_LIST_BY_DAY = "relation/countListByDay";
    String RELATION_APPLY = "relation/apply";
    String RELATION_SOUND = "relation/sound";
    String KEY_SOUND = "sound";
    String RELATION_COUNT_SEARCH = "relation/countSearch";
    String RELATION_CLEAN = "relation/clean";
    String RELATION_CLOSE_FIRST_TIME = "relation/closeFirstTime";
    String USER_CANCELFAMILY = "relation/cancel";
    String RELATION_OPEN_FIRST_TIME = "relation/openFirstTime";
    String KEY_TIME_TO_USERS = "timeToUsers";
    String RELATION_CREATE_INVITE_CODE = "relation/createInviteCode";
    String RELATION_BABY_INFO = "relation/babyInfo";
    String RELATION_FRIENDS = "relation/friends";
    String LITE_RECORD_DELETE = "user/viewRecord/delete";
    String LITE_RECORD_FAMILY_LIST = "user/viewRecord/familyList";
    String RELATION_REPLY = "relation/reply";
    String RELATION_FAMILY_MEMBER = "relation/familyMember";
    String LITE_RECORD_FAMILY = "video/record/viewList";
    String RELATION_ONE_KEY_FOLLOW = "relation/oneKeyFollow";
    String RELATION_UPDATE_HEAD_IMG = "relation/updateHeadImg";
    String RELATION_FOLLOW_BABY = "relation/followBaby";
    String RELATION_UPDATE_NICKNAME = "relation/updateNickName";
    String RELATION_SET_FAMILY_ORDER = "relation/setFamilyOrder";
    String RELATION_TRANS_ROLE = "relation/transRole";
    String RELATION_FAMILY_ONE = "relation/familyOne";
    String RELATION_FAMILY_MANAGER = "relation/familyManager";

    //排行
    String RANK_FAMILY_YESTERDAY = "/rank/family/yesterday";
    String RANK_FAMILY_LASTWEEK = "/rank/family/lastWeek ";
    String RANK_FAMILY_LASTMONTH = "/rank/family/lastMonth";
    String FIRST_SHARE_COUNT = "first/shareCount";

    // video record
    String LITE_REVIEW_VIDEO = "video/record/view";
    String LITE_RECORD_PLAY_TIME = "video/record/playTime";
    String LITE_PLAY_PROGRESS = "progress";
    String LITE_PLAY_TIME = "playTime";
    String LITE_RECORD_ID = "recordId";

    // video
    String LITE_PLAYER = "player";
    String KEY_VIDEO_INFO = "videoInfo";
    String LITE_COVER_URL = "coverUrl";
    String LITE_ROOM_LITE = "live/roomList";

    /**
     * Starts with a slash, so it resolves from the host root, like the rank paths above.
     */
    String LITE_DELETE_VIDEO = "/video/record/delete";
    String LITE_AV = "live.host.example";

    // room
    String LITE_OPEN_ROOM = "live/openRoom";
    String LITE_IS_RECORD = "isRecord";
    String LITE_ENTER_LITE = "live/enterRoom";
    String LITE_QUIT_ROOM = "live/quitRoom";
    String LITE_OUT_ROOM = "live/outRoom";
    String LITE_SAVE_ASK = "live/saveAskMessage";
    String LITE_GET_ASK = "live/getAskMessage";
    String LITE_REPORT = "live/report";
    String LITE_END_LITE = "live/endLive";
    String LITE_SHARE_LITE = "room/share";
    String LITE_MSG_ID = "msgId";
    String LITE_ROOM_LIST = "live/liveList";
    String LITE_SET_ROOM = "live/setRoomInfo";
    String LITE_CREATE_DIREC = "live/directory/create";
    /**
     * Same path as SYS_UIMAGE. Changing either one leaves the other pointing at the old path.
     */
    String LITE_UPLOAD_COVER = "sys/uImage";
    String LITE_DIREC_LIST = "live/directory/list";
    String LITE_DIRECTORY_ID = "directoryId";
    String LITE_DIREC_ALL = "live/directory/all";
    String LITE_DELETE_DIREC = "live/directory/delete";
    String LITE_START_LIVE = "live/startLive";
    String LITE_ROOM_INFO = "live/getRoomInfo";
    String LITE_ROOM_ID = "roomId";
    String LITE_LIVE_ID = "liveId";
    String LITE_IS_END_LIVE = "isEndLive";
    String LITE_EXIT_ROOM = "live/exitRoom";

    // sys
    String SYS_NOW_TIME = "sys/nowtime";
    String SYS_VERSION = "sys/version";
    String KEY_UPDATE_VERSION = "updateVersion";
    String SYS_UIMAGE = "sys/uImage";
    String SYS_UPIC = "sys/uPic";
    String SYS_UAUDIO = "sys/uAudio";
    String SYS_UVIDEO = "sys/uVideo";
    String SYS_FEEDBACK = "sys/feedback";
    String SYS_SYS_MSG = "sys/sysMsg";
    String USER_COMMENT = "article/comment/myList";
    String KEY_REASON = "reason";
    String SYS_REPORT = "sys/report";
    String SYS_APP_DOWN_COUNT = "sys/appDownCount";
    String SYS_GET_OSS_TOKEN = "sys/getRamSts2Oss";
    String SYS_GET_VOD_TOKEN = "sys/getRamSts2Vod";

    String KEY_BABY_IDS = "babyIds";

    // media
    String MEDIA_INFO = "media/info";
    String MEDIA_LABELS = "media/labels";
    String MEDIA_CANCEL_SHARE = "media/cancelShare";
    String KEY_VTIME = "vTime";
    String KEY_ATIMES = "aTimes";
    String MEDIA_USEFUL = "media/useful";
    String KEY_AVATAR = "avatar";
    String MEDIA_READ_COUNT = "media/readCnt";
    String MEDIA_SHARE_COUNT = "media/shareCnt";
    String MEDIA_PLAY_COUNT = "media/playCnt";
    String APP_FIRST_PAGE = "app/firstPage";
    String APP_VIDEO_PLAY_CNT = "app/video/playCnt";
    String KEY_ID_TYPE = "idType";
    String KEY_CONTACT = "contact";
    String MEDIA_LIST = "media/list";
    String KEY_SELECTTYP = "selectType";
    String KEY_SEARCH = "search";

    // vaccine
    String VACCINE_LIST = "vaccine/list";
    String VACCINE_FINISH = "vaccine/finish";
    String VACCINE_DELAY = "vaccine/delay";

    String AUTHENTICATION_HOTS = "authentication/hots";

    // experience
    String FAVORITES_EXPERIENCES = "favorites/ysVideos";
    String FAVORITES_COLLECT_EXPERIENCE = "favorites/collectYsVideo";
    String FAVORITES_DELETE_EXPERIENCE = "favorites/delYsVideo";
    String FAVORITES_DELETE_EXPERIENCES = "favorites/delYsVideos";

    String KEY_WORD = "word";
    String BABY_WORDS = "baby/words";
    String BABY_ADD_WORD = "baby/addWord";
    String BABY_DEL_WORD = "baby/delWord";
    String BABY_AGREE_INVITE = "baby/agreeInvite";
    String KEY_KEYWORDS = "keywords";

    public static final String BABY_CREATE = "baby/create";
    public static final String BABY_UPDATE = "baby/update";

    String KEY_FRIEND_ID = "friendId";
    String FAVORITES_FRIENDS = "favorites/friends";
    String FAVORITES_DELETE_FRIENDS = "favorites/delFriends";
    String FAVORITES_TASKS = "favorites/tasks";
    String FAVORITES_DELETE_TASKS = "favorites/delTasks";
    String FRIENDSHIP_APPLY_LIST = "friendship/applyList";
    String FRIENDSHIP_APPLY = "friendship/apply";
    String FRIENDSHIP_DELETE = "friendship/delete";
    String FRIENDSHIP_CLEAN = "friendship/clean";
    String FAVORITES_COLLECT_TASK = "favorites/collectTask";
    String FAVORITES_COLLECT_FRIEND = "favorites/collectFriend";
    String FAVORITES_GET_FRIEND = "favorites/getFriend";
    String FRIENDSHIP_LIST = "friendship/list";
    String FRIENDSHIP_SET_REMARK = "friendship/setRemark";
    String KEY_NOTE = "note";
    String BABY_GET_24_KEYWORDS = "baby/get24Keywords";
    String BABY_ADD_REWARDRULE = "baby/setRewardRule";
    /**
     * Starts with a slash, so it resolves from the host root rather than under the base URL's
     * path.
     */
    String BABY_GET_REWARDRULE = "/baby/getRewardRule";

    String KEY_REWARDRULE = "rules";

    String FRIENDSHIP_REPLY = "friendship/reply";
    String FAVORITES_DELETE_FRIEND = "favorites/delFriend";
    String FAVORITES_DELETE_TASK = "favorites/delTask";

    // height
    String BABY_HEIGHTS = "baby/heights";
    String BABY_HEIGHT = "baby/height";
    String KEY_HEIGHT = "height";
    String BABY_HEAD_LENGTHS = "baby/headLengths";
    String BABY_HEAD_LENGTH = "baby/headLength";
    String BABY_WEIGHTS = "baby/weights";
    String BABY_WEIGHT = "baby/weight";
    String KEY_WEIGHT = "weight";
    String BABY_CONCEIVE = "baby/conceive";

    @GET(ACTIVITY_LIST)
    Call<ActiveListResult> activityList(@Query(KEY_ACTIVE) Long active, @Query(KEY_CCH) String cch,
            @Query(KEY_VIA) int via, @Query(KEY_VER) double ver, @Query(KEY_DEV_ID) String devId,
            @Query(KEY_BRAND) String brand, @Query(KEY_OS) int os);

    /**
     * active is a primitive long here, so it is always sent. Callers cannot leave it out the way
     * they can with activityList; 0 is sent as "active=0".
     */
    @GET(ACTIVITY_PHOTO_LIST)
    Call<ActiveListResult> activityPhotoList(@Query(KEY_ACTIVE) long active, @Query(KEY_CCH) String cch,
            @Query(KEY_VIA) int via, @Query(KEY_VER) double ver, @Query(KEY_DEV_ID) String devId,
            @Query(KEY_BRAND) String brand, @Query(KEY_OS) int os);

    @FormUrlEncoded
    @POST("article/set/black")
    Call<BaseResult> addBlackList(@Field(KEY_TOKEN) String token, @Field(KEY_BABY_ID) long babyId,
            @Field(KEY_USER_ID) long userId, @Field(KEY_CCH) String cch, @Field(KEY_VIA) int via,
            @Field(KEY_VER) double ver, @Field(KEY_DEV_ID) String devId, @Field(KEY_BRAND) String brand,
            @Field(KEY_OS) int os);

    /**
     * The money fields are doubles, and Retrofit sends them with String.valueOf. A money of 10
     * goes out as "10.0" and 9.9 as "9.9"; the server must accept that text form. startTime and
     * endTime are sent as plain long digits with no formatting.
     */
    @FormUrlEncoded
    @POST(CUNPONADD)
    Call<BaseResult> addCunpon(@Field(KEY_TOKEN) String token, @Field(KEY_BABY_ID) long babyId,
            @Field(KEY_TITLE) String title, @Field(KEY_MONEY) double money,
            @Field(KEY_CONDITIONMONEY) double conditionMoney, @Field(KEY_STARTTIME) long startTime,
            @Field(KEY_ENDTIME) long endTime, @Field(KEY_NUM) int num, @Field(KEY_DATEPYTE) int dateType,
            @Field(KEY_SEND) int send, @Field(KEY_INSTRUCTION) String instruction,
            @Field(KEY_STOREIDS) String storeIds, @Field(KEY_CCH) String cch, @Field(KEY_VIA) int via,
            @Field(KEY_VER) double ver, @Field(KEY_DEV_ID) String devId, @Field(KEY_BRAND) String brand,
            @Field(KEY_OS) int os);
}
