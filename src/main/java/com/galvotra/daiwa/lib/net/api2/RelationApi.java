/*
 * Builds Retrofit calls for relation, family, statistics and account endpoints, and wraps each one
 * in a Request together with a result class. Every method follows the same steps. It gets a
 * Retrofit instance from HttpUtils and creates an Api proxy. It calls the matching Api method with
 * the caller's arguments followed by six general arguments, then returns the resulting Call in a
 * new Request. The class keeps no state; its only shared input is HttpUtils.getGeneralArguments(),
 * read when each call is built. Building a Call sends nothing, because a Retrofit Call runs only
 * when it is executed or enqueued.
 */
package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.CountRelationListResult;
import com.galvotra.daiwa.lib.net.result.FamilyApplyResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.FamilyManagersResult;
import com.galvotra.daiwa.lib.net.result.FamilyMembersResult;
import com.galvotra.daiwa.lib.net.result.FamilyOneResult;
import com.galvotra.daiwa.lib.net.result.StatisticsRelationSearchResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.UserMembersResult;
import com.galvotra.daiwa.lib.net.result.UserMyRechargeResult;

import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;

import retrofit2.Call;

/**
 * Holds only static factory methods and no fields, so nothing here depends on an instance.
 */
public class RelationApi {
    /**
     * 关系人详情
     *
     * @param token  token
     * @param userId 联系人id
     */
    public static Request relationBabyInfo(String token, long userId) {
        // The Retrofit instance and Api proxy are fetched on every call rather than cached here,
        // so whatever HttpUtils returns at that moment is used. The six trailing values must keep
        // this order, because Retrofit binds arguments to the Api declaration by position;
        // swapping two would send each under the other's parameter. getGeneralArguments() is
        // called once per value, so the six values are read separately.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).relationBabyInfo(token, userId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        // The class literal passed here is the only link between this request and its reply type;
        // onKeyFollow and followBaby use the same FamilyInfoResult.
        return new Request(call, FamilyInfoResult.class);
    }

    /**
     * 修改用户头像
     *
     * @param token   token
     * @param userId  用户id
     * @param headImg 用户调用uploadFile获得的 headImgURL
     */
    public static Request updateHeadImg(String token, long userId, String headImg) {
        // headImg is passed through as given, with no null or empty check here, next to the userId
        // it applies to.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).updateHeadImg(token, userId, headImg,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        // Only BaseResult is requested here; updateNickname, babySound, apply and transRole ask
        // for the same type.
        return new Request(call, BaseResult.class);
    }

    /**
     * 修改用户昵称
     *
     * @param token    token
     * @param userId   用户id
     * @param nickname 昵称
     */
    public static Request updateNickname(String token, long userId, String nickname) {
        // The nickname is forwarded unchanged; nothing in this method trims it or limits its
        // length.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).updateNickname(token, userId, nickname,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request(call, BaseResult.class);
    }

    /**
     * 获取我所关注的所有用户(含监护人)
     *
     * @param token  用户token
     * @param userId 用户userId
     */
    @Deprecated
    public static Request friends(String token, long userId,Integer page) {
        // page is a boxed Integer, so a null can be handed on as is; what happens to it then
        // depends on how Api declares the parameter.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).friends(token, userId,page,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request(call, UserMembersResult.class);
    }

    /**
     * 设置关系人声音
     *
     * @param token  用户token
     * @param babyId 用户Id
     * @param volume 0->开启, 1->关闭
     */
    public static Request babySound(String token, long babyId, int volume) {
        // volume is forwarded as a plain int with no range check, so values other than 0 and 1
        // reach the endpoint unchanged.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).babySound(token, babyId, volume,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request(call, BaseResult.class);
    }

    /**
     * 申请加入家庭
     *
     * @param token    用户token
     * @param groupId  家庭ID(familyId)
     * @param applyMsg 申请备注信息(例:我是给奶奶买的)
     */
    public static Request apply(String token, long groupId, String applyMsg) {
        // applyMsg is forwarded unchanged; nothing here checks it for null or empty text.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).apply(token, groupId, applyMsg,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request(call, BaseResult.class);
    }

    /**
     * 转交角色
     *
     * @param token        用户token
     * @param familyId     家庭ID
     * @param targetUserId 新的角色ID
     */
    public static Request transRole(String token, long familyId, long targetUserId) {
        // Both IDs are longs, passed as familyId then targetUserId. Swapping them at a call site
        // would still compile and still build a request, so callers must keep this order.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).transRole(token, familyId, targetUserId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request(call, BaseResult.class);
    }

