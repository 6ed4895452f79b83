package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.ActiveListResult;
import com.galvotra.daiwa.lib.net.result.AddBabyHeadCirResult;
import com.galvotra.daiwa.lib.net.result.AddBabyHeightResult;
import com.galvotra.daiwa.lib.net.result.AddBabyMilkResult;
import com.galvotra.daiwa.lib.net.result.AddBabyWeightResult;
import com.galvotra.daiwa.lib.net.result.AuthorListResult;
import com.galvotra.daiwa.lib.net.result.BabyFirstInfoResult;
import com.galvotra.daiwa.lib.net.result.BabyHeadLengthResult;
import com.galvotra.daiwa.lib.net.result.BabyHeightListResult;
import com.galvotra.daiwa.lib.net.result.BabyMilkResult;
import com.galvotra.daiwa.lib.net.result.BabyRelationResult;
import com.galvotra.daiwa.lib.net.result.BabyRemindsResult;
import com.galvotra.daiwa.lib.net.result.BabyRetimeResult;
import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.lib.net.result.BabyTaskRemarkResult;
import com.galvotra.daiwa.lib.net.result.BabyTasksResult;
import com.galvotra.daiwa.lib.net.result.BabyTempListResult;
import com.galvotra.daiwa.lib.net.result.BabyWeightListResult;
import com.galvotra.daiwa.lib.net.result.BeInviteUserResult;
import com.galvotra.daiwa.lib.net.result.CountListByDayResult;
import com.galvotra.daiwa.lib.net.result.CountPlanListResult;
import com.galvotra.daiwa.lib.net.result.CountRelationListResult;
import com.galvotra.daiwa.lib.net.result.CreateDirecEntity;
import com.galvotra.daiwa.lib.net.result.CunponDesResult;
import com.galvotra.daiwa.lib.net.result.DeleteDirecEntity;
import com.galvotra.daiwa.lib.net.result.EndLiveEntity;
import com.galvotra.daiwa.lib.net.result.ExitRoomEntity;
import com.galvotra.daiwa.lib.net.result.ExperienceResult;
import com.galvotra.daiwa.lib.net.result.ExportTasksResult;
import com.galvotra.daiwa.lib.net.result.FamilyActiveCountResult;
import com.galvotra.daiwa.lib.net.result.FamilyApplyResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoRewardRule;
import com.galvotra.daiwa.lib.net.result.FamilyKeywordListResult;
import com.galvotra.daiwa.lib.net.result.FamilyKeywordPubInfoResult;
import com.galvotra.daiwa.lib.net.result.FamilyKeywordResult;
import com.galvotra.daiwa.lib.net.result.FamilyManagersResult;
import com.galvotra.daiwa.lib.net.result.FamilyMembersResult;
import com.galvotra.daiwa.lib.net.result.FamilyOneResult;
import com.galvotra.daiwa.lib.net.result.FamilyPubLimitResult;
import com.galvotra.daiwa.lib.net.result.FamilyRecordEntity;
import com.galvotra.daiwa.lib.net.result.FamilyRecordListEntity;
import com.galvotra.daiwa.lib.net.result.FamilyRewardAllList;
import com.galvotra.daiwa.lib.net.result.FamilyRewardList;
import com.galvotra.daiwa.lib.net.result.FamilyRewardTempAllList;
import com.galvotra.daiwa.lib.net.result.FirstCommentResult;
import com.galvotra.daiwa.lib.net.result.FirstCommentsResult;
import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.net.result.FirstPageResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.FollowUserListResult;
import com.galvotra.daiwa.lib.net.result.FriendApplyListResult;
import com.galvotra.daiwa.lib.net.result.FriendListResult;
import com.galvotra.daiwa.lib.net.result.FromUserIdResult;
import com.galvotra.daiwa.lib.net.result.GroupPlanExecuteResult;
import com.galvotra.daiwa.lib.net.result.HistoryScoreListResult;
import com.galvotra.daiwa.lib.net.result.HistorySumTopResult;
import com.galvotra.daiwa.lib.net.result.InviteUserListResult;
import com.galvotra.daiwa.lib.net.result.KeywordResult;
import com.galvotra.daiwa.lib.net.result.LabelResult;
import com.galvotra.daiwa.lib.net.result.LiteAskMessage;
import com.galvotra.daiwa.lib.net.result.LiteDirecAllEntity;
import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;
import com.galvotra.daiwa.lib.net.result.LiteListEntity;
import com.galvotra.daiwa.lib.net.result.LiteOpenRoom;
import com.galvotra.daiwa.lib.net.result.LiteOutRoom;
import com.galvotra.daiwa.lib.net.result.LitePushInfo;
import com.galvotra.daiwa.lib.net.result.LiteRoomInfo;
import com.galvotra.daiwa.lib.net.result.LiteRoomListEntity;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.net.result.LongResult;
import com.galvotra.daiwa.lib.net.result.ManagerCunponDesList;
import com.galvotra.daiwa.lib.net.result.ManagerCunponListResult;
import com.galvotra.daiwa.lib.net.result.MediaInfoResult;
import com.galvotra.daiwa.lib.net.result.MediaShareResult;
import com.galvotra.daiwa.lib.net.result.MyCommentResult;
import com.galvotra.daiwa.lib.net.result.MyFamilyListResult;
import com.galvotra.daiwa.lib.net.result.NewsFeedListResult;
import com.galvotra.daiwa.lib.net.result.OSSAccessKeyResult;
import com.galvotra.daiwa.lib.net.result.OperationDes;
import com.galvotra.daiwa.lib.net.result.OriginFamilysResult;
import com.galvotra.daiwa.lib.net.result.PersonListResult;
import com.galvotra.daiwa.lib.net.result.PraiseListResult;
import com.galvotra.daiwa.lib.net.result.PraiseResult;
import com.galvotra.daiwa.lib.net.result.QRResult;
import com.galvotra.daiwa.lib.net.result.QuitRoomEntity;
import com.galvotra.daiwa.lib.net.result.RankFamilyResult;
import com.galvotra.daiwa.lib.net.result.RechargeDetilasResult;
import com.galvotra.daiwa.lib.net.result.RechargeManageLogCount;
import com.galvotra.daiwa.lib.net.result.RechargeManagerUsersResult;
import com.galvotra.daiwa.lib.net.result.RechargeUserDesListResult;
import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.daiwa.lib.net.result.ReviewVideoEntity;
import com.galvotra.daiwa.lib.net.result.SaveBabyResult;
import com.galvotra.daiwa.lib.net.result.SearchTongjiResult;
import com.galvotra.daiwa.lib.net.result.SetRewardResult;
import com.galvotra.daiwa.lib.net.result.SettingStoreManagerListResult;
import com.galvotra.daiwa.lib.net.result.SinglePlanExecuteResult;
import com.galvotra.daiwa.lib.net.result.StatisticsPlanSearchResult;
import com.galvotra.daiwa.lib.net.result.StatisticsRecordSearchResult;
import com.galvotra.daiwa.lib.net.result.StatisticsRelationSearchResult;
import com.galvotra.daiwa.lib.net.result.StoreListResult;
import com.galvotra.daiwa.lib.net.result.StoreSettingDesResult;
import com.galvotra.daiwa.lib.net.result.StringListResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.SystemMessageListResult;
import com.galvotra.daiwa.lib.net.result.TaskCollectionsResult;
import com.galvotra.daiwa.lib.net.result.TaskCommentResult;
import com.galvotra.daiwa.lib.net.result.TaskCommentsResult;
import com.galvotra.daiwa.lib.net.result.TaskFinishResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.net.result.UserMembersResult;
import com.galvotra.daiwa.lib.net.result.UserMessageResult;
import com.galvotra.daiwa.lib.net.result.UserMyRechargeResult;
import com.galvotra.daiwa.lib.net.result.VersionResult;

