/*
 * Builds the request objects for the baby profile, vaccine reminder, daily task and first-moment
 * endpoints. Each static method pairs a result class with a path constant resolved against
 * HttpConfig.getHost(), then chains addArgument calls whose keys come from the KEY_ constants. The
 * parameter names sent are therefore exactly those strings. The methods keep no state and do not
 * depend on each other, and the caller receives the built Request.
 */
package com.galvotra.daiwa.lib.net.api;

import com.galvotra.daiwa.lib.net.DWBaseResult;
import com.galvotra.daiwa.lib.net.result.BabyFirstInfoResult;
import com.galvotra.daiwa.lib.net.result.BabyHeadLengthResult;
import com.galvotra.daiwa.lib.net.result.BabyHeightListResult;
import com.galvotra.daiwa.lib.net.result.BabyInfoResult;
import com.galvotra.daiwa.lib.net.result.BabyMilkResult;
import com.galvotra.daiwa.lib.net.result.BabyRemindsResult;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.BabyTaskResult;
import com.galvotra.daiwa.lib.net.result.BabyWeightListResult;
import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.net.result.SaveBabyResult;
import com.galvotra.daiwa.lib.net.result.TaskFinishResult;

import dk.zenvenix.net.http.HttpConfig;
import dk.zenvenix.net.http.request.GetRequest;
import dk.zenvenix.net.http.request.PostRequest;
import dk.zenvenix.net.http.request.Request;

public class BabyApi {
    /**
     * Request parameter names. Every method in this class sends this token to identify the user.
     */
    private static final String KEY_TOKEN = "token";
    private static final String KEY_BIRTH_WAY = "birthWay";
    private static final String KEY_TITLE = "title";
    private static final String KEY_REMARK = "remark";
    private static final String KEY_STIME = "sTime";
    private static final String KEY_ETIME = "eTime";
    private static final String KEY_USERS = "users";
    private static final String KEY_DAY = "day";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_BABY_ID = "babyId";
    private static final String KEY_BIRTHDAY = "birthDay";
    private static final String KEY_NAME = "name";
    private static final String KEY_FLAG = "flag";
    private static final String KEY_STATUS = "status";
    private static final String KEY_HEIGHT = "height";
    private static final String KEY_WEIGHT = "weight";
    private static final String KEY_PICS = "pics";
    /**
     * Shares the wire name id with KEY_ID, so the video argument of requestPublishFirst goes out
     * under the key id.
     */
    private static final String KEY_VIDEO = "id";
    private static final String KEY_CONTENT = "content";
    private static final String KEY_VALUE = "value";
    private static final String KEY_ID = "id";
    private static final String KEY_REMINDID = "remindId";
    private static final String KEY_PLAN_ID = "planId";
    private static final String KEY_ROLE = "role";
    private static final String KEY_AVATAR = "avatar";
    private static final String KEY_SIGN = "sign";
    private static final String KEY_BABY_NICK = "babyNick";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_RELATION = "relation";
    private static final String KEY_SEX = "sex";
    private static final String KEY_ZERO_TIME = "zeroTime";
    private static final String KEY_PAGE = "page";
    private static final String KEY_SIZE = "size";
    private static final String KEY_WORD = "word";
    private static final String KEY_FID = "fId";
    private static final String KEY_VID = "vId";
    private static final String KEY_TID = "tId";
    private static final String KEY_NUMBER = "number";
    /**
     * Endpoint paths, relative to the host from HttpConfig.getHost(). The vaccine delay and finish
     * actions and the reminder list sit under vaccine/ although their constants are named
     * API_TASK_ and API_BABY_REMINDS.
     */
    private static final String API_CREATE_BABY = "baby/create";
    private static final String API_GET_INVITE_PARENTS = "relation/getInviteParents";
    private static final String API_CREATE_INVITE_CODE = "relation/createInviteCode";
    private static final String API_FOLLOW_BABY = "relation/followBaby";
    private static final String API_TASK_LIST = "task/list";
    private static final String API_TASK_FINISH = "task/finish";
    private static final String API_TASK_RFINISH = "vaccine/finish";
    private static final String API_TASK_DELAY = "vaccine/delay";
    private static final String API_TASK_EXPORT = "tasks/export";
    private static final String API_BABY_REMINDS = "vaccine/list";
    private static final String API_FIRST_LIST = "first/myList";
    private static final String API_FIRST_INFO = "first/info";
    private static final String API_FIRST_PUBLISH = "first/publish";
    private static final String API_FIRST_DELETE = "first/delete";
    private static final String API_FIRST_EDIT = "first/edit";
    private static final String API_FIRST_PRAISE = "first/praise";
    private static final String API_FIRST_COMMENT = "first/comment";
    private static final String API_FIRST_DELETE_COMMENT = "first/deleteComment";
    private static final String API_FIRST_COMMENTS = "first/comments";
    private static final String API_FIRST_TAG_LIST = "first/tagList";
    private static final String API_FIRST_SHARE_COUNT = "first/shareCount";
    private static final String API_CHANGE_TYPE = "baby/changeType";
    private static final String API_CONCEIVE = "baby/conceive";
    private static final String API_BABY_MILKS = "baby/milks";
    private static final String API_BABY_MILK = "baby/milk";
    private static final String API_BABY_WATERS = "baby/waters";
    private static final String API_BABY_WATER = "baby/water";
    private static final String API_BABY_WEIGHT_LIST = "baby/weights";
    private static final String API_BABY_HEIGHT_LIST = "baby/heights";
    private static final String API_BABY_HEIGHT = "baby/height";
    private static final String API_BABY_WEIGHT = "baby/weight";
    private static final String API_BABY_HEAD_LENGTHS = "baby/headLengths";
    private static final String API_BABY_HEAD_LENGTH = "baby/headLength";
    private static final String API_BABY_BTS = "baby/bts";
    private static final String API_BABY_BT = "baby/bt";
    private static final String API_BABY_BACKGROUND = "baby/background";
    private static final String API_BABY_SAVE = "baby/save";
    private static final String API_BABY_BY_CODE = "baby/byCode";
    private static final String API_BABY_INFO_UPDATE = "baby/update";
    private static final String API_BABY_FOLLOW = "baby/follow";
    /**
     * Parameter name for the invite code that requestBabyByCode sends.
     */
    private static final String KEY_CODE = "code";
    private static final String API_BABY = "baby";
    private static final String API_BABY_SET_REMARK = "baby/setRemark";
    private static final String KEY_EAT_TYPE = "eatType";
    private static final String KEY_MILK = "milk";
    private static final String KEY_CID = "cId";
    private static final String KEY_WATER = "water";
    private static final String KEY_BACKGROUND = "background";

