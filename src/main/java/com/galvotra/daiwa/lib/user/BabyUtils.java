/*
 * Sends baby-related network requests and reports their results through the event bus instead of
 * return values. Each method reads the access token from UserUtils, and for four of them also the
 * current baby id. It then runs the BabyApi request asynchronously and, in the callbacks, posts an
 * event under a numeric code, with one code for success and another for failure. Subscribers tell
 * results apart only by these codes, so renumbering one here breaks whoever listens for it.
 */
package com.galvotra.daiwa.lib.user;

import com.galvotra.daiwa.lib.net.DWBaseResult;
import com.galvotra.daiwa.lib.net.api.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyRemindsResult;
import com.galvotra.daiwa.lib.net.result.FirstListResult;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.http.callback.RequestCallback;

public class BabyUtils {

    /*** 获取成长提醒 */
    public static void getBabyVaccinList() {
        // A null success result posts nothing. A failure always posts code 38, even when its
        // result is null.
        BabyApi.requestBabyReminds(UserUtils.getAccessToken(), UserUtils.getCurrentBabyId())
                .execute(new RequestCallback<BabyRemindsResult>() {
                    @Override
                    public void onRequestSuccess(BabyRemindsResult dataResult) {
                        if (dataResult != null) EventBusUtils.post(37, dataResult);
                    }

                    @Override
                    public void onRequestFailure(BabyRemindsResult dataResult) {
                        EventBusUtils.post(38, dataResult);
                    }
                });
    }

    /*** 延迟提醒疫苗接种 */
    public static void delayVaccin(int delayDays, int target) {
        // delayDays and target are passed through unchanged. The raw result is posted as 39 on
        // success and as 40 on failure.
        BabyApi.requestDelayVaccin(UserUtils.getAccessToken(), UserUtils.getCurrentBabyId(), delayDays, target)
                .execute(new RequestCallback<DWBaseResult>() {
                    @Override
                    public void onRequestSuccess(DWBaseResult dataResult) {
                        EventBusUtils.post(39, dataResult);
                    }

                    @Override
                    public void onRequestFailure(DWBaseResult dataResult) {
                        EventBusUtils.post(40, dataResult);
                    }
                });
    }

    /*** 完成疫苗接种 */
    public static void finishVaccin(int target) {
        // Success posts 41 and failure posts 48, and each carries the raw result.
        BabyApi.requestFinishVaccin(UserUtils.getAccessToken(), UserUtils.getCurrentBabyId(), target)
                .execute(new RequestCallback<DWBaseResult>() {
                    @Override
                    public void onRequestSuccess(DWBaseResult dataResult) {
                        EventBusUtils.post(41, dataResult);
                    }

                    @Override
                    public void onRequestFailure(DWBaseResult dataResult) {
                        EventBusUtils.post(48, dataResult);
                    }
                });
    }

    /** 孩成长点赞 */
    public static void firstTimeZan(int target) {
        // This request is sent without the current baby id. Both callbacks have empty bodies, so
        // no event is posted for either outcome.
        BabyApi.requestFirstTimePraise(UserUtils.getAccessToken(), target)
                .execute(new RequestCallback<DWBaseResult>() {
                    @Override
                    public void onRequestSuccess(DWBaseResult dataResult) {

                    }

                    @Override
                    public void onRequestFailure(DWBaseResult dataResult) {

                    }
                });
    }

    /*** 获取首次列表 */
    public static void getFirstTimeList(int page, int count) {
        // page and count go straight to the API without checks.
        BabyApi.requestFirstTimeList(UserUtils.getAccessToken(), page, count)
                .execute(new RequestCallback<FirstListResult>() {
                    @Override
                    public void onRequestSuccess(FirstListResult dataResult) {
                        // A successful response whose list is null or has size 0 posts 52 instead
                        // of 51, so listeners can treat an empty page apart from a filled one. For
                        // example, a response holding three items posts 51, and one holding none
                        // posts 52.
                        if (dataResult.getData() != null && dataResult.getData().size() != 0) {
                            EventBusUtils.post(51, dataResult);
                        } else {
                            EventBusUtils.post(52, dataResult);
                        }
                    }

                    @Override
                    public void onRequestFailure(FirstListResult dataResult) {
                        EventBusUtils.post(53, dataResult);
                    }
                });
    }

    /*** 发布首次 */
    public static void releaseFirstTime(String title, String content,
                                        String pics, String video, String tags, long timestamp) {
        // The title, content, pics, video, tags and timestamp go to the API as given. Success
        // posts 54 and failure posts 55, each with the raw result.
        BabyApi.requestPublishFirst(UserUtils.getAccessToken(),
                UserUtils.getCurrentBabyId(), title, content, pics, video, tags, timestamp)
                .execute(new RequestCallback<DWBaseResult>() {
                    @Override
                    public void onRequestSuccess(DWBaseResult dataResult) {
                        EventBusUtils.post(54, dataResult);
                    }

                    @Override
                    public void onRequestFailure(DWBaseResult dataResult) {
                        EventBusUtils.post(55, dataResult);
                    }
                });
    }

    /** 评论 */
    public static void firstTimeCommen(int fId, int cId, String content) {
        // Success posts fId boxed as an Integer instead of the result, so a listener learns which
        // item received the comment. Failure posts code 64 with no payload.
        BabyApi.requestFirstTimeComment(UserUtils.getAccessToken(), fId, cId, content)
                .execute(new RequestCallback<DWBaseResult>() {
                    @Override
                    public void onRequestSuccess(DWBaseResult dataResult) {
                        EventBusUtils.post(57, Integer.valueOf(fId));
                    }

                    @Override
                    public void onRequestFailure(DWBaseResult dataResult) {
                        EventBusUtils.post(64);
                    }
                });
    }

}