    /**
     * 家庭成员列表
     */
    @Deprecated
    public static Request familyMember(String token, long familyId,Integer page) {
        // Follows the same pattern as friends: page is a boxed Integer and may be null, and the
        // reply is read as FamilyMembersResult.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).familyMember(token, familyId,page,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request(call, FamilyMembersResult.class);
    }

    /**
     * 设置一键求关注
     *
     * @param token  用户token
     * @param babyId 用户Id
     */
    public static Request onKeyFollow(String token, long babyId) {
        // Only babyId is sent besides the general arguments; the reply is typed FamilyInfoResult,
        // as in relationBabyInfo.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).onKeyFollow(token, babyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request(call, FamilyInfoResult.class);
    }

    /**
     * 创建被关注者邀请码
     *
     * @param token    用户token
     * @param familyId 家庭ID
     * @param role     角色代表id
     * @param remark   备注
     * @param validity 邀请码有效时长(s)
     */
    public static Request createInviteCode(String token, long familyId, int role, String remark, int validity) {
        // role and remark sit between familyId and validity to match the Api parameter order.
        // validity counts seconds in an int, so a one-day code is 86400 and a 30-day code is
        // 2592000, both far below the int limit.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).createInviteCode(token, familyId,role,
                remark, validity,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        // This is the only method in the class whose reply is typed StringResult.
        return new Request(call, StringResult.class);
    }

    /**
     * 关注宝宝
     *
     * @param token   用户token
     */
    public static Request followBaby(String token, String congnos) {
        // congnos is forwarded as one string, with no parsing or splitting here; unlike the other
        // follow-related calls, it takes no numeric ID.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).followBaby(token, congnos,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        // Typed as FamilyInfoResult, the same as relationBabyInfo and onKeyFollow.
        return new Request(call, FamilyInfoResult.class);
    }


    /**
     * 家庭申请通知列表
     *
     * @param token      token
     * @param pageNumber 页码
     * @param pageSize   每页数量
     */
    public static Request<FamilyApplyResult> FamilyApplyNotificationList(String token, int pageNumber, int pageSize) {
        // The public name differs from the Api method familyApplyList. pageNumber and pageSize go
        // through as given, with no bounds check.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).familyApplyList(token, pageNumber, pageSize,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        // A raw Request satisfies the declared Request<FamilyApplyResult>, so the compiler does
        // not check that the class literal matches the generic type; keep the two in step when
        // editing.
        return new Request(call, FamilyApplyResult.class);
    }

    /**
     * 回复申请
     *
     * @param token   token
     * @param id      申请id
     * @param agree   状态, 0->拒绝, 1->同意
     */
    public static Request<BaseResult> FamilyReply(String token, String id, int agree) {
        // id is a String here, unlike the numeric IDs elsewhere, and agree is forwarded with no
        // check that it is 0 or 1.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).familyReply(token, id, agree,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request(call, BaseResult.class);
    }

    /**
     * 清理申请记录
     *
     * @param token token
     * @param id    记录id
     */
    public static Request<BaseResult> cleanFamilyApply(String token, String id) {
        // Takes the record id as a String, as FamilyReply does, and maps to the Api method
        // cleanApply.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).cleanApply(token, id,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request(call, BaseResult.class);
    }

    /**
     * 通过角色ID取得统计列表
     * 输入参数：
     * token         字符串   用户token
     * relationId    整数     家庭成员具体角色
     * year          整数     年
     * month         整数     月
     * day           整数     日
     * 返回内容：
     * 代码详见 CountRelationListResult
     */
    public static Request<CountRelationListResult> countListByDay(String token, long relationId, int year, int month, int day) {
        // year, month and day travel as three separate ints with no date validation, so an
        // impossible date such as month 13 or day 0 still builds a request.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).relationCountListByDay(token, relationId, year, month, day,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        // The raw Request is converted unchecked to Request<CountRelationListResult>; only the
        // class literal ties it to that type.
        return new Request(call, CountRelationListResult.class);
    }


