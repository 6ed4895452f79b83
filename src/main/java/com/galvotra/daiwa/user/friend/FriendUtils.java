/*
 * Wraps the friend-related server calls and the local friend list kept in the object cache under
 * the key "friend_list". Each network helper sends a request with the current access token and, on
 * success, updates local state (cache, Rong IM user info, blacklist and conversations) before
 * posting a numbered EventBus message that screens listen for. On failure every call shows the
 * server message as a toast, and cancellation is ignored. The remaining static helpers format chat
 * timestamps and highlight or trim text around a search keyword for display.
 */
package com.galvotra.daiwa.user.friend;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.galvotra.daiwa.lib.net.api2.FriendShipApi;
import com.galvotra.daiwa.lib.net.result.Friend;
import com.galvotra.daiwa.lib.net.result.FriendListResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.message.rongyun.RyUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;
import dk.zenvenix.utils.CacheUtils;
import dk.zenvenix.utils.SystemUtils;
import dk.zenvenix.utils.TimeStampUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

public class FriendUtils {

    /**
     * 好友列表
     */
    public static void friends() {
        // Asynchronous; the work happens in the callback, so callers that need the list must
        // listen for event 112 rather than read the cache right after this returns.
        FriendShipApi.list(UserInfoUtils.getAccessToken()).enqueue(new RequestCallback<FriendListResult>() {
            @Override
            public void onRequestSucceed(FriendListResult result) {
                //保存好友列表到本地
                saveFriendList(new ArrayList<Friend>(result.getData()));
                // Listeners such as the search screen receive the same list object the server
                // returned, while the cache receives the separate copy made just above.
                EventBusUtils.build(112)
                        .put("friends", result.getData())
                        .post();
                if (!SystemUtils.isListEmpty(result.getData())) {
                    for (Friend friend : result.getData()) {
                        String friendNickName = friend.getFriendNickname();
                        // A non-empty remark wins over the nickname, so the IM layer shows the
                        // name the user chose for the friend.
                        if (!TextUtils.isEmpty(friend.getRemark())) {
                            friendNickName = friend.getRemark();
                        }
                        // Seeds Rong IM's user info cache so conversations can show each friend's
                        // name and avatar without asking the app for them.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(
                                friend.getFriendId() + "",
                                friendNickName,
                                Uri.parse(friend.getFriendAvatar())));
                    }
                }
            }

            @Override
            public void onRequestFail(FriendListResult result) {
                PromptUtils.showToast(result.getMsg());
            }

            @Override
            public void onRequestCancel() {

            }
        });
    }

    /**
     * 回复添加好友
     */
    public static void reply(Friend friend, int status) {
        // On success, a status of 4 adds the requester as a friend locally; any other status only
        // broadcasts the reply.
        FriendShipApi.reply(UserInfoUtils.getAccessToken(), friend.getFriendId(), status).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                // Local side effects run only after the server has accepted the reply, so a failed
                // request leaves the cache and the blacklist unchanged.
                if (status == 4) {//同意添加好友
                    addFriendToList(friend);
                    //好友信息刷新
                    RyUtils.refreshUserInfoCache(friend.getFriendId() + "", friend.getFriendNickname(), friend.getFriendAvatar());
                    //将好友移出黑名单
                    RyUtils.removeFromBlacklist(friend.getFriendId() + "", null);
                    //延时300毫秒后发送打招呼消息
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            io.rong.imlib.model.Message message = RyUtils.buildMessage(friend.getFriendId() + "", Conversation.ConversationType.PRIVATE,
                                    RyUtils.buildTextMessageContent("我通过了你的好友请求，现在可以开始聊天了"));
                            RyUtils.sendMessage(message, null, null, null);
                        }
                    }, 300);
                }
                // Posted for every successful reply, whatever the status, so listeners can update
                // or remove the request entry.
                EventBusUtils.build(113).put("status", status).put("friendId", friend.getFriendId()).post();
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

    /**
     * 设置好友备注
     */
    public static void friendRemark(final long friendId, final String remark) {
        // Only broadcasts the new remark; the cached "friend_list" entry keeps its old remark
        // until the list is fetched again.
        FriendShipApi.setRemark(UserInfoUtils.getAccessToken(), friendId, remark).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                EventBusUtils.build(116).put("remark", remark).put("friendId", friendId).post();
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

    /**
     * 删除好友
     */
    public static void deleteFriend(final long friendId, final Context context) {
        // The context must be able to start an activity, since success navigates to MainActivity.
        FriendShipApi.delete(UserInfoUtils.getAccessToken(), friendId).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                // The cache, blacklist, messages and conversation are updated only after the
                // server confirms the deletion.
                deleteFriendToList(friendId);
                //删除好友后需要删除聊天记录和将其加入黑名单
                RyUtils.addToBlacklist(friendId + "", null);
                //清除此会话的聊天记录
                RyUtils.deleteMessage(Conversation.ConversationType.PRIVATE, friendId + "", null);
                //删除会话列表
                RyUtils.removeConversation(Conversation.ConversationType.PRIVATE, friendId + "", null);
                //删除好友后刷新好友列表
                EventBusUtils.build(114).put("friendId", friendId).put("isAdd", false).post();

                //跳转到首页
                Intent intent1 = new Intent(context, MainActivity.class);
                // Opens MainActivity with "selectPage" set to 1, so the user leaves any screen
                // that showed the deleted friend.
                intent1.putExtra("selectPage", 1);
                context.startActivity(intent1);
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

    /**
     * 删除好友申请
     */
    public static void deleteApply(final String applyId) {
        // The apply id is echoed in event 115 so listeners can drop that request from their own
        // lists.
        FriendShipApi.clean(UserInfoUtils.getAccessToken(), applyId).enqueue(new RequestCallback<BaseResult>() {
            @Override
            public void onRequestSucceed(BaseResult result) {
                EventBusUtils.build(115).put("applyId", applyId).post();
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

    /**
     * 获取聊天列表显示时间
     */
    public static String getChatListTimeDisplayStr(long sentTime) {
        // Picks the coarsest label that fits: seconds under a minute, then clock time today, then
        // the yesterday and day-before labels, then month and day this year, and a full date for
        // other years.
        if (TimeStampUtils.isSameYear(sentTime, System.currentTimeMillis())) {
            if (TimeStampUtils.isSameDay(sentTime, System.currentTimeMillis())) {
                // Example: a message sent 45,000 ms ago today gives 45000 / 1000 = 45, so "45s";
                // one sent at 09:05 earlier today gives "09:05".
                if (System.currentTimeMillis() - sentTime < 60 * 1000) {
                    return (System.currentTimeMillis() - sentTime) / 1000 + "s";
                } else {
                    return TimeStampUtils.timeStampToString("HH:mm", sentTime);
                }
            } else if (TimeStampUtils.isSameDay(sentTime, TimeStampUtils.getTimeStampTodayBegin() - 24 * 60 * 60 * 1000)) {
                // Any timestamp 24 hours before today's start falls inside yesterday, so comparing
                // days against it matches any message from yesterday; the next branch does the
                // same for two days back.
                return "昨天";
            } else if (TimeStampUtils.isSameDay(sentTime, TimeStampUtils.getTimeStampTodayBegin() - 2 * 24 * 60 * 60 * 1000)) {
                return "前天";
            } else {
                return TimeStampUtils.timeStampToString("MM月dd日", sentTime);
            }
        } else {
            // Any year other than the current one, including a future timestamp, gets the full
            // year-month-day form.
            return TimeStampUtils.timeStampToString("yyyy年MM月dd日", sentTime);
        }
    }

    /**
     * 保存好友列表
     */
    public static void saveFriendList(ArrayList<Friend> friends) {
        // Replaces the whole cached list; addFriendToList and deleteFriendToList read, change and
        // write it back through this key.
        CacheUtils.getObjectCache().add("friend_list", friends);
    }

    /**
     * 好友列表中添加好友
     */
    public static void addFriendToList(Friend friend) {
        // Appends without checking for an existing entry with the same id, so repeated calls leave
        // duplicates; an empty cache starts a new list.
        ArrayList<Friend> friends = CacheUtils.getObjectCache().get("friend_list", new ArrayList<>());
        friends.add(friend);
        saveFriendList(friends);
    }

    /**
     * 好友列表获取好友
     */
    public static Friend getFriendToList(long friendId) {
        // Returns the first cached friend with a matching id, or null when none matches or nothing
        // is cached.
        ArrayList<Friend> friends = CacheUtils.getObjectCache().get("friend_list", new ArrayList<>());
        for (Friend friend : friends) {
            if (friend.getFriendId() == friendId) {
                return friend;
            }
        }
        return null;
    }

    /**
     * 好友列表中删除好友
     */
    public static void deleteFriendToList(long id) {
        ArrayList<Friend> friends = CacheUtils.getObjectCache().get("friend_list", new ArrayList<>());
        for (Friend friend : friends) {
            if (id == friend.getFriendId()) {
                // Leaving the loop right after the removal prevents the iterator from running over
                // the changed list, which would throw ConcurrentModificationException; only the
                // first match is removed.
                friends.remove(friend);
                //保存更新后的好友列表
                CacheUtils.getObjectCache().add("friend_list", friends);
                break;
            }
        }
    }

    /**
     * True only if the cached list holds an entry with this id; with no cache it returns false.
     */
    public static boolean isFriend(long userId){
        boolean b = false;
        ArrayList<Friend> friends = CacheUtils.getObjectCache().get("friend_list", new ArrayList<>());
        for (Friend f: friends) {
            if (userId == f.getFriendId()){
                b = true;
                break;
            }
        }
        return b;
    }

    /**
     * 关键字高亮显示
     */
    public static void setSearchKeyWordBright(String keyword, String content, TextView tv) {
        if(content==null||tv==null||keyword==null){
            return;//防止空指针异常
        }
        // Only the first occurrence is coloured, and the match is case-sensitive; with no match
        // the plain text is still set. An empty keyword gives index 0 and a zero-length span, so
        // nothing is coloured.
        int start = content.indexOf(keyword);
        SpannableString spannableString = new SpannableString(content);
        if (start >= 0) {
            // Example: keyword "an" in "Hannah" gives start 1, so characters 1 to 3 ("an") are
            // coloured.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#00cccc"));
            spannableString.setSpan(colorSpan, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tv.setText(spannableString);
    }

    /**
     * 截取包含关键字的片段显示
     *
     * @param source  原始字符串
     * @param keyword 关键字
     * @return 截取后的字符串
     */
    public static String subDisplayChatRecordStr(String source, String keyword) {
        String result;
        // Strings of 20 characters or fewer, or ones without the keyword, are returned unchanged.
        if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(keyword) && source.length() > 20 && source.contains(keyword)) {
            int keyWordIndex = source.indexOf(keyword);
            // Example for a 50-character source: keyword at 5 gives the first 20 characters plus
            // "...".
            if (keyWordIndex <= 20) {
                result = source.substring(0, 20) + "...";
            } else if (keyWordIndex >= source.length() - 20) {
                result = "..." + source.substring(source.length() - 20, source.length());
            } else {
                // Keyword at 25 gives "..." plus characters 15 to 35 plus "...", a 20-character
                // window starting 10 characters before the keyword.
                result = "..." + source.substring(keyWordIndex - 10, keyWordIndex + 10) + "...";
            }
            return result;
        }
        return source;
    }
}
