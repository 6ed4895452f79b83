package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.AddBabyHeadCirResult;
import com.galvotra.daiwa.lib.net.result.AddBabyHeightResult;
import com.galvotra.daiwa.lib.net.result.AddBabyMilkResult;
import com.galvotra.daiwa.lib.net.result.BabyHeadLengthResult;
import com.galvotra.daiwa.lib.net.result.BabyHeightListResult;
import com.galvotra.daiwa.lib.net.result.BabyMilkResult;
import com.galvotra.daiwa.lib.net.result.CunponDesResult;
import com.galvotra.daiwa.lib.net.result.ExperienceResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.FamilyKeywordListResult;
import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.net.result.LiteListEntity;
import com.galvotra.daiwa.lib.net.result.LiteOpenRoom;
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
import com.galvotra.daiwa.lib.net.result.RankFamilyResult;
import com.galvotra.daiwa.lib.net.result.StringListResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.net.result.UserMessageResult;

import dk.zenvenix.net.retorfit.BaseResult;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

interface Api {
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
    @GET("/rank/family/lastWeek ")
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
}
