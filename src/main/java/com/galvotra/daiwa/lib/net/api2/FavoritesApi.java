/*
 * Creates Request objects for several actions: collecting and removing friends, tasks and
 * experiences, listing those collections page by page, fetching one friend's details, and
 * following or unfollowing a user. Every method takes the same path. It builds the Api proxy via
 * HttpUtils.buildHttpRetrofit(), calls the matching Api method with the caller's arguments
 * followed by six values from HttpUtils.getGeneralArguments(), and wraps the resulting call with
 * the class its response is parsed into. Single-item and bulk actions parse into BaseResult. The
 * three lists use FirstListResult, TaskCollectionsResult and ExperienceResult.
 */
package com.galvotra.daiwa.lib.net.api2;

import com.galvotra.daiwa.lib.net.result.BabyFirstInfoResult;
import com.galvotra.daiwa.lib.net.result.ExperienceResult;
import com.galvotra.daiwa.lib.net.result.FirstListResult;
import com.galvotra.daiwa.lib.net.result.TaskCollectionsResult;

import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.HttpUtils;
import dk.zenvenix.net.retorfit.Request;

import retrofit2.Call;

/**
 * Holds only static factories and no fields. buildHttpRetrofit().create(Api.class) is called again
 * inside every method instead of being kept in a field here.
 */
public class FavoritesApi {

    /**
     * Collects one friend. userId and birthdayId come before the general arguments, and the reply
     * is parsed into BaseResult.
     */
    public static Request collectFriend(String userId, long birthdayId) {
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .collectFriend(userId, birthdayId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()), BaseResult.class);
    }

    /**
     * Removes one collected friend by birthdayId, using the same argument order and result type as
     * collectFriend.
     */
    public static Request collectDelFriend(String userId, long birthdayId) {
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .collectDelFriend(userId, birthdayId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()), BaseResult.class);
    }

    /**
     * The bulk removal takes all ids in one String and passes it on unchanged. Its format is
     * neither built nor checked here, so the caller must supply what collectDelFriends expects.
     */
    public static Request collectDelFriends(String userId, String birthdayIds) {
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .collectDelFriends(userId, birthdayIds,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()), BaseResult.class);
    }

    /**
     * startId and endId are boxed Long values, so null is accepted and forwarded as is, while
     * startBirthday and endBirthday get no format check. The seven caller values map by position
     * onto the Api method. For example, collectFriends(uid, a, b, null, null, 1, 20) sends page 1
     * with size 20 and no id bounds.
     */
    public static Request collectFriends(String userId, String startBirthday, String endBirthday, Long startId, Long endId, int page, int pageSize) {
        return new Request<FirstListResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .collectFriends(userId, startBirthday, endBirthday, startId, endId, page, pageSize,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),
                FirstListResult.class);
    }
    //收藏任务
    public static Request collectTask(String userId, long taskId,long birthdayId) {
        // taskId and birthdayId are both long and sit side by side, so swapping them would still
        // compile. Keep their order matched to the Api method.
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .collectTask(userId, taskId,birthdayId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()), BaseResult.class);
    }

    //删除任务
    public static Request collectDelTask(String userId, long taskId) {
        // Unlike collectTask, removal takes only the task id and no birthdayId.
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .collectDelTask(userId, taskId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()), BaseResult.class);
    }

    //批量删除任务
    public static Request collectDelTasks(String userId, String taskIds) {
        // taskIds travels as one String, with no splitting or validation here.
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .collectDelTasks(userId, taskIds,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()), BaseResult.class);
    }


    //任务收藏列表
    public static Request collectTasks(String userId, String day, Long starId, Long endId, int page, int pageSize) {
        // starId fills the same position that startId fills in collectFriends. starId and endId
        // may be null, and the page is parsed into TaskCollectionsResult.
        return new Request<TaskCollectionsResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .collectTasks(userId, day, starId, endId, page, pageSize,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),
                TaskCollectionsResult.class);
    }




    //收藏育儿经
    public static Request collectExperience(String userId, long experienceId) {
        // Follows the same pattern as collectTask but takes a single experienceId and no
        // birthdayId, and the result is BaseResult.
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .collectExperience(userId, experienceId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()), BaseResult.class);
    }

    //删除育儿经
    public static Request collectDelExperience(String userId, long experienceId) {
        // Removes one collected experience, using the same argument order as collectExperience.
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .collectDelExperience(userId, experienceId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()), BaseResult.class);
    }

    //批量删除育儿经
    public static Request collectDelExperiences(String userId, String experienceIds) {
        // experienceIds is forwarded as a single unparsed String.
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .collectDelExperiences(userId, experienceIds,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()), BaseResult.class);
    }


    //育儿经收藏列表
    public static Request collectExperiences(String userId, String day, Long starId, Long endId, int page, int pageSize) {
        // Mirrors collectTasks argument for argument, passing the day String and the nullable id
        // bounds straight through. The page is parsed into ExperienceResult instead.
        return new Request<ExperienceResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .collectExperiences(userId, day, starId, endId, page, pageSize,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),
                ExperienceResult.class);
    }

    /**
     * 拿到 好友详情
     */
    public static Request getFriend(String babyId, long friendId) {
        // The call is first kept in a typed local before wrapping. The diamond below infers
        // BabyFirstInfoResult from it, and the same class is also given explicitly for parsing.
        Call<BabyFirstInfoResult> call = HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .getFriend(babyId,friendId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs());
        return new Request<>(call,BabyFirstInfoResult.class);
    }

    //关注用户
    public static Request followUser(String userId, long friendId,long followId){
        // friendId and followId are both long and sit next to each other, so a swap would compile
        // silently. Keep them in the Api method's order.
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .followUser(userId,friendId,followId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),BaseResult.class);
    }
    //取消关注用户
    public static Request unFollowUser(String userId, long friendId,long followId){
        // Takes the same three values in the same order as followUser and also parses its reply
        // into BaseResult.
        return new Request<BaseResult>(HttpUtils.buildHttpRetrofit()
                .create(Api.class)
                .unFollowUser(userId,friendId,followId,
                        HttpUtils.getGeneralArguments().getCch(),
                        HttpUtils.getGeneralArguments().getVia(),
                        HttpUtils.getGeneralArguments().getVer(),
                        HttpUtils.getGeneralArguments().getDevId(),
                        HttpUtils.getGeneralArguments().getBrand(),
                        HttpUtils.getGeneralArguments().getOs()),BaseResult.class);
    }
}
