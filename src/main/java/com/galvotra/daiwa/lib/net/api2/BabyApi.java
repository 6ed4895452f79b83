/*
 * Builds Retrofit requests for a family-centred server: baby records and growth logs, family rules
 * and sensitive words, keyword rankings, coupons, stores, balance and points adjustments,
 * invitation activities and QR-driven calls. Every static method follows one path: get a Retrofit
 * from HttpUtils, create an Api proxy, call the matching Api method with the caller's values
 * followed by the cch, via, ver, devId, brand and os values from HttpUtils.getGeneralArguments(),
 * then wrap the resulting Call in a Request along with a result class. The class holds no state,
 * so its methods can be called in any order; qrResultTo is the only one that needs a QRResult from
 * elsewhere.
 */
package com.galvotra.daiwa.lib.net.api2;

import android.text.TextUtils;

import com.galvotra.daiwa.lib.net.result.AddBabyHeadCirResult;
import com.galvotra.daiwa.lib.net.result.AddBabyHeightResult;
import com.galvotra.daiwa.lib.net.result.AddBabyMilkResult;
import com.galvotra.daiwa.lib.net.result.AddBabyWeightResult;
import com.galvotra.daiwa.lib.net.result.BabyHeadLengthResult;
import com.galvotra.daiwa.lib.net.result.BabyHeightListResult;
import com.galvotra.daiwa.lib.net.result.BabyMilkResult;
import com.galvotra.daiwa.lib.net.result.BabyRelationResult;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.BabyTempListResult;
import com.galvotra.daiwa.lib.net.result.BabyWeightListResult;
import com.galvotra.daiwa.lib.net.result.BeInviteUserResult;
import com.galvotra.daiwa.lib.net.result.CunponDesResult;
import com.galvotra.daiwa.lib.net.result.FamilyActiveCountResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoRewardRule;
import com.galvotra.daiwa.lib.net.result.FamilyKeywordListResult;
import com.galvotra.daiwa.lib.net.result.FamilyKeywordPubInfoResult;
import com.galvotra.daiwa.lib.net.result.FamilyKeywordResult;
import com.galvotra.daiwa.lib.net.result.FamilyOneResult;
import com.galvotra.daiwa.lib.net.result.FamilyPubLimitResult;
import com.galvotra.daiwa.lib.net.result.FamilyRewardAllList;
import com.galvotra.daiwa.lib.net.result.FamilyRewardList;
import com.galvotra.daiwa.lib.net.result.FamilyRewardTempAllList;
import com.galvotra.daiwa.lib.net.result.FromUserIdResult;
import com.galvotra.daiwa.lib.net.result.HistoryScoreListResult;
import com.galvotra.daiwa.lib.net.result.HistorySumTopResult;
import com.galvotra.daiwa.lib.net.result.InviteUserListResult;
import com.galvotra.daiwa.lib.net.result.ManagerCunponDesList;
import com.galvotra.daiwa.lib.net.result.ManagerCunponListResult;
import com.galvotra.daiwa.lib.net.result.MyFamilyListResult;
import com.galvotra.daiwa.lib.net.result.OperationDes;
import com.galvotra.daiwa.lib.net.result.OriginFamilysResult;
import com.galvotra.daiwa.lib.net.result.QRResult;
import com.galvotra.daiwa.lib.net.result.RankFamilyResult;
import com.galvotra.daiwa.lib.net.result.RechargeDetilasResult;
import com.galvotra.daiwa.lib.net.result.RechargeManageLogCount;
import com.galvotra.daiwa.lib.net.result.RechargeManagerUsersResult;
import com.galvotra.daiwa.lib.net.result.RechargeUserDesListResult;
import com.galvotra.daiwa.lib.net.result.SaveBabyResult;
import com.galvotra.daiwa.lib.net.result.SearchTongjiResult;
import com.galvotra.daiwa.lib.net.result.SetRewardResult;
import com.galvotra.daiwa.lib.net.result.SettingStoreManagerListResult;
import com.galvotra.daiwa.lib.net.result.StoreListResult;
import com.galvotra.daiwa.lib.net.result.StoreSettingDesResult;
import com.galvotra.daiwa.lib.net.result.StringListResult;
import com.galvotra.daiwa.lib.utils.UmengUtils;

import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;

import java.util.HashMap;

import retrofit2.Call;

/**
 * Contains only static factory methods, and none of them sends anything: invoking a Retrofit
 * service method just creates a Call, so nothing goes over the network until the Call inside the
 * returned Request is executed or enqueued. The Api interface must declare each method used here
 * with a parameter list in the same order, including the six trailing general arguments. If an
 * argument order changes here but not in Api, values land in the wrong parameters, and when the
 * types match the compiler does not catch it.
 */
public class BabyApi {
    /**
     * 家庭的整合信息
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request babyInfo(String token, long familyId) {
        // Api.babyInfo takes familyId before token, while most Api calls in this class take token
        // first, so this order follows that signature and must not be changed to match the others.
        // The general arguments are read when babyInfo runs, so the Call carries the values in
        // force at build time, not at send time.
        retrofit2.Call call = HttpUtils.buildHttpRetrofit().create(Api.class).babyInfo(familyId, token,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());

        // This method returns a raw Request, as every method up to babySearch does, so callers get
        // no compile-time check that the response is a FamilyInfoResult. The class literal passed
        // here is the only place that type is stated.
        return new Request<FamilyInfoResult>(call, FamilyInfoResult.class);
    }

    /**
     * 宝宝关系
     *
     * @param type
     * @return
     */
    public static Request relation(int type) {
        // relation is the only method in this class without a token parameter, so it can be called
        // before any session token is at hand. type is forwarded as the first Api argument with no
        // range check on the client.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).relation(type,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        // The reply is read as BabyRelationResult. No baby or family id is sent, so the same list
        // is requested for every family that uses the same type value.
        return new Request<BabyRelationResult>(call, BabyRelationResult.class);
    }

    /**
     * 保存宝宝
     *
     * @param token
     * @return
     */
    public static Request create(String token, BabyResult result) {
        // babyNick and relation are trimmed before sending, so stray spaces typed by the user do
        // not reach the server. Both getters must return non-null, because calling trim() on null
        // throws NullPointerException before a Call exists. For example, a nick of " baby 1 " is
        // sent as "baby 1". birthDay, avatar and trade are passed through untouched.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).create(token,
                result.getBabyNick().trim(),
                result.getBirthDay(),
                result.getRelation().trim(),
                result.getAvatar(),
                result.getTrade(),
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        // Saving a baby reads its reply as FamilyInfoResult, the same type babyInfo uses, whereas
        // conceive and update expect SaveBabyResult. Screens that use both flows must handle two
        // result types.
        return new Request<FamilyInfoResult>(call, FamilyInfoResult.class);
    }

