/*
 * Builds Request objects for the first page, a video play count and order photos. Each method
 * creates the Api proxy from HttpUtils.buildHttpRetrofit() and passes its own parameters first,
 * then the six general arguments in a fixed order. It then pairs the returned call with the result
 * class to parse into. The class holds no fields, so the general arguments are fetched afresh on
 * every call.
 */
package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.net.result.FirstPageResult;

import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;

public class AppApi {
    /**
     * position and index_id go through unchanged ahead of the general arguments, and the body is
     * read as FirstPageResult.
     */
    public static Request firstPage(String position, long index_id) {
        return new Request<FirstPageResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .firstPage(position, index_id,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()), FirstPageResult.class);
    }

    /**
     * indexId is a String here, while firstPage takes its index as a long. The response is read
     * with FirstPageResult as well.
     */
    public static Request appVideoPlayCnt(String indexId,long categoryId) {
        return new Request<FirstPageResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .appVideoPlayCnt(indexId,categoryId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()), FirstPageResult.class);
    }

    /**
     * Unlike its siblings, this method declares a typed Request<FirstListResult>, so the diamond
     * on the next line takes its type argument from that return type.
     */
    public static Request<FirstListResult> orderPhotos(String orderSn,long userId) {
        return new Request<>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .orderPhotos(orderSn,userId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()), FirstListResult.class);
    }
}
