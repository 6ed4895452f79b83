package com.galvotra.daiwa.message.rongyun;

import android.net.Uri;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.List;

/**
 * 融云功能
 */

public class RyUtils {

    /**
     * 设置当前用户的信息，用于在会话界面和会话列表界面显示。
     *
     * @param userId
     * @param userName
     * @param userPortrait
     */
    public static void setCurrentUserInfo(String userId, String userName, String userPortrait) {
        // Uri.parse throws NullPointerException for null, so userPortrait must not be null even
        // for a user without an avatar. Every method here hands work to the RongIM singleton and
        // returns at once; results come only through the callback passed in.
        UserInfo raUserInfo = new UserInfo(userId, userName, Uri.parse(userPortrait));
        RongIM.getInstance().setCurrentUserInfo(raUserInfo);
    }

    /**
     * 刷新指定用户信息提供者中的用户缓存。
     *
     * @param userId
     * @param userName
     * @param userPortrait
     */
    public static void refreshUserInfoCache(String userId, String userName, String userPortrait) {
        // Same non-null rule for userPortrait as setCurrentUserInfo; the new UserInfo replaces
        // what the cache held for userId.
        UserInfo raUserInfo = new UserInfo(userId, userName, Uri.parse(userPortrait));
        RongIM.getInstance().refreshUserInfoCache(raUserInfo);
    }

    /**
     * 登出融云。
     */
    public static void ryLogout() {
        RongIM.getInstance().logout();
    }

    /**
     * 清除某会话的所有消息
     *
     * @param conversationType
     * @param targetId
     * @param resultCallback
     */
    public static void clearMessage(final Conversation.ConversationType conversationType, String targetId, RongIMClient.ResultCallback<Boolean> resultCallback) {
        // The call returns before the SDK finishes; success or failure is reported only through
        // resultCallback.
        RongIM.getInstance().clearMessages(conversationType, targetId, resultCallback);
    }

    /**
     * 删除某会话的所有消息。
     *
     * @param conversationType
     * @param targetId
     * @param resultCallback
     */
    public static void deleteMessage(Conversation.ConversationType conversationType, String targetId, RongIMClient.ResultCallback<Boolean> resultCallback) {
        RongIM.getInstance().deleteMessages(conversationType, targetId, resultCallback);
    }

    /**
     * 从会话列表中删除指定的会话。
     *
     * @param conversationType
     * @param targetId
     * @param resultCallback
     */
    public static void removeConversation(Conversation.ConversationType conversationType, String targetId, RongIMClient.ResultCallback<Boolean> resultCallback) {
        // Only the list entry goes; pair with deleteMessage when the conversation's messages must
        // go too.
        RongIM.getInstance().removeConversation(conversationType, targetId, resultCallback);
    }

    /**
     * 获取当前登录用户的黑名单列表。
     *
     * @param callback
     */
    public static void getRyBlackList(RongIMClient.GetBlacklistCallback callback) {
        RongIM.getInstance().getBlacklist(callback);
    }

