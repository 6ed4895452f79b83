/*
 * Builds request objects for the media endpoints: listing, detail, labels, read, play and share
 * counters, share cancellation and marking an item useful. Each static method gets a Retrofit
 * service for the Api interface from HttpUtils.buildHttpRetrofit(). It calls the matching
 * interface method with the caller's arguments followed by the six general arguments (cch, via,
 * ver, devId, brand, os) from getGeneralArguments(). It then wraps the resulting Call and the
 * expected result class in a Request. The class holds no state, and only creates each Call without
 * executing it.
 */
package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.ExperienceResult;
import com.galvotra.daiwa.lib.net.result.MediaInfoResult;
import com.galvotra.daiwa.lib.net.result.MediaShareResult;
import com.galvotra.daiwa.lib.net.result.StringListResult;

import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;

import retrofit2.Call;

import static dk.zenvenix.net.retorfit.HttpUtils.getGeneralArguments;

public class MediaApi {

    /**
     * Because type, label, lastId and timestamp are boxed, they can be passed as null. The paging
     * values currentPage and pageSize are primitives and always carry a number.
     */
    public static Request mediaList(String token, Integer type, String label, Long lastId, Long timestamp, String filterQuestion, int currentPage, int pageSize){
        Call<ExperienceResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).mediaList(token, type, label, lastId, timestamp, filterQuestion, currentPage, pageSize, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        // The result class goes in alongside the Call because the Call's type parameter is erased
        // at run time. It must match that parameter, which is ExperienceResult here.
        return new Request<>(call,ExperienceResult.class);
    }

    /**
     * The general arguments are read again on every call, so a change to them between calls shows
     * up in the next request built here.
     */
    public static Request mediaInfo(String token, long mediaId){
        Call<MediaInfoResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).mediaInfo(token, mediaId, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,MediaInfoResult.class);
    }

    public static Request mediaLabels(String token){
        Call<StringListResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).mediaLabels(token, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,StringListResult.class);
    }

    /**
     * The response is handled as a plain BaseResult rather than a subclass, which is the same as
     * for playCount, cancelShare and useful.
     */
    public static Request readCount(String token, long mediaId){
        Call<BaseResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).readCount(token, mediaId, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,BaseResult.class);
    }

    /**
     * Takes the same inputs as readCount and differs only in the Api method it calls.
     */
    public static Request playCount(String token, long mediaId){
        Call<BaseResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).playCount(token, mediaId, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,BaseResult.class);
    }
    /**
     * Unlike the other counters, this one returns a MediaShareResult. cancelShare takes the same
     * mediaId and type together with a shareId.
     */
    public static Request mediaShareCount(String token, long mediaId, int type){
        Call<MediaShareResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).mediaShareCount(token, mediaId, type, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,MediaShareResult.class);
    }

    /**
     * Passes shareId after type, in the same order as this method's own parameters.
     */
    public static Request cancelShare(String token, long mediaId, int type, long shareId){
        Call<BaseResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).cancelShare(token, mediaId, type,shareId, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,BaseResult.class);
    }

    /**
     * Needs only the session token and the media id, and the server's reply is handled as a
     * BaseResult.
     */
    public static Request useful(String token, long mediaId){
        Call<BaseResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).useful(token, mediaId, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,BaseResult.class);
    }
}
