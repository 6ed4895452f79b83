/*
 * Sends member-management requests for a family: deleting or blacklisting a member, setting a
 * member's role, transferRole and setting a member's note. Each request carries the current user's
 * access token. Each method enqueues one call and reacts only in its callback. On success it posts
 * an event bus message with a numeric key and the ids, plus the new role or note where relevant,
 * so subscribers elsewhere can update. On failure it shows the server's message as a toast, and
 * cancellation is ignored. The class keeps no state, so calls are independent and may be made in
 * any order.
 */
package com.galvotra.daiwa.family.member;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;

public class FamilyMembersUtils {

    public static void deleteMember(final long familyId, final long memberId) {

        UserApi.deleteUser(UserInfoUtils.getAccessToken(), familyId, memberId).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult baseResult) {
                // Uses key 36 with the same two fields as addBlackList, so a subscriber receives
                // identical messages for a deletion and a blacklisting. No toast is shown here on
                // success.
                EventBusUtils.build(36)
                        .put("familyId", familyId)
                        .put("memberId", memberId)
                        .post();
            }

            @Override
            public void onRequestFail(BaseResult baseResult) {
                PromptUtils.showToast(baseResult.getMsg());
            }

            // A cancelled request produces no event and no toast, and the same holds for every
            // method in this class.
            @Override
            public void onRequestCancel() {

            }
        });
    }



    public static void addBlackList(final long familyId, final long memberId) {

        UserApi.addBlackList(UserInfoUtils.getAccessToken(), familyId, memberId ).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult baseResult) {
                EventBusUtils.build(36)
                        .put("familyId", familyId)
                        .put("memberId", memberId)
                        .post();
                // Blacklisting is the only action in this class that confirms success with a
                // toast.
                PromptUtils.showToast(R.string.setting_succeed);
            }

            @Override
            public void onRequestFail(BaseResult baseResult) {
                PromptUtils.showToast(baseResult.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }
    /**
     * 家庭成员权限修改
     *
     * @param familyId
     * @param memberId
     */
    public static void updateRole(final long familyId, final long memberId, final int role) {
        //家庭成员权限修改
        UserApi.setRole(UserInfoUtils.getAccessToken(), familyId, memberId,role).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                // Key 50 also carries the role that was sent, so subscribers get the new value and
                // not just the ids.
                EventBusUtils.build(50)
                        .put("familyId", familyId)
                        .put("memberId", memberId)
                        .put("role", role)
                        .post();
            }

            @Override
            public void onRequestFail(BaseResult result) {
                // Only this failure path closes the wait dialog before the toast; none of the
                // other callbacks in this class touch it.
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * 权限转让
     *
     * @param familyId
     * @param memberId
     */
    public static void transferAuth(final long familyId, final long memberId) {
        //权限转让
        RelationApi.transRole(UserInfoUtils.getAccessToken(), familyId, memberId).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult baseResult) {
                // This is the only method that goes through RelationApi rather than UserApi. Its
                // success posts key 37 with just the two ids.
                EventBusUtils.build(37)
                        .put("familyId", familyId)
                        .put("memberId", memberId)
                        .post();
            }

            @Override
            public void onRequestFail(BaseResult baseResult) {
                PromptUtils.showToast(baseResult.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * 修改备注名称
     * @param familyId
     * @param memberId
     * @param note
     */
    public static void updateNote(final long familyId, final long memberId, final String note) {
        UserApi.setNote(UserInfoUtils.getAccessToken(), familyId, memberId, note).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult baseResult) {
                // Key 46 carries the note exactly as it was passed in, alongside the ids.
                EventBusUtils.build(46)
                        .put("familyId", familyId)
                        .put("memberId", memberId)
                        .put("note", note)
                        .post();
            }

            @Override
            public void onRequestFail(BaseResult baseResult) {
                PromptUtils.showToast(baseResult.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }
}
