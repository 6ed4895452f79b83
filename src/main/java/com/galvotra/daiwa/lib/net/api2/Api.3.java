package com.galvotra.daiwa.lib.net.api2;
import com.galvotra.daiwa.lib.net.result.BabyFirstInfoResult;
import com.galvotra.daiwa.lib.net.result.CountListByDayResult;
import com.galvotra.daiwa.lib.net.result.DeleteDirecEntity;
import com.galvotra.daiwa.lib.net.result.ExitRoomEntity;
import com.galvotra.daiwa.lib.net.result.ExportTasksResult;
import com.galvotra.daiwa.lib.net.result.FamilyActiveCountResult;
import com.galvotra.daiwa.lib.net.result.FamilyApplyResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.FamilyKeywordListResult;
import com.galvotra.daiwa.lib.net.result.FamilyManagersResult;
import com.galvotra.daiwa.lib.net.result.FamilyMembersResult;
import com.galvotra.daiwa.lib.net.result.FamilyOneResult;
import com.galvotra.daiwa.lib.net.result.FamilyRecordEntity;
import com.galvotra.daiwa.lib.net.result.FamilyRecordListEntity;
import com.galvotra.daiwa.lib.net.result.FamilyRewardList;
import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.net.result.FirstPageResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.FriendApplyListResult;
import com.galvotra.daiwa.lib.net.result.FriendListResult;
import com.galvotra.daiwa.lib.net.result.ManagerCunponListResult;
import com.galvotra.daiwa.lib.net.result.NewsFeedListResult;
import com.galvotra.daiwa.lib.net.result.PersonListResult;
import com.galvotra.daiwa.lib.net.result.PraiseResult;
import com.galvotra.daiwa.lib.net.result.ResultEntity;
import com.galvotra.daiwa.lib.net.result.StatisticsRecordSearchResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.TaskCommentResult;
import com.galvotra.daiwa.lib.net.result.UserMembersResult;

import dk.zenvenix.net.retorfit.BaseResult;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

interface Api {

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

}
