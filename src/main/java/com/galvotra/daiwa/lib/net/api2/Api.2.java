package com.galvotra.daiwa.lib.net.api2;
import com.galvotra.daiwa.lib.net.result.AuthorListResult;
import com.galvotra.daiwa.lib.net.result.BabyTaskListByNameGroup;
import com.galvotra.daiwa.lib.net.result.BabyTempListResult;
import com.galvotra.daiwa.lib.net.result.CreateDirecEntity;
import com.galvotra.daiwa.lib.net.result.ExperienceResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.FamilyKeywordResult;
import com.galvotra.daiwa.lib.net.result.FamilyOneResult;
import com.galvotra.daiwa.lib.net.result.FirstCommentResult;
import com.galvotra.daiwa.lib.net.result.FirstCommentsResult;
import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.net.result.FirstPageResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.MyFamilyListResult;
import com.galvotra.daiwa.lib.net.result.SaveBabyResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.TaskCollectionsResult;
import com.galvotra.daiwa.lib.net.result.TaskCommentResult;
import com.galvotra.daiwa.lib.net.result.TaskCommentsResult;
import com.galvotra.daiwa.lib.net.result.UserMessageResult;

import dk.zenvenix.net.retorfit.BaseResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit service definition; Retrofit.create supplies the implementation. The interface has no
 * access modifier, so only code in this package can use it. Each returned Call runs once, through
 * execute() or enqueue(); clone() it to send the same request again. Every method ends with the
 * same six values in the same order: cch, via, ver, devId, brand, os. devId and brand are both
 * String and sit side by side, so swapping them at a call site still compiles and sends each value
 * under the other's name. The paths have no leading slash, so they resolve under the base URL's
 * path; adding a slash would drop that path.
 */
interface Api {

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
}
