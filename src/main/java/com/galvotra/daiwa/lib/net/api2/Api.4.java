package com.galvotra.daiwa.lib.net.api2;
import com.galvotra.daiwa.lib.net.result.BabyFirstInfoResult;
import com.galvotra.daiwa.lib.net.result.BabyTaskRemarkResult;
import com.galvotra.daiwa.lib.net.result.BeInviteUserResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoRewardRule;
import com.galvotra.daiwa.lib.net.result.FamilyKeywordPubInfoResult;
import com.galvotra.daiwa.lib.net.result.FamilyOneResult;
import com.galvotra.daiwa.lib.net.result.FamilyRewardAllList;
import com.galvotra.daiwa.lib.net.result.FamilyRewardTempAllList;
import com.galvotra.daiwa.lib.net.result.FollowUserListResult;
import com.galvotra.daiwa.lib.net.result.FromUserIdResult;
import com.galvotra.daiwa.lib.net.result.GroupPlanExecuteResult;
import com.galvotra.daiwa.lib.net.result.HistoryScoreListResult;
import com.galvotra.daiwa.lib.net.result.HistorySumTopResult;
import com.galvotra.daiwa.lib.net.result.InviteUserListResult;
import com.galvotra.daiwa.lib.net.result.KeywordResult;
import com.galvotra.daiwa.lib.net.result.LiteAskMessage;
import com.galvotra.daiwa.lib.net.result.LiteDirecAllEntity;
import com.galvotra.daiwa.lib.net.result.LiteEnterRoom;
import com.galvotra.daiwa.lib.net.result.LitePushInfo;
import com.galvotra.daiwa.lib.net.result.ManagerCunponDesList;
import com.galvotra.daiwa.lib.net.result.ManagerCunponListResult;
import com.galvotra.daiwa.lib.net.result.OSSAccessKeyResult;
import com.galvotra.daiwa.lib.net.result.OperationDes;
import com.galvotra.daiwa.lib.net.result.OriginFamilysResult;
import com.galvotra.daiwa.lib.net.result.RankFamilyResult;
import com.galvotra.daiwa.lib.net.result.RechargeDetilasResult;
import com.galvotra.daiwa.lib.net.result.RechargeManageLogCount;
import com.galvotra.daiwa.lib.net.result.RechargeManagerUsersResult;
import com.galvotra.daiwa.lib.net.result.RechargeUserDesListResult;
import com.galvotra.daiwa.lib.net.result.SearchTongjiResult;
import com.galvotra.daiwa.lib.net.result.SettingStoreManagerListResult;
import com.galvotra.daiwa.lib.net.result.SinglePlanExecuteResult;
import com.galvotra.daiwa.lib.net.result.StoreListResult;
import com.galvotra.daiwa.lib.net.result.StoreSettingDesResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.UserMyRechargeResult;

import java.util.HashMap;
import java.util.Map;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Retrofit endpoints of the app's server. Most calls also carry the common client
 * parameters cch, via, ver, devId, brand and os.
 */
interface Api {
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
}
