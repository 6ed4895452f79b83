/*
 * Builds user-account requests against the Api interface. Each static method asks HttpUtils for a
 * Retrofit instance, creates an Api implementation from it, and calls the matching Api method. It
 * passes the caller's arguments first, then six values read from HttpUtils.getGeneralArguments().
 * Most methods wrap the unexecuted Call, together with the result class the response should be
 * read as, in a Request; userInfoJson returns the bare Call instead. Nothing is sent here, because
 * a Retrofit Call runs only when its holder executes or enqueues it.
 */
package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.MyCommentResult;
import com.galvotra.daiwa.lib.net.result.MyFamilyListResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.net.result.UserMessageResult;

import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;

import okhttp3.ResponseBody;

import retrofit2.Call;

/**
 * The class has only static methods and no fields, so every method builds its own Retrofit and Api
 * objects and reads the general arguments again at that moment. The trailing getCch, getVia,
 * getVer, getDevId, getBrand, getOs values are passed in the same order in every call, and that
 * order has to line up with the parameter order of the Api method they feed.
 */
public class UserApi {
    public static Request userInfo(String token, long userId, long targetId) {
        // Passes userId and targetId in that order, and the response is read as UserInfoResult.
        // myInfo uses the same class, so both profile lookups share one result type.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).userInfo(token, userId, targetId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, UserInfoResult.class);
    }

    /**
     * Sends the same arguments as userInfo, but the Call is returned typed as ResponseBody and
     * without a Request wrapper. The caller must execute it and parse the body itself.
     */
    public static Call<ResponseBody> userInfoJson(String token, long userId, long targetId) {
        return HttpUtils.buildHttpRetrofit().create(Api.class).userInfoJson(token, userId, targetId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
    }

    public static Request myInfo(String token) {
        // Sends only the token and the general arguments; there is no user id parameter.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).myInfo(token, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, UserInfoResult.class);
    }

    public static Request myBabys(String token) {
        // The response is read as MyFamilyListResult rather than a user type.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).myBabys(token, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, MyFamilyListResult.class);
    }

    public static Request updateInfo(String token, UserInfoResult.Data data) {
        // With no data object there are no fields to copy, so the method returns null instead of a
        // Request. Callers have to check for null before using the result.
        if (data == null) {
            return null;
        }
        // Copies nickname, sex, avatar, signature and introduction from data, in that order. Other
        // fields of data are not sent, and each getter's value, null included, is passed on as it
        // is.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).updateInfo(token, data.getNickname(), data.getSex(), data.getAvatar(), data.getSignature(), data.getIntroduction(), HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        // This write, like the others below that use BaseResult, expects only the common status
        // back and no payload.
        return new Request<>(call, BaseResult.class);
    }

    public static Request updatePwd(String token, String oldPwd, String newPwd) {
        // oldPwd and newPwd go to the Api method exactly as given; no checking, trimming or
        // hashing happens here.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).updatePwd(token, oldPwd, newPwd, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

    public static Request setPwd(String token, String pwd) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setPwd(token, pwd, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

    public static Request forgetPwd(String token, String phone, String pwd) {
        // Besides the token and the new pwd, phone is sent, in the order phone then pwd.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).forgetPwd(token, phone, pwd, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

    public static Request cancelFamily(String token, long familyId) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).cancelFamily(token, familyId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

    public static Request removeFollowBaby(String token, long babyId) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).removeFollowBaby(token, babyId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

    public static Request deleteUser(String token, long yxid, long userId) {
        // Sends yxid before userId. addBlackList takes the same three values in the same order and
        // differs only in which Api method it calls.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).deleteUser(token, yxid, userId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

    public static Request addBlackList(String token, long yxid, long userId) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).addBlackList(token, yxid, userId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

    public static Request setNote(String token, long userId, long targetId, String note) {
        // Passes note unchanged after the two ids; no length or null check is made here.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setNote(token, userId, targetId, note, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

    public static Request setRole(String token, long userId, long targetId, int role) {
        // role is passed as a plain int with no range check in this method.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).setRole(token, userId, targetId, role, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

    //获取消息列表
    public static Request message(String token, int type,Long lastId,int page,int pageSize) {
        // lastId is a boxed Long, so a caller may pass null and it reaches the Api method
        // unchanged. type, page and pageSize are passed as given, and the result is read as
        // UserMessageResult.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).message(token,type, lastId, page, pageSize, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, UserMessageResult.class);
    }


    //获取我的评论
    public static Request myComment(String token,Long lastid,int page,int pageSize,String key) {
        // Calls the Api method spelled mycomment. key follows pageSize in the argument order,
        // lastid is a boxed Long that may be null, and the result is read as MyCommentResult.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).mycomment(token, lastid, page, pageSize,key, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, MyCommentResult.class);
    }


    //删除消息
    public static Request delMessage(String token, int messageType,String ids) {
        // ids is a single String handed over as given. Any joining of several ids into that string
        // has to be done by the caller.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).delMessage(token,messageType,ids, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

    //选择宝宝信息
    public static Request selectBaby(String token,long babyId) {
        // Sends only the token and babyId, and expects just a status back.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).selectBaby(token,babyId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

}
