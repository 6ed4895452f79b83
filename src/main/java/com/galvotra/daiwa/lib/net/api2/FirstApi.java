/*
 * Builds ready-to-run HTTP calls against the backend's Api interface. Every method follows the
 * same path. It obtains a Retrofit from HttpUtils.buildHttpRetrofit() and creates the Api proxy.
 * It then calls the matching Api method with the caller's values plus six general arguments
 * (getCch, getVia, getVer, getDevId, getBrand, getOs) read from HttpUtils.getGeneralArguments().
 * Finally it wraps the resulting Call in a Request together with the class the response is meant
 * to be read as. The class has no fields, so calls share no state here and may be made in any
 * order; only firstInfoJson skips the Request wrapper and hands back the Retrofit Call itself.
 */
package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.BabyFirstInfoResult;
import com.galvotra.daiwa.lib.net.result.CountListByDayResult;
import com.galvotra.daiwa.lib.net.result.FirstCommentResult;
import com.galvotra.daiwa.lib.net.result.FirstCommentsResult;
import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.FollowUserListResult;
import com.galvotra.daiwa.lib.net.result.KeywordResult;
import com.galvotra.daiwa.lib.net.result.LabelResult;
import com.galvotra.daiwa.lib.net.result.NewsFeedListResult;
import com.galvotra.daiwa.lib.net.result.PraiseListResult;
import com.galvotra.daiwa.lib.net.result.PraiseResult;
import com.galvotra.daiwa.lib.net.result.StatisticsRecordSearchResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.UserMessageResult;

import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * Holds only static methods. Each one calls create(Api.class) again instead of keeping a proxy in
 * a field, so nothing has to be initialised before the first call.
 */
public class FirstApi {

    /**
     * Builds the save call from thirteen caller values, forwarded to Api.saveFirst in the order
     * declared here. type stays a boxed Integer, so null is accepted at this level, and the result
     * class is FirstResult.
     */
    public static Request saveFirst(String token, long babyId, String title, String content, String thumbnails, String videoUrl,
                                    String location, String tag, String mood, Integer type, String remark, long time, int visibility) {
        // The six general-argument getters run now, while the Request is being built, so they
        // capture HttpUtils' state at this moment even if the Request is executed later. Java
        // arguments are positional, so this order must match Api.saveFirst's declaration exactly.
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).saveFirst(
                token, babyId, title, content, thumbnails, videoUrl, location, tag, mood, type, remark, time, visibility,
                HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        // The declared return type is raw Request, so the compiler does not carry FirstResult to
        // callers; only the class object passed here records which result type belongs to this
        // call.
        return new Request<FirstResult>(responseBodyCall, FirstResult.class);
    }

