/*
 * Handles friend pushes by type. Types "2" and "3" set the new-friend-message badge and post event
 * 122. Type "0" drops the sender from the local friend list, blacklists them and clears their
 * private conversation and its messages through RyUtils, then posts event 114. Type "6" builds a
 * friend from the session's "friend" entry, adds it locally and takes it off the blacklist, then
 * fetches the full user info to store it again. Other types do nothing.
 */
package com.galvotra.daiwa.message.pushReceiver;

import android.text.TextUtils;

import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.Friend;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.message.PushModel;
import com.galvotra.daiwa.message.rongyun.RyUtils;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.friend.FriendUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.JsonUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.Map;

public class FriendPushReceiver extends PushReceiver {

    public FriendPushReceiver(PushModel pushModel) {
        super(pushModel);
    }

    @Override
    public void receiver() throws Exception {
        switch (pushModel.getType()) {
            case "2":
                //邀请
                BadgeUtils.setHaveNewFriendMessage(true);
                EventBusUtils.post(122);
                break;
            case "3":
                //申请
                BadgeUtils.setHaveNewFriendMessage(true);
                EventBusUtils.post(122);
                break;
            case "0":
                //删除好友
                FriendUtils.deleteFriendToList(pushModel.getUserId());
                // The RyUtils and RongIM calls take string ids, so each user id is turned into a
                // string with + "".
                RyUtils.addToBlacklist(pushModel.getUserId() + "", null);
                RyUtils.deleteMessage(Conversation.ConversationType.PRIVATE, pushModel.getUserId() + "", null);
                RyUtils.removeConversation(Conversation.ConversationType.PRIVATE, pushModel.getUserId() + "", null);
                EventBusUtils.build(114)
                        .put("friendId", pushModel.getUserId())
                        .put("isAdd", false)
                        .post();
                break;
            case "6":
                //新增好友
                Map session = pushModel.getSession();
                // The untyped "friend" value from the session map is written back to JSON and
                // parsed into UserInfoResult.Data to get a typed object.
                String data = JsonUtils.toJsonString(session.get("friend"));
                UserInfoResult.Data userInfoData = JsonUtils.fromJsonString(data, UserInfoResult.Data.class);
                // This undoes the blacklisting done when a friend is deleted under type "0".
                RongIM.getInstance().removeFromBlacklist(userInfoData.get_id() + "", null);

                // The friend key is the own id and the friend id joined by an underscore, so user
                // 12 and friend 34 give "12_34". Fields the push lacks are passed as null or 0L.
                Friend friend = new Friend(UserInfoUtils.getUserId() + "_" + userInfoData.get_id(),
                        UserInfoUtils.getUserId(),
                        userInfoData.get_id(),
                        userInfoData.getNickname(),
                        userInfoData.getSex(),
                        userInfoData.getAvatar(),
                        null, 0L, null, userInfoData.getIntroduction());
                FriendUtils.addFriendToList(friend);
                RyUtils.removeFromBlacklist(userInfoData.get_id() + "", null);
                // The friend is first stored from the push data alone. This request then reloads
                // the user from the server; on success it adds the friend again from that data and
                // refreshes the RongIM cache, using the note as the name when it is set and the
                // nickname otherwise. On failure it only shows the server message.
                UserApi.userInfo(UserInfoUtils.getAccessToken(), userInfoData.get_id(), 0L).enqueue(new RequestCallback<UserInfoResult>() {
                    @Override
                    public void onRequestSucceed(UserInfoResult result) {
                        FriendUtils.addFriendToList(new Friend(UserInfoUtils.getUserId() + "_" + result.getData().get_id(),
                                UserInfoUtils.getUserId(),
                                result.getData().get_id(),
                                result.getData().getNickname(),
                                result.getData().getSex(),
                                result.getData().getAvatar(),
                                null, 0L, null, result.getData().getIntroduction()));
                        RyUtils.refreshUserInfoCache(result.getData().get_id() + "",
                                TextUtils.isEmpty(result.getData().getNote()) ? result.getData().getNickname() : result.getData().getNote(),
                                result.getData().getAvatar());

                    }

                    @Override
                    public void onRequestFail(UserInfoResult result) {
                        PromptUtils.showToast(result.getMsg());
                    }

                    @Override
                    public void onRequestCancel() {
                    }
                });
                break;

        }
    }
}