    /** 宝宝信息 */
    public static Request<BabyInfoResult> requestBabyInfo(String babyId, String token) {
        // The host is read on each call, so a host change takes effect for the next request built.
        // This is the only method that adds babyId before token.
        return new GetRequest<>(BabyInfoResult.class, HttpConfig.getHost(), API_BABY)
                .addArgument(KEY_BABY_ID, babyId)
                .addArgument(KEY_TOKEN, token);
    }

    /** 更新宝宝信息 */
    public static Request<BabyInfoResult> requestUpdateBabyInfo(String token, BabyResult baby) {
        // The baby id comes from baby.get_id(), so the BabyResult passed in must already carry the
        // server id. Every other field is copied from the same object as it stands.
        return new PostRequest<>(BabyInfoResult.class, HttpConfig.getHost(), API_BABY_INFO_UPDATE)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_BABY_ID, baby.get_id())
                .addArgument(KEY_BABY_NICK, baby.getBabyNick())
                .addArgument(KEY_BIRTHDAY, baby.getBirthDay())
                .addArgument(KEY_SEX, baby.getSex())
                .addArgument(KEY_AVATAR, baby.getAvatar())
                .addArgument(KEY_BIRTH_WAY, baby.getBirthWay())
                .addArgument(KEY_HEIGHT, baby.getHeight())
                .addArgument(KEY_WEIGHT, baby.getWeight());
    }

    /** 保存（新建）宝宝 */
    public static Request<SaveBabyResult> requestSaveBaby(String token, BabyResult baby) {
        // No baby id is sent here. Relation is sent where the update request sends avatar, height
        // and weight.
        return new PostRequest<>(SaveBabyResult.class, HttpConfig.getHost(), API_BABY_SAVE)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_BABY_NICK, baby.getBabyNick())
                .addArgument(KEY_BIRTHDAY, baby.getBirthDay())
                .addArgument(KEY_SEX, baby.getSex())
                .addArgument(KEY_BIRTH_WAY, baby.getBirthWay())
                .addArgument(KEY_RELATION, baby.getRelation());
    }

    /** 邀请码查宝宝 */
    public static Request<BabyInfoResult> requestBabyByCode(String token, String code) {
        // Only the token and the invite code are sent, and no baby id is needed for the lookup.
        return new GetRequest<>(BabyInfoResult.class, HttpConfig.getHost(), API_BABY_BY_CODE)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_CODE, code);
    }

    /** 以某关系关注宝宝 */
    public static Request<DWBaseResult> requestBabyFollow(String token, String babyId, String relation) {
        // relation is sent as given, under the same key that requestSaveBaby uses.
        return new PostRequest<>(DWBaseResult.class, HttpConfig.getHost(), API_BABY_FOLLOW)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_BABY_ID, babyId)
                .addArgument(KEY_RELATION, relation);
    }

    /**
     * Height records for one baby. The weight, head-length and milk lists below take the same
     * token and babyId and differ only in path and result class.
     */
    public static Request<BabyHeightListResult> requestBabyHeightList(String token, String babyId) {
        return new GetRequest<>(BabyHeightListResult.class, HttpConfig.getHost(), API_BABY_HEIGHT_LIST)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_BABY_ID, babyId);
    }

    public static Request<BabyWeightListResult> requestBabyWeightList(String token, String babyId) {
        return new GetRequest<>(BabyWeightListResult.class, HttpConfig.getHost(), API_BABY_WEIGHT_LIST)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_BABY_ID, babyId);
    }

    public static Request<BabyHeadLengthResult> requestBabyHeadLengthList(String token, String babyId) {
        return new GetRequest<>(BabyHeadLengthResult.class, HttpConfig.getHost(), API_BABY_HEAD_LENGTHS)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_BABY_ID, babyId);
    }

    public static Request<BabyMilkResult> requestBabyMilkList(String token, String babyId) {
        return new GetRequest<>(BabyMilkResult.class, HttpConfig.getHost(), API_BABY_MILKS)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_BABY_ID, babyId);
    }

    /** 疫苗提醒列表 */
    public static Request<BabyRemindsResult> requestBabyReminds(String token, String babyId) {
        return new GetRequest<>(BabyRemindsResult.class, HttpConfig.getHost(), API_BABY_REMINDS)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_BABY_ID, babyId);
    }

    /** 疫苗延期 */
    public static Request<DWBaseResult> requestDelayVaccin(String token, String babyId, int day, int remindId) {
        // day and remindId are sent unchanged with no range check, so a zero or negative delay
        // reaches the server as is.
        return new PostRequest<>(DWBaseResult.class, HttpConfig.getHost(), API_TASK_DELAY)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_BABY_ID, babyId)
                .addArgument(KEY_DAY, day)
                .addArgument(KEY_REMINDID, remindId);
    }

    /** 疫苗完成接种 */
    public static Request<DWBaseResult> requestFinishVaccin(String token, String babyId, int remindId) {
        // Unlike the delay request, no day is sent; token, babyId and remindId are enough.
        return new PostRequest<>(DWBaseResult.class, HttpConfig.getHost(), API_TASK_RFINISH)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_BABY_ID, babyId)
                .addArgument(KEY_REMINDID, remindId);
    }

    /** 某天的任务 */
    public static Request<BabyTaskResult> requestBabyTask(String token, String babyId, int day, int flag) {
        // day and flag are passed through as ints; any meaning beyond that is left to the server.
        return new GetRequest<>(BabyTaskResult.class, HttpConfig.getHost(), API_TASK_LIST)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_BABY_ID, babyId)
                .addArgument(KEY_DAY, day)
                .addArgument(KEY_FLAG, flag);
    }

    /** 完成任务 */
    public static Request<TaskFinishResult> requestBabyTaskFinish(String token, String babyId, int day, String id, long planId) {
        // Posts to task/finish, a different path from tasks/finish in BabyTaskApi. id is a string
        // here, and planId is a long, so large plan ids are not narrowed.
        return new PostRequest<>(TaskFinishResult.class, HttpConfig.getHost(), API_TASK_FINISH)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_BABY_ID, babyId)
                .addArgument(KEY_DAY, day)
                .addArgument(KEY_ID, id)
                .addArgument(KEY_PLAN_ID, planId);
    }

    /** 我的首次列表 */
    public static Request<FirstListResult> requestFirstTimeList(String token, int page, int size) {
        // page and size go out unchanged, so whether pages count from 0 or 1 and any size limit
        // are decided by the server.
        return new GetRequest<>(FirstListResult.class, HttpConfig.getHost(), API_FIRST_LIST)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_PAGE, page)
                .addArgument(KEY_SIZE, size);
    }

    /** 首次详情 */
    public static Request<BabyFirstInfoResult> requestFirstInfo(String token, int id) {
        // The first-moment id is an int, while baby ids in this class are strings.
        return new GetRequest<>(BabyFirstInfoResult.class, HttpConfig.getHost(), API_FIRST_INFO)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_ID, id);
    }

    /** 发布首次 */
    public static Request<DWBaseResult> requestPublishFirst(String token, String babyId, String title, String content,
                                                          String pics, String video, String tags, long timestamp) {
        // pics, video and tags are each a single string, so any list is packed by the caller
        // before this call. timestamp is sent as a long.
        return new PostRequest<>(DWBaseResult.class, HttpConfig.getHost(), API_FIRST_PUBLISH)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_BABY_ID, babyId)
                .addArgument(KEY_TITLE, title)
                .addArgument(KEY_CONTENT, content)
                .addArgument(KEY_PICS, pics)
                .addArgument(KEY_VIDEO, video)
                .addArgument(KEY_TAGS, tags)
                .addArgument(KEY_TIMESTAMP, timestamp);
    }

    /** 首次点赞 */
    public static Request<DWBaseResult> requestFirstTimePraise(String token, int id) {
        // Sends only the token and the first-moment id.
        return new PostRequest<>(DWBaseResult.class, HttpConfig.getHost(), API_FIRST_PRAISE)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_ID, id);
    }

    /** 首次评论，cId 是被回复的评论 */
    public static Request<DWBaseResult> requestFirstTimeComment(String token, int fId, int cId, String content) {
        // fId is the first moment being commented on. Both ids are ints and are sent as given,
        // along with the comment text.
        return new PostRequest<>(DWBaseResult.class, HttpConfig.getHost(), API_FIRST_COMMENT)
                .addArgument(KEY_TOKEN, token)
                .addArgument(KEY_FID, fId)
                .addArgument(KEY_CID, cId)
                .addArgument(KEY_CONTENT, content);
    }
}