    /**
     * Takes the same argument list as saveFirst with firstId inserted after babyId, and pairs the
     * call with the same FirstResult class.
     */
    public static Request editFirst(String token, long babyId, long firstId, String title, String content, String thumbnails, String videoUrl,
                                    String location, String tag, String mood, Integer type, String remark, long time, int visibility) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).editFirst(
                token, babyId, firstId, title, content, thumbnails, videoUrl, location, tag, mood, type, remark, time, visibility,
                HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<FirstResult>(responseBodyCall, FirstResult.class);
    }

    /**
     * Sends one url with its urlId, a type string, albumType and time for the given firstId. The
     * call is paired only with BaseResult, so there is no endpoint-specific result class.
     */
    public static Request setServerUrl(String token, long firstId, String urlId, String url, String type, int albumType, long time) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).setServerUrl(
                token, firstId, urlId, url, type, albumType, time, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(responseBodyCall, BaseResult.class);
    }

    /**
     * 老接口
     */
    @Deprecated
    public static Request firstList(String token, int page, String tag, Long startTime, Long endTime, int index, int pageSIze) {
        // Unlike firstListV2, it takes an index, sends no keyword or parseLong, and is paired with
        // FirstListResult instead of NewsFeedListResult. startTime and endTime are boxed, so null
        // is accepted and forwarded unchanged.
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).firstList(
                token, page, tag, startTime, endTime, index, pageSIze, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<FirstListResult>(responseBodyCall, FirstListResult.class);
    }

    /**
     * 最新接口
     */
    public static Request<NewsFeedListResult> firstListV2(String token, int page, String keyword, String tag, Long startTime, Long endTime, Long parseLong, int pageSIze) {
        // Arguments reach Api.firstListV2 in declaration order. parseLong and the time bounds are
        // boxed Long values forwarded as is, so how a null is sent depends on Api.firstListV2's
        // declaration, not on this method.
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).firstListV2(
                token, page, keyword, tag, startTime, endTime, parseLong, pageSIze, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        // Unlike most methods here, the return type is parameterised, so callers get
        // Request<NewsFeedListResult> without a cast.
        return new Request<NewsFeedListResult>(responseBodyCall, NewsFeedListResult.class);
    }

    /**
     * 我喜欢的
     */
    public static Request<NewsFeedListResult> likeTypeList(String token, String tag, Long startTime, Long endTime, Long parseLong, int page, int pageSIze) {
        // The forwarding order differs from this method's own parameter order: Api.likeTypeList
        // receives tag, pageSIze, startTime, endTime, parseLong, page. With page 2 and pageSIze
        // 20, the Api method gets 20 in its third slot and 2 in its seventh. Any edit to either
        // signature must keep this mapping aligned, because two ints swapped still compile.
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).likeTypeList(
                token, tag, pageSIze, startTime, endTime, parseLong, page, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<NewsFeedListResult>(responseBodyCall, NewsFeedListResult.class);
    }

    /**
     * 我关注的家人
     */
    public static Request<NewsFeedListResult> likeFriendsList(String accountToken, String tag, Long startTime, Long endTime, Long parseLong, int page, int pageSIze) {
        // Mirrors likeTypeList, including the reordering that puts pageSIze third and page last
        // before the general arguments. Apart from the token parameter's name, it differs only in
        // the Api method it calls.
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).likeFriendsList(
                accountToken, tag, pageSIze, startTime, endTime, parseLong, page, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<NewsFeedListResult>(responseBodyCall, NewsFeedListResult.class);
    }

    /**
     * Builds the details call for one firstId and pairs it with BabyFirstInfoResult. firstInfoJson
     * takes the same two arguments but without the typed wrapper.
     */
    public static Request firstInfo(String token, long firstId) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).firstInfo(
                token, firstId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<BabyFirstInfoResult>(responseBodyCall, BabyFirstInfoResult.class);
    }

    /**
     * Takes the same arguments as firstInfo but returns the Retrofit Call<ResponseBody> directly.
     * The caller must therefore execute or enqueue it, read and close the body, and parse it. A
     * Retrofit Call can be run only once, so a retry needs clone().
     */
    public static Call<ResponseBody> firstInfoJson(String token, long firstId) {
        Call<ResponseBody> responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).firstInfoJson(
                token, firstId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        // No Request is created, so nothing in this class ties a result class to this call.
        return responseBodyCall;
    }

    /**
     * parentId and level are boxed, so null can be passed through, while userId is a primitive int
     * and always carries a value. remark, pics and atL are forwarded as the given strings, in that
     * order, after userId.
     */
    public static Request<FirstCommentResult> comment(String accountToken, long firstId, Long parentId, int userId, String remark, String pics, String atL, Integer level) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).comment(
                accountToken, firstId, parentId, userId, remark, pics, atL, level, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<FirstCommentResult>(responseBodyCall, FirstCommentResult.class);
    }

    /**
     * Needs only the token and commentId; no firstId is sent with it, and the call is paired with
     * BaseResult.
     */
    public static Request deleteComment(String token, long commentId) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).deleteComment(
                token, commentId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(responseBodyCall, BaseResult.class);
    }

    /**
     * talk is an int forwarded unchanged. This class puts no range check on it, so the server
     * alone decides which values are accepted.
     */
    public static Request setTalk(String accountToken, long firstId, int talk) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).setTalk(
                accountToken, firstId, talk, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(responseBodyCall, BaseResult.class);
    }

    /**
     * Takes firstId and then commentId, the same shape as firstPraise. Both ids are long, so
     * swapping them at a call site compiles without any warning.
     */
    public static Request toCRead(String token, long firstId, long commentId) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).toCRead(
                token, firstId, commentId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(responseBodyCall, BaseResult.class);
    }

    /**
     * Takes the same three arguments as toCRead, but the return is typed Request<PraiseResult>, so
     * the caller gets the result class without a cast.
     */
    public static Request<PraiseResult> firstPraise(String token, long firstId, long commentId) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).firstPraise(
                token, firstId, commentId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<PraiseResult>(responseBodyCall, PraiseResult.class);
    }

    /**
     * Uses both page and index for paging. Neither is checked here, so values such as 0 or
     * negatives go to the server as given.
     */
    public static Request comments(String accountToken, long firstId, int page, int index) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).comments(
                accountToken, firstId, page, index, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<FirstCommentsResult>(responseBodyCall, FirstCommentsResult.class);
    }

    /**
     * Sends firstId with a tag string and pairs the call with LabelResult; a null tag is forwarded
     * unchanged.
     */
    public static Request tagList(String accountToken, long firstId, String tag) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).tagList(
                accountToken, firstId, tag, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<LabelResult>(responseBodyCall, LabelResult.class);
    }

    /**
     * The only method here whose call is paired with StringResult, so code reading its response
     * must expect that class rather than BaseResult.
     */
    public static Request firstDelete(String token, long firstId) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).firstDelete(
                token, firstId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<StringResult>(responseBodyCall, StringResult.class);
    }

    /**
     * Keyed by familyId and a channel string rather than by a firstId; the return is typed
     * Request<BaseResult>.
     */
    public static Request<BaseResult> shareCount(String accountToken, long familyId, String channel) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).shareCount(
                accountToken, familyId, channel, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(responseBodyCall, BaseResult.class);
    }

    /**
     * This method declares token, page, babyId, but Api.myPhotos is called with babyId before
     * page. The remaining tag, time bounds, type, mood, index and pageSIze go across in the order
     * declared here. An int page would still compile in babyId's long slot, so keep this mapping
     * intact when editing.
     */
    public static Request myPhotos(String token, int page, long babyId, String tag, Long startTime, Long endTime, String type, String mood, int index, int pageSIze) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).myPhotos(
                token, babyId, page, tag, startTime, endTime, type, mood, index, pageSIze, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<FirstListResult>(responseBodyCall, FirstListResult.class);
    }

    /**
     * Adds family and userId to the myPhotos filters. Unlike myPhotos, every argument reaches
     * Api.myPhotosTime in exactly the order declared here, with type placed before the time
     * bounds.
     */
    public static Request myPhotosTime(String token, long babyId, int page, String tag, String type, Long startTime, Long endTime, String mood, String family, long userId, int index, int pageSIze) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).myPhotosTime(
                token, babyId, page, tag, type, startTime, endTime, mood, family, userId, index, pageSIze, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<FirstListResult>(responseBodyCall, FirstListResult.class);
    }

    /**
     * Calls Api.myLikeTypes, whose name differs from this wrapper's by a trailing s. babyId,
     * familyId, page and pageSIze go across in declaration order, and the call is paired with
     * FirstListResult.
     */
    public static Request myLikeType(String token, long babyId, long familyId, int page, int pageSIze) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).myLikeTypes(
                token, babyId, familyId, page, pageSIze, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<FirstListResult>(responseBodyCall, FirstListResult.class);
    }

    /**
     * Takes familyId before babyId, the reverse of myLikeType, and forwards them in that order.
     * Both are long, so a swap at a call site compiles silently.
     */
    public static Request followFriends(String accountToken, long familyId, long babyId, int page, int pageSIze) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).followFriends(
                accountToken, familyId, babyId, page, pageSIze, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<FirstListResult>(responseBodyCall, FirstListResult.class);
    }

    /**
     * Sends familyId and firstId and shares its parameter list with deleteKeyword. setKeyword and
     * getKeyword instead take a token and firstId.
     */
    public static Request addKeyword(String accountToken, long familyId, long firstId) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).addKeyword(
                accountToken, familyId, firstId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(responseBodyCall, BaseResult.class);
    }

    /**
     * The only keyword method that carries keyword text; addKeyword and deleteKeyword send just
     * the family and record ids.
     */
    public static Request setKeyword(String token, long firstId, String keyword) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).setKeyword(
                token, firstId, keyword, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(responseBodyCall, BaseResult.class);
    }

    /**
     * This wrapper's name and the Api method's differ: it calls Api.unKeyword, so searching for
     * the Api name will not lead to this wrapper.
     */
    public static Request deleteKeyword(String accountToken, long familyId, long firstId) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).unKeyword(
                accountToken, familyId, firstId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(responseBodyCall, BaseResult.class);
    }

    /**
     * Pairs the call for one firstId with KeywordResult, the only method here typed to that class.
     */
    public static Request getKeyword(String token, long firstId) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).getKeyword(
                token, firstId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<KeywordResult>(responseBodyCall, KeywordResult.class);
    }

    /**
     * The name matches Api.getFllowFriendsList as written. familyId, page and pageSIze go across
     * in order, and the call is paired with FollowUserListResult.
     */
    public static Request getFllowFriendsList(String accountToken, long familyId, int page, int pageSIze) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).getFllowFriendsList(
                accountToken, familyId, page, pageSIze, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<FollowUserListResult>(responseBodyCall, FollowUserListResult.class);
    }

    /**
     * Takes only the token, so the request carries nothing beyond it and the general arguments. It
     * is paired with UserMessageResult, the same class beAtList uses.
     */
    public static Request news(String token) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).news(
                token, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<UserMessageResult>(responseBodyCall, UserMessageResult.class);
    }

    /**
     * Adds a type string to the token-only shape of news; a null type is forwarded unchanged.
     */
    public static Request beAtList(String token, String type) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).beAtList(
                token, type, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<UserMessageResult>(responseBodyCall, UserMessageResult.class);
    }

    //设置精华
    public static Request setChoiceness(String token, long firstId, int priority) {
        // priority is forwarded as a plain int with no check here. setOrder has the identical
        // token, firstId, priority signature and differs only in the Api method it calls.
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).setChoiceness(
                token, firstId, priority, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<UserMessageResult>(responseBodyCall, UserMessageResult.class);
    }

    //设置置顶
    public static Request setOrder(String token, long firstId, int priority) {
        // Same shape as setChoiceness. Both wrap their call in a Request paired with
        // UserMessageResult, so callers read the response the same way for either.
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).setOrder(
                token, firstId, priority, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<UserMessageResult>(responseBodyCall, UserMessageResult.class);
    }

    /**
     * Uses limit where the other paged methods here use pageSIze. page and limit are forwarded
     * after firstId, in that order.
     */
    public static Request<PraiseListResult> praiseList(String accountToken, long firstId, int page, int limit) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).praiseList(
                accountToken, firstId, page, limit, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<PraiseListResult>(responseBodyCall, PraiseListResult.class);
    }

    /**
     * Calls Api.firstCountListByDay. year, month and day are separate ints with no range check, so
     * a value such as month 13 reaches the server unchanged.
     */
    public static Request<CountListByDayResult> countListByDay(String accountToken, long familyId, int year, int month, int day) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).firstCountListByDay(
                accountToken, familyId, year, month, day, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<CountListByDayResult>(responseBodyCall, CountListByDayResult.class);
    }

    /**
     * startTime and endTime are primitive longs here, unlike the boxed Long bounds of the list
     * methods, so both must always be given. Nothing here checks that startTime is not after
     * endTime.
     */
    public static Request<StatisticsRecordSearchResult> countSearch(String accountToken, long familyId, long startTime, long endTime) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).firstCountSearch(
                accountToken, familyId, startTime, endTime, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<StatisticsRecordSearchResult>(responseBodyCall, StatisticsRecordSearchResult.class);
    }

    /**
     * familyId is a String here, while most methods take a long. Arguments go to
     * Api.myListByFamily in declaration order: page and pageSIze come before keyword, tag and the
     * nullable time bounds.
     */
    public static Request<NewsFeedListResult> myListByFamily(String accountToken, long babyId, String familyId, int page, int pageSIze, String keyword,
                                                             String tag, Long startTime, Long endTime) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).myListByFamily(
                accountToken, babyId, familyId, page, pageSIze, keyword, tag, startTime, endTime, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(), HttpUtils.getGeneralArguments().getOs());
        return new Request<NewsFeedListResult>(responseBodyCall, NewsFeedListResult.class);
    }


    /**
     * Api.recommentFirstList gets page, pageSIze, keyword and tag before startTime and endTime,
     * while this method declares the time bounds first. recommentId and recommendTime come after
     * the six general arguments rather than before them.
     */
    public static Request<NewsFeedListResult> listRcomment(String accountToken, long babyId, Long startTime, Long endTime, String keyword,
                                                           String tag, int page, int pageSIze, String recommentId, Long recommendTime) {
        // For startTime null, endTime 1000, keyword "a", page 1 and pageSIze 10, the Api method
        // receives token, babyId, 1, 10, "a", tag, null, 1000, then the six general arguments,
        // then recommentId and recommendTime.
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).recommentFirstList(
                accountToken, babyId, page, pageSIze, keyword, tag, startTime, endTime, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs(),recommentId,recommendTime);
        return new Request<NewsFeedListResult>(responseBodyCall, NewsFeedListResult.class);
    }

    /**
     * Takes two pairs of boxed, nullable time bounds: startTime/endTime and minTime/maxTime. All
     * arguments reach Api.otherList in declaration order, and unlike listRcomment no page size is
     * sent.
     */
    public static Request<NewsFeedListResult> otherList(String accountToken, long babyId, Long startTime, Long endTime, int page,
                                                        String keyword, String tag, Long minTime, Long maxTime) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).otherList(
                accountToken, babyId, startTime, endTime, page, keyword, tag,minTime,maxTime, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<NewsFeedListResult>(responseBodyCall, NewsFeedListResult.class);
    }

    /**
     * The target family id is a String while firstId is a long; the call is paired only with
     * BaseResult.
     */
    public static Request<BaseResult> copyToFamily(String accountToken, String toFamilyId, long firstId) {
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).copyToFamily(
                accountToken, toFamilyId, firstId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(), HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(responseBodyCall, BaseResult.class);
    }

    /**
     * Two overloads share this name. This eleven-argument form calls the matching Api.articleSave
     * overload, which Java chooses by argument count and types. Here type comes before location
     * and time, unlike saveFirst, where location follows videoUrl.
     */
    public static Request articleSave(String token, long babyId, String title, String content, String thumbnails, String videoUrl,
                                      Integer type, String location, long time, String mood, String remark){
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).articleSave(
                token, babyId, title, content, thumbnails, videoUrl, type, location, time, mood, remark,
                HttpUtils.getGeneralArguments().getCch(),HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<FirstResult>(responseBodyCall,FirstResult.class);
    }

    /**
     * Adds recommentId, extra and childStage after remark and forwards them just before the
     * general arguments. Passing null for all three still selects this overload, because the
     * argument count differs from the short form.
     */
    public static Request articleSave(String token, long babyId, String title, String content, String thumbnails, String videoUrl,
                                      Integer type, String location, long time, String mood, String remark, String recommentId,
                                      String extra,String childStage){
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).articleSave(
                token, babyId, title, content, thumbnails, videoUrl, type, location, time, mood, remark, recommentId, extra, childStage,
                HttpUtils.getGeneralArguments().getCch(),HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<FirstResult>(responseBodyCall,FirstResult.class);
    }


    /**
     * Matches the short articleSave form with firstId inserted after babyId, and is likewise
     * paired with FirstResult.
     */
    public static Request articleSaveEdit(String token, long babyId, long firstId, String title, String content, String thumbnails, String videoUrl,
                                      Integer type, String location, long time, String mood, String remark){
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).articleSaveEdit(
                token, babyId, firstId,title, content, thumbnails, videoUrl, type, location, time, mood, remark,
                HttpUtils.getGeneralArguments().getCch(),HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<FirstResult>(responseBodyCall,FirstResult.class);
    }

    /**
     * The long edit form: recommentId, extra and childStage follow remark, mirroring the long
     * articleSave overload. This keeps the save and edit parameter lists the same apart from
     * firstId.
     */
    public static Request articleSaveEdit(String token, long babyId, long firstId, String title, String content, String thumbnails, String videoUrl,
                                      Integer type, String location, long time, String mood, String remark, String recommentId,
                                      String extra,String childStage){
        Call responseBodyCall = HttpUtils.buildHttpRetrofit().create(Api.class).articleSaveEdit(
                token, babyId, firstId,title, content, thumbnails, videoUrl, type, location, time, mood, remark, recommentId, extra, childStage,
                HttpUtils.getGeneralArguments().getCch(),HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<FirstResult>(responseBodyCall,FirstResult.class);
    }

}
