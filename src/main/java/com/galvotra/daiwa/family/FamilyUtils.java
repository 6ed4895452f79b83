/*
 * Static helpers for joining, leaving and managing families and their hot search words, plus two
 * number formatters. Each network call uses the current access token and reports success as an
 * EventBus event with a numeric code, mostly echoing the request's own values; most failures toast
 * the server message. Joining by id or by invite code both post event 47 with isJoin true, and may
 * add event 170 when the reply's extra has inviteUser true. Cancelling and deleting post 47 with
 * isJoin false, after clearing the stored current family if it is the one removed. isHaveFamily
 * reads the same current family id, where 0 means none.
 */
package com.galvotra.daiwa.family;

import android.content.Context;

import com.galvotra.daiwa.NoFamilyDialog;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.StringListResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 用于关注宝宝，获取宝宝的信息等操作
 */
public class FamilyUtils {

    //关注宝宝
    public static void joinFamily(final long familyId) {
        // Success toasts, posts event 47, and only then inspects the reply's extra, so 47 always
        // comes before any 170.
        RelationApi.onKeyFollow(UserInfoUtils.getAccessToken(), familyId)
                .enqueue(new RequestCallback<FamilyInfoResult>() {
                    @Override
                    public void onRequestSucceed(FamilyInfoResult result) {
                        PromptUtils.showToast(R.string.already_join);
                        EventBusUtils.build(47)
                                .put("familyId", familyId)
                                .put("isJoin", true)
                                .post();
                        // The extra is serialized back to JSON and parsed with org.json. A
                        // missing, non-object or malformed extra, or an inviteUser that can't be
                        // read as a boolean, throws and is swallowed; the only effect is that
                        // event 170 is skipped.
                        String contents = JsonUtils.toJsonString(result.getExtra());
                        try {
                            JSONObject jo = new JSONObject(contents);
                            if (jo.has("inviteUser")) {
                                boolean inviteUser = jo.getBoolean("inviteUser");
                                if (inviteUser) {
                                    EventBusUtils.build(170)
                                            .put("familyId", familyId)
                                            .post();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onRequestFail(FamilyInfoResult result) {
                        // Only failure closes the wait dialog here.
                        PromptUtils.dismissWaitDialog();
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }


    //申请
    public static void applyFamily(final long babyId, final String appInfo) {
        // A failed application shows no toast and posts no event. Feedback comes only on success,
        // as event 174 with babyId and reason.
        RelationApi.apply(UserInfoUtils.getAccessToken(), babyId, appInfo)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        // The reason in the event is the appInfo text exactly as it was sent.
                        PromptUtils.showToast(R.string.add_user_friend_success);
                        EventBusUtils.build(174)
                                .put("babyId", babyId)
                                .put("reason", appInfo)
                                .post();
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {

                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    //回复申请
    public static void reply(final String id, final int status) {
        // Answers an application identified by the string id. status is passed through unchanged
        // and echoed with the id in event 119. A failure only toasts and leaves the wait dialog
        // alone.
        RelationApi.FamilyReply(UserInfoUtils.getAccessToken(), id, status)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        EventBusUtils.build(119)
                                .put("status", status)
                                .put("id", id)
                                .post();
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    //清除申请
    public static void cleanFamilyApply(final String id) {
        // Success posts event 120 with the cleared application's id; failure only toasts.
        RelationApi.cleanFamilyApply(UserInfoUtils.getAccessToken(), id)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        EventBusUtils.build(120)
                                .put("id", id)
                                .post();
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    //邀请码添加家
    public static void joinFamily2InviteCode(final String inviteCode) {
        // Joins by invite code. The caller has no family id, so the id in events 47 and 170 is
        // read from the reply's baby.
        RelationApi.followBaby(UserInfoUtils.getAccessToken(), inviteCode)
                .enqueue(new RequestCallback<FamilyInfoResult>() {
                    @Override
                    public void onRequestSucceed(FamilyInfoResult result) {
                        // The wait dialog is closed on every success reply, before the data check;
                        // the null-data branch dismisses it a second time.
                        PromptUtils.dismissWaitDialog();
                        // A success without data is handled as an error: it toasts data_error and
                        // posts no events.
                        if (result.getData() != null) {
                            PromptUtils.showToast(R.string.already_join);
                            EventBusUtils.build(47)
                                    .put("familyId", result.getData().getBaby().get_id())
                                    .put("isJoin", true)
                                    .post();
                            String contents = JsonUtils.toJsonString(result.getExtra());
                            try {
                                JSONObject jo = new JSONObject(contents);
                                if (jo.has("inviteUser")) {
                                    boolean inviteUser = jo.getBoolean("inviteUser");
                                    if (inviteUser) {
                                        EventBusUtils.build(170)
                                                .put("familyId", result.getData().getBaby().get_id())
                                                .post();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            PromptUtils.dismissWaitDialog();
                            PromptUtils.showToast(R.string.data_error);
                        }
                    }

                    @Override
                    public void onRequestFail(FamilyInfoResult result) {
                        // Failure posts bare event 48 with no payload, then closes the dialog and
                        // toasts.
                        EventBusUtils.post(48);
                        PromptUtils.dismissWaitDialog();
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    //注销家
    public static void cancelFamily(final long familyId) {
        UserApi.cancelFamily(UserInfoUtils.getAccessToken(), familyId)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        // Stored current-family info is cleared only when the cancelled family is
                        // the current one, and this happens before the event is posted.
                        if (familyId == UserInfoUtils.getCurrentFamilyId()) {
                            UserInfoUtils.deleteCurrentFamilyInfo();
                        }
                        // iscancelfamily true separates this from deleteFamily, which posts the
                        // same event 47 with false.
                        EventBusUtils.build(47)
                                .put("familyId", familyId)
                                .put("isJoin", false)
                                .put("iscancelfamily", true)
                                .post();
                        PromptUtils.showToast("您已成功注销此家");
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    //删除家
    public static void deleteFamily(final long familyId) {
        UserApi.removeFollowBaby(UserInfoUtils.getAccessToken(), familyId)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        // Same local cleanup as cancelFamily, but done after the unfollow endpoint
                        // succeeds.
                        if (familyId == UserInfoUtils.getCurrentFamilyId()) {
                            UserInfoUtils.deleteCurrentFamilyInfo();
                        }
                        EventBusUtils.build(47)
                                .put("familyId", familyId)
                                .put("isJoin", false)
                                .put("iscancelfamily", false)
                                .post();
                        PromptUtils.showToast(R.string.delete_family_success);
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    //判断当前是否有家
    public static boolean isHaveFamily(Context context) {
        // 0 is the current id when no family is selected; it is the value the info loaders reset
        // to. The dialog is shown here as a side effect, so callers only branch on the result.
        if (UserInfoUtils.getCurrentFamilyId() == 0) {
            new NoFamilyDialog(context).show();
            return false;
        }
        return true;
    }

    public static String getStatisticsValueStr(long value) {
        // Below 10000 the plain number is returned, so 9999 gives "9999". From 10000 on, the value
        // is shown in units of 万. If the remainder under 10000 is less than 100, integer division
        // drops it: 20050 gives 2万 and 10099 gives 1万. Otherwise two decimals are shown after
        // rounding: 12345 gives 1.23万 and 19999 gives 2.00万. %.2f uses the default locale's
        // decimal separator.
        if (value >= 10000) {
            if (value % 10000 < 100) {
                return value / 10000 + "万";
            } else {
                return String.format("%.2f", (value / 10000f)) + "万";
            }
        }
        return value + "";
    }

    public static String getStatisticsDayStr(long value) {
        // Inserts dots at index 4 and then at index 7 (7 counts the first dot), so 12345678
        // becomes 1234.56.78. The value needs at least six digits, or insert throws
        // StringIndexOutOfBoundsException. With exactly six digits, the second dot lands at the
        // end.
        StringBuffer sb = new StringBuffer(value + "");
        sb.insert(4, ".");
        sb.insert(7, ".");
        return sb.toString();
    }


    //获取宝宝热搜词
    public static void getFamilyHotSearchWord(final long familyId) {
        // Success posts event 131 with a new ArrayList copy of the returned words; failure only
        // toasts.
        BabyApi.words(UserInfoUtils.getAccessToken(), familyId)
                .enqueue(new RequestCallback<StringListResult>() {
                    @Override
                    public void onRequestSucceed(StringListResult result) {
                        EventBusUtils.build(131)
                                .put("familyId", familyId)
                                .put("hotSearchWords", new ArrayList<String>(result.getData()))
                                .post();
                    }

                    @Override
                    public void onRequestFail(StringListResult result) {
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    //添加宝宝热搜词
    public static void addFamilyHotSearchWord(final long familyId, final String hotSearchWord) {
        // Success echoes the added word in event 132; failure toasts and then closes the wait
        // dialog.
        BabyApi.addWord(UserInfoUtils.getAccessToken(), familyId, hotSearchWord)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        EventBusUtils.build(132)
                                .put("familyId", familyId)
                                .put("hotSearchWord", hotSearchWord)
                                .post();
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        PromptUtils.showToast(result.getMsg());
                        PromptUtils.dismissWaitDialog();
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }

    //删除宝宝热搜词
    public static void deleteFamilyHotSearchWord(final long familyId, final String hotSearchWord) {
        // Works the same way as addFamilyHotSearchWord: event 133 carries the removed word and the
        // id.
        BabyApi.delWord(UserInfoUtils.getAccessToken(), familyId, hotSearchWord)
                .enqueue(new RequestCallback<BaseResult>() {
                    @Override
                    public void onRequestSucceed(BaseResult result) {
                        EventBusUtils.build(133)
                                .put("familyId", familyId)
                                .put("hotSearchWord", hotSearchWord)
                                .post();
                    }

                    @Override
                    public void onRequestFail(BaseResult result) {
                        PromptUtils.showToast(result.getMsg());
                        PromptUtils.dismissWaitDialog();
                    }

                    @Override
                    public void onRequestCancel() {

                    }
                });
    }
}
