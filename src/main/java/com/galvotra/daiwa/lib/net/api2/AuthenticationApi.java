/*
 * Wraps the Api authors call in a Request parsed as AuthorListResult, with the six general
 * arguments appended after the caller's own values.
 */
package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.AuthorListResult;

import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;

public class AuthenticationApi {
    /**
     * page and pageSize are forwarded exactly as given, because no range check is done here.
     */
    public static Request authors(String userId, int page, int pageSize) {
        return new Request<AuthorListResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .authors(userId, page, pageSize,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),
                AuthorListResult.class);
    }
}
