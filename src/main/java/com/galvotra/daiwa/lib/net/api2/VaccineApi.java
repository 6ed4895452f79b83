/*
 * Builds baby vaccine-reminder requests against the same Api interface. Each method creates an Api
 * implementation from HttpUtils' Retrofit instance and calls it with the caller's ids, followed by
 * the six general arguments in a fixed order. It then returns the unexecuted Call wrapped in a
 * Request with its result class. The list request reads a BabyRemindsResult, while the delay and
 * finish writes read only BaseResult.
 */
package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.BabyRemindsResult;

import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;

import retrofit2.Call;

public class VaccineApi {
    public static Request vaccineList(String token, long babyId) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).vaccineList(token, babyId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, BabyRemindsResult.class);
    }

    public static Request delay(String token, long babyId, long reminderId, int delayDay) {
        // delayDay is passed as a plain int with no sign or range check. babyId comes before
        // reminderId here and in vaccineFinish.
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).delay(token, babyId, reminderId, delayDay, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

    public static Request vaccineFinish(String token, long babyId, long reminderId) {
        Call call = HttpUtils.buildHttpRetrofit().create(Api.class).vaccineFinish(token, babyId, reminderId, HttpUtils.getGeneralArguments().getCch(), HttpUtils.getGeneralArguments().getVia(),HttpUtils.getGeneralArguments().getVer(),HttpUtils.getGeneralArguments().getDevId(),HttpUtils.getGeneralArguments().getBrand(),HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call, BaseResult.class);
    }

}
