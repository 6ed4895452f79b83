/*
 * Builds Request objects for the friend features: listing friends and pending applications,
 * searching by account, applying, replying, setting a remark, deleting one friend and clearing
 * several. Each method gets the Api proxy through HttpUtils.buildHttpRetrofit(), calls the
 * matching friend-prefixed method with its own values followed by six general arguments, and wraps
 * the call with the class to parse. Every method here returns a typed Request<T>, so callers know
 * the result type at compile time. Api is referred to by its full package name, which is this
 * class's own package.
 */
package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.FriendApplyListResult;
import com.galvotra.daiwa.lib.net.result.FriendListResult;
import com.galvotra.daiwa.lib.net.result.PersonListResult;

import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;

/**
 * The class has no fields. Every method reads HttpUtils.getGeneralArguments() six times, so a
 * change to those values shows up in the next Request built.
 */
public class FriendShipApi {

    /**
     * Sends only the user id, with no paging parameters, and parses the whole list into
     * FriendListResult.
     */
    public static Request<FriendListResult> list(String userId) {
        return new Request<FriendListResult>(HttpUtils.buildHttpRetrofit()
                .create(com.galvotra.daiwa.lib.net.api2.Api.class)
                .friendList(userId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),
                FriendListResult.class);
    }

    /**
     * page and pageSize are forwarded unchecked, so zero or negative values reach the Api method
     * as given.
     */
    public static Request<FriendApplyListResult> applyList(String userId, int page, int pageSize) {
        return new Request<FriendApplyListResult>(HttpUtils.buildHttpRetrofit()
                .create(com.galvotra.daiwa.lib.net.api2.Api.class)
                .friendApplyList(userId, page, pageSize,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),
                FriendApplyListResult.class);
    }

    /**
     * account is passed through without trimming or an empty check, so a blank search string still
     * goes into the call.
     */
    public static Request<PersonListResult> search(String userId, String account) {
        return new Request<PersonListResult>(HttpUtils.buildHttpRetrofit()
                .create(com.galvotra.daiwa.lib.net.api2.Api.class)
                .friendSearch(userId, account,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),
                PersonListResult.class);
    }

    /**
     * friendId and content are forwarded untouched, since nothing here checks content for null or
     * length.
     */
    public static Request<BaseResult> apply(String userId, long friendId, String content) {
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(com.galvotra.daiwa.lib.net.api2.Api.class)
                .friendApply(userId, friendId, content,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),
                BaseResult.class);
    }

    /**
     * confirm is a plain int and is passed without any mapping, so the meaning of each value is
     * set on the Api side.
     */
    public static Request<BaseResult> reply(String userId, long relationId, int confirm) {
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(com.galvotra.daiwa.lib.net.api2.Api.class)
                .friendReply(userId, relationId, confirm,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),
                BaseResult.class);
    }

    /**
     * The snake-case parameters user_id and rele_id map by position onto friendSetRemark, in the
     * same way that the camel-case names do elsewhere.
     */
    public static Request<BaseResult> setRemark(String user_id, long rele_id, String remark) {
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(com.galvotra.daiwa.lib.net.api2.Api.class)
                .friendSetRemark(user_id, rele_id, remark,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),
                BaseResult.class);
    }

    /**
     * Removes one friend. friendDelete receives userId and then friendId, ahead of the general
     * arguments.
     */
    public static Request<BaseResult> delete(String userId, long friendId) {
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(com.galvotra.daiwa.lib.net.api2.Api.class)
                .friendDelete(userId, friendId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),
                BaseResult.class);
    }

    /**
     * friendList is a single String handed to friendClean unchanged, so the caller is responsible
     * for building and validating its contents.
     */
    public static Request<BaseResult> clean(String user_id, String friendList) {
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(com.galvotra.daiwa.lib.net.api2.Api.class)
                .friendClean(user_id, friendList,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),
                BaseResult.class);
    }
}