    /**
     * 怀孕
     *
     * @param token
     * @return
     */
    public static Request conceive(String token, BabyResult result) {
        // Sends only babyNick, birthDay and relation, none of them trimmed. Unlike create, a null
        // nick or relation is handed to Api.conceive as it is instead of throwing here, and
        // avatar, sex and trade are not part of this request at all.
        retrofit2.Call call = HttpUtils.buildHttpRetrofit().create(Api.class).conceive(token,
                result.getBabyNick(),
                result.getBirthDay(),
                result.getRelation(),
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<SaveBabyResult>(call, SaveBabyResult.class);
    }

    /**
     * 切换类型孕期和宝宝
     *
     * @param token
     * @param result
     * @return
     */
    public static Request changeType(String token, BabyResult result) {
        // Identifies the record by result.get_id() and resends nick, birthday, avatar and sex.
        // relation and trade are not in the argument list, so changeType cannot alter them. The
        // caller should fill the BabyResult with the current values of the fields it does not mean
        // to change.
        retrofit2.Call call = HttpUtils.buildHttpRetrofit().create(Api.class).changeType(token,
                result.get_id(),
                result.getBabyNick(),
                result.getBirthDay(),
                result.getAvatar(),
                result.getSex(),
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FamilyInfoResult>(call, FamilyInfoResult.class);
    }

    /**
     * 上传背景
     *
     * @return
     */
    public static Request background(String token, long familyId, String background) {
        // Api.background takes token first and then familyId, the reverse of babyInfo. The
        // background string is forwarded as given, with no empty check. The result class is the
        // generic BaseResult, so no updated family data comes back through this Request's type.
        retrofit2.Call call = HttpUtils.buildHttpRetrofit().create(Api.class).background(token,
                familyId,
                background,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 宝宝或孕期更新
     *
     * @param token
     * @param result
     * @return
     */
    public static Request update(String token, BabyResult result) {
        // Sends the widest field set of the baby methods, in this order: id, nick, birthday,
        // avatar, sex, introduction, trade. None of them is trimmed. The order must match
        // Api.update exactly: several of these values may share a Java type, and a swap between
        // them would compile but send each value in the other's slot.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).update(token,
                result.get_id(),
                result.getBabyNick(),
                result.getBirthDay(),
                result.getAvatar(),
                result.getSex(),
                result.getIntroduction(),
                result.getTrade(),
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        // update and conceive both read their reply as SaveBabyResult, while create and changeType
        // read FamilyInfoResult. Code that refreshes the screen after an edit has to expect the
        // first type here.
        return new Request<SaveBabyResult>(call, SaveBabyResult.class);
    }

    /**
     * 获取身高列表
     *
     * @return
     */
    public static Request heights(String token, long familyId) {
        // The list getters heights, weights, milks, waters, headLengths and bts each take only
        // token and familyId. They differ only in which Api method they call and which list result
        // class is paired with it, so a new list type can follow the same pattern.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).heights(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BabyHeightListResult>(call, BabyHeightListResult.class);
    }

    /**
     * @param token
     * @param familyId
     * @return
     */
    public static Request weights(String token, long familyId) {
        // Same shape as heights. The weight list comes back typed as BabyWeightListResult, and
        // familyId is the only selector, so the whole history for that family is requested in one
        // call, with no paging arguments.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).weights(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BabyWeightListResult>(call, BabyWeightListResult.class);
    }

    /**
     * @param token
     * @param familyId
     * @return
     */
    public static Request milks(String token, long familyId) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).milks(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BabyMilkResult>(call, BabyMilkResult.class);
    }

    /**
     * @param token
     * @param familyId
     * @return
     */
    public static Request waters(String token, long familyId) {
        // waters calls its own Api method, but like milks it reads the reply as BabyMilkResult.
        // Code that consumes one of these two lists can therefore consume the other.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).waters(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BabyMilkResult>(call, BabyMilkResult.class);
    }

    /**
     * 获取头围列表
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request headLengths(String token, long familyId) {
        // The head measurement list is read as BabyHeadLengthResult, while the matching add method
        // headLength expects AddBabyHeadCirResult, a separately named class. Keep both names in
        // mind when tracing this data.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).headLengths(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BabyHeadLengthResult>(call, BabyHeadLengthResult.class);
    }

    /**
     * 获取体温列表
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request bts(String token, long familyId) {
        // The temperature list is read as BabyTempListResult. bt uses the same class for the reply
        // after adding one reading, so an add and a full fetch produce results of the same shape.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).bts(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BabyTempListResult>(call, BabyTempListResult.class);
    }

    /**
     * 新增身高
     *
     * @param token
     * @param familyId
     * @param milkPowder
     * @param createTime
     * @return
     */
    public static Request height(String token, long familyId, int milkPowder, long createTime) {
        // The int named milkPowder is the value sent for this height record, followed by
        // createTime. Both are forwarded with no unit conversion or range check, so the caller
        // must already hold them in the unit and timestamp form the server expects.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).height(token,
                familyId,
                milkPowder,
                createTime,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<AddBabyHeightResult>(call, AddBabyHeightResult.class);
    }

    /**
     * @param token
     * @param familyId
     * @param weight
     * @param createTime
     * @return
     */
    public static Request weight(String token, long familyId, int weight, long createTime) {
        // weight is an int, so a fractional measurement has to be scaled or rounded by the caller
        // before this point. createTime is a long passed through unchanged, and the reply is read
        // as AddBabyWeightResult.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).weight(token,
                familyId,
                weight,
                createTime,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<AddBabyWeightResult>(call, AddBabyWeightResult.class);
    }

    /**
     * @param token
     * @param familyId
     * @param milkPowder
     * @param createTime
     * @return
     */
    public static Request milk(String token, long familyId, int milkPowder, long createTime) {
        // Adds one milk entry: the int amount and createTime go to Api.milk in that order, and the
        // reply is read as AddBabyMilkResult.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).milk(token,
                familyId,
                milkPowder,
                createTime,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<AddBabyMilkResult>(call, AddBabyMilkResult.class);
    }

    /**
     * @param token
     * @param familyId
     * @param milkPowder
     * @param createTime
     * @return
     */
    public static Request water(String token, long familyId, int milkPowder, long createTime) {
        // Takes exactly the same argument shapes as milk and reuses AddBabyMilkResult for the
        // reply. Only the Api method, Api.water, differs, so the two entries share their result
        // handling.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).water(token,
                familyId,
                milkPowder,
                createTime,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<AddBabyMilkResult>(call, AddBabyMilkResult.class);
    }

    /**
     * @param token
     * @param familyId
     * @param milkPowder
     * @param createTime
     * @return
     */
    public static Request headLength(String token, long familyId, int milkPowder, long createTime) {
        // Sends the int passed as milkPowder, followed by createTime, to Api.headLength. The reply
        // is read as AddBabyHeadCirResult, not as the BabyHeadLengthResult list type.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).headLength(token,
                familyId,
                milkPowder,
                createTime,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<AddBabyHeadCirResult>(call, AddBabyHeadCirResult.class);
    }

    /**
     * 新增体温
     *
     * @param familyId
     * @param bodyTemperature
     * @param createTime
     * @return
     */
    public static Request bt(String token, long familyId, double bodyTemperature, long createTime) {
        // bodyTemperature is the only double among the add methods, so a reading such as 36.5 is
        // sent without rounding. height, weight, milk, water and headLength all take an int
        // instead.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).bt(token,
                familyId,
                bodyTemperature,
                createTime,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BabyTempListResult>(call, BabyTempListResult.class);
    }

    /**
     * 备注
     *
     * @param token
     * @param familyId
     * @param remark
     * @return
     */
    public static Request setRemark(String token, long familyId, String remark) {
        // The remark text is forwarded verbatim. Nothing is trimmed and there is no empty check,
        // so an empty string is sent as a remark rather than being refused on the client.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setRemark(token, familyId, remark,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 同意加入家庭
     *
     * @return
     */
    public static Request agreeInvite(String token, long inviteId, int state) {
        // inviteId and the int state are both sent. No client-side branch limits state, so this
        // one method serves every state value the server accepts, and the reply is only a
        // BaseResult.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).agreeInvite(token, inviteId, state,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 获取推荐家长列表
     *
     * @param token
     * @param page
     * @param size
     * @return
     */
    public static Request babyRecommends(String token, String excludeIds, int page, int size) {
        // excludeIds is a single String, so a caller that needs to exclude several ids must
        // already have them encoded in that one value. page and size pass through unchanged for
        // paging.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).babyRecommends(token, excludeIds, page, size,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<MyFamilyListResult>(call, MyFamilyListResult.class);
    }

    /**
     * Keyword variant of babyRecommends. A null or zero-length keyword falls back to the
     * four-argument version, so the keyword overload of Api.babyRecommends is only used when there
     * is text to search.
     */
    public static Request babyRecommends(String token, String excludeIds, String keyword, int page, int size) {
        // TextUtils.isEmpty treats null and "" alike. A keyword made only of spaces, such as " ",
        // is not empty and still goes to the keyword endpoint.
        if (TextUtils.isEmpty(keyword))
            return babyRecommends(token, excludeIds, page, size);

        // This is the Api.babyRecommends overload that has keyword between excludeIds and page.
        // Both branches return a Request typed for MyFamilyListResult, so callers handle one
        // result type either way.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).babyRecommends(token, excludeIds, keyword, page, size,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<MyFamilyListResult>(call, MyFamilyListResult.class);
    }

    /**
     * 加入带娃用户公开信息
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request getPublicInfo(String token, long familyId) {
        // Reads a family's public info into FamilyInfoResult, the same class babyInfo and create
        // use, so the same display code can consume any of them.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getPublicInfo(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());

        return new Request<FamilyInfoResult>(call, FamilyInfoResult.class);
    }

    /**
     * 获取娃规则
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request getRewardRule(String token, long familyId) {
        // The three rule getters (reward, recharge, integral) and getInviteDesc all read their
        // reply as FamilyInfoRewardRule and differ only in the Api method they call. Adding
        // another rule text can follow the same pattern.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getRewardRule(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());

        return new Request<FamilyInfoRewardRule>(call, FamilyInfoRewardRule.class);
    }

    /**
     * 充值说明
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request getRechargeRule(String token, long familyId) {
        // Same shape as getRewardRule, but routed through Api.getRechargeRule. familyId is the
        // only selector besides the token.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getRechargeRule(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());

        return new Request<FamilyInfoRewardRule>(call, FamilyInfoRewardRule.class);
    }

    /**
     * 积分规则
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request getIntegralRule(String token, long familyId) {
        // Same shape again, routed through Api.getIntegralRule. The reply shares the
        // FamilyInfoRewardRule class with the other rule getters.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getIntegralRule(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());

        return new Request<FamilyInfoRewardRule>(call, FamilyInfoRewardRule.class);
    }

    /**
     * 设置娃规则
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request setRewardRule(String token, long familyId, String rule) {
        // setRewardRule, setRechargeRule and setIntegralRule each send the rule as one String
        // after familyId and return the generic BaseResult. The reply type carries no rule, so a
        // caller that needs the stored text has to call the matching getter.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setRewardRule(token,
                familyId,
                rule,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());

        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 设置充值说明
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request setRechargeRule(String token, long familyId, String rule) {
        // Counterpart of getRechargeRule. The rule String is forwarded without trimming or an
        // empty check.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setRechargeRule(token,
                familyId,
                rule,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());

        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 设置积分规则
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request setIntegralRule(String token, long familyId, String rule) {
        // Counterpart of getIntegralRule, with the same argument order as the other two rule
        // setters.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setIntegralRule(token,
                familyId,
                rule,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());

        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 搜索娃
     *
     * @param token
     * @param keyword
     * @return
     */
    public static Request babySearch(String token, String keyword) {
        // keyword is sent as given, even when null or empty. This differs from the keyword
        // overload of babyRecommends, which switches to another endpoint for an empty keyword.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).babySearch(token,
                keyword,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());

        return new Request<MyFamilyListResult>(call, MyFamilyListResult.class);
    }

    /**
     * 添加敏感词
     *
     * @param token
     * @param familyId
     * @param word
     * @return
     */
    public static Request<BaseResult> addWord(String token, long familyId, String word) {
        // From here on, methods declare a typed Request such as Request<BaseResult>, so callers
        // get the result type checked. The word is passed unchanged, and duplicates or surrounding
        // spaces are not filtered on the client.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).addWord(token,
                familyId,
                word,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());

        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 删除敏感词
     *
     * @param token
     * @param familyId
     * @param word
     * @return
     */
    public static Request<BaseResult> delWord(String token, long familyId, String word) {
        // The word string is the only thing that identifies the entry, since no id is sent. It
        // must match the stored word exactly, and because no trimming is applied, " word" and
        // "word" are sent as different values.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).delWord(token,
                familyId,
                word,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());

        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 获取敏感词列表
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request<StringListResult> words(String token, long familyId) {
        // Returns the sensitive-word list as StringListResult. addWord and delWord return only
        // BaseResult, so callers call this again to show the current list.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).words(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());

        return new Request<StringListResult>(call, StringListResult.class);
    }

    /**
     * @param token
     * @param familyId
     * @return
     */
    public static Request<BaseResult> setPublishTask(String token, long familyId) {
        // Takes only token and familyId, with no value argument. Whatever this setting changes is
        // decided entirely by Api.setPublishTask on the server side.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setPublishTask(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());

        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * @param token
     * @param familyId
     * @return
     */
    public static Request<BaseResult> setPublishFirst(String token, long familyId) {
        // Like setPublishTask, it sends nothing besides familyId and the common arguments, and
        // returns BaseResult.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setPublishFirst(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());

        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 添加关键字
     *
     * @param token
     * @param familyId
     * @param keyword
     * @param parentId
     * @param type
     * @return
     */
    public static Request<FamilyKeywordResult> addKeyword(String token, long familyId, String keyword, Long parentId, int type) {
        // parentId is a nullable Long passed through as it is, while type is a primitive int. The
        // reply is a FamilyKeywordResult rather than BaseResult, so the caller receives a
        // keyword-specific result after adding.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).addKeyword(token,
                familyId,
                keyword,
                parentId,
                type,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FamilyKeywordResult>(call, FamilyKeywordResult.class);
    }

    /**
     * 更新关键字
     *
     * @param token
     * @param familyId
     * @param keywordId
     * @param keyword
     * @param parentId
     * @param type
     * @return
     */
    public static Request<FamilyKeywordResult> updateKeyword(String token, long familyId, long keywordId, String keyword, Long parentId, int type) {
        // Same fields as addKeyword, with keywordId placed between familyId and keyword. familyId
        // and keywordId are both primitive longs, so swapping them here or in Api.updateKeyword
        // would compile and quietly target the wrong record.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).updateKeyword(token,
                familyId,
                keywordId,
                keyword,
                parentId,
                type,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FamilyKeywordResult>(call, FamilyKeywordResult.class);
    }

    /**
     * 删除关键字
     *
     * @param token
     * @param familyId
     * @param keywordId
     * @return
     */
    public static Request<BaseResult> deleteKeyword(String token, long familyId, long keywordId) {

        // Deletes by keywordId within familyId. No keyword text is sent, unlike delWord, which
        // identifies its entry by the string itself.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).deleteKeyword(token,
                familyId,
                keywordId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 客户端拉取全部关键字
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request<FamilyKeywordListResult> keywords(String token, long familyId) {
        // A familyId of 0 is reported through UmengUtils.onEvent with the tag "debug_error", but
        // execution then goes on. The request is still built and returned, so the caller gets a
        // Call for family 0 rather than an error.
        if (familyId == 0) {
            UmengUtils.onEvent("debug_error", "familyId==0  babyApi");
        }
        // Fetches the full keyword list into FamilyKeywordListResult, the same class get12Keywords
        // and get24Keywords use, so one list handler serves all three.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).keywords(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FamilyKeywordListResult>(call, FamilyKeywordListResult.class);
    }

    /**
     * 发帖
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request<FamilyKeywordPubInfoResult> getPubInfo(String token, long familyId) {
        // Fetches the posting info for familyId as FamilyKeywordPubInfoResult. Like the other
        // keyword getters, it takes no paging or time argument.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getPubInfo(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FamilyKeywordPubInfoResult>(call, FamilyKeywordPubInfoResult.class);
    }

    /**
     * 排行列表 的趋势
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request<FamilyKeywordListResult> get12Keywords(String token, long familyId) {
        // get12Keywords and get24Keywords differ only in the Api method. Neither takes a time
        // argument, so the period is fixed by which endpoint is called.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).get12Keywords(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FamilyKeywordListResult>(call, FamilyKeywordListResult.class);
    }

    /**
     * @param token
     * @param familyId
     * @return
     */
    public static Request<RankFamilyResult> getYesterDay(String token, long familyId) {
        // getYesterDay, getLastWeek and getLastMonth share RankFamilyResult and take no paging.
        // The getYesterdayMore, getWeekMore and getMonthMore methods further down add lastId, page
        // and size. This method calls Api.getYesterday, spelled with a lowercase d.
        retrofit2.Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getYesterday(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RankFamilyResult>(call, RankFamilyResult.class);

    }

    /**
     * @param token
     * @param familyId
     * @return
     */
    public static Request<RankFamilyResult> getLastWeek(String token, long familyId) {
        // Calls Api.getlLastWeek, whose name differs from this method's. Search for that exact
        // spelling when tracing the endpoint.
        retrofit2.Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getlLastWeek(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RankFamilyResult>(call, RankFamilyResult.class);
    }

    /**
     * @param token
     * @param familyId
     * @return
     */
    public static Request<RankFamilyResult> getLastMonth(String token, long familyId) {
        // Monthly counterpart of getYesterDay, calling Api.getLastMonth and reading
        // RankFamilyResult.
        retrofit2.Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getLastMonth(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RankFamilyResult>(call, RankFamilyResult.class);
    }

    /**
     * 获取一天24小时的排名,就是时间区间是 1-24
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request<FamilyKeywordListResult> get24Keywords(String token, long familyId) {
        // Twenty-four-slot counterpart of get12Keywords. The reply class and arguments are
        // identical, and only Api.get24Keywords differs.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).get24Keywords(token,
                familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FamilyKeywordListResult>(call, FamilyKeywordListResult.class);
    }


    /**
     * 添加优惠券
     *
     * @param token
     * @param familyId
     * @param title
     * @param price
     * @param startTime
     * @param endTime
     * @param type
     * @param desc
     * @return
     */
    public static Request<BaseResult> addCunpon(String token, long familyId, String title, double price,
                                                double discount, long startTime, long endTime, int count, int type, int limit, String desc, String region) {
        // Forwards token followed by eleven values in a fixed order: familyId, title, price,
        // discount, startTime, endTime, count, type, limit, desc, region. price and discount are
        // both doubles, the two times are longs, and count, type and limit are all ints. Swapping
        // any two of these, here or in Api.addCunpon, compiles but sends wrong values.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).addCunpon(token,
                familyId,
                title,
                price,
                discount,
                startTime,
                endTime,
                count,
                type,
                limit,
                desc,
                region,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        // No validation happens on the client. An endTime before startTime, a count of 0 or a
        // negative price is sent as it is, and only the BaseResult reply reports the outcome.
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 获取卡券信息
     *
     * @return
     */
    public static Request<ManagerCunponListResult> getManagerCunponList(String token, long familyId, String keyword, int page, int size) {
        // keyword sits between familyId and page and is forwarded even when null or empty. page
        // and size pass through unchanged, and the list comes back as ManagerCunponListResult.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getManagerCunponList(token, familyId, keyword, page, size,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<ManagerCunponListResult>(call, ManagerCunponListResult.class);
    }

    /**
     * 二维码内容解析, 结果交给qrResultTo
     *
     * @param token
     * @param content
     * @return
     */
    public static Request<QRResult> sysQr(String token, String content) {
        // Uses buildHttpRetrofit and reads the reply as QRResult. qrResultTo then needs that
        // QRResult's data, and it uses a different builder, buildHttpRetrofitString. content is
        // sent unchanged.
        retrofit2.Call call = HttpUtils.buildHttpRetrofit().create(Api.class).sysQr(token,
                content,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<QRResult>(call, QRResult.class);
    }

    /**
     * 删除卡券
     *
     * @return
     */
    public static Request<BaseResult> managetDelCunpon(String token, long familyId, long cunponId) {
        // The Java name managetDelCunpon calls Api.managerDelCunpon. The coupon is identified by
        // cunponId together with familyId.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).managerDelCunpon(token, familyId, cunponId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }


    /**
     * 送卡券
     *
     * @return
     */
    public static Request<BaseResult> voucherSend(String token, long familyId, long cunponId, long targetUserId, String remark) {
        // cunponId and targetUserId are both longs, so their order against Api.voucherSend is not
        // checked by the compiler. remark is free text sent last, before the general arguments.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).voucherSend(token, familyId, cunponId, targetUserId, remark,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 扫描到的数据传到服务器
     *
     * @param token
     * @return
     */
    public static Request<String> qrResultTo(String token, QRResult result, int page, int size, Long babyId) {
        // Built from buildHttpRetrofitString rather than buildHttpRetrofit, and the Request is
        // typed String. The reply of this endpoint, whose address and method come from the QR
        // payload, is therefore handed back as String rather than as a result class.
        Api api = HttpUtils.buildHttpRetrofitString().create(Api.class);
        // call stays null only on the path that returns null anyway. Each other branch assigns it
        // and then returns right away.
        retrofit2.Call call = null;
        // result.getData() and its getParam() must both be non-null, since the next step writes
        // into the map that getParam() returned. The same map is then sent as the request
        // parameters.
        HashMap<String, String> map = result.getData().getParam();
        // babyId.toString() needs a non-null Long, so a null babyId throws NullPointerException
        // before any Call is built. For example, babyId 42 adds the entry babyId="42". Because
        // HashMap.put replaces, this overrides any babyId the payload already carried.
        map.put("babyId", babyId.toString());
        // The HTTP method is taken from the payload. Exactly "GET" selects qrResultToGet and
        // exactly "POST" selects qrResultToPOST. The comparison is case-sensitive, so "get" falls
        // through to the null branch, and getType() must be non-null because equals is called on
        // it.
        if (result.getData().getType().equals("GET")) {
            // The payload's location is passed first as the target, followed by the parameter map,
            // then the token and the general arguments. This order differs from the token-first
            // methods elsewhere in the class.
            call = api.qrResultToGet(result.getData().getLocation(),
                    map,

                    token,
                    HttpUtils.getGeneralArguments().getCch(),
                    HttpUtils.getGeneralArguments().getVia(),
                    HttpUtils.getGeneralArguments().getVer(),
                    HttpUtils.getGeneralArguments().getDevId(),
                    HttpUtils.getGeneralArguments().getBrand(),
                    HttpUtils.getGeneralArguments().getOs());
            return new Request<String>(call, String.class);
        } else if (result.getData().getType().equals("POST")) {
            // Same arguments as the GET branch. Only the Api method differs, and the reply is
            // again typed String.
            call = api.qrResultToPOST(result.getData().getLocation(),
                    map,

                    token,
                    HttpUtils.getGeneralArguments().getCch(),
                    HttpUtils.getGeneralArguments().getVia(),
                    HttpUtils.getGeneralArguments().getVer(),
                    HttpUtils.getGeneralArguments().getDevId(),
                    HttpUtils.getGeneralArguments().getBrand(),
                    HttpUtils.getGeneralArguments().getOs());
            return new Request<String>(call, String.class);
        } else {
            // Any other type value yields null instead of a Request, so callers must check for
            // null before using the result.
            return null;
        }
    }

    /**
     * 送卡券获取用户列表
     *
     * @return
     */
    public static Request<ManagerCunponListResult> getUserList(String token, long familyId, long storeId, String keyword, int page, int size) {
        // The caller passes storeId before keyword, but Api.getuserlist receives keyword before
        // storeId. Keep this swap in mind when editing either signature. The reply reuses the
        // coupon list type, ManagerCunponListResult.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getuserlist(token, familyId, keyword, storeId, page, size,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<ManagerCunponListResult>(call, ManagerCunponListResult.class);
    }

    /**
     * 使用卡券
     *
     * @return
     */
    public static Request<BaseResult> voucherCost(String token, long cunponId, long cost) {
        // cost is a long, so the amount must already be a whole number when it arrives. No
        // familyId is sent; only the coupon id and cost identify the use.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).voucherCost(token, cunponId, cost,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }


    /**
     * getVoucherDes
     *
     * @param token
     * @param cunponId
     * @param userId
     * @return
     */
    public static Request<CunponDesResult> getVoucherDes(String token, long familyId, Long cunponId, Long userId) {
        // cunponId and userId are boxed Longs and may be null. They are forwarded as they are, so
        // a null reaches Api.getVoucherDes instead of failing here.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getVoucherDes(token, familyId, cunponId, userId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<CunponDesResult>(call, CunponDesResult.class);
    }

    /**
     * 获取管理的优惠劵日志
     *
     * @param token
     * @param familyId
     * @param page
     * @param size
     * @param map
     * @return
     */
    public static Request<ManagerCunponDesList> getManagerLogs(String token, long familyId, int page, int size, HashMap<String, String> map) {
        // The caller supplies the whole filter map, and it is forwarded unchanged.
        // getRechargeManagerLogs, by contrast, builds its map from separate arguments. Whatever
        // keys the caller puts in are what the server sees.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getManagerLogs(token, familyId, page, size, map,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<ManagerCunponDesList>(call, ManagerCunponDesList.class);
    }

    /**
     * getLogGet 获取操作日志详细
     *
     * @param token
     * @param logId
     * @return
     */
    public static Request<OperationDes> getLogGet(String token, String logId) {
        // The Java name getLogGet calls Api.getLogDes. logId is a String here, not a numeric id.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getLogDes(token, logId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<OperationDes>(call, OperationDes.class);
    }

    /**
     * getUserLog  获取用户操作详细
     *
     * @param token
     * @param logId
     * @return
     */
    public static Request<OperationDes> getUserLog(String token, String logId) {
        // User-side counterpart of getLogGet. It takes the same String logId and reads the same
        // OperationDes class, but calls Api.getUserLog.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getUserLog(token, logId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<OperationDes>(call, OperationDes.class);
    }

    /**
     * 冻结
     *
     * @param token
     * @param userId
     * @param familyId
     * @param remark
     * @return
     */
    public static Request<BaseResult> freeze(String token, Long userId, String familyId, String remark) {
        // freeze takes familyId as a String and userId as a boxed Long, unlike most methods here,
        // which use a primitive long familyId. Callers holding a numeric family id must turn it
        // into text first.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).freeze(token, userId, familyId, remark,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 解冻
     *
     * @param token
     * @param userId
     * @param reamrk
     * @return
     */
    public static Request<BaseResult> unFreeze(String token, Long userId, String reamrk) {
        // No familyId is sent, only userId and the remark, which is passed in the parameter named
        // reamrk.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).unfreeze(token, userId, reamrk,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * @param token
     * @param familyId
     * @param page
     * @param size
     * @return
     */
    public static Request<ManagerCunponListResult> getOperaDelCunponList(String token, long familyId, long userId, int page, int size) {
        // userId sits between familyId and page. All three ids and paging values are forwarded
        // unchanged, and the list comes back as ManagerCunponListResult.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getOperaDelCunponList(token, familyId, userId, page, size,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<ManagerCunponListResult>(call, ManagerCunponListResult.class);
    }


    /**
     * Same arguments as managetDelCunpon but calls Api.managerCutCunpon. Both return BaseResult,
     * so the two actions cannot be told apart by their reply type.
     */
    public static Request<BaseResult> managetCutCunpon(String token, long familyId, long cunponId) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).managerCutCunpon(token, familyId, cunponId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 门店管理-列表数据获取
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request<StoreListResult> getStoreList(String token, long familyId) {
        // Fetches every store of familyId in one call, with no paging arguments. The reply is
        // StoreListResult.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getStoreList(token, familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<StoreListResult>(call, StoreListResult.class);
    }

    /**
     * 门店管理-新建门店
     *
     * @param token
     * @param familyId
     * @param storeName
     * @param address
     * @param phone
     * @return
     */
    public static Request<BaseResult> sreateStore(String token, long familyId, String storeName, String address, String phone) {
        // The Java name sreateStore calls Api.createStore. storeName, address and phone are all
        // Strings, in that order, so a swap compiles but stores text in the wrong field.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).createStore(token, familyId, storeName, address, phone,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 门店详情
     *
     * @param token
     * @param familyId
     * @param storeId
     * @return
     */
    public static Request<StoreSettingDesResult> getStoreDes(String token, long familyId, Long storeId) {
        // The Java name getStoreDes calls Api.getSettingDes. storeId is a boxed Long and is
        // forwarded even if null.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getSettingDes(token, familyId, storeId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<StoreSettingDesResult>(call, StoreSettingDesResult.class);
    }

    /**
     * 删除门店
     *
     * @param token
     * @param familyId
     * @param storeId
     * @return
     */
    public static Request<BaseResult> delStore(String token, long familyId, Long storeId) {
        // Deletes by familyId and the boxed storeId. The reply is the generic BaseResult, so
        // callers call getStoreList again to see the change.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).delStore(token, familyId, storeId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 获取门店管理人员列表
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request<SettingStoreManagerListResult> getStoreManagerGet(String token, long familyId, Long storeId, int role) {
        // role is an int sent after storeId. The managers come back as
        // SettingStoreManagerListResult, the list storeManagerSet then acts on.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getStoreManagerGet(token, familyId, storeId, role,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<SettingStoreManagerListResult>(call, SettingStoreManagerListResult.class);
    }

    /**
     * managerIds is one String, so several ids must already be combined into it by the caller.
     * role and status are ints sent after storeId, and swapping them would compile because they
     * share a type.
     */
    public static Request<BaseResult> storeManagerSet(String token, long familyId, Long storeId, int role, int status, String managerIds) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).storeManagerSet(token, familyId, storeId, role, status, managerIds,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 用户操作日志
     *
     * @param token
     * @param familyId
     * @param page
     * @param size
     * @param map
     * @return
     */
    public static Request<ManagerCunponDesList> getUserLogs(String token, long familyId, int page, int size, HashMap<String, String> map) {
        // The caller-built map is forwarded whole, as in getManagerLogs, but through
        // Api.getUserLogs. The reply uses the same ManagerCunponDesList class.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getUserLogs(token, familyId, page, size, map,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<ManagerCunponDesList>(call, ManagerCunponDesList.class);
    }

    /**
     * 操作日志  获取各项数据
     *
     * @param token
     * @param familyId
     * @param map
     * @return
     */
    public static Request<SearchTongjiResult> getManagerLogCount(String token, long familyId, HashMap<String, String> map) {
        // Takes the same kind of caller-built map as getManagerLogs but returns
        // SearchTongjiResult, so one set of filters can drive both a log list and its totals.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getManagerLogCount(token, familyId, map,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<SearchTongjiResult>(call, SearchTongjiResult.class);
    }

    /**
     * 设置财务
     *
     * @param token
     * @param familyId
     * @param financeId
     * @param status
     * @return
     */
    public static Request<BaseResult> setFinance(String token, long familyId, long financeId, int status) {
        // The Java name setFinance calls Api.setFinace. financeId and status follow familyId, with
        // status as an int.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setFinace(token, familyId, financeId, status,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 获取当前账号的财务姓名等信息
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request<FamilyOneResult> getFinanceManager(String token, long familyId) {
        // Fetches the finance contact for the current account and familyId as FamilyOneResult. The
        // user is not given explicitly, so only the token ties the reply to an account.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getFinanceManager(token, familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FamilyOneResult>(call, FamilyOneResult.class);
    }

    /**
     * 修改门店
     *
     * @param token
     * @param familyId
     * @param storeId
     * @param storeName
     * @param address
     * @param phone
     * @return
     */
    public static Request<BaseResult> updateStore(String token, long familyId, long storeId, String storeName, String address, String phone) {
        // Like sreateStore, with storeId inserted after familyId. storeId is a primitive long
        // here, while getStoreDes and delStore take a boxed Long.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).updateStore(token, familyId, storeId, storeName, address, phone,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 给用户充值
     *
     * @param token
     * @param userId
     * @param amount
     * @param presentAmount
     * @param remark
     * @return
     */
    public static Request<BaseResult> rechargeSend(String token, long familyId, long userId, double amount, double presentAmount, String remark) {
        // amount and presentAmount are doubles sent side by side, so their order against
        // Api.rechargeSend is not checked by the compiler. A value like 99.9 is sent as a double,
        // with no rounding here.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).rechargeSend(token, familyId, userId, amount, presentAmount, remark,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 发放积分
     *
     * @param token
     * @param familyId
     * @param userId
     * @param count
     * @return
     */
    public static Request<BaseResult> integralSend(String token, long familyId, long userId, int count, String comment) {
        // count is an int here, while integralCost takes a double. comment is free text sent last,
        // before the general arguments.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).integralSend(token, familyId, userId, count, comment,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 调整余额
     *
     * @param token
     * @param targetUserId
     * @param count
     * @return
     */
    public static Request<BaseResult> rechargeCost(String token, long familyId, long targetUserId, double count) {
        // No remark is sent for a balance adjustment, unlike integralCost. count is a double, so a
        // fractional adjustment such as 0.5 passes through as it is.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).rechargeCost(token, familyId, targetUserId, count,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 调整积分
     *
     * @param token
     * @param familyId
     * @param targetUserId
     * @param count
     * @param remark
     * @return
     */
    public static Request<BaseResult> integralCost(String token, long familyId, long targetUserId, double count, String remark) {
        // Points adjustment: count is a double and remark is sent after it. Api.integralCost must
        // list targetUserId before count.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).integralCost(token, familyId, targetUserId, count, remark,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 获取充值用户列表
     *
     * @param token
     * @param familyId
     * @param keyword
     * @return
     */
    public static Request<RechargeManagerUsersResult> getRechargeManagerUsers(String token, long familyId, String keyword) {
        // keyword filters the balance user list and is forwarded even when empty. No paging is
        // sent, so the whole match set is requested at once.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getRechargeManagerUsers(token, familyId, keyword,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RechargeManagerUsersResult>(call, RechargeManagerUsersResult.class);
    }

    /**
     * Points counterpart of getRechargeManagerUsers. It takes the same arguments and reads the
     * same RechargeManagerUsersResult, but calls a different Api method.
     */
    public static Request<RechargeManagerUsersResult> getIntegralManagerUsers(String token, long familyId, String keyword) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getIntegralManagerUsers(token, familyId, keyword,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RechargeManagerUsersResult>(call, RechargeManagerUsersResult.class);
    }

    /**
     * 冻结余额
     *
     * @param token
     * @param targetUserId
     * @param familyId
     * @param reason
     * @return
     */
    public static Request<BaseResult> rechargeFreeze(String token, Long targetUserId, long familyId, String reason) {
        // The argument order is targetUserId then familyId, the reverse of rechargeCost. The boxed
        // targetUserId may be null and is forwarded as it is.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).rechargeFreeze(token, targetUserId, familyId, reason,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * Points counterpart of rechargeFreeze, with the same targetUserId-then-familyId order and
     * reason sent last.
     */
    public static Request<BaseResult> integralFreeze(String token, Long targetUserId, long familyId, String reason) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).integralFreeze(token, targetUserId, familyId, reason,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 解冻
     *
     * @param token
     * @param targetUserId
     * @param familyId
     * @return
     */
    public static Request<BaseResult> rechargeUnfreeze(String token, Long targetUserId, long familyId) {
        // Unlike rechargeFreeze, no reason is sent. targetUserId again comes before familyId.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).rechargeUnfreeze(token, targetUserId, familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * Points counterpart of rechargeUnfreeze, with identical arguments and no reason.
     */
    public static Request<BaseResult> integralUnfreeze(String token, Long targetUserId, long familyId) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).integralUnfreeze(token, targetUserId, familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }


    /**
     * 搜索用户获取这个用户的操作日志详情
     *
     * @param token
     * @param keyword
     * @return
     */
    public static Request<RechargeUserDesListResult> getRechargeUserDesList(String token, String keyword) {
        // No familyId is sent; the search runs on keyword alone. The reply shares
        // RechargeUserDesListResult with the log list methods below.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getRechargeUserDesList(token, keyword,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RechargeUserDesListResult>(call, RechargeUserDesListResult.class);
    }

    /**
     * Points counterpart of getRechargeUserDesList, calling Api.getIntegralUserDesList with the
     * same keyword-only argument.
     */
    public static Request<RechargeUserDesListResult> getIntegralUserDesList(String token, String keyword) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getIntegralUserDesList(token, keyword,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RechargeUserDesListResult>(call, RechargeUserDesListResult.class);
    }

    /**
     * 获取日志详情
     *
     * @param token
     * @param familyId
     * @param userId
     * @param sTime
     * @param eTime
     * @param search
     * @param code
     * @param page
     * @param size
     * @return
     */
    public static Request<RechargeUserDesListResult> getRechargeManagerLogs(String token, long familyId, long userId, long sTime, long eTime,
                                                                            String search, String code, int page, int size) {
        // The query map is built from scratch so that only meaningful filters are sent: ids and
        // times of zero or below, and null or empty strings, are left out of it.
        HashMap<String, String> map = new HashMap<String, String>();
        // A userId of 0 or below adds no userId entry, so the list is not narrowed to one user.
        if (userId > 0)
            map.put("userId", String.valueOf(userId));

        // sTime and eTime are checked separately, so a window with only a start or only an end is
        // allowed.
        if (sTime > 0)
            map.put("sTime", String.valueOf(sTime));

        if (eTime > 0)
            map.put("eTime", String.valueOf(eTime));

        // TextUtils.isEmpty skips both null and "", so only non-empty search and code strings
        // become map entries.
        if (!TextUtils.isEmpty(search))
            map.put("search", search);

        if (!TextUtils.isEmpty(code))
            map.put("code", code);

        // page and size are always sent, even when 0. Example: userId 0, sTime 1000, eTime 0,
        // search null, code "", page 1 and size 20 give the map {sTime=1000, page=1, size=20}.
        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));

        // Every filter travels in the one map argument to Api.getRechargeManagerLogs. Only
        // familyId and the token go as separate values.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getRechargeManagerLogs(token, familyId, map,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RechargeUserDesListResult>(call, RechargeUserDesListResult.class);
    }

    /**
     * Points counterpart of getRechargeManagerLogs, with one extra filter, type. The map is built
     * by the same rules.
     */
    public static Request<RechargeUserDesListResult> getIntegralManagerLogs(String token, long familyId, long userId, long sTime, long eTime,
                                                                            String search, String code, String type, int page, int size) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (userId > 0)
            map.put("userId", String.valueOf(userId));

        if (sTime > 0)
            map.put("sTime", String.valueOf(sTime));

        if (eTime > 0)
            map.put("eTime", String.valueOf(eTime));

        if (!TextUtils.isEmpty(search))
            map.put("search", search);

        if (!TextUtils.isEmpty(code))
            map.put("code", code);

        // type is stored under the key "desc", not "type", so the name the server sees differs
        // from this parameter's name. Changing the key changes which filter the server receives.
        if (!TextUtils.isEmpty(type))
            map.put("desc", type);

        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));

        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getIntegralManagerLogs(token, familyId, map,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RechargeUserDesListResult>(call, RechargeUserDesListResult.class);
    }


    /**
     * 获取log日志详情
     *
     * @param token
     * @param logId
     * @return
     */
    public static Request<RechargeDetilasResult> getRechargeLogGet(String token, String logId) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getRechargeLogGet(token, logId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RechargeDetilasResult>(call, RechargeDetilasResult.class);
    }

    public static Request<RechargeDetilasResult> getIngegralLogGet(String token, String logId) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getIntegralLogGet(token, logId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RechargeDetilasResult>(call, RechargeDetilasResult.class);
    }


    /**
     * 带条件搜索,但获取数量
     *
     * @return
     */
    public static Request<RechargeManageLogCount> getRechargeManagerLogCount(String token, long familyId, long userId, long sTime, long eTime,
                                                                             String search, String code, int page, int size) {
        // Builds the same map as getRechargeManagerLogs, page and size included, so one set of
        // filter values can be passed to both the list and its count.
        HashMap<String, String> map = new HashMap<String, String>();
        if (userId > 0)
            map.put("userId", String.valueOf(userId));

        if (sTime > 0)
            map.put("sTime", String.valueOf(sTime));

        if (eTime > 0)
            map.put("eTime", String.valueOf(eTime));

        if (!TextUtils.isEmpty(search))
            map.put("search", search);

        if (!TextUtils.isEmpty(code))
            map.put("code", code);

        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));

        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getRechargeManagerLogCount(token, familyId, map,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RechargeManageLogCount>(call, RechargeManageLogCount.class);
    }


    /**
     * Points counterpart of getRechargeManagerLogCount, with the same map rules and the extra type
     * filter.
     */
    public static Request<RechargeManageLogCount> getIntegralManagerLogCount(String token, long familyId, long userId, long sTime, long eTime,
                                                                             String search, String code, String type, int page, int size) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (userId > 0)
            map.put("userId", String.valueOf(userId));

        if (sTime > 0)
            map.put("sTime", String.valueOf(sTime));

        if (eTime > 0)
            map.put("eTime", String.valueOf(eTime));

        if (!TextUtils.isEmpty(search))
            map.put("search", search);

        if (!TextUtils.isEmpty(code))
            map.put("code", code);

        // As in getIntegralManagerLogs, type goes under "desc", and only when it is non-empty.
        if (!TextUtils.isEmpty(type))
            map.put("desc", type);

        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));

        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getIntegralManagerLogCount(token, familyId, map,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RechargeManageLogCount>(call, RechargeManageLogCount.class);
    }


    /**
     * 用户中查看log详情
     *
     * @param token
     * @param familyId
     * @param sTime
     * @param eTime
     * @param page
     * @param size
     * @return
     */
    public static Request<RechargeUserDesListResult> getRechargeUserLogs(String token, long familyId, long sTime, long eTime, int page, int size) {
        // A narrower map with only the time window and paging. There are no user, search or code
        // filters, so familyId and the token are the only other inputs.
        HashMap<String, String> map = new HashMap<String, String>();
        if (sTime > 0)
            map.put("sTime", String.valueOf(sTime));

        if (eTime > 0)
            map.put("eTime", String.valueOf(eTime));

        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));

        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getRechargeUserLogs(token, familyId, map,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RechargeUserDesListResult>(call, RechargeUserDesListResult.class);
    }

    /**
     * Points counterpart of getRechargeUserLogs. It builds the same narrow map of optional sTime
     * and eTime plus page and size.
     */
    public static Request<RechargeUserDesListResult> getIntegralUserLogs(String token, long familyId, long sTime, long eTime, int page, int size) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (sTime > 0)
            map.put("sTime", String.valueOf(sTime));

        if (eTime > 0)
            map.put("eTime", String.valueOf(eTime));

        map.put("page", String.valueOf(page));
        map.put("size", String.valueOf(size));

        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getIntegralUserLogs(token, familyId, map,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RechargeUserDesListResult>(call, RechargeUserDesListResult.class);
    }


    /**
     * getPrevMonth
     *
     * @param token
     * @param familyId
     * @param date
     * @return
     */
    public static Request<HistoryScoreListResult> getPrevMonth(String token, long familyId, long date) {
        // date is a long passed through unchanged. Which moment it stands for is up to the caller,
        // as no conversion happens here.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getPrevMonth(token, familyId, date,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<HistoryScoreListResult>(call, HistoryScoreListResult.class);
    }

    /**
     * 设置发帖时间限制
     *
     * @param token
     * @param familyId
     * @param pub
     * @return
     */
    public static Request<FamilyPubLimitResult> setPubLimit(String token, long familyId, int pub) {
        // Sends the int named pub through Api.setPubLimit. The reply is FamilyPubLimitResult, the
        // same class setPubTime uses.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setPubLimit(token, familyId, pub,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FamilyPubLimitResult>(call, FamilyPubLimitResult.class);
    }

    /**
     * 设置发布消息个数
     *
     * @param token
     * @param familyId
     * @param pubLimit
     * @return
     */
    public static Request<FamilyPubLimitResult> setPubTime(String token, long familyId, int pubLimit) {
        // Sends pubLimit through Api.setPubTime. The two setters share a result class, so one
        // handler can process either reply.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setPubTime(token, familyId, pubLimit,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FamilyPubLimitResult>(call, FamilyPubLimitResult.class);
    }

    /**
     * getSumTop
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request<HistorySumTopResult> getSumTop(String token, long familyId) {
        // Fetches the top totals for familyId as HistorySumTopResult, with no paging or date
        // argument.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getSumTop(token, familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<HistorySumTopResult>(call, HistorySumTopResult.class);
    }

    /**
     * 获取首页-我的排行  的昨日数据
     *
     * @param token
     * @param familyId
     * @param lastId
     * @param page
     * @param size
     * @return
     */
    public static Request<RankFamilyResult> getYesterdayMore(String token, long familyId, long lastId, int page, int size) {
        // lastId, page and size are forwarded together. No client check ties lastId to page, so
        // the caller keeps them consistent across successive loads.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getYesterdayMore(token, familyId, lastId, page, size,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RankFamilyResult>(call, RankFamilyResult.class);
    }

    /**
     * 获取首页-我的排行  的本周左右数据
     *
     * @param token
     * @param familyId
     * @param lastId
     * @param page
     * @param size
     * @return
     */
    public static Request<RankFamilyResult> getWeekMore(String token, long familyId, long lastId, int page, int size) {
        // Week counterpart of getYesterdayMore, with the same lastId, page and size arguments and
        // the same RankFamilyResult.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getWeekMore(token, familyId, lastId, page, size,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RankFamilyResult>(call, RankFamilyResult.class);
    }

    /**
     * 获取首页-我的排行  的本月左右数据
     *
     * @param token
     * @param familyId
     * @param lastId
     * @param page
     * @param size
     * @return
     */
    public static Request<RankFamilyResult> getMonthMore(String token, long familyId, long lastId, int page, int size) {
        // Month counterpart of getYesterdayMore, calling Api.getMonthMore with the same paging
        // arguments.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getMonthMore(token, familyId, lastId, page, size,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<RankFamilyResult>(call, RankFamilyResult.class);
    }

    /**
     * 创建永久活动
     *
     * @param token
     * @param familyId
     * @param title
     * @param desc
     * @param rewardCount
     * @return
     */
    public static Request<SetRewardResult> setActiveInvite(String token, long familyId, String title, String desc, long rewardCount) {
        // rewardCount is a long. The reply is SetRewardResult rather than BaseResult, as it is for
        // setActiveTemp and both update methods.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setActiveInvite(token, familyId, title, desc, rewardCount,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<SetRewardResult>(call, SetRewardResult.class);
    }

    /**
     * 创建临时活动
     *
     * @param token
     * @param title
     * @param desc
     * @param rewardCount
     * @param startTime
     * @param endTime
     * @return
     */
    public static Request<SetRewardResult> setActiveTemp(String token, long familyId, String title, String desc, long rewardCount, long startTime, long endTime) {
        // Same as setActiveInvite, plus startTime and endTime sent last in that order. There is no
        // check that startTime comes before endTime.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setActiveTemp(token, familyId, title, desc, rewardCount, startTime, endTime,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<SetRewardResult>(call, SetRewardResult.class);
    }

    /**
     * 获取永久活动
     *
     * @param token
     * @param familyId
     * @param state
     * @return
     */
    public static Request<FamilyRewardList> getActiveInvite(String token, long familyId, String state) {
        // state is a String here, while updateActiveInvite takes state as an int, so the two calls
        // need differently typed values for it.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getActiveInvite(token, familyId, state,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FamilyRewardList>(call, FamilyRewardList.class);
    }

    /**
     * 按天获取活动邀请数据统计
     *
     * @param token
     * @param familyId
     * @param sTime
     * @param eTime
     * @return
     */
    public static Request<FamilyActiveCountResult> getActiveInviteCount(String token, long familyId, long sTime, long eTime) {
        // sTime and eTime are forwarded unchanged to Api.getActiveInviteCount, and both are always
        // sent, even when 0.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getActiveInviteCount(token, familyId, sTime, eTime,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FamilyActiveCountResult>(call, FamilyActiveCountResult.class);
    }

    /**
     * 获取邀请的的成员列表
     *
     * @param token
     * @param familyId
     * @param userId
     * @param size
     * @param page
     * @return
     */
    public static Request<InviteUserListResult> getRelationInviteUserList(String token, long familyId, long userId, long inviteId, int page, int size) {
        // userId and inviteId are sent as given, including 0. getRelationBeInviteUserList, by
        // contrast, turns 0 into null.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getRelationInviteUserList(token, familyId, userId, inviteId, page, size,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<InviteUserListResult>(call, InviteUserListResult.class);
    }

    /**
     * @param token
     * @param familyId
     * @return
     */
    public static Request<FromUserIdResult> getRelationFromUser(String token, long familyId) {
        // Fetches the from-user for familyId as FromUserIdResult. setFromUser further down writes
        // that value.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getRelationFromUser(token, familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FromUserIdResult>(call, FromUserIdResult.class);
    }

    /**
     * 获取游览的的成员列表
     *
     * @param token
     * @param familyId
     * @param userId
     * @param inviteId
     * @param state
     * @param page
     * @param size
     * @return
     */
    public static Request<BeInviteUserResult> getRelationBeInviteUserList(String token, long familyId, long userId, long inviteId, long state, int page, int size) {
        // A userId or inviteId of 0 is replaced by null, so the Api call receives no value rather
        // than a zero id; any nonzero id is boxed and sent. state is a long and is always sent.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getRelationBeInviteUserList(token, familyId, userId == 0 ? null : userId, inviteId == 0 ? null : inviteId, state, page, size,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BeInviteUserResult>(call, BeInviteUserResult.class);
    }

    /**
     * Sets fromUserId for familyId. The value is a primitive long, so 0 is sent as 0 here, unlike
     * the null mapping just above.
     */
    public static Request<BaseResult> setFromUser(String token, long familyId, long fromUserId) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setFromUser(token, familyId, fromUserId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 删除永久活动
     *
     * @param token
     * @param familyId
     * @param title
     * @param desc
     * @return
     */
    public static Request<BaseResult> delActiveInvite(String token, long familyId, String title, String desc) {
        // No id is sent: the activity is named only by title and desc. Both Strings go out
        // unchanged, so their exact text decides which activity the request refers to.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).delActiveInvite(token, familyId, title, desc,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 更新永久活动
     *
     * @param token
     * @param familyId
     * @param title
     * @param desc
     * @return
     */
    public static Request<SetRewardResult> updateActiveInvite(String token, long familyId, String title, String desc, int state, long rewardAcout) {
        // state is an int here and rewardAcout a long. The order title, desc, state, rewardAcout
        // must match Api.updateActiveInvite.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).updateActiveInvite(token, familyId, title, desc, state, rewardAcout,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<SetRewardResult>(call, SetRewardResult.class);
    }

    /**
     * 更新临时活动
     *
     * @param token
     * @param familyId
     * @param title
     * @param desc
     * @param rewardAcout
     * @param startTime
     * @param endTime
     * @return
     */
    public static Request<SetRewardResult> updateActiveTemp(String token, long familyId, String title, String desc, int state, long rewardAcout, long startTime, long endTime) {
        // Extends updateActiveInvite with startTime and endTime. rewardAcout, startTime and
        // endTime are all longs, so their order is not checked by the compiler.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).updateActiveTemp(token, familyId, title, desc, state, rewardAcout, startTime, endTime,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<SetRewardResult>(call, SetRewardResult.class);
    }

    /**
     * 获取永久活动
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request<FamilyRewardAllList> getAllActiveInvite(String token, long familyId) {
        // Fetches the permanent activities as FamilyRewardAllList. The temporary ones come from
        // getAllActiveTemp as a different class, FamilyRewardTempAllList.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getAllActiveInvite(token, familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FamilyRewardAllList>(call, FamilyRewardAllList.class);
    }

    /**
     * 获取临时活动
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request<FamilyRewardTempAllList> getAllActiveTemp(String token, long familyId) {
        // Temporary-activity counterpart of getAllActiveInvite, with the same arguments and its
        // own result class.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getAllActiveTemp(token, familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FamilyRewardTempAllList>(call, FamilyRewardTempAllList.class);
    }

    /**
     * 更新邀请列表页的描述
     *
     * @param token
     * @param familyId
     * @param desc
     * @return
     */
    public static Request<BaseResult> setBabyInviteDesc(String token, long familyId, String desc) {
        // The desc String is forwarded unchanged. getInviteDesc further down fetches a description
        // for the same familyId as FamilyInfoRewardRule.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setBabyInviteDesc(token, familyId, desc,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * getInviteDesc
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request<FamilyInfoRewardRule> getInviteDesc(String token, long familyId) {
        // Shares FamilyInfoRewardRule with the three rule getters above, so the same parsing
        // serves the invite description.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getInviteDesc(token, familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<FamilyInfoRewardRule>(call, FamilyInfoRewardRule.class);
    }

    /**
     * 获取用户受邀界面数据
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request<ManagerCunponListResult> getActiveInviteVouchers(String token, long familyId) {
        // Returns ManagerCunponListResult, the list class shared by the coupon list methods here.
        // familyId is the only selector.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getActiveInviteVouchers(token, familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<ManagerCunponListResult>(call, ManagerCunponListResult.class);
    }

    /**
     * 获取用户临时受邀卡券列表
     *
     * @param token
     * @param familyId
     * @return
     */
    public static Request<ManagerCunponListResult> getActiveInviteVouchersTemp(String token, long familyId) {
        // Temporary counterpart of getActiveInviteVouchers, with the same arguments and list class
        // but a different Api method.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getActiveInviteVouchersTemp(token, familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<ManagerCunponListResult>(call, ManagerCunponListResult.class);
    }

    /**
     * @param token
     * @param keyword
     * @param page
     * @param size
     * @return
     */
    public static Request<ManagerCunponListResult> getSendCunponList(String token, String keyword, int page, int size) {
        // No familyId is sent, only keyword with page and size. The list again comes back as
        // ManagerCunponListResult.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getSendCunponList(token, keyword, page, size,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<ManagerCunponListResult>(call, ManagerCunponListResult.class);
    }

    /**
     * transUserVoucher
     *
     * @param token
     * @param familyId
     * @param cunponId
     * @return
     */
    public static Request<BaseResult> transUserVoucher(String token, long familyId, long cunponId) {
        // Sends familyId and cunponId to Api.transUserVoucher. Both are longs, so their order is
        // not checked by the compiler.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).transUserVoucher(token, familyId, cunponId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 是否公开排行榜
     *
     * @param token
     * @param familyId
     * @param pubKeyword
     * @return
     */

    public static Request<BaseResult> setPubKeyword(String token, long familyId, int pubKeyword) {
        // pubKeyword is an int forwarded unchanged, with no client check that limits it to
        // particular values.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setPubKeyword(token, familyId, pubKeyword,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<BaseResult>(call, BaseResult.class);
    }

    /**
     * 加入卡券用户列表
     *
     * @param token
     * @return
     */
    public static Request<MyFamilyListResult> getVoucherFamily(String token) {
        // The Java name getVoucherFamily calls Api.getVoucherFamilylist. It sends only the token
        // and the general arguments, with no family or paging value.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getVoucherFamilylist(token,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());

        return new Request<MyFamilyListResult>(call, MyFamilyListResult.class);
    }

    /**
     * @param token
     * @param familyId
     * @param keyword
     * @param page
     * @param size
     * @return
     */
    public static Request<ManagerCunponListResult> getUserVoucherList(String token, long familyId, String keyword, int page, int size) {
        // The Java name getUserVoucherList calls Api.getuserVoucherlist. keyword, page and size
        // pass through unchanged after familyId.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getuserVoucherlist(token, familyId, keyword, page, size,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<ManagerCunponListResult>(call, ManagerCunponListResult.class);
    }

    /**
     * @param token
     * @param familyId
     * @return
     */
    public static Request<OriginFamilysResult> getOriginFamilys(String token, long familyId) {
        // Fetches the related families for familyId as OriginFamilysResult, with no paging
        // arguments.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).getOriginFamilys(token, familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request<OriginFamilysResult>(call, OriginFamilysResult.class);
    }
}
