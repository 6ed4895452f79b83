package com.galvotra.daiwa.chat;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.Locale;
import java.util.Map;

public class RongChatUtils {

    public static void startPrivateChat(Context context, String targetUserId, String title, @Nullable Map<String, String> extras) {
        if (extras == null || extras.size() == 0) {
            RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, targetUserId, title);
            return;
        }

        // The argument and SDK checks run only on the extras path; the plain path passes its
        // values straight to the kit.
        if (context == null || TextUtils.isEmpty(targetUserId)) {
            throw new IllegalArgumentException();
        }

        if(RongContext.getInstance() == null){
            throw new ExceptionInInitializerError("RongCloud SDK not init");
        }

        Uri.Builder builder = Uri.parse("rong://" + context.getApplicationInfo().packageName)
                .buildUpon()
                .appendPath("conversation")
                .appendPath(Conversation.ConversationType.PRIVATE.getName().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetUserId)
                .appendQueryParameter("title", title);

        for (String key : extras.keySet()) {
            builder.appendQueryParameter(key, extras.get(key));
        }

        Uri uri = builder.build();

        context.startActivity(new Intent("android.intent.action.VIEW", uri));
    }

    public static void startSystemMessage(Context context, String targetId, String title, @Nullable Map<String, String> extras) {
        // Opens nothing when extras are present; only a null or empty map reaches the kit.
        if (extras != null && extras.size() != 0) {
            return;
        }

        RongIM.getInstance().startConversation(context, Conversation.ConversationType.SYSTEM, targetId, title);
    }

    public static void sendMessage(Message message, @Nullable IRongCallback.ISendMessageCallback callback) {

        // The default callback only logs under the tag rongmsg, so failures are not reported to
        // the caller.
        if(callback == null){
            callback = new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(Message message) {
                    Log.d("rongmsg", "：："+message.toString());
                }

                @Override
                public void onSuccess(Message message) {
                    Log.d("rongmsg", "成功：："+message.toString());
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    Log.d("rongmsg", "失败：："+errorCode.toString());
                }
            };
        }
        RongIM.getInstance().sendMessage(message, null, null, callback);

        Log.d("rongmsg", "发送：：");
    }
}