    /**
     * 把指定用户加入黑名单。
     *
     * @param userId
     * @param callback
     */
    public static void addToBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIM.getInstance().addToBlacklist(userId, callback);
    }


    /**
     * 将指定用户移除黑名单。
     *
     * @param userId
     * @param callback
     */
    public static void removeFromBlacklist(String userId, RongIMClient.OperationCallback callback) {
        RongIM.getInstance().removeFromBlacklist(userId, callback);
    }

    /**
     * 获取指定会话中的历史消息。
     *
     * @param conversationType
     * @param targetId
     * @param timeStamp
     * @param count            获取的消息数量
     * @param callback
     */
    public static void getHistoryMessage(Conversation.ConversationType conversationType, String targetId, int timeStamp, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        // Despite its name this is an int forwarded unchanged as RongIM's third argument. A
        // millisecond epoch time such as 1700000000000 would overflow an int, so callers must pass
        // the value the SDK expects here.
        RongIM.getInstance().getHistoryMessages(conversationType, targetId, timeStamp, count, callback);
    }

    /**
     * 获取指定会话内的最新消息实体。
     *
     * @param conversationType
     * @param targetId
     * @param count
     * @param callback
     */
    public static void getLatestMessages(Conversation.ConversationType conversationType, String targetId, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        // count is an upper bound; fewer messages come back when the conversation holds fewer.
        RongIM.getInstance().getLatestMessages(conversationType, targetId, count, callback);
    }


    /**
     * 发送一条消息。
     *
     * @param message       消息实体。
     * @param pushContent   发送一条消息时，通知栏中会显示这个字段。
     * @param PushData      Push 附加信息。
     * @param sendCallback
     */
    public static void sendMessage(Message message, String pushContent, String PushData, IRongCallback.ISendMessageCallback sendCallback) {
        // The Message already carries target and conversation type (see buildMessage); only the
        // push fields are supplied here.
        RongIM.getInstance().sendMessage(message, pushContent, PushData, sendCallback);
    }

    /**
     * 向本地会话插入一条发出的消息，不会真实发送给服务器和对方。
     *
     * @param conversationType
     * @param targetId
     * @param sentStatus
     * @param content
     * @param dateTime
     * @param resultCallback
     */
    public static void insertMessage(Conversation.ConversationType conversationType, String targetId, Message.SentStatus sentStatus, MessageContent content, long dateTime, RongIMClient.ResultCallback<Message> resultCallback) {
        // Nothing reaches the server. dateTime is forwarded as the message time, and the stored
        // Message comes back through resultCallback.
        RongIM.getInstance().insertOutgoingMessage(conversationType, targetId, sentStatus, content, dateTime, resultCallback);
    }

    /**
     * 向本地会话插入一条收到的消息，不会发送到服务器。
     *
     * @param conversationType
     * @param targetId
     * @param senderId
     * @param receivedStatus
     * @param content
     * @param resultCallback
     */
    public static void insertIncomingMessage(Conversation.ConversationType conversationType, String targetId, String senderId, Message.ReceivedStatus receivedStatus, MessageContent content, RongIMClient.ResultCallback<Message> resultCallback) {
        // Unlike insertMessage, no time argument is passed here.
        RongIM.getInstance().insertIncomingMessage(conversationType, targetId, senderId, receivedStatus, content, resultCallback);
    }

    /**
     * 构造一个 Message 对象。Message 对象是消息实体，包含了一条消息中所有的信息。
     *
     * @param targetId
     * @param conversationType
     * @param content
     */
    public static Message buildMessage(String targetId, Conversation.ConversationType conversationType, MessageContent content) {
        // Only wraps the content; nothing is sent or stored until sendMessage or an insert call.
        return Message.obtain(targetId, conversationType, content);
    }

    /**
     * 构造一个文本消息内容。
     *
     * @param text
     * @return
     */
    public static TextMessage buildTextMessageContent(String text) {
        return TextMessage.obtain(text);
    }


    /**
     * 创建地理位置消息。
     *
     * @param latitude 纬度
     * @param longitude 经度
     * @param poi POI 信息
     * @param imgUri 地理位置图片
     * @return
     */
    public static  LocationMessage buildLocationMessageContent(double latitude, double longitude, String poi, Uri imgUri) {
        return LocationMessage.obtain(latitude, longitude, poi, imgUri);
    }

    /**
     * 创建图片消息。
     * @param thumbUri  图片消息缩略图 Uri。
     * @param downloadUri  原图 Uri。
     * @param full 是否为原图。
     * @return 图片消息内容。
     */
    public static  ImageMessage buildImageMessageContent(Uri thumbUri, Uri downloadUri, boolean full) {
        return ImageMessage.obtain(thumbUri, downloadUri, full);
    }

    /**
     * 创建文件消息。
     * @param fileUri  文件的 Uri。
     * @return 文件消息的内容。
     */
    public static  FileMessage buildFileMessageContent(Uri fileUri) {
        return FileMessage.obtain(fileUri);
    }
}
