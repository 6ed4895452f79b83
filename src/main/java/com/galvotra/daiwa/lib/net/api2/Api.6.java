package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.BabyRelationResult;
import com.galvotra.daiwa.lib.net.result.BabyTaskRemarkResult;
import com.galvotra.daiwa.lib.net.result.CountRelationListResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.FamilyPubLimitResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.LiteOutRoom;
import com.galvotra.daiwa.lib.net.result.LiteRoomInfo;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.net.result.NewsFeedListResult;
import com.galvotra.daiwa.lib.net.result.PraiseListResult;
import com.galvotra.daiwa.lib.net.result.QuitRoomEntity;
import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.daiwa.lib.net.result.ReviewVideoEntity;
import com.galvotra.daiwa.lib.net.result.SetRewardResult;
import com.galvotra.daiwa.lib.net.result.StatisticsRelationSearchResult;
import com.galvotra.daiwa.lib.net.result.TaskCommentsResult;
import com.galvotra.daiwa.lib.net.result.UserMessageResult;

import dk.zenvenix.net.retorfit.BaseResult;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

interface Api {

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

    @GET("first/firstTimeRecommend ")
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
    Call<LiteOutRoom> setRoomInfo(@Field("token") String token, @Field("roomId") String roomId, @Field("babyId") long babyId, @Field("title") long title, @Field("coverUrl") long coverUrl, @Field("cch") String cch, @Field("via") int via, @Field("ver") double ver, @Field("devId") String devId, @Field("brand") String brand, @Field("os") int os);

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

}