	/**
	 * 查询某段时间的统计
	 */
	public static Request<StatisticsRelationSearchResult> countSearch(String token, long relationId, long startTime, long endTime) {
        // startTime and endTime are passed as given; nothing here checks that start comes before
        // end or converts their units.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).relationCountSearch(token, relationId, startTime, endTime,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        // Reply typed StatisticsRelationSearchResult, matching the declared generic return type.
        return new Request(call, StatisticsRelationSearchResult.class);
	}

    /**
     * 关闭第一次使用软件的引导模式
     * 输入参数：
     * token  字符串  用户token
     * userId 整形 用户id
     * 返回内容：
     * 返回BaseResult
     */
    public static Request<BaseResult> closeFirstTime(String token, long userId) {
        // Sends only the user ID with the general arguments; openFirstTime below takes the same
        // inputs and differs only in the Api method it calls.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).closeFirstTime(token, userId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request(call, BaseResult.class);
    }

    /**
     * Counterpart of closeFirstTime, built the same way and typed BaseResult.
     */
    public static Request<BaseResult> openFirstTime(String token, long userId){
	    Call call = HttpUtils.buildHttpRetrofit().create(Api.class).openFirstTime(token, userId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
	    // The diamond infers BaseResult from the return type, whereas the other methods build a
	    // raw Request and rely on unchecked conversion.
	    return new Request<>(call,BaseResult.class);
    }

    /**
     * 获取家庭管理员列表含自己。
     */
    public static Request<FamilyManagersResult> familyManager(String token, long familyId) {
        // Only the family ID is sent with the general arguments; the reply is read as
        // FamilyManagersResult.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).familyManager(token, familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request(call, FamilyManagersResult.class);
    }


    /**
     * @param token     用户token
     * @param familyId  familyId
     * @param pageIndex pageIndex
     * @param pageSize  pageSize
     */
    public static Request<FamilyOneResult> familyOne(String token, long familyId, String name, int pageIndex, int pageSize) {
        // name sits between familyId and the paging values to match the Api argument order, and is
        // forwarded as given, so a null or empty name reaches Api unchanged.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).familyOne(token, familyId, name, pageIndex, pageSize,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request(call, FamilyOneResult.class);
    }

    /**
     * 获取黑名单列表
     */
    public static Request<FamilyOneResult> getBlickList(String token, long familyId, int pageIndex, int pageSize) {
        // Shares FamilyOneResult and the paging values with familyOne but takes no name, and calls
        // the Api method blackList.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).blackList(token, familyId, pageIndex, pageSize,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request(call, FamilyOneResult.class);
    }

    /**
     * 修改家庭展示顺序
     *
     * @param token    用户token
     * @param familyId 家庭ID
     */
    public static Request<BaseResult> setFamilyOrder(String token, long familyId) {
        // Only the family ID is sent; no position or order value goes with it.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setFamilyOrder(token, familyId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        return new Request(call, BaseResult.class);
    }

    /**
     * 获取我的充值信息
     * 输入参数：
     * token        用户token
     * userId		用户ID
     */
    public static Request<UserMyRechargeResult> getRechargeUserMyRecharge(String token, long userId) {
        // The local variable has a different name from the other methods, but the steps are the
        // same: build the Call, then wrap it.
        Call userMyRecharge = HttpUtils.buildHttpRetrofit().create(Api.class).getRechargeUserMyRecharge(token, userId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        // Wrapped with UserMyRechargeResult, matching the declared return type.
        return new Request(userMyRecharge, UserMyRechargeResult.class);
    }


    /**
     * 获取我的积分信息
     */
    public static Request<UserMyRechargeResult> getIntegralUserMyIntegral(String token, long userId) {
        // Calls the Api method getIntegralUserMyIngegral and types the reply as
        // UserMyRechargeResult, the same type getRechargeUserMyRecharge uses.
        Call userMyRecharge = HttpUtils.buildHttpRetrofit().create(Api.class).getIntegralUserMyIngegral(token, userId,
                HttpUtils.getGeneralArguments().getCch(),
                HttpUtils.getGeneralArguments().getVia(),
                HttpUtils.getGeneralArguments().getVer(),
                HttpUtils.getGeneralArguments().getDevId(),
                HttpUtils.getGeneralArguments().getBrand(),
                HttpUtils.getGeneralArguments().getOs());
        // Reuses the variable name from getRechargeUserMyRecharge; the Call it holds comes from
        // the integral endpoint.
        return new Request(userMyRecharge, UserMyRechargeResult.class);
    }

}
