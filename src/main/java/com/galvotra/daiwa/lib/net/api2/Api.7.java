package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.AddBabyMilkResult;
import com.galvotra.daiwa.lib.net.result.AddBabyWeightResult;
import com.galvotra.daiwa.lib.net.result.BabyMilkResult;
import com.galvotra.daiwa.lib.net.result.BabyRemindsResult;
import com.galvotra.daiwa.lib.net.result.BabyRetimeResult;
import com.galvotra.daiwa.lib.net.result.BabyTaskRemarkResult;
import com.galvotra.daiwa.lib.net.result.BabyTasksResult;
import com.galvotra.daiwa.lib.net.result.BabyWeightListResult;
import com.galvotra.daiwa.lib.net.result.CountPlanListResult;
import com.galvotra.daiwa.lib.net.result.EndLiveEntity;
import com.galvotra.daiwa.lib.net.result.FamilyKeywordResult;
import com.galvotra.daiwa.lib.net.result.LabelResult;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.net.result.QRResult;
import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.daiwa.lib.net.result.SaveBabyResult;
import com.galvotra.daiwa.lib.net.result.SetRewardResult;
import com.galvotra.daiwa.lib.net.result.StatisticsPlanSearchResult;
import com.galvotra.daiwa.lib.net.result.StringListResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.SystemMessageListResult;
import com.galvotra.daiwa.lib.net.result.TaskFinishResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.net.result.VersionResult;

import dk.zenvenix.net.retorfit.BaseResult;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

interface Api {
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
