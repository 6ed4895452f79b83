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

    public static Request mediaList(String sssk, Integer type, String label, Long lastId, Long timestamp, String filterQuestion, int currentPage, int pageSize){
        Call<ExperienceResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).mediaList(sssk, type, label, lastId, timestamp, filterQuestion, currentPage, pageSize, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,ExperienceResult.class);
    }

    public static Request mediaInfo(String sssk, long mediaId){
        Call<MediaInfoResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).mediaInfo(sssk, mediaId, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,MediaInfoResult.class);
    }

    public static Request mediaLabels(String sssk){
        Call<StringListResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).mediaLabels(sssk, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,StringListResult.class);
    }

    public static Request readCount(String sssk, long mediaId){
        Call<BaseResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).readCount(sssk, mediaId, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,BaseResult.class);
    }

    public static Request playCount(String sssk, long mediaId){
        Call<BaseResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).playCount(sssk, mediaId, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,BaseResult.class);
    }
    public static Request mediaShareCount(String sssk, long mediaId, int type){
        Call<MediaShareResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).mediaShareCount(sssk, mediaId, type, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,MediaShareResult.class);
    }

    public static Request cancelShare(String sssk, long mediaId, int type, long shareId){
        Call<BaseResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).cancelShare(sssk, mediaId, type,shareId, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,BaseResult.class);
    }

    public static Request useful(String sssk, long mediaId){
        Call<BaseResult> call =
                HttpUtils.buildHttpRetrofit().create(Api.class).useful(sssk, mediaId, getGeneralArguments().getCch(),
                        getGeneralArguments().getVia(), getGeneralArguments().getVer(), getGeneralArguments().getDevId(), getGeneralArguments().getBrand(), getGeneralArguments().getOs());
        return new Request<>(call,BaseResult.class);
    }
}
