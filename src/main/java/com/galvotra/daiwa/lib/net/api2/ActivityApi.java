/*
 * Static factories turn an activity id into a Request. Each one builds the Api proxy through
 * HttpUtils.buildHttpRetrofit(), calls the matching Api method with the id followed by six values
 * from HttpUtils.getGeneralArguments(), and wraps the returned call together with ActiveListResult
 * as the class to parse into.
 */
package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.ActiveListResult;

import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;

public class ActivityApi {
    /**
     * The six general arguments are read at the moment this method runs, not when the Request is
     * later used.
     */
    public static Request activityList(long id) {
        return new Request<ActiveListResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .activityList(id, HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),
                ActiveListResult.class);
    }

    /**
     * Has the same shape as activityList but calls activityPhotoList. Its body is also parsed as
     * ActiveListResult, so both methods share one result type.
     */
    public static Request activityPhotoList(long id) {
        return new Request<ActiveListResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .activityPhotoList(id, HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),
                ActiveListResult.class);
    }
}