import dk.zenvenix.net.retorfit.BaseResult;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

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

    /*
     * Retrofit service definition; Retrofit.create supplies the implementation. The interface has no
     * access modifier, so only code in this package can use it. Each returned Call runs once, through
     * execute() or enqueue(); clone() it to send the same request again. Every method ends with the
     * same six values in the same order: cch, via, ver, devId, brand, os. devId and brand are both
     * String and sit side by side, so swapping them at a call site still compiles and sends each value
     * under the other's name. The paths have no leading slash, so they resolve under the base URL's
     * path; adding a slash would drop that path.
     */

    /**
     * This shares its Java name with the baby/addKeyword method below, but it calls a different
     * endpoint and returns a different type. Java picks between the two by argument count (9 here,
     * 11 there). Adding or dropping a parameter on either one can send calls to the other endpoint
     * or make a call ambiguous. Here keyword is a long, not a name string.
     */
    @FormUrlEncoded
    @POST("article/family/addKeyword")
    Call<BaseResult> addKeyword(@Field("token") String token,
                                @Field("babyId") long babyId,
                                @Field("keyword") long keyword,
                                @Field("cch") String cch,
                                @Field("via") int via,
                                @Field("ver") double ver,
                                @Field("devId") String devId,
                                @Field("brand") String brand,
                                @Field("os") int os);

    /**
     * position is boxed. If it is null, Retrofit leaves the position field out of the body rather
     * than sending an empty value. role is a primitive and is always sent.
     */
    @FormUrlEncoded
    @POST("baby/addKeyword")
    Call<FamilyKeywordResult> addKeyword(@Field("token") String token,
                                         @Field("babyId") long babyId,
                                         @Field("name") String name,
                                         @Field("position") Long position,
                                         @Field("role") int role,
                                         @Field("cch") String cch,
                                         @Field("via") int via,
                                         @Field("ver") double ver,
                                         @Field("devId") String devId,
                                         @Field("brand") String brand,
                                         @Field("os") int os);

    @FormUrlEncoded
    @POST("baby/addWord")
    Call<BaseResult> addWord(@Field("token") String token,
                             @Field("babyId") long babyId,
                             @Field("word") String word,
                             @Field("cch") String cch,
                             @Field("via") int via,
                             @Field("ver") double ver,
                             @Field("devId") String devId,
                             @Field("brand") String brand,
                             @Field("os") int os);

    /**
     * As a GET, every argument, token included, goes in the URL query string. status is a
     * primitive and always sent.
     */
    @GET("baby/agreeInvite")
    Call<BaseResult> agreeInvite(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("status") int status,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * This is the only method here without a token. reqVer is boxed, so null omits it from the
     * URL, while ver, a primitive double, is always sent. Under the default toString conversion a
     * whole version such as 3 goes out as "ver=3.0", not "ver=3".
     */
    @GET("sys/appDownCount")
    Call<StringResult> appDownCount(
            @Query("reqVer") Double reqVer,
            @Query("title") String title,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * id is primitive, so every call sends a concrete value.
     */
    @FormUrlEncoded
    @POST("app/video/playCnt")
    Call<FirstPageResult> appVideoPlayCnt(@Field("token") String token,
                                          @Field("id") long id,
                                          @Field("cch") String cch,
                                          @Field("via") int via,
                                          @Field("ver") double ver,
                                          @Field("devId") String devId,
                                          @Field("brand") String brand,
                                          @Field("os") int os);

    /**
     * content is form-encoded by Retrofit, so callers pass raw text. type is a primitive int and
     * always present.
     */
    @FormUrlEncoded
    @POST("tasks/appendComment")
    Call<TaskCommentResult> appendComment(@Field("token") String token,
                                          @Field("babyId") long babyId,
                                          @Field("groupId") long groupId,
                                          @Field("tId") long tId,
                                          @Field("type") int type,
                                          @Field("content") String content,
                                          @Field("cch") String cch,
                                          @Field("via") int via,
                                          @Field("ver") double ver,
                                          @Field("devId") String devId,
                                          @Field("brand") String brand,
                                          @Field("os") int os);

    /**
     * reason is the only free-text field. A null reason omits it from the body.
     */
    @FormUrlEncoded
    @POST("relation/apply")
    Call<BaseResult> apply(@Field("token") String token,
                           @Field("babyId") long babyId,
                           @Field("reason") String reason,
                           @Field("cch") String cch,
                           @Field("via") int via,
                           @Field("ver") double ver,
                           @Field("devId") String devId,
                           @Field("brand") String brand,
                           @Field("os") int os);

    /**
     * Two overloads share article/save, and this shorter one sends no linkName, linkUrl or
     * fileJson. aTime is boxed, so a null length omits the field. timestamp is primitive and
     * always sent, including 0. imgJson is passed as raw text; Retrofit form-encodes it, so
     * pre-encoding it would encode it twice.
     */
    @FormUrlEncoded
    @POST("article/save")
    Call<FirstResult> articleSave(@Field("token") String token,
                                  @Field("babyId") long babyId,
                                  @Field("title") String title,
                                  @Field("content") String content,
                                  @Field("imgJson") String imgJson,
                                  @Field("audio") String audio,
                                  @Field("aTime") Integer aTime,
                                  @Field("video") String video,
                                  @Field("timestamp") long timestamp,
                                  @Field("keywords") String keywords,
                                  @Field("location") String location,
                                  @Field("cch") String cch,
                                  @Field("via") int via,
                                  @Field("ver") double ver,
                                  @Field("devId") String devId,
                                  @Field("brand") String brand,
                                  @Field("os") int os);

    /**
     * This is the longer overload of the same endpoint; 20 parameters against 17 keep the two
     * apart. A null linkName, linkUrl or fileJson is left out, so passing null for all three gives
     * the same body as the shorter overload.
     */
    @FormUrlEncoded
    @POST("article/save")
    Call<FirstResult> articleSave(@Field("token") String token,
                                  @Field("babyId") long babyId,
                                  @Field("title") String title,
                                  @Field("content") String content,
                                  @Field("imgJson") String imgJson,
                                  @Field("audio") String audio,
                                  @Field("aTime") Integer aTime,
                                  @Field("video") String video,
                                  @Field("timestamp") long timestamp,
                                  @Field("keywords") String keywords,
                                  @Field("location") String location,
                                  @Field("linkName") String linkName,
                                  @Field("linkUrl") String linkUrl,
                                  @Field("fileJson") String fileJson,
                                  @Field("cch") String cch,
                                  @Field("via") int via,
                                  @Field("ver") double ver,
                                  @Field("devId") String devId,
                                  @Field("brand") String brand,
                                  @Field("os") int os);

    /**
     * The record to edit is sent as "_id". The Java name id can change freely, because the
     * annotation string is the wire name. aTime follows the same null-omission rule as in
     * articleSave.
     */
    @FormUrlEncoded
    @POST("article/edit")
    Call<FirstResult> articleSaveEdit(@Field("token") String token,
                                      @Field("babyId") long babyId,
                                      @Field("_id") long id,
                                      @Field("title") String title,
                                      @Field("content") String content,
                                      @Field("imgJson") String imgJson,
                                      @Field("audio") String audio,
                                      @Field("aTime") Integer aTime,
                                      @Field("video") String video,
                                      @Field("timestamp") long timestamp,
                                      @Field("keywords") String keywords,
                                      @Field("location") String location,
                                      @Field("cch") String cch,
                                      @Field("via") int via,
                                      @Field("ver") double ver,
                                      @Field("devId") String devId,
                                      @Field("brand") String brand,
                                      @Field("os") int os);

    /**
     * This long form of the edit call adds linkName, linkUrl and fileJson. Passing null for all
     * three produces the same request as the overload above.
     */
    @FormUrlEncoded
    @POST("article/edit")
    Call<FirstResult> articleSaveEdit(@Field("token") String token,
                                      @Field("babyId") long babyId,
                                      @Field("_id") long id,
                                      @Field("title") String title,
                                      @Field("content") String content,
                                      @Field("imgJson") String imgJson,
                                      @Field("audio") String audio,
                                      @Field("aTime") Integer aTime,
                                      @Field("video") String video,
                                      @Field("timestamp") long timestamp,
                                      @Field("keywords") String keywords,
                                      @Field("location") String location,
                                      @Field("linkName") String linkName,
                                      @Field("linkUrl") String linkUrl,
                                      @Field("fileJson") String fileJson,
                                      @Field("cch") String cch,
                                      @Field("via") int via,
                                      @Field("ver") double ver,
                                      @Field("devId") String devId,
                                      @Field("brand") String brand,
                                      @Field("os") int os);

    @GET("authentication/hots")
    Call<AuthorListResult> authors(
            @Query("token") String token,
            @Query("page") int page,
            @Query("size") int size,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * The long id is substituted into the path, so babyInfo(42, ...) requests baby/42 and -1 gives
     * baby/-1. A long always renders as digits with an optional sign, never as a literal segment
     * such as search or recommends.
     */
    @GET("baby/{id}")
    Call<FamilyInfoResult> babyInfo(
            @Path("id") long id,
            @Query("token") String token,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * This is one of two overloads of baby/recommends, and it sends no module parameter. Java
     * tells them apart by count (10 against 11). A null search is left out of the query string.
     * page and size are always sent, a zero as "0".
     */
    @GET("baby/recommends")
    Call<MyFamilyListResult> babyRecommends(@Query("token") String token,
                                            @Query("search") String search,
                                            @Query("page") int page,
                                            @Query("size") int size,
                                            @Query("cch") String cch,
                                            @Query("via") int via,
                                            @Query("ver") double ver,
                                            @Query("devId") String devId,
                                            @Query("brand") String brand,
                                            @Query("os") int os);

    /**
     * module is added between search and page. A null module is omitted, which gives the same
     * request as the shorter overload.
     */
    @GET("baby/recommends")
    Call<MyFamilyListResult> babyRecommends(@Query("token") String token,
                                            @Query("search") String search,
                                            @Query("module") String module,
                                            @Query("page") int page,
                                            @Query("size") int size,
                                            @Query("cch") String cch,
                                            @Query("via") int via,
                                            @Query("ver") double ver,
                                            @Query("devId") String devId,
                                            @Query("brand") String brand,
                                            @Query("os") int os);

    @GET("baby/search")
    Call<MyFamilyListResult> babySearch(
            @Query("token") String token,
            @Query("search") String search,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * All arguments go in the URL query string. sound is a primitive int, so 0 is sent as "0"
     * rather than omitted.
     */
    @GET("relation/sound")
    Call<BaseResult> babySound(@Query("token") String token,
                               @Query("babyId") long babyId,
                               @Query("sound") int sound,
                               @Query("cch") String cch,
                               @Query("via") int via,
                               @Query("ver") double ver,
                               @Query("devId") String devId,
                               @Query("brand") String brand,
                               @Query("os") int os);

    /**
     * background is a String, so a null value is left out of the query string while babyId is
     * still sent.
     */
    @GET("baby/background")
    Call<BaseResult> background(@Query("token") String token,
                                @Query("babyId") long babyId,
                                @Query("background") String background,
                                @Query("cch") String cch,
                                @Query("via") int via,
                                @Query("ver") double ver,
                                @Query("devId") String devId,
                                @Query("brand") String brand,
                                @Query("os") int os);

    /**
     * "_id" is a String here, unlike the long "_id" sent to article/edit.
     */
    @GET("article/comment/beAtList")
    Call<UserMessageResult> beAtList(
            @Query("token") String token,
            @Query("_id") String id,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("article/black/list")
    Call<FamilyOneResult> blackList(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("page") int page,
            @Query("size") int size,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @FormUrlEncoded
    @POST("baby/bt")
    Call<BabyTempListResult> bt(@Field("token") String token,
                                @Field("babyId") long babyId,
                                @Field("value") double value,
                                @Field("timestamp") long timestamp,
                                @Field("cch") String cch,
                                @Field("via") int via,
                                @Field("ver") double ver,
                                @Query("devId") String devId,
                                @Query("brand") String brand,
                                @Query("os") int os);

    /**
     * This is a GET with the same trailing six values as every method. Only babyId identifies the
     * target.
     */
    @GET("baby/bts")
    Call<BabyTempListResult> bts(@Query("token") String token,
                                 @Query("babyId") long babyId,
                                 @Query("cch") String cch,
                                 @Query("via") int via,
                                 @Query("ver") double ver,
                                 @Query("devId") String devId,
                                 @Query("brand") String brand,
                                 @Query("os") int os);

    @POST("relation/cancel")
    Call<BaseResult> cancelFamily(@Query("token") String token,
                                  @Query("babyId") long babyId,
                                  @Query("cch") String cch,
                                  @Query("via") int via,
                                  @Query("ver") double ver,
                                  @Query("devId") String devId,
                                  @Query("brand") String brand,
                                  @Query("os") int os);

    /**
     * id and shareDetailsId are both long, with the int platform between them. Swapping the two
     * longs would still compile.
     */
    @GET("media/cancelShare")
    Call<BaseResult> cancelShare(@Query("token") String token,
                                 @Query("id") long id,
                                 @Query("platform") int platform,
                                 @Query("shareDetailsId") long shareDetailsId,
                                 @Query("cch") String cch,
                                 @Query("via") int via,
                                 @Query("ver") double ver,
                                 @Query("devId") String devId,
                                 @Query("brand") String brand,
                                 @Query("os") int os);

    /**
     * Every value goes in the query string. Retrofit percent-encodes babyNick and avatar, so
     * callers pass them raw. birthDay and sex are primitives and always present.
     */
    @GET("baby/changeType")
    Call<FamilyInfoResult> changeType(@Query("token") String token,
                                      @Query("babyId") long babyId,
                                      @Query("babyNick") String babyNick,
                                      @Query("birthDay") long birthDay,
                                      @Query("avatar") String avatar,
                                      @Query("sex") int sex,
                                      @Query("cch") String cch,
                                      @Query("via") int via,
                                      @Query("ver") double ver,
                                      @Query("devId") String devId,
                                      @Query("brand") String brand,
                                      @Query("os") int os);

    /**
     * id is a String here, unlike the long ids of most other calls, so it is sent exactly as
     * given.
     */
    @FormUrlEncoded
    @POST("relation/clean")
    Call<BaseResult> cleanApply(@Field("token") String token,
                                @Field("id") String id,
                                @Field("cch") String cch,
                                @Field("via") int via,
                                @Field("ver") double ver,
                                @Field("devId") String devId,
                                @Field("brand") String brand,
                                @Field("os") int os);

    @FormUrlEncoded
    @POST("relation/closeFirstTime")
    Call<BaseResult> closeFirstTime(@Field("token") String token,
                                    @Field("babyId") long babyId,
                                    @Field("cch") String cch,
                                    @Field("via") int via,
                                    @Field("ver") double ver,
                                    @Field("devId") String devId,
                                    @Field("brand") String brand,
                                    @Field("os") int os);

    @FormUrlEncoded
    @POST("favorites/delYsVideo")
    Call<BaseResult> collectDelExperience(@Field("token") String token,
                                          @Field("id") long id,
                                          @Field("cch") String cch,
                                          @Field("via") int via,
                                          @Field("ver") double ver,
                                          @Field("devId") String devId,
                                          @Field("brand") String brand,
                                          @Field("os") int os);

    /**
     * The whole selection goes in a single "ids" field. Retrofit form-encodes separators and other
     * reserved characters, so callers pass the joined text unencoded.
     */
    @FormUrlEncoded
    @POST("favorites/delYsVideos")
    Call<BaseResult> collectDelExperiences(@Field("token") String token,
                                           @Field("ids") String ids,
                                           @Field("cch") String cch,
                                           @Field("via") int via,
                                           @Field("ver") double ver,
                                           @Field("devId") String devId,
                                           @Field("brand") String brand,
                                           @Field("os") int os);

    @FormUrlEncoded
    @POST("favorites/delFriend")
    Call<BaseResult> collectDelFriend(@Field("token") String token,
                                      @Field("id") long id,
                                      @Field("cch") String cch,
                                      @Field("via") int via,
                                      @Field("ver") double ver,
                                      @Field("devId") String devId,
                                      @Field("brand") String brand,
                                      @Field("os") int os);

    /**
     * The whole selection goes in one "ids" string field, as in the other plural favorites
     * deletes.
     */
    @FormUrlEncoded
    @POST("favorites/delFriends")
    Call<BaseResult> collectDelFriends(@Field("token") String token,
                                       @Field("ids") String ids,
                                       @Field("cch") String cch,
                                       @Field("via") int via,
                                       @Field("ver") double ver,
                                       @Field("devId") String devId,
                                       @Field("brand") String brand,
                                       @Field("os") int os);

    @FormUrlEncoded
    @POST("favorites/delTask")
    Call<BaseResult> collectDelTask(@Field("token") String token,
                                    @Field("id") long id,
                                    @Field("cch") String cch,
                                    @Field("via") int via,
                                    @Field("ver") double ver,
                                    @Field("devId") String devId,
                                    @Field("brand") String brand,
                                    @Field("os") int os);

    /**
     * This is the same single-field "ids" form as the other plural deletes. A null ids leaves the
     * field out.
     */
    @FormUrlEncoded
    @POST("favorites/delTasks")
    Call<BaseResult> collectDelTasks(@Field("token") String token,
                                     @Field("ids") String ids,
                                     @Field("cch") String cch,
                                     @Field("via") int via,
                                     @Field("ver") double ver,
                                     @Field("devId") String devId,
                                     @Field("brand") String brand,
                                     @Field("os") int os);

    @FormUrlEncoded
    @POST("favorites/collectYsVideo")
    Call<BaseResult> collectExperience(@Field("token") String token,
                                       @Field("id") long id,
                                       @Field("cch") String cch,
                                       @Field("via") int via,
                                       @Field("ver") double ver,
                                       @Field("devId") String devId,
                                       @Field("brand") String brand,
                                       @Field("os") int os);

    /**
     * sTime and eTime are boxed, so a null bound is left out of the query string instead of being
     * sent as a value. page and size are primitive and always sent.
     */
    @GET("favorites/ysVideos")
    Call<ExperienceResult> collectExperiences(@Query("token") String token,
                                              @Query("search") String search,
                                              @Query("sTime") Long sTime,
                                              @Query("eTime") Long eTime,
                                              @Query("page") int page,
                                              @Query("size") int size,
                                              @Query("cch") String cch,
                                              @Query("via") int via,
                                              @Query("ver") double ver,
                                              @Query("devId") String devId,
                                              @Query("brand") String brand,
                                              @Query("os") int os);

    @FormUrlEncoded
    @POST("favorites/collectFriend")
    Call<BaseResult> collectFriend(@Field("token") String token,
                                   @Field("id") long id,
                                   @Field("cch") String cch,
                                   @Field("via") int via,
                                   @Field("ver") double ver,
                                   @Field("devId") String devId,
                                   @Field("brand") String brand,
                                   @Field("os") int os);

    /**
     * A null search, key, sTime or eTime is dropped from the query string; the remaining arguments
     * are always present.
     */
    @GET("favorites/friends")
    Call<FirstListResult> collectFriends(@Query("token") String token,
                                         @Query("search") String search,
                                         @Query("key") String key,
                                         @Query("sTime") Long sTime,
                                         @Query("eTime") Long eTime,
                                         @Query("page") int page,
                                         @Query("size") int size,
                                         @Query("cch") String cch,
                                         @Query("via") int via,
                                         @Query("ver") double ver,
                                         @Query("devId") String devId,
                                         @Query("brand") String brand,
                                         @Query("os") int os);

    @FormUrlEncoded
    @POST("favorites/collectTask")
    Call<BaseResult> collectTask(@Field("token") String token,
                                 @Field("babyId") long babyId,
                                 @Field("tId") long tId,
                                 @Field("cch") String cch,
                                 @Field("via") int via,
                                 @Field("ver") double ver,
                                 @Field("devId") String devId,
                                 @Field("brand") String brand,
                                 @Field("os") int os);

    /**
     * This uses the same nullable time bounds as the other favorites list calls. Only search,
     * sTime and eTime can be absent from the URL.
     */
    @GET("favorites/tasks")
    Call<TaskCollectionsResult> collectTasks(@Query("token") String token,
                                             @Query("search") String search,
                                             @Query("sTime") Long sTime,
                                             @Query("eTime") Long eTime,
                                             @Query("page") int page,
                                             @Query("size") int size,
                                             @Query("cch") String cch,
                                             @Query("via") int via,
                                             @Query("ver") double ver,
                                             @Query("devId") String devId,
                                             @Query("brand") String brand,
                                             @Query("os") int os);

    /**
     * cId is boxed, so null leaves it out of the form body, while fId is primitive and always
     * sent. aTime follows the same rule as cId. content and imgJson are passed raw, because
     * Retrofit form-encodes them.
     */
    @FormUrlEncoded
    @POST("first/comment")
    Call<FirstCommentResult> comment(@Field("token") String token,
                                     @Field("fId") long fId,
                                     @Field("cId") Long cId,
                                     @Field("type") int type,
                                     @Field("imgJson") String imgJson,
                                     @Field("content") String content,
                                     @Field("audio") String audio,
                                     @Field("aTime") Integer aTime,
                                     @Field("cch") String cch,
                                     @Field("via") int via,
                                     @Field("ver") double ver,
                                     @Field("devId") String devId,
                                     @Field("brand") String brand,
                                     @Field("os") int os);

    /**
     * This method shares its name with the tasks/comments method below, but it calls
     * first/comments and returns FirstCommentsResult. Arity (10 against 11) picks between them,
     * and both take a long second argument, so the parameter counts must stay different.
     */
    @GET("first/comments")
    Call<FirstCommentsResult> comments(@Query("token") String token,
                                       @Query("fId") long fId,
                                       @Query("page") int page,
                                       @Query("size") int size,
                                       @Query("cch") String cch,
                                       @Query("via") int via,
                                       @Query("ver") double ver,
                                       @Query("devId") String devId,
                                       @Query("brand") String brand,
                                       @Query("os") int os);

    /**
     * This is the task variant. babyId, groupId and tId are all long and adjacent, so passing them
     * in the wrong order still compiles.
     */
    @GET("tasks/comments")
    Call<TaskCommentsResult> comments(@Query("token") String token,
                                      @Query("babyId") long babyId,
                                      @Query("groupId") long groupId,
                                      @Query("tId") long tId,
                                      @Query("type") int type,
                                      @Query("cch") String cch,
                                      @Query("via") int via,
                                      @Query("ver") double ver,
                                      @Query("devId") String devId,
                                      @Query("brand") String brand,
                                      @Query("os") int os);

    /**
     * Everything goes in the URL, including token. birthDay is a primitive long and always sent. A
     * null babyNick or relation is omitted.
     */
    @GET("baby/conceive")
    Call<SaveBabyResult> conceive(@Query("token") String token,
                                  @Query("babyNick") String babyNick,
                                  @Query("birthDay") long birthDay,
                                  @Query("relation") String relation,
                                  @Query("cch") String cch,
                                  @Query("via") int via,
                                  @Query("ver") double ver,
                                  @Query("devId") String devId,
                                  @Query("brand") String brand,
                                  @Query("os") int os);

    /**
     * All target ids travel in one "babyIds" string field. fId is primitive and always sent.
     */
    @FormUrlEncoded
    @POST("first/copyToFamily")
    Call<BaseResult> copyToFamily(@Field("token") String token,
                                  @Field("babyIds") String babyIds,
                                  @Field("fId") long fId,
                                  @Field("cch") String cch,
                                  @Field("via") int via,
                                  @Field("ver") double ver,
                                  @Field("devId") String devId,
                                  @Field("brand") String brand,
                                  @Field("os") int os);

    /**
     * This works like conceive plus avatar and trade. Any null String among them is left out of
     * the query string, not sent empty.
     */
    @GET("baby/create")
    Call<FamilyInfoResult> create(@Query("token") String token,
                                  @Query("babyNick") String babyNick,
                                  @Query("birthDay") long birthDay,
                                  @Query("relation") String relation,
                                  @Query("avatar") String avatar,
                                  @Query("trade") String trade,
                                  @Query("cch") String cch,
                                  @Query("via") int via,
                                  @Query("ver") double ver,
                                  @Query("devId") String devId,
                                  @Query("brand") String brand,
                                  @Query("os") int os);

    /**
     * playTime is a primitive long and always in the body. player and title are omitted when null.
     */
    @FormUrlEncoded
    @POST("live/directory/create")
    Call<CreateDirecEntity> createDirec(@Field("token") String token,
                                        @Field("babyId") long babyId,
                                        @Field("playTime") long playTime,
                                        @Field("player") String player,
                                        @Field("title") String title,
                                        @Field("cch") String cch,
                                        @Field("via") int via,
                                        @Field("ver") double ver,
                                        @Field("devId") String devId,
                                        @Field("brand") String brand,
                                        @Field("os") int os);

    /**
     * number and role are primitive ints and always sent. A null name is left out of the query
     * string.
     */
    @GET("relation/createInviteCode")
    Call<StringResult> createInviteCode(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("role") int role,
            @Query("name") String name,
            @Query("number") int number,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * desc and location are form-encoded by Retrofit. A null value drops that field from the body.
     */
    @FormUrlEncoded
    @POST("store/create")
    Call<BaseResult> createStore(@Field("token") String token,
                                 @Field("babyId") long babyId,
                                 @Field("name") String name,
                                 @Field("desc") String desc,
                                 @Field("location") String location,
                                 @Field("cch") String cch,
                                 @Field("via") int via,
                                 @Field("ver") double ver,
                                 @Field("devId") String devId,
                                 @Field("brand") String brand,
                                 @Field("os") int os);

    /**
     * zeroTime and flag are primitives, so both always reach the server, including 0.
     */
    @GET("tasks/customTasks")
    Call<BabyTaskListByNameGroup> customTasks(@Query("token") String token,
                                              @Query("babyId") long babyId,
                                              @Query("zeroTime") long zeroTime,
                                              @Query("flag") int flag,
                                              @Query("cch") String cch,
                                              @Query("via") int via,
                                              @Query("ver") double ver,
                                              @Query("devId") String devId,
                                              @Query("brand") String brand,
                                              @Query("os") int os);

    /**
     * type is a String here, unlike the int type used by the other calls. "_id" is also a String.
     */
    @FormUrlEncoded
    @POST("active/invite/del")
    Call<BaseResult> delActiveInvite(@Field("token") String token,
                                     @Field("babyId") long babyId,
                                     @Field("type") String type,
                                     @Field("_id") String id,
                                     @Field("cch") String cch,
                                     @Field("via") int via,
                                     @Field("ver") double ver,
                                     @Field("devId") String devId,
                                     @Field("brand") String brand,
                                     @Field("os") int os);

    /**
     * type is an int and always sent, while a null id is left out of the query string.
     */
    @GET("user/delMessage")
    Call<BaseResult> delMessage(@Query("token") String token,
                                @Query("type") int type,
                                @Query("id") String id,
                                @Query("cch") String cch,
                                @Query("via") int via,
                                @Query("ver") double ver,
                                @Query("devId") String devId,
                                @Query("brand") String brand,
                                @Query("os") int os);

    /**
     * id is boxed, so a null Long leaves id out of the form body while babyId is always sent.
     */
    @FormUrlEncoded
    @POST("store/del")
    Call<BaseResult> delStore(@Field("token") String token,
                              @Field("babyId") long babyId,
                              @Field("id") Long id,
                              @Field("cch") String cch,
                              @Field("via") int via,
                              @Field("ver") double ver,
                              @Field("devId") String devId,
                              @Field("brand") String brand,
                              @Field("os") int os);


    /**
     * 删除单词
     *
     * @param token token
     * @param babyId 宝宝Id
     * @param word 单词
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @FormUrlEncoded
    @POST("baby/delWord")
    Call<BaseResult> delWord(@Field("token") String token, @Field("babyId") long babyId, @Field("word") String word, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 延期接种
     *
     * @param token token
     * @param babyId 要操作的宝宝Id
     * @param vId 疫苗Id
     * @param day 延期的天数
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("vaccine/delay")
    Call<BaseResult> delay(@Query("token") String token, @Query("babyId") long babyId, @Query("vId") long vId, @Query("day") int day, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 删除数据
     *
     * @param token token
     * @param babyId 宝宝id
     * @param tId 数据id
     * @param zeroTime 0点时间戳（毫秒）
     * @param type 删除数据类型类型0一次性 1无效 2每天 3每周 4每月 5每年
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("tasks/delete")
    Call<StringResult> delete(@Query("token") String token, @Query("babyId") long babyId, @Query("tId") long tId, @Query("zeroTime") long zeroTime, @Query("type") int type, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 删除评论
     *
     * @param token token
     * @param id 评论Id
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("first/deleteComment")
    Call<BaseResult> deleteComment(@Query("token") String token, @Query("id") long id, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 删除直播节目单
     *
     * @param token token
     * @param babyId 宝宝ID
     * @param id 记录ID
     */
    @FormUrlEncoded
    @POST("live/directory/delete")
    Call<DeleteDirecEntity> deleteDirec(@Field("token") String token, @Field("babyId") long babyId, @Field("_id") long id, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 删除关键词
     *
     * @param token token
     * @param babyId 宝宝id
     * @param id 关键词id
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @FormUrlEncoded
    @POST("baby/delKeyword")
    Call<BaseResult> deleteKeyword(@Field("token") String token, @Field("babyId") long babyId, @Field("id") long id, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 删除一家人的视频记录
     *
     * @param token token
     * @param recordId 记录id
     */
    @FormUrlEncoded
    @POST("user/viewRecord/delete")
    Call<ResultEntity> deleteRecord(@Field("token") String token, @Field("recordId") String recordId, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 删除评论
     *
     * @param token token
     * @param id 评论Id
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("tasks/deleteComment")
    Call<BaseResult> deleteTaskComment(@Query("token") String token, @Query("id") long id, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 删除用户 - 从家庭中删除
     *
     * @param token token
     * @param babyId 宝宝Id
     * @param userId 用户Id（被删除用户的id）
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("user/deleteUser")
    Call<BaseResult> deleteUser(@Query("token") String token, @Query("babyId") long babyId, @Query("userId") long userId, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 删除拍摄记录
     *
     * @param token token
     * @param recordId 记录ID
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @FormUrlEncoded
    @POST("/video/record/delete")
    Call<DeleteDirecEntity> deleteVideo(@Field("token") String token, @Field("recordId") long recordId, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 通过整个路径下载
     */
    @GET
    Call<ResponseBody> download(@Url String url);

    /**
     * 动态key
     *
     * @param reqKey 原key
     * @param data 加密data
     * @param timestamp 时间戳
     */
    @GET("api/dynamicKey")
    Call<StringResult> dynamicKey(@Query("reqKey") String reqKey, @Query("data") String data, @Query("timestamp") long timestamp, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 编辑评论
     *
     * @param token token
     * @param id 评论Id
     * @param content 评论内容
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @FormUrlEncoded
    @POST("tasks/editComment")
    Call<TaskCommentResult> editComment(@Field("token") String token, @Field("id") long id, @Field("content") String content, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 编辑话题
     *
     * @param token token
     * @param babyId 宝宝Id
     * @param fId 宝宝故事Id
     * @param title 故事标题
     * @param tags 类别
     * @param keywords 关键词
     * @param content 内容
     * @param location 地址
     * @param imgJson 图片json 最小长度：1 最大长度：50000 min length 1 max length 50000
     * @param audio 音频文件名
     * @param aTime 音频时长（秒）
     * @param video 视频文件名
     * @param timestamp 时间戳（毫秒）
     * @param sign 签名
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @FormUrlEncoded
    @POST("first/edit")
    Call<FirstResult> editFirst(@Field("token") String token, @Field("babyId") long babyId, @Field("fId") long fId, @Field("title") String title, @Field("tags") String tags, @Field("keywords") String keywords, @Field("content") String content, @Field("location") String location, @Field("imgJson") String imgJson, @Field("audio") String audio, @Field("aTime") Integer aTime, @Field("video") String video, @Field("timestamp") long timestamp, @Field("sign") int sign, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 退出直播间
     *
     * @param token token
     * @param roomId 直播间ID
     */
    @FormUrlEncoded
    @POST("live/exitRoom")
    Call<ExitRoomEntity> exitRoom(@Field("token") String token, @Field("roomId") long roomId, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 导出数据
     *
     * @param token token
     * @param babyId 宝宝id
     * @param sTime 开始时间
     * @param eTime 结束时间
     * @param status 状态
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("tasks/export")
    Call<ExportTasksResult> export(@Query("token") String token, @Query("babyId") long babyId, @Query("sTime") long sTime, @Query("eTime") long eTime, @Query("status") int status, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 家庭成员申请列表
     *
     * @param token token
     * @param page 页数 最小值：0 最大值：2147483647 min 0 max 2147483647
     * @param size 每页列数 最大值：30 max 30
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("relation/applyList")
    Call<FamilyApplyResult> familyApplyList(@Query("token") String token, @Query("page") int page, @Query("size") int size, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 家庭管理员
     *
     * @param token token
     * @param babyId 宝宝Id
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("relation/familyManager")
    Call<FamilyManagersResult> familyManager(@Query("token") String token, @Query("babyId") long babyId, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 根据babyId得到家庭成员，有权限过滤 1.家庭管理员，2.亲朋好友
     *
     * @param token token
     * @param babyId 宝宝Id
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @Deprecated
    @GET("relation/familyMember")
    Call<FamilyMembersResult> familyMember(@Query("token") String token, @Query("babyId") long babyId, @Query("role") Integer role, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 得到 宝宝ID 一家人（解释：所有家套在这个宝宝身上的一家人）
     *
     * @param token token
     * @param babyId 要查询的宝宝ID
     * @param search 搜索词 最小长度：1 最大长度：30 min length 1 max length 30
     * @param page 页数 最小值：0 最大值：2147483647 min 0 max 2147483647
     * @param size 每页列数 最大值：30 max 30
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("relation/familyOne")
    Call<FamilyOneResult> familyOne(@Query("token") String token, @Query("babyId") long babyId, @Query("search") String search, @Query("page") int page, @Query("size") int size, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 获取一家人的拍摄记录
     *
     * @param token token
     * @param babyId 宝宝ID
     * @param page 页数 最小值：0 最大值：2147483647 min 0 max 2147483647
     * @param size 每页列数 最小值：1 最大值：2147483647 min 1 max 2147483647
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("video/record/viewList")
    Call<FamilyRecordEntity> familyRecord(@Query("token") String token, @Query("babyId") long babyId, @Query("page") int page, @Query("size") int size, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 获取一家人的拍摄记录
     * @param token token
     * @param userId 用户账号的code
     * @param babyId 宝宝ID
     * @param page 页数 最小值：0 最大值：2147483647 min 0 max 2147483647
     * @param size 每页列数 最小值：1 最大值：2147483647 min 1 max 2147483647
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("video/record/viewList")
    Call<FamilyRecordEntity> familyRecord(@Query("token") String token, @Query("userId") long userId, @Query("babyId") long babyId, @Query("page") int page, @Query("size") int size, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 获取一家人的拍摄记录
     *
     * @param token token
     * @param userId 用户账号的code
     * @param search 搜索词 最小长度：1 最大长度：30 min length 1 max length 30
     * @param page 页数 最小值：0 最大值：2147483647 min 0 max 2147483647
     * @param size 每页列数 最小值：1 最大值：2147483647 min 1 max 2147483647
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("video/record/viewList")
    Call<FamilyRecordEntity> familyRecord(@Query("token") String token, @Query("userId") long userId, @Query("search") String search, @Query("page") int page, @Query("size") int size, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 获取一家人的视频记录
     *
     * @param token token
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("user/viewRecord/familyList")
    Call<FamilyRecordListEntity> familyRecordList(@Query("token") String token, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 回复家庭成员申请
     *
     * @param token token
     * @param id 要回复的记录ID
     * @param status status === 1 同意 <br> status === 2 不同意  1：同意，2：不同意
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @FormUrlEncoded
    @POST("relation/reply")
    Call<BaseResult> familyReply(@Field("token") String token, @Field("id") String id, @Field("status") int status, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 反馈意见
     *
     * @param token token
     * @param content 内容
     * @param devInfo 设备信息
     * @param contact 联系
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("sys/feedback")
    Call<BaseResult> feedback(@Query("token") String token, @Query("content") String content, @Query("devInfo") String devInfo, @Query("contact") String contact, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 一年内（日为单位）
     *
     * @param token token
     * @param babyId 宝宝id
     * @param year 年
     * @param page 页数 最小值：0 最大值：2147483647 min 0 max 2147483647
     * @param size 每页列数 最小值：1 最大值：2147483647 min 1 max 2147483647
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("first/countListByDay")
    Call<CountListByDayResult> firstCountListByDay(@Query("token") String token, @Query("babyId") long babyId, @Query("year") int year, @Query("page") int page, @Query("size") int size, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 统计搜索
     *
     * @param token token
     * @param babyId 宝宝id
     * @param sTime 开始时间 起止时间
     * @param eTime 结束时间 起止时间
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("first/countSearch")
    Call<StatisticsRecordSearchResult> firstCountSearch(@Query("token") String token, @Query("babyId") long babyId, @Query("sTime") long sTime, @Query("eTime") long eTime, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 删除宝宝故事数据
     *
     * @param token token
     * @param id 宝宝故事Id
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("first/delete")
    Call<StringResult> firstDelete(@Query("token") String token, @Query("id") long id, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 获取宝宝故事详细信息
     *
     * @param token token
     * @param fId 宝宝故事Id
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("first/info")
    Call<BabyFirstInfoResult> firstInfo(@Query("token") String token, @Query("fId") long fId, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 获取宝宝故事详细信息（原始JSON）
     *
     * @param token token
     * @param fId 宝宝故事Id
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("first/info")
    Call<ResponseBody> firstInfoJson(@Query("token") String token, @Query("fId") long fId, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 宝宝故事列表
     *
     * @param token token
     * @param choiceness 精选：1，正常0
     * @param search 搜索词 最小长度：0 最大长度：20 min length 0 max length 20
     * @param sTime 开始时间（毫秒）
     * @param eTime 结束时间（毫秒）
     * @param page 页数 最小值：0 最大值：2147483647 min 0 max 2147483647
     * @param size 每页列数 最大值：20 max 20
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @Deprecated
    @GET("first/myList")
    Call<FirstListResult> firstList(@Query("token") String token, @Query("choiceness") int choiceness, @Query("search") String search, @Query("sTime") Long sTime, @Query("eTime") Long eTime, @Query("page") int page, @Query("size") int size, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 动态列表，按sortBy与hand分页
     *
     * @param token token
     * @param choiceness 精选 1，正常0
     * @param order 排序
     * @param search 搜索词 最小长度：0 最大长度：20 min length 0 max length 20
     * @param sTime 开始时间（毫秒）
     * @param eTime 结束时间（毫秒）
     * @param sortBy 下一页 时间戳（最后一个NewsFeed的值）
     * @param hand 拉动方向
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统
     */
    @GET("article/list")
    Call<NewsFeedListResult> firstListV2(@Query("token") String token, @Query("choiceness") int choiceness, @Query("order") String order, @Query("search") String search, @Query("sTime") Long sTime, @Query("eTime") Long eTime, @Query("sortBy") Long sortBy, @Query("hand") int hand, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * APP首页宝宝统计信息与今天过期列表
     *
     * @param token token
     * @param babyId 宝宝id
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("app/firstPage")
    Call<FirstPageResult> firstPage(@Query("token") String token, @Query("babyId") long babyId, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 给宝宝故事点赞
     *
     * @param token token
     * @param userId 被赞的用户Code
     * @param fId 故事ID
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("first/praise")
    Call<PraiseResult> firstPraise(@Query("token") String token, @Query("userId") long userId, @Query("fId") long fId, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 关注宝宝
     *
     * @param token token
     * @param code 邀请码
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统
     */
    @GET("relation/followBaby")
    Call<FamilyInfoResult> followBaby(@Query("token") String token, @Query("code") String code, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 关注好友的动态，按sortBy时间戳分页
     *
     * @param token token
     * @param babyId 宝宝id
     * @param sortBy 下一页 时间戳（最后一个NewsFeed的值）
     * @param hand 拉动方向
     * @param size 每页列数 最大值：30 max 30
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("article/fmailyList/follow")
    Call<FirstListResult> followFriends(@Query("token") String token, @Query("babyId") long babyId, @Query("sortBy") long sortBy, @Query("hand") int hand, @Query("size") int size, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 关注会员
     *
     * @param token token
     * @param babyId 用户的babyid
     * @param userId 要关注的会员id
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统
     */
    @FormUrlEncoded
    @POST("relation/follow/user")
    Call<BaseResult> followUser(@Field("token") String token, @Field("babyId") long babyId, @Field("userId") long userId, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 房主 主动踢人
     *
     * @param token token
     * @param roomId 直播间ID
     * @param userId 目标用户的ID
     */
    @FormUrlEncoded
    @POST("live/outRoom")
    Call<ResultEntity> forceOutRoom(@Field("token") String token, @Field("roomId") long roomId, @Field("userId") long userId, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 忘记密码
     * */
    @GET("user/forgetPwd")
    Call<BaseResult> forgetPwd(
            @Query("phone") String phone,
            @Query("newPwd") String newPwd,
            @Query("code") String code,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os
    );


    /**
     * 冻结代金券
     *
     * @param token token
     * @param babyId 宝宝Id
     * @param id 券的Id
     * @param remark 备注
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @FormUrlEncoded
    @POST("voucher/freeze")
    Call<BaseResult> freeze(@Field("token") String token, @Field("babyId") long babyId, @Field("id") String id, @Field("remark") String remark, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 申请好友
     *
     * @param token token
     * @param friendId 要申请的用户ID
     * @param reason 申请理由
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @FormUrlEncoded
    @POST("friendship/apply")
    Call<BaseResult> friendApply(@Field("token") String token, @Field("friendId") long friendId, @Field("reason") String reason, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 好友申请列表
     *
     * @param token token
     * @param page 页数 最小值：0 最大值：2147483647 min 0 max 2147483647
     * @param size 每页列数 最大值：30 max 30
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("friendship/applyList")
    Call<FriendApplyListResult> friendApplyList(@Query("token") String token, @Query("page") int page, @Query("size") int size, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 清空好友提示
     *
     * @param token token
     * @param id 清空提示ID
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @FormUrlEncoded
    @POST("friendship/clean")
    Call<BaseResult> friendClean(@Field("token") String token, @Field("id") String id, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 删除好友
     *
     * @param token token
     * @param friendId 被删除用户ID
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @FormUrlEncoded
    @POST("friendship/delete")
    Call<BaseResult> friendDelete(@Field("token") String token, @Field("friendId") long friendId, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 好友列表
     *
     * @param token token
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("friendship/list")
    Call<FriendListResult> friendList(@Query("token") String token, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 同意或拒绝好友
     *
     * @param token token
     * @param friendId 申请用户的id
     * @param status 状态 status === 1 同意 status === 2 不同意 1-同意 2-不同意
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @FormUrlEncoded
    @POST("friendship/reply")
    Call<BaseResult> friendReply(@Field("token") String token, @Field("friendId") long friendId, @Field("status") int status, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 好友搜索
     *
     * @param token token
     * @param search 搜索词 最小长度：0 最大长度：30 min length 0 max length 30
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("friendship/search")
    Call<PersonListResult> friendSearch(@Query("token") String token, @Query("search") String search, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 修改好友备注
     *
     * @param token token
     * @param friendId 好友ID
     * @param remark 备注
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @FormUrlEncoded
    @POST("friendship/setRemark")
    Call<BaseResult> friendSetRemark(@Field("token") String token, @Field("friendId") long friendId, @Field("remark") String remark, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 根据babyId得到家庭成员，有权限过滤 1.家庭管理员，2.亲朋好友 1：管理员，2：亲友
     *
     * @param token token
     * @param babyId 宝宝Id
     * @param role 角色
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @Deprecated
    @GET("relation/friends")
    Call<UserMembersResult> friends(@Query("token") String token, @Query("babyId") long babyId, @Query("role") Integer role, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 最近12条关键词
     *
     * @param token token
     * @param babyId 宝宝id
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("baby/get12Keywords")
    Call<FamilyKeywordListResult> get12Keywords(@Query("token") String token, @Query("babyId") long babyId, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 获取最近24条关键词
     *
     * @param token token
     * @param babyId 宝宝id
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("baby/get24Keywords")
    Call<FamilyKeywordListResult> get24Keywords(@Query("token") String token, @Query("babyId") long babyId, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 获取活动邀请奖励
     *
     * @param token token
     * @param babyId 宝宝Id
     * @param type 类型
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("active/invite/get")
    Call<FamilyRewardList> getActiveInvite(@Query("token") String token, @Query("babyId") long babyId, @Query("type") String type, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 邀请统计
     *
     * @param token token
     * @param babyId 宝宝id
     * @param sTime 起止时间 开始时间
     * @param eTime 起止时间 结束时间
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("relation/invite/count")
    Call<FamilyActiveCountResult> getActiveInviteCount(@Query("token") String token, @Query("babyId") long babyId, @Query("sTime") long sTime, @Query("eTime") long eTime, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 获取后台管理发的代金券列表
     *
     * @param token token
     * @param babyId 宝宝Id
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("active/invite/vouchers")
    Call<ManagerCunponListResult> getActiveInviteVouchers(@Query("token") String token, @Query("babyId") long babyId, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 获取临时活动代金券列表
     *
     * @param token token
     * @param babyId 宝宝Id
     * @param cch 分发（腾讯等） 最小长度：1 最大长度：20 min length 1 max length 20
     * @param via 上报 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android 0：分享，1：邀请码，2：活动邀请码，3：正常注册(活动赠送) 最大值：4
     * @param ver 内部版本号 最小值：0 最大值：10,000,000 min 0 max 10000000
     * @param devId 设备号 最小长度：1 最大长度：50 min length 1 max length 50
     * @param brand 品牌 最小长度：1 最大长度：20 min length 1 max length 20
     * @param os 操作系统 对应 via 0.深层链接 1.移动ios 2.移动Android 3.Pos应用ios 4.Pos应用android Must be one of:0 1 2
     */
    @GET("active/inviteTemp/vouchers")
    Call<ManagerCunponListResult> getActiveInviteVouchersTemp(@Query("token") String token, @Query("babyId") long babyId, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /*
     * Retrofit endpoints of the app's server. Most calls also carry the common client
     * parameters cch, via, ver, devId, brand and os.
     */
    /**
     * Each Call returned by this interface can be executed or enqueued only once. A retry needs
     * call.clone(), and the clone repeats the same parameters.
     */
    @GET("active/invite/getAll")
    Call<FamilyRewardAllList> getAllActiveInvite(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("active/inviteTemp/get")
    Call<FamilyRewardTempAllList> getAllActiveTemp(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * A null msgId leaves msgId out of the query. A non-null value is sent as its decimal text.
     */
    @GET("live/getAskMessage")
    Call<LiteAskMessage> getAskMessage(
            @Query("token") String token,
            @Query("roomId") long roomId,
            @Query("msgId") Long msgId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("tasks/getCustomTask")
    Call<BabyTaskRemarkResult> getCustomTask(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("tId") long tId,
            @Query("type") int type,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("tasks/getExcuteUser")
    Call<SinglePlanExecuteResult> getExecuteUser(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("tId") long tId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("tasks/getExcuteUsers")
    Call<GroupPlanExecuteResult> getExecuteUsers(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("groupId") long groupId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("relation/finance/manager")
    Call<FamilyOneResult> getFinanceManager(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * Page and size are long here, while the other paged endpoints use int. Both types are sent as
     * plain decimal text, so the query looks the same, for example "page=1&size=20".
     */
    @GET("relation/follow/userList")
    Call<FollowUserListResult> getFllowFriendsList(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("page") long page,
            @Query("size") long size,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("favorites/getFriend")
    Call<BabyFirstInfoResult> getFriend(
            @Query("token") String token,
            @Query("id") long id,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET
    Call<ResponseBody> getHtml(@Url String url);

    /**
     * This call has no babyId and sends only the token with the common parameters.
     */
    @GET("api/getIMToken")
    Call<StringResult> getImToken(
            @Query("token") String token,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * getIntegralLogGet and getRechargeLogGet share RechargeDetilasResult and differ only in path.
     */
    @GET("integral/log/get")
    Call<RechargeDetilasResult> getIntegralLogGet(
            @Query("token") String token,
            @Query("id") String id,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * The map entries are appended after babyId and before the common parameters, in the map's
     * iteration order. For a HashMap that order is not insertion order. Retrofit rejects a null
     * map, key or value with IllegalArgumentException. A key that repeats a named parameter, such
     * as babyId, is sent a second time rather than replacing it.
     */
    @GET("integral/manager/logCount")
    Call<RechargeManageLogCount> getIntegralManagerLogCount(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @QueryMap HashMap<String, String> msg,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);


    /**
     * The QueryMap rules of getIntegralManagerLogCount apply: a null map, key or value throws, and
     * entries are added without replacing named parameters.
     */
    @GET("integral/manager/logs")
    Call<RechargeUserDesListResult> getIntegralManagerLogs(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @QueryMap HashMap<String, String> msg,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * userId is a String here, while getMonthMore and getOperaDelCunponList take it as a primitive
     * long. A null userId is left out of the query.
     */
    @GET("integral/manager/users")
    Call<RechargeManagerUsersResult> getIntegralManagerUsers(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("userId") String userId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * getIntegralRule, getInviteDesc, getRechargeRule and getRewardRule all parse into
     * FamilyInfoRewardRule, so a field change in that type affects all four.
     */
    @GET("baby/getIntegral")
    Call<FamilyInfoRewardRule> getIntegralRule(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * The id here is a String, not a number, and is sent as given. A null id leaves it out of the
     * query.
     */
    @GET("integral/manager/getUserIntegral")
    Call<RechargeUserDesListResult> getIntegralUserDesList(
            @Query("token") String token,
            @Query("id") String id,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * The QueryMap rules of getIntegralManagerLogCount apply here as well.
     */
    @GET("integral/user/logs")
    Call<RechargeUserDesListResult> getIntegralUserLogs(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @QueryMap HashMap<String, String> msg,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("integral/user/myIntegral")
    Call<UserMyRechargeResult> getIntegralUserMyIngegral(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("baby/getInviteDesc")
    Call<FamilyInfoRewardRule> getInviteDesc(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("app/article/getKeyword")
    Call<KeywordResult> getKeyword(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * The leading slash makes Retrofit resolve this path from the host root. Any path segment in
     * the base URL is therefore dropped here, while the relative paths of the other endpoints keep
     * it.
     */
    @GET("/rank/family/lastMonth")
    Call<RankFamilyResult> getLastMonth(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * getLiteDirecAll and getLiteDirecList take identical parameters and parse into the same
     * LiteDirecAllEntity; only the path differs.
     */
    @GET("live/directory/all")
    Call<LiteDirecAllEntity> getLiteDirecAll(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("roomId") long roomId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("live/directory/list")
    Call<LiteDirecAllEntity> getLiteDirecList(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("roomId") long roomId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("live/enterRoom")
    Call<LiteEnterRoom> getLitePullUrl(
            @Query("token") String token,
            @Query("roomId") long roomId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * This is a form-encoded POST, so every field, the common ones included, goes in the request
     * body rather than the query string. Primitives become text through String.valueOf: isRecord
     * is sent as "true" or "false", and a ver of 2.0 is sent as "2.0", not "2". A null title,
     * coverUrl or directoryId leaves that field out of the body.
     */
    @FormUrlEncoded
    @POST("live/startLive")
    Call<LitePushInfo> getLitePushUrl(
            @Field("token") String token,
            @Field("roomId") long roomId,
            @Field("babyId") long babyId,
            @Field("isRecord") boolean isRecord,
            @Field("title") String title,
            @Field("coverUrl") String coverUrl,
            @Field("directoryId") String directoryId,
            @Field("cch") String cch,
            @Field("via") int via,
            @Field("ver") double ver,
            @Field("devId") String devId,
            @Field("brand") String brand,
            @Field("os") int os);

    @GET("voucher/log/get")
    Call<OperationDes> getLogDes(
            @Query("token") String token,
            @Query("id") String id,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * Retrofit percent-encodes sName, so spaces and non-ASCII text are safe to pass as typed. A
     * null sName leaves the filter out.
     */
    @GET("voucher/vouchers")
    Call<ManagerCunponListResult> getManagerCunponList(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("sName") String sName,
            @Query("page") int page,
            @Query("size") int size,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * This method takes any Map rather than a HashMap, under the same QueryMap rules. Passing a
     * LinkedHashMap keeps its insertion order in the URL.
     */
    @GET("voucher/manager/logCount")
    Call<SearchTongjiResult> getManagerLogCount(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @QueryMap Map<String, String> map,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);


    /**
     * Page and size are declared before the filter map, so their parameters precede the map
     * entries in the URL. The QueryMap rules of getManagerLogCount apply.
     */
    @GET("voucher/manager/logs")
    Call<ManagerCunponDesList> getManagerLogs(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("page") int page,
            @Query("size") int size,
            @QueryMap Map<String, String> map,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * userId, page and size are all primitives, so all three are always present in the query,
     * including when they are 0.
     */
    @GET("rank/family/lastMonthMore")
    Call<RankFamilyResult> getMonthMore(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("userId") long userId,
            @Query("page") int page,
            @Query("size") int size,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * This is also form-encoded, so token and secret travel in the body, not in the URL. A null
     * secret drops that field from the body instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("sys/getRamSts2Oss")
    Call<OSSAccessKeyResult> getOSSToken(
            @Field("token") String token,
            @Field("secret") String secret,
            @Field("cch") String cch,
            @Field("via") int via,
            @Field("ver") double ver,
            @Field("devId") String devId,
            @Field("brand") String brand,
            @Field("os") int os);

    /**
     * userId, page and size are primitives and always sent, the same as in getMonthMore.
     */
    @GET("voucher/manager/cutList")
    Call<ManagerCunponListResult> getOperaDelCunponList(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("userId") long userId,
            @Query("page") int page,
            @Query("size") int size,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("relation/user/originFamilys")
    Call<OriginFamilysResult> getOriginFamilys(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("rank/family/prevMonth")
    Call<HistoryScoreListResult> getPrevMonth(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("userId") long userId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("first/getPubInfo")
    Call<FamilyKeywordPubInfoResult> getPubInfo(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("baby/getPublicInfo")
    Call<FamilyInfoResult> getPublicInfo(
            @Query("token") String token,
            @Query("id") long id,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("recharge/log/get")
    Call<RechargeDetilasResult> getRechargeLogGet(
            @Query("token") String token,
            @Query("id") String id,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * This endpoint has the same shape and the same QueryMap rules as getIntegralManagerLogCount,
     * under the recharge path.
     */
    @GET("recharge/manager/logCount")
    Call<RechargeManageLogCount> getRechargeManagerLogCount(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @QueryMap HashMap<String, String> msg,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);


    /**
     * The QueryMap rules of getIntegralManagerLogCount apply. The result type is shared with the
     * integral log lists.
     */
    @GET("recharge/manager/logs")
    Call<RechargeUserDesListResult> getRechargeManagerLogs(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @QueryMap HashMap<String, String> msg,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("recharge/manager/users")
    Call<RechargeManagerUsersResult> getRechargeManagerUsers(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("userId") String userId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("baby/getRecharge")
    Call<FamilyInfoRewardRule> getRechargeRule(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * This is the recharge counterpart of getIntegralUserDesList, with the same String id and the
     * same result type.
     */
    @GET("recharge/manager/getUserRecharge")
    Call<RechargeUserDesListResult> getRechargeUserDesList(
            @Query("token") String token,
            @Query("id") String id,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * The QueryMap rules of getIntegralManagerLogCount apply here too.
     */
    @GET("recharge/user/logs")
    Call<RechargeUserDesListResult> getRechargeUserLogs(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @QueryMap HashMap<String, String> msg,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("recharge/user/myRecharge")
    Call<UserMyRechargeResult> getRechargeUserMyRecharge(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * The boxed sTime, eTime and userId let the caller skip a filter, because Retrofit omits a
     * query parameter whose value is null. Page and size are primitives and are always sent.
     */
    @GET("relation/beInviteUser/list")
    Call<BeInviteUserResult> getRelationBeInviteUserList(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("sTime") Long sTime,
            @Query("eTime") Long eTime,
            @Query("userId") Long userId,
            @Query("page") int page,
            @Query("size") int size,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("relation/get/fromUser")
    Call<FromUserIdResult> getRelationFromUser(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * The time bounds here are primitive long, unlike getRelationBeInviteUserList, so they are
     * always sent. A value of 0 goes out as "sTime=0" rather than being left out.
     */
    @GET("relation/inviteUser/list")
    Call<InviteUserListResult> getRelationInviteUserList(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("sTime") long sTime,
            @Query("eTime") long eTime,
            @Query("page") int page,
            @Query("size") int size,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * The leading slash works as it does for getLastMonth: the path resolves from the host root
     * and skips any path prefix of the base URL.
     */
    @GET("/baby/getRewardRule")
    Call<FamilyInfoRewardRule> getRewardRule(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * This call carries no babyId, only the search text and paging. A null search is omitted from
     * the query.
     */
    @GET("voucher/user/transList")
    Call<ManagerCunponListResult> getSendCunponList(
            @Query("token") String token,
            @Query("search") String search,
            @Query("page") int page,
            @Query("size") int size,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * A null id is omitted, so the request then carries only babyId and the common parameters.
     */
    @GET("store/get")
    Call<StoreSettingDesResult> getSettingDes(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("id") Long id,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("store/list")
    Call<StoreListResult> getStoreList(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /**
     * A null id is omitted in the same way as in getSettingDes, while type is primitive and always
     * sent.
     */
    @GET("store/manager/get")
    Call<SettingStoreManagerListResult> getStoreManagerGet(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("id") Long id,
            @Query("type") int type,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    @GET("rank/family/sumTop")
    Call<HistorySumTopResult> getSumTop(
            @Query("token") String token,
            @Query("babyId") long babyId,
            @Query("cch") String cch,
            @Query("via") int via,
            @Query("ver") double ver,
            @Query("devId") String devId,
            @Query("brand") String brand,
            @Query("os") int os);

    /** 通过code登录*/
    @FormUrlEncoded
    @POST("api/login/code")
    Call<LoginResult> phoneLogin(@Field("phone") String phone, @Field("code") String code, @Field("cch") String cch,
                                 @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                 @Field("brand") String brand, @Field("os") int os);
    /** 绑定手机*/
    @FormUrlEncoded
    @POST("api/phoneBind")
    Call<BaseResult> phoneBind(@Field("token") String token, @Field("phone") String phone, @Field("cch") String cch,
                               @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                               @Field("brand") String brand, @Field("os") int os);
    /** 登录*/
    @GET("api/login")
    Call<LoginResult> login(@Query("username") String username, @Query("pwd") String pwd, @Query("osChannel") int osChannel,
                            @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                            @Query("brand") String brand, @Query("os") int os);
    /** 是否登录*/
    @GET("api/islogin")
    Call<LoginResult> isLogin(@Query("token") String token, @Query("osChannel") int osChannel, @Query("cch") String cch,
                              @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                              @Query("brand") String brand, @Query("os") int os);
    /** 登出*/
    @GET("api/logout")
    Call<BaseResult> logout(@Query("clientId") String clientId, @Query("userId") long userId, @Query("cch") String cch,
                            @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                            @Query("brand") String brand, @Query("os") int os);
    /** 一键关注*/
    @FormUrlEncoded
    @POST("relation/oneKeyFollow")
    Call<FamilyInfoResult> onKeyFollow(@Field("token") String token, @Field("babyId") long babyId, @Field("cch") String cch,
                                       @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                       @Field("brand") String brand, @Field("os") int os);
    /** 标记首次打开*/
    @FormUrlEncoded
    @POST("relation/openFirstTime")
    Call<BaseResult> openFirstTime(@Field("token") String token, @Field("babyId") long babyId, @Field("cch") String cch,
                                   @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                   @Field("brand") String brand, @Field("os") int os);
    /** 开启直播房间*/
    @FormUrlEncoded
    @POST("live/openRoom")
    Call<LiteOpenRoom> openRoom(@Field("token") String token, @Field("babyId") long babyId, @Field("cch") String cch,
                                @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                @Field("brand") String brand, @Field("os") int os);
    /** 获取用户优惠券列表*/
    @GET("user/voucher/voucherList")
    Call<ManagerCunponListResult> getuserVoucherlist(@Query("token") String token, @Query("babyId") long babyId,
                                                     @Query("title") String title, @Query("page") int page,
                                                     @Query("size") int size, @Query("cch") String cch,
                                                     @Query("via") int via, @Query("ver") double ver,
                                                     @Query("devId") String devId, @Query("brand") String brand,
                                                     @Query("os") int os);
    /** 获取user列表*/
    @GET("voucher/user/list")
    Call<ManagerCunponListResult> getuserlist(@Query("token") String token, @Query("babyId") long babyId,
                                              @Query("sName") String sName, @Query("userId") long userId,
                                              @Query("page") int page, @Query("size") int size,
                                              @Query("cch") String cch, @Query("via") int via,
                                              @Query("ver") double ver, @Query("devId") String devId,
                                              @Query("brand") String brand, @Query("os") int os);
    /** 发放积分*/
    @FormUrlEncoded
    @POST("integral/send")
    Call<BaseResult> integralSend(@Field("token") String token, @Field("babyId") long babyId, @Field("userId") long userId,
                                  @Field("integral") double integral, @Field("code") String code, @Field("cch") String cch,
                                  @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                  @Field("brand") String brand, @Field("os") int os);
    /** 消费积分*/
    @FormUrlEncoded
    @POST("integral/cost")
    Call<BaseResult> integralCost(@Field("token") String token, @Field("babyId") long babyId, @Field("userId") long userId,
                                  @Field("integral") double integral, @Field("desc") String desc, @Field("cch") String cch,
                                  @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                  @Field("brand") String brand, @Field("os") int os);
    /** 冻结积分*/
    @FormUrlEncoded
    @POST("integral/freeze")
    Call<BaseResult> integralFreeze(@Field("token") String token, @Field("babyId") long babyId, @Field("userId") long userId,
                                    @Field("remark") String remark, @Field("cch") String cch, @Field("via") int via,
                                    @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand,
                                    @Field("os") int os);
    /** 解冻积分*/
    @FormUrlEncoded
    @POST("integral/unfreeze")
    Call<BaseResult> integralUnfreeze(@Field("token") String token, @Field("babyId") long babyId, @Field("userId") long userId,
                                      @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver,
                                      @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);
    /** 获取优惠券相关的家族列表*/
    @GET("user/voucher/familyList")
    Call<MyFamilyListResult> getVoucherFamilylist(@Query("token") String token, @Query("cch") String cch,
                                                  @Query("via") int via, @Query("ver") double ver,
                                                  @Query("devId") String devId, @Query("brand") String brand,
                                                  @Query("os") int os);
    /** 优惠券 单条使用记录*/
    @GET("voucher/user/getLog")
    Call<OperationDes> getUserLog(@Query("token") String token, @Query("id") String id, @Query("cch") String cch,
                                  @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                  @Query("brand") String brand, @Query("os") int os);
    /** 获取 优惠券 使用的情况*/
    @GET("voucher/user/logs")
    Call<ManagerCunponDesList> getUserLogs(@Query("token") String token, @Query("babyId") long babyId, @Query("page") int page,
                                           @Query("size") int size, @QueryMap Map<String, String> map, @Query("cch") String cch,
                                           @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                           @Query("brand") String brand, @Query("os") int os);
    /** 优惠券 详情信息*/
    @GET("voucher/get")
    Call<CunponDesResult> getVoucherDes(@Query("token") String token, @Query("babyId") long babyId, @Query("id") Long id,
                                        @Query("_id") Long _id, @Query("cch") String cch, @Query("via") int via,
                                        @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand,
                                        @Query("os") int os);
    /** 管理优惠券 核减*/
    @FormUrlEncoded
    @POST("voucher/manager/cut")
    Call<BaseResult> managerCutCunpon(@Field("token") String token, @Field("babyId") long babyId, @Field("id") long id,
                                      @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver,
                                      @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);
    /** 管理优惠券 删除*/
    @FormUrlEncoded
    @POST("voucher/del")
    Call<BaseResult> managerDelCunpon(@Field("token") String token, @Field("babyId") long babyId, @Field("id") long id,
                                      @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver,
                                      @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);
    /** 成长记录 设置身高*/
    @GET("baby/height")
    Call<AddBabyHeightResult> height(@Query("token") String token, @Query("babyId") long babyId, @Query("height") int height,
                                     @Query("timestamp") long timestamp, @Query("cch") String cch, @Query("via") int via,
                                     @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand,
                                     @Query("os") int os);
    /** 获取小宝贝身高列表*/
    @GET("baby/heights")
    Call<BabyHeightListResult> heights(@Query("token") String token, @Query("babyId") long babyId, @Query("cch") String cch,
                                       @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                       @Query("brand") String brand, @Query("os") int os);
    /** 成长记录 设置头围*/
    @GET("baby/headLength")
    Call<AddBabyHeadCirResult> headLength(@Query("token") String token, @Query("babyId") long babyId, @Query("value") int value,
                                          @Query("timestamp") long timestamp, @Query("cch") String cch, @Query("via") int via,
                                          @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand,
                                          @Query("os") int os);
    /** 小宝贝头围信息*/
    @GET("baby/headLengths")
    Call<BabyHeadLengthResult> headLengths(@Query("token") String token, @Query("babyId") long babyId,
                                           @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver,
                                           @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);
    /** 获取上一周 家族排行信息*/
    @GET("/rank/family/lastWeek")
    Call<RankFamilyResult> getlLastWeek(@Query("token") String token, @Query("babyId") long babyId,
                                        @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver,
                                        @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);
    /** 获取上一周 成员信息更多(分页)*/
    @GET("rank/family/lastWeekMore")
    Call<RankFamilyResult> getWeekMore(@Query("token") String token, @Query("babyId") long babyId, @Query("userId") long userId,
                                       @Query("page") int page, @Query("size") int size, @Query("cch") String cch,
                                       @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                       @Query("brand") String brand, @Query("os") int os);
    /** 获取昨天排行*/
    @GET("/rank/family/yesterday")
    Call<RankFamilyResult> getYesterday(@Query("token") String token, @Query("babyId") long babyId, @Query("cch") String cch,
                                        @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                        @Query("brand") String brand, @Query("os") int os);
    /** 获取昨天排行 成员信息更多(分页)*/
    @GET("rank/family/yesterdayMore")
    Call<RankFamilyResult> getYesterdayMore(@Query("token") String token, @Query("babyId") long babyId, @Query("userId") long userId,
                                            @Query("page") int page, @Query("size") int size, @Query("cch") String cch,
                                            @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                            @Query("brand") String brand, @Query("os") int os);
    /** 刷新最新的新闻*/
    @GET("first/news")
    Call<UserMessageResult> news(@Query("token") String token, @Query("cch") String cch, @Query("via") int via,
                                 @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand,
                                 @Query("os") int os);
    /** 获取服务器的当前时间ms*/
    @GET("sys/nowtime")
    Call<LongResult> nowTime(@Query("cch") String cch, @Query("via") int via, @Query("ver") double ver,
                             @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);
    /** 获取媒体标签列表*/
    @GET("media/labels")
    Call<StringListResult> mediaLabels(@Query("token") String token, @Query("cch") String cch, @Query("via") int via,
                                       @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand,
                                       @Query("os") int os);
    /** 媒体列表*/
    @GET("media/list")
    Call<ExperienceResult> mediaList(@Query("token") String token, @Query("idType") Integer idType,
                                     @Query("labels") String labels, @Query("syymmdd") Long syymmdd,
                                     @Query("eyymmdd") Long eyymmdd, @Query("author") String author, @Query("page") int page,
                                     @Query("size") int size, @Query("cch") String cch, @Query("via") int via,
                                     @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand,
                                     @Query("os") int os);
    /** 帖子内部数据分享统计*/
    @GET("media/shareCnt")
    Call<MediaShareResult> mediaShareCount(@Query("token") String token, @Query("id") long id, @Query("platform") int platform,
                                           @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver,
                                           @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);
    /** 帖子内部数据播放统计*/
    @GET("media/playCnt")
    Call<BaseResult> playCount(@Query("token") String token, @Query("id") long id, @Query("cch") String cch,
                               @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                               @Query("brand") String brand, @Query("os") int os);
    /** 获取视屏信息*/
    @GET("media/info")
    Call<MediaInfoResult> mediaInfo(@Query("token") String token, @Query("id") long id, @Query("cch") String cch,
                                    @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                    @Query("brand") String brand, @Query("os") int os);
    /** 直播房间列表(搜索)*/
    @GET("live/roomList")
    Call<LiteRoomListEntity> liteRoomList(@Query("token") String token, @Query("search") String search,
                                          @Query("page") int page, @Query("size") int size, @Query("cch") String cch,
                                          @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                          @Query("brand") String brand, @Query("os") int os);
    /** 直播房间列表*/
    @GET("live/roomList")
    Call<LiteRoomListEntity> liteRoomList(@Query("token") String token, @Query("page") int page, @Query("size") int size,
                                          @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver,
                                          @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);
    /** 直播列表*/
    @GET("live/liveList")
    Call<LiteListEntity> liveList(@Query("token") String token, @Query("babyId") long babyId, @Query("search") String search,
                                  @Query("page") int page, @Query("size") int size, @Query("cch") String cch,
                                  @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                  @Query("brand") String brand, @Query("os") int os);
    /** 数据消息*/
    @GET("user/message")
    Call<UserMessageResult> message(@Query("token") String token, @Query("type") int type, @Query("min") Long min,
                                    @Query("page") int page, @Query("size") int size, @Query("cch") String cch,
                                    @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                    @Query("brand") String brand, @Query("os") int os);
    /** 小宝贝奶量记录*/
    @GET("baby/milk")
    Call<AddBabyMilkResult> milk(@Query("token") String token, @Query("babyId") long babyId, @Query("milk") int milk,
                                 @Query("timestamp") long timestamp, @Query("cch") String cch, @Query("via") int via,
                                 @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand,
                                 @Query("os") int os);
    /** 获取小宝贝奶量记录*/
    @GET("baby/milks")
    Call<BabyMilkResult> milks(@Query("token") String token, @Query("babyId") long babyId, @Query("cch") String cch,
                               @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                               @Query("brand") String brand, @Query("os") int os);
    /** 获取baby的列表*/
    @GET("user/myBabys")
    Call<MyFamilyListResult> myBabys(@Query("token") String token, @Query("cch") String cch, @Query("via") int via,
                                     @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);
    /**我的评论*/
    @GET("article/comment/myList")
    Call<MyCommentResult> mycomment(@Query("token") String token, @Query("_id") Long _id, @Query("page") int page,
                                    @Query("size") int size, @Query("search") String search, @Query("cch") String cch,
                                    @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                    @Query("brand") String brand, @Query("os") int os);
    /** 获取用户信息*/
    @GET("user/myinfo")
    Call<UserInfoResult> myInfo(@Query("token") String token, @Query("cch") String cch, @Query("via") int via,
                                @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand,
                                @Query("os") int os);
    /**我的喜欢(按关键字)*/
    @GET("article/fmailyList/keyword")
    Call<FirstListResult> myLikeTypes(@Query("token") String token, @Query("babyId") long babyId, @Query("sortBy") long sortBy,
                                      @Query("hand") int hand, @Query("size") int size, @Query("cch") String cch,
                                      @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                      @Query("brand") String brand, @Query("os") int os);
    /**我关注的家族*/
    @GET("first/myListByFamily")
    Call<NewsFeedListResult> myListByFamily(@Query("token") String token, @Query("babyId") long babyId,
                                            @Query("order") String order, @Query("page") int page, @Query("size") int size,
                                            @Query("word") String word, @Query("keywords") String keywords, @Query("sTime") Long sTime,
                                            @Query("eTime") Long eTime, @Query("cch") String cch, @Query("via") int via,
                                            @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand,
                                            @Query("os") int os);
    /**我的相册(历史的,按页)*/
    @GET("article/fmailyList/history")
    Call<FirstListResult> myPhotos(@Query("token") String token, @Query("babyId") long babyId,
                                   @Query("choiceness") int choiceness, @Query("search") String search,
                                   @Query("sTime") Long sTime, @Query("eTime") Long eTime, @Query("word") String word,
                                   @Query("keywords") String keywords, @Query("page") int page, @Query("size") int size,
                                   @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver,
                                   @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);
    /**我的相册(按时间)*/
    @GET("article/fmailyList/time")
    Call<FirstListResult> myPhotosTime(@Query("token") String token, @Query("babyId") long babyId,
                                       @Query("choiceness") int choiceness, @Query("order") String order,
                                       @Query("search") String search, @Query("sTime") Long sTime,
                                       @Query("eTime") Long eTime, @Query("word") String word,
                                       @Query("keywords") String keywords, @Query("sortBy") long sortBy,
                                       @Query("hand") int hand, @Query("size") int size, @Query("cch") String cch,
                                       @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                       @Query("brand") String brand, @Query("os") int os);
    /** 获取养育记录图片*/
    @GET("app/orderPhotos")
    Call<FirstListResult> orderPhotos(@Query("token") String token, @Query("babyId") long babyId, @Query("cch") String cch,
                                      @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                      @Query("brand") String brand, @Query("os") int os);
    /**关注的动态列表*/
    @GET("article/list/follow")
    Call<NewsFeedListResult> likeFriendsList(@Query("token") String token, @Query("search") String search,
                                             @Query("size") int size, @Query("sTime") Long sTime, @Query("eTime") Long eTime,
                                             @Query("sortBy") Long sortBy, @Query("hand") int hand, @Query("cch") String cch,
                                             @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                             @Query("brand") String brand, @Query("os") int os);
    /**我的喜欢*/
    @GET("article/list/keyword")
    Call<NewsFeedListResult> likeTypeList(@Query("token") String token, @Query("search") String search,
                                          @Query("size") int size, @Query("sTime") Long sTime, @Query("eTime") Long eTime,
                                          @Query("sortBy") Long sortBy, @Query("hand") int hand, @Query("cch") String cch,
                                          @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                          @Query("brand") String brand, @Query("os") int os);
    /**keywords*/
    @GET("baby/keywords")
    Call<FamilyKeywordListResult> keywords(@Query("token") String token, @Query("babyId") long babyId,
                                           @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver,
                                           @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);
    /**其它家族的列表*/
    @GET("first/otherList")
    Call<NewsFeedListResult> otherList(@Query("token") String token, @Query("userId") long userId, @Query("babyId") Long babyId,
                                       @Query("min") Long min, @Query("size") int size, @Query("word") String word,
                                       @Query("keywords") String keywords, @Query("sTime") Long sTime, @Query("eTime") Long eTime,
                                       @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver,
                                       @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);
    /**获取视频点播上传token*/
    @FormUrlEncoded
    @POST("sys/getRamSts2Vod")
    Call<OSSAccessKeyResult> getVodToken(@Field("token") String token, @Field("secret") String secret, @Field("cch") String cch,
                                         @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                         @Field("brand") String brand, @Field("os") int os);


    @GET("first/praiseList")
    Call<PraiseListResult> praiseList(@Query("token") String token, @Query("fId") long fId, @Query("page") int page, @Query("size") int size, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @GET("api/pushBind")
    Call<BaseResult> pushBind(@Query("token") String token, @Query("channelId") String channelId, @Query("channelType") int channelType, @Query("osChannel") int osChannel, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @GET
    Call<String> qrResultToGet(@Url String url, @QueryMap Map<String, String> params, @Query("token") String token, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @FormUrlEncoded
    @POST
    Call<String> qrResultToPOST(@Url String url, @FieldMap Map<String, String> params, @Field("token") String token, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @GET("media/readCnt")
    Call<BaseResult> readCount(@Query("token") String token, @Query("id") long id, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @FormUrlEncoded
    @POST("recharge/cost")
    Call<BaseResult> rechargeCost(@Field("token") String token, @Field("babyId") long babyId, @Field("userId") long userId, @Field("money") double money, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("recharge/freeze")
    Call<BaseResult> rechargeFreeze(@Field("token") String token, @Field("babyId") long babyId, @Field("userId") long userId, @Field("remark") String remark, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("recharge/send")
    Call<BaseResult> rechargeSend(@Field("token") String token, @Field("babyId") long babyId, @Field("userId") long userId, @Field("money") double money, @Field("sendMoney") double sendMoney, @Field("code") String code, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("recharge/unfreeze")
    Call<BaseResult> rechargeUnfreeze(@Field("token") String token, @Field("babyId") long babyId, @Field("userId") long userId, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @GET("first/firstTimeRecommend")
    Call<NewsFeedListResult> recommentFirstList(@Query("token") String token, @Query("babyId") long babyId, @Query("page") int page, @Query("size") int size, @Query("word") String word, @Query("keywords") String keywords, @Query("sTime") Long sTime, @Query("eTime") Long eTime, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os, @Query("search") String search, @Query("min") Long min);

    @FormUrlEncoded
    @POST("video/record/playTime")
    Call<ResultEntity> recordPlayTime(@Field("token") String token, @Field("recordId") long recordId, @Field("playTime") long playTime, @Field("progress") long progress, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @GET("api/registerPhone")
    Call<LoginResult> register(@Query("phone") String phone, @Query("pwd") String pwd, @Query("code") String code, @Query("osChannel") int osChannel, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @GET("baby/relation")
    Call<BabyRelationResult> relation(@Query("role") int role, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @GET("relation/babyInfo")
    Call<FamilyInfoResult> relationBabyInfo(@Query("token") String token, @Query("babyId") long babyId, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @GET("relation/countListByDay")
    Call<CountRelationListResult> relationCountListByDay(@Query("token") String token, @Query("babyId") long babyId, @Query("year") int year, @Query("page") int page, @Query("size") int size, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @GET("relation/countSearch")
    Call<StatisticsRelationSearchResult> relationCountSearch(@Query("token") String token, @Query("babyId") long babyId, @Query("sTime") long sTime, @Query("eTime") long eTime, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @GET("user/removeFollowBaby")
    Call<BaseResult> removeFollowBaby(@Query("token") String token, @Query("babyId") long babyId, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @FormUrlEncoded
    @POST("sys/report")
    Call<BaseResult> report(@Field("token") String token, @Field("content") String content, @Field("devInfo") String devInfo, @Field("contact") String contact, @Field("id") long id, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @GET("video/record/view")
    Call<ReviewVideoEntity> reviewVideo(@Query("token") String token, @Query("recordId") long recordId, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @GET("live/getRoomInfo")
    Call<LiteRoomInfo> roomInfo(@Query("token") String token, @Query("roomId") long roomId, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @FormUrlEncoded
    @POST("live/report")
    Call<ResultEntity> roomReport(@Field("token") String token, @Field("liveId") long liveId, @Field("content") String content, @Field("contact") String contact, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("live/saveAskMessage")
    Call<ResultEntity> saveAskMessage(@Field("token") String token, @Field("roomId") long roomId, @Field("content") String content, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("tasks/saveCustomTask")
    Call<BabyTaskRemarkResult> saveCustomTask(@Field("token") String token, @Field("babyId") long babyId, @Field("zeroTime") long zeroTime, @Field("dates") String dates, @Field("sTimes") String sTimes, @Field("content") String content, @Field("desc") String desc, @Field("pics") String pics, @Field("videoInfo") String videoInfo, @Field("audio") String audio, @Field("aTimes") int aTimes, @Field("timeToUsers") String timeToUsers, @Field("selectType") String selectType, @Field("role") int role, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("first/save")
    Call<FirstResult> saveFirst(@Field("token") String token, @Field("babyId") long babyId, @Field("title") String title, @Field("tags") String tags, @Field("keywords") String keywords, @Field("content") String content, @Field("location") String location, @Field("imgJson") String imgJson, @Field("audio") String audio, @Field("aTime") Integer aTime, @Field("video") String video, @Field("timestamp") long timestamp, @Field("sign") int sign, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("user/selectBaby")
    Call<BaseResult> selectBaby(@Field("token") String token, @Field("babyId") long babyId, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("live/quitRoom")
    Call<QuitRoomEntity> selfOutRoom(@Field("token") String token, @Field("roomId") long roomId, @Field("isEndLive") boolean isEndLive, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @GET("api/sendAuthSms")
    Call<BaseResult> sendAuthSms(@Query("phone") String phone, @Query("timestamp") long timestamp, @Query("tokenCode") String tokenCode, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @FormUrlEncoded
    @POST("active/invite/set")
    Call<SetRewardResult> setActiveInvite(@Field("token") String token, @Field("babyId") long babyId, @Field("type") String type, @Field("userNum") String userNum, @Field("value") long value, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("active/inviteTemp/set")
    Call<SetRewardResult> setActiveTemp(@Field("token") String token, @Field("babyId") long babyId, @Field("type") String type, @Field("userNum") String userNum, @Field("value") long value, @Field("sTime") long sTime, @Field("eTime") long eTime, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("baby/setInviteDesc")
    Call<BaseResult> setBabyInviteDesc(@Field("token") String token, @Field("babyId") long babyId, @Field("desc") String desc, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @GET("first/setChoiceness")
    Call<UserMessageResult> setChoiceness(@Query("token") String token, @Query("id") long id, @Query("choiceness") int choiceness, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @GET("tasks/setExcuteUser")
    Call<BaseResult> setExecuteUser(@Query("token") String token, @Query("babyId") long babyId, @Query("tId") long tId, @Query("zeroTime") long zeroTime, @Query("users") String users, @Query("selectType") String selectType, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @FormUrlEncoded
    @POST("relation/setFamilyOrder")
    Call<BaseResult> setFamilyOrder(@Field("token") String token, @Field("babyId") long babyId, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("relation/setFinance")
    Call<BaseResult> setFinace(@Field("token") String token, @Field("babyId") long babyId, @Field("userId") long userId, @Field("finance") long finance, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("relation/set/fromUser")
    Call<BaseResult> setFromUser(@Field("token") String token, @Field("babyId") long babyId, @Field("fromUser") long fromUser, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("baby/setIntegral")
    Call<BaseResult> setIntegralRule(@Field("token") String token, @Field("babyId") long babyId, @Field("recharge") String recharge, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("article/family/setKeyword")
    Call<BaseResult> setKeyword(@Field("token") String token, @Field("babyId") long babyId, @Field("keywords") String keywords, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @GET("user/setNote")
    Call<BaseResult> setNote(@Query("token") String token, @Query("babyId") long babyId, @Query("userId") long userId, @Query("note") String note, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @GET("first/setOrder")
    Call<UserMessageResult> setOrder(@Query("token") String token, @Query("id") long id, @Query("order") int order, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @FormUrlEncoded
    @POST("baby/setPubKeyword")
    Call<BaseResult> setPubKeyword(@Field("token") String token, @Field("babyId") long babyId, @Field("pubKeyword") int pubKeyword, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("baby/setPubLimit")
    Call<FamilyPubLimitResult> setPubLimit(@Field("token") String token, @Field("babyId") long babyId, @Field("limit") int limit, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("baby/setPubTimeLimit")
    Call<FamilyPubLimitResult> setPubTime(@Field("token") String token, @Field("babyId") long babyId, @Field("day") int day, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("baby/setPubFirst")
    Call<BaseResult> setPublishFirst(@Field("token") String token, @Field("babyId") long babyId, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("baby/setPubTask")
    Call<BaseResult> setPublishTask(@Field("token") String token, @Field("babyId") long babyId, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("user/setPwd")
    Call<BaseResult> setPwd(@Field("token") String token, @Field("pwd") String pwd, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("baby/setRecharge")
    Call<BaseResult> setRechargeRule(@Field("token") String token, @Field("babyId") long babyId, @Field("recharge") String recharge, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @GET("baby/setRemark")
    Call<BaseResult> setRemark(@Query("token") String token, @Query("babyId") long babyId, @Query("remark") String remark, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @FormUrlEncoded
    @POST("baby/setRewardRule")
    Call<BaseResult> setRewardRule(@Field("token") String token, @Field("babyId") long babyId, @Field("rules") String rules, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @GET("user/setRole")
    Call<BaseResult> setRole(@Query("token") String token, @Query("babyId") long babyId, @Query("userId") long userId, @Query("role") int role, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @FormUrlEncoded
    @POST("live/setRoomInfo")
    Call<LiteOutRoom> setRoomInfo(@Field("token") String token, @Field("roomId") String roomId, @Field("babyId") long babyId, @Field("title") String title, @Field("coverUrl") String coverUrl, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @FormUrlEncoded
    @POST("first/setServerUrl")
    Call<BaseResult> setServerUrl(@Field("token") String token, @Field("fId") long fId, @Field("imgJson") String imgJson, @Field("audio") String audio, @Field("video") String video, @Field("updateVersion") int updateVersion, @Field("editId") long editId, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    @GET("first/setTalk")
    Call<BaseResult> setTalk(@Query("token") String token, @Query("id") long id, @Query("talk") int talk, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @GET("tasks/setRole")
    Call<TaskCommentsResult> setTaskRole(@Query("token") String token, @Query("babyId") long babyId, @Query("tId") long tId, @Query("role") int role, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    @FormUrlEncoded
    @POST("baby/setLiveSpeed")
    Call<ResultEntity> setVideoSpeed(@Field("token") String token, @Field("babyId") long babyId, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 用户分享增加抽奖次数
     *
     * @param token
     * @param fId
     * @param targetType
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("first/shareCount")
    Call<BaseResult> shareCount(@Query("token") String token, @Query("fId") long fId,
                                @Query("targetType") String targetType, @Query("cch") String cch,
                                @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                @Query("brand") String brand, @Query("os") int os);

    /**
     * 服务器操作直播分享
     *
     * @param token
     * @param roomId
     * @param title
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("room/share")
    Call<ResultEntity> shareLiteInfo(@Query("token") String token, @Query("roomId") long roomId, @Query("title") String title,
                                     @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                     @Query("brand") String brand, @Query("os") int os);

    /**
     * 记录任务视频分享 增加视频播放量
     *
     * @param token
     * @param babyId
     * @param tId
     * @param rId
     * @param sessionId
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("task/shareVideo")
    Call<BaseResult> shareVideo(@Query("token") String token, @Query("babyId") long babyId, @Query("tId") long tId,
                                @Query("rId") long rId, @Query("sessionId") long sessionId, @Query("cch") String cch,
                                @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                @Query("brand") String brand, @Query("os") int os);

    /**
     * 固定任务
     *
     * @param token
     * @param babyId
     * @param groupId
     * @param sTime
     * @param order
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("tasks/setOrder")
    Call<BaseResult> stickyTasksPlan(@Query("token") String token, @Query("babyId") long babyId, @Query("groupId") long groupId,
                                     @Query("sTime") long sTime, @Query("order") int order, @Query("cch") String cch, @Query("via") int via,
                                     @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 停止直播
     *
     * @param token
     * @param roomId
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("live/endLive")
    Call<EndLiveEntity> stopLite(@Field("token") String token, @Field("roomId") long roomId, @Field("cch") String cch,
                                 @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                 @Field("brand") String brand, @Field("os") int os);

    /**
     * 设置管理员
     *
     * @param token
     * @param babyId
     * @param id
     * @param type
     * @param select
     * @param managers
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("store/manager/set")
    Call<BaseResult> storeManagerSet(@Field("token") String token, @Field("babyId") long babyId, @Field("id") Long id,
                                     @Field("type") int type, @Field("select") int select, @Field("managers") String managers,
                                     @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                     @Field("brand") String brand, @Field("os") int os);

    /**
     * 系统消息列表
     *
     * @param token
     * @param page
     * @param size
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("sys/sysMsg")
    Call<SystemMessageListResult> sysMsg(@Query("token") String token, @Query("page") int page,
                                         @Query("size") int size, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver,
                                         @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 获取二维码
     *
     * @param token
     * @param encode
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("sys/qr")
    Call<QRResult> sysQr(@Field("token") String token, @Field("encode") String encode,
                         @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                         @Field("brand") String brand, @Field("os") int os);

    /**
     * (任务常用标签)标签搜索
     *
     * @param token
     * @param babyId 宝宝ID
     * @param word   搜索词
     * @param cch    cch
     * @param via
     * @param ver    版本
     * @param devId  设备ID
     * @param brand  手机厂商
     * @param os
     * @return 标签列表
     */
    @GET("first/tagList")
    Call<LabelResult> tagList(@Query("token") String token, @Query("babyId") long babyId, @Query("word") String word, @Query("cch") String cch, @Query("via") int via,
                              @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 根据天获取任务列表 任务模块列表
     *
     * @param token
     * @param babyId
     * @param year
     * @param page
     * @param size
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("tasks/countListByDay")
    Call<CountPlanListResult> taskCountListByDay(@Query("token") String token, @Query("babyId") long babyId,
                                                 @Query("year") int year, @Query("page") int page, @Query("size") int size,
                                                 @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver,
                                                 @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 任务完成
     *
     * @param token
     * @param babyId
     * @param tId
     * @param type
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("tasks/finish")
    Call<TaskFinishResult> taskFinish(@Query("token") String token, @Query("babyId") long babyId,
                                      @Query("tId") long tId, @Query("type") int type, @Query("cch") String cch,
                                      @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                      @Query("brand") String brand, @Query("os") int os);

    /**
     * 任务列表
     *
     * @param token
     * @param babyId   宝宝
     * @param zeroTime 日期
     * @param flag
     * @param cch      cch
     * @param via
     * @param ver      版本
     * @param devId    设备ID
     * @param brand    手机厂商
     * @param os
     * @return
     */
    @GET("tasks/list")
    Call<BabyTasksResult> tasks(@Query("token") String token, @Query("babyId") long babyId, @Query("zeroTime") long zeroTime, @Query("flag") int flag,
                                @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 陪伴计划统计
     *
     * @param token
     * @param babyId
     * @param sTime
     * @param eTime
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("tasks/countSearch")
    Call<StatisticsPlanSearchResult> tasksCountSearch(@Query("token") String token, @Query("babyId") long babyId, @Query("sTime") long sTime,
                                                      @Query("eTime") long eTime, @Query("cch") String cch, @Query("via") int via,
                                                      @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 第三方登录
     *
     * @param accessToken
     * @param openId
     * @param loginType
     * @param osChannel
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("api/thirdLogin")
    Call<LoginResult> thirdLogin(@Query("accessToken") String accessToken, @Query("openId") String openId, @Query("loginType") int loginType,
                                 @Query("osChannel") int osChannel, @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver,
                                 @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 记录资讯和评论已读
     *
     * @param token
     * @param fId
     * @param cId
     * @param cch   cch
     * @param via
     * @param ver   版本
     * @param devId 设备ID
     * @param brand 手机厂商
     * @param os
     * @return
     */
    @GET("first/toCRead")
    Call<BaseResult> toCRead(@Query("token") String token, @Query("fId") long fId, @Query("cId") long cId, @Query("cch") String cch,
                             @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 转让管理员
     *
     * @param token
     * @param babyId
     * @param userId
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("relation/transRole")
    Call<BaseResult> transRole(@Field("token") String token, @Field("babyId") long babyId, @Field("userId") long userId, @Field("cch") String cch,
                               @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 转让代金券给其他人
     *
     * @param token
     * @param id
     * @param userId
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("voucher/user/trans")
    Call<BaseResult> transUserVoucher(@Field("token") String token, @Field("_id") long id, @Field("userId") long userId,
                                      @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                      @Field("brand") String brand, @Field("os") int os);

    /**
     * 取消关注用户
     *
     * @param token
     * @param babyId
     * @param userId
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("relation/unFollow/user")
    Call<BaseResult> unFollowUser(@Field("token") String token, @Field("babyId") long babyId, @Field("userId") long userId, @Field("cch") String cch,
                                  @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 取消资讯标签订阅
     *
     * @param token
     * @param babyId
     * @param keyword
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("article/family/unKeyword")
    Call<BaseResult> unKeyword(@Field("token") String token, @Field("babyId") long babyId, @Field("keyword") long keyword,
                               @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

    /**
     * 代金券解冻
     *
     * @param token
     * @param babyId
     * @param id
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("voucher/unfreeze")
    Call<BaseResult> unfreeze(@Field("token") String token, @Field("babyId") long babyId, @Field("id") String id,
                              @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                              @Field("brand") String brand, @Field("os") int os);

    /**
     * (宝宝) 修改宝宝信息
     *
     * @param token
     * @param babyId
     * @param babyNick
     * @param birthDay
     * @param avatar
     * @param sex
     * @param introduction
     * @param trade
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("baby/update")
    Call<SaveBabyResult> update(@Field("token") String token, @Field("babyId") long babyId, @Field("babyNick") String babyNick,
                                @Field("birthDay") long birthDay,
                                // (宝宝) 头像地址
                                @Field("avatar") String avatar,
                                // (宝宝) 性别
                                @Field("sex") int sex,
                                // (宝宝) 介绍
                                @Field("introduction") String introduction,
                                // (宝宝) 行业
                                @Field("trade") String trade,
                                // cch
                                @Field("cch") String cch,
                                @Field("via") int via,
                                // 版本
                                @Field("ver") double ver,
                                // 设备ID
                                @Query("devId") String devId,
                                // 手机厂商
                                @Query("brand") String brand,
                                @Query("os") int os);

    /**
     * 拉新活动创建或更新
     *
     * @param token
     * @param babyId
     * @param type
     * @param id
     * @param userNum
     * @param value
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("active/invite/update")
    Call<SetRewardResult> updateActiveInvite(@Field("token") String token, @Field("babyId") long babyId, @Field("type") String type,
                                             @Field("_id") String id, @Field("userNum") int userNum, @Field("value") long value, @Field("cch") String cch,
                                             @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                             @Field("brand") String brand, @Field("os") int os);

    /**
     * 拉新活动创建或更新
     *
     * @param token
     * @param babyId
     * @param type
     * @param id
     * @param userNum
     * @param value
     * @param sTime
     * @param eTime
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("active/inviteTemp/update")
    Call<SetRewardResult> updateActiveTemp(@Field("token") String token, @Field("babyId") long babyId, @Field("type") String type,
                                           @Field("_id") String id, @Field("userNum") int userNum, @Field("value") long value,
                                           @Field("sTime") long sTime, @Field("eTime") long eTime, @Field("cch") String cch,
                                           @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                           @Field("brand") String brand, @Field("os") int os);

    /**
     * 更新自定义任务信息
     *
     * @param token
     * @param babyId
     * @param tId
     * @param groupId
     * @param zeroTime
     * @param dates
     * @param sTimes
     * @param content
     * @param desc
     * @param pics
     * @param videoInfo
     * @param audio
     * @param aTimes
     * @param timeToUsers
     * @param users
     * @param selectType
     * @param role
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("tasks/saveCustomTask")
    Call<BabyTaskRemarkResult> updateCustomTask(@Field("token") String token, @Field("babyId") long babyId, @Field("tId") long tId,
                                                @Field("groupId") long groupId, @Field("zeroTime") long zeroTime, @Field("dates") String dates,
                                                @Field("sTimes") String sTimes, @Field("content") String content, @Field("desc") String desc,
                                                @Field("pics") String pics, @Field("videoInfo") String videoInfo, @Field("audio") String audio,
                                                @Field("aTimes") int aTimes, @Field("timeToUsers") String timeToUsers, @Field("users") String users,
                                                @Field("selectType") String selectType, @Field("role") int role, @Field("cch") String cch,
                                                @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                                @Field("brand") String brand, @Field("os") int os);

    /**
     * 修改任务评论
     *
     * @param token
     * @param babyId
     * @param tId
     * @param zeroTime
     * @param type
     * @param desc
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("tasks/updateDesc")
    Call<BabyTaskRemarkResult> updateDesc(@Query("token") String token, @Query("babyId") long babyId, @Query("tId") long tId, @Query("zeroTime") long zeroTime,
                                          @Query("type") int type, @Query("desc") String desc, @Query("cch") String cch, @Query("via") int via,
                                          @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * (关系) 更新关系头像
     *
     * @param token
     * @param babyId
     * @param headImg
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("relation/updateHeadImg")
    Call<BaseResult> updateHeadImg(@Query("token") String token, @Query("babyId") long babyId, @Query("headImg") String headImg,
                                   @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                   @Query("brand") String brand, @Query("os") int os);

    /**
     * 修改用户信息
     *
     * @param token
     * @param nickname
     * @param sex
     * @param avatar
     * @param signature
     * @param introduction
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("user/updateUser")
    Call<BaseResult> updateInfo(@Field("token") String token, @Field("nickname") String nickname, @Field("sex") int sex,
                                @Field("avatar") String avatar, @Field("signature") String signature, @Field("introduction") String introduction,
                                @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                @Field("brand") String brand, @Field("os") int os);

    /**
     * 修改关键字
     *
     * @param token
     * @param babyId
     * @param id
     * @param name
     * @param position
     * @param role
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("baby/updateKeyword")
    Call<FamilyKeywordResult> updateKeyword(@Field("token") String token, @Field("babyId") long babyId, @Field("id") long id,
                                            @Field("name") String name, @Field("position") Long position, @Field("role") int role,
                                            @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                            @Field("brand") String brand, @Field("os") int os);

    /**
     * (关系) 更新关系昵称
     *
     * @param token
     * @param babyId
     * @param nickname
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("relation/updateNickName")
    Call<BaseResult> updateNickname(@Query("token") String token, @Query("babyId") long babyId, @Query("nickname") String nickname,
                                    @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                    @Query("brand") String brand, @Query("os") int os);

    /**
     * 修改密码
     *
     * @param token
     * @param oldPwd
     * @param newPwd
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("user/updatePwd")
    Call<BaseResult> updatePwd(@Field("token") String token, @Field("oldPwd") String oldPwd, @Field("newPwd") String newPwd,
                               @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                               @Field("brand") String brand, @Field("os") int os);

    /**
     * 修改店铺信息
     *
     * @param token
     * @param babyId
     * @param id
     * @param name
     * @param desc
     * @param location
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("store/update")
    Call<BaseResult> updateStore(@Field("token") String token, @Field("babyId") long babyId, @Field("id") long id,
                                 @Field("name") String name, @Field("desc") String desc, @Field("location") String location,
                                 @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                 @Field("brand") String brand, @Field("os") int os);

    /**
     * 任务改期
     *
     * @param token
     * @param babyId
     * @param tId
     * @param zeroTime
     * @param type
     * @param timestamp
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("tasks/updateTime")
    Call<BabyRetimeResult> updateTime(@Query("token") String token, @Query("babyId") long babyId, @Query("tId") long tId,
                                      @Query("zeroTime") long zeroTime, @Query("type") int type, @Query("timestamp") long timestamp,
                                      @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                      @Query("brand") String brand, @Query("os") int os);

    /**
     * 上传音频
     *
     * @param token
     * @param file
     * @param size
     * @param ptoken
     * @param path
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @Multipart
    @POST("sys/uAudio")
    Call<StringResult> uploadAudio(@Query("token") String token, @Part MultipartBody.Part file, @Query("timestamp") long size,
                                   @Query("ptoken") String ptoken, @Query("path") String path, @Query("cch") String cch,
                                   @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                   @Query("brand") String brand, @Query("os") int os);

    /**
     * 封面上传
     *
     * @param token
     * @param file
     * @param size
     * @param ptoken
     * @param path
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @Multipart
    @POST("sys/uImage")
    Call<StringResult> uploadCover(@Query("token") String token, @Part MultipartBody.Part file, @Query("timestamp") long size,
                                   @Query("ptoken") String ptoken, @Query("path") String path, @Query("cch") String cch,
                                   @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                   @Query("brand") String brand, @Query("os") int os);

    /**
     * 过程文件上传
     *
     * @param token
     * @param file
     * @param size
     * @param ptoken
     * @param path
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @Multipart
    @POST("sys/file")
    Call<StringResult> uploadFile(@Query("token") String token, @Part MultipartBody.Part file, @Query("timestamp") long size,
                                  @Query("ptoken") String ptoken, @Query("path") String path, @Query("cch") String cch,
                                  @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                  @Query("brand") String brand, @Query("os") int os);

    /**
     * 图片上传
     *
     * @param token
     * @param file
     * @param size
     * @param ptoken
     * @param path
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @Multipart
    @POST("sys/uImage")
    Call<StringResult> uploadImage(@Query("token") String token, @Part MultipartBody.Part file, @Query("timestamp") long size,
                                   @Query("ptoken") String ptoken, @Query("path") String path, @Query("cch") String cch,
                                   @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                   @Query("brand") String brand, @Query("os") int os);

    /**
     * 图片上传
     *
     * @param token
     * @param file
     * @param size
     * @param ptoken
     * @param path
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @Multipart
    @POST("sys/uPic")
    Call<StringResult> uploadPic(@Query("token") String token, @Part MultipartBody.Part file, @Query("timestamp") long size,
                                 @Query("ptoken") String ptoken, @Query("path") String path, @Query("cch") String cch,
                                 @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                 @Query("brand") String brand, @Query("os") int os);

    /**
     * 视频上传
     *
     * @param token
     * @param file
     * @param size
     * @param ptoken
     * @param path
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @Multipart
    @POST("sys/uVideo")
    Call<StringResult> uploadVideo(@Query("token") String token, @Part MultipartBody.Part file, @Query("timestamp") long size,
                                   @Query("ptoken") String ptoken, @Query("path") String path, @Query("cch") String cch,
                                   @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                   @Query("brand") String brand, @Query("os") int os);

    /**
     * 点赞文章
     *
     * @param token
     * @param id
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("media/useful")
    Call<BaseResult> useful(@Query("token") String token, @Query("id") long id,
                            @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                            @Query("brand") String brand, @Query("os") int os);

    /**
     * 获取用户信息
     *
     * @param token
     * @param uid
     * @param babyId
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("user/getUserInfo")
    Call<UserInfoResult> userInfo(@Query("token") String token, @Query("uid") long uid, @Query("babyId") long babyId,
                                  @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                  @Query("brand") String brand, @Query("os") int os);

    //获取用户信息的原始json
    @GET("user/getUserInfo")
    Call<ResponseBody> userInfoJson(@Query("token") String token, @Query("uid") long uid, @Query("babyId") long babyId,
                                    @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                    @Query("brand") String brand, @Query("os") int os);

    /**
     * 疫苗完成
     *
     * @param token
     * @param babyId
     * @param vId
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("vaccine/finish")
    Call<BaseResult> vaccineFinish(@Query("token") String token, @Query("babyId") long babyId, @Query("vId") long vId,
                                   @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                   @Query("brand") String brand, @Query("os") int os);

    /**
     * 疫苗提醒
     *
     * @param token
     * @param babyId
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("vaccine/list")
    Call<BabyRemindsResult> vaccineList(@Query("token") String token, @Query("babyId") long babyId, @Query("cch") String cch,
                                        @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                        @Query("brand") String brand, @Query("os") int os);

    /**
     * 校验手机验证码
     *
     * @param phone
     * @param code
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("api/validCode")
    Call<BaseResult> validCode(@Query("phone") long phone, @Query("code") String code, @Query("cch") String cch,
                               @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                               @Query("brand") String brand, @Query("os") int os);

    /**
     * 验证原手机号
     *
     * @param token
     * @param phone
     * @param code
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("api/validPhone")
    Call<BaseResult> validPhone(@Field("token") String token, @Field("phone") String phone, @Field("code") String code,
                                @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                @Field("brand") String brand, @Field("os") int os);

    /**
     * 获取版本信息
     *
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("sys/version")
    Call<VersionResult> version(@Query("cch") String cch, @Query("via") int via, @Query("ver") double ver,
                                @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 代金券消费
     *
     * @param token
     * @param babyId
     * @param id
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("voucher/cost")
    Call<BaseResult> voucherCost(@Field("token") String token, @Field("babyId") long babyId, @Field("id") long id,
                                 @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                 @Field("brand") String brand, @Field("os") int os);

    /**
     * 代金券发送
     *
     * @param token
     * @param vId
     * @param babyId
     * @param userId
     * @param code
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @FormUrlEncoded
    @POST("voucher/send")
    Call<BaseResult> voucherSend(@Field("token") String token, @Field("vId") long vId, @Field("babyId") long babyId, @Field("userId") long userId,
                                 @Field("code") String code, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId,
                                 @Field("brand") String brand, @Field("os") int os);

    /**
     * 记录宝宝喝水
     *
     * @param token
     * @param babyId
     * @param water
     * @param timestamp
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("baby/water")
    Call<AddBabyMilkResult> water(@Query("token") String token, @Query("babyId") long babyId, @Query("water") int water, @Query("timestamp") long timestamp,
                                  @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * (宝宝喝水历史) 根据宝宝喝水历史
     *
     * @param token
     * @param babyId
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("baby/waters")
    Call<BabyMilkResult> waters(@Query("token") String token, @Query("babyId") long babyId, @Query("cch") String cch,
                                @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 记录宝宝体重
     *
     * @param token
     * @param babyId
     * @param weight
     * @param timestamp
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("baby/weight")
    Call<AddBabyWeightResult> weight(@Query("token") String token, @Query("babyId") long babyId, @Query("weight") int weight, @Query("timestamp") long timestamp,
                                     @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * (体重历史) 根据宝宝获取当前所有体重
     *
     * @param token
     * @param babyId
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("baby/weights")
    Call<BabyWeightListResult> weights(@Query("token") String token, @Query("babyId") long babyId, @Query("cch") String cch,
                                       @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId, @Query("brand") String brand, @Query("os") int os);

    /**
     * 获取宝宝词语列表
     *
     * @param token
     * @param babyId
     * @param cch
     * @param via
     * @param ver
     * @param devId
     * @param brand
     * @param os
     * @return
     */
    @GET("baby/words")
    Call<StringListResult> words(@Query("token") String token, @Query("babyId") long babyId,
                                 @Query("cch") String cch, @Query("via") int via, @Query("ver") double ver, @Query("devId") String devId,
                                 @Query("brand") String brand, @Query("os") int os);

}
