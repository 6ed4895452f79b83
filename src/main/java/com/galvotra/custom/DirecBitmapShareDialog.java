/*
 * Dialog that previews a shared image with a description and, on confirm, sends that image plus
 * any given messages to each listed friend through RongIM private conversations. setSendInfo must
 * run first to supply messages, friends and the image path. Confirming builds the content list,
 * posts the first send to MyHandler and closes the dialog. Each successful send schedules the next
 * one 200 ms later, going through every content for one friend before moving to the next friend.
 * At the end the host activity is finished; any send error stops the chain.
 */
package com.galvotra.custom;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.net.result.Friend;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.lite.R;
import com.galvotra.lite.model.entity.ShareDirecMessage;

import dk.zenvenix.glide.GlideAttach;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DirecBitmapShareDialog extends BaseDialog implements View.OnClickListener {

    private ShareAndSendCallback confirmForwardCallback;
    private TextView sureBtn, cancelBtn;
    private ImageView bitmap;
    private TextView desc;
    private List<Message> messages;
    private List<Friend> friendList;
    private MyHandler myHandler;
    private String descContent;
    private String path;
    private List<MessageContent> sendMessagesContent;

    public DirecBitmapShareDialog(Activity activity) {
        super(activity, R.layout.dire_bitmap_share_dialog);
        this.activity = activity;
        findViewById(R.id.share_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.share_dialog_confirm).setOnClickListener(this);
        bitmap = findViewById(R.id.share_dialog_bitmap);
        desc = findViewById(R.id.share_dialog_desc);
        myHandler = new MyHandler(activity);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.share_dialog_confirm) {
            if (sendMessagesContent == null)
                sendMessagesContent = new ArrayList<>();
            // The list is reused across confirms, so it is cleared before rebuilding.
            sendMessagesContent.clear();
            // The image always goes first, at content index 0; path comes from setSendInfo, and a
            // null path makes the File constructor throw.
            ShareDirecMessage shareDirecMessage = ShareDirecMessage.buildShareDirecMessage(Uri.fromFile(new File(path)));
            sendMessagesContent.add(shareDirecMessage);
            if (messages != null) {
                for (Message m : messages) {
                    sendMessagesContent.add(m.getContent());
                }
            }
            //开始发送
            android.os.Message message = new android.os.Message();
            // handleMessage never reads what; arg1 is the friend index and arg2 the content index,
            // both starting at 0.
            message.what = 1;
            message.arg1 = 0;
            message.arg2 = 0;
            // No wait dialog is shown for this first send; it appears only after the first
            // success.
            myHandler.sendMessage(message);
        }
        // Runs for both buttons; the send chain keeps going after the dialog is dismissed.
        dismiss();

    }

    public void shareDirec(Activity activity, String id, MessageContent messageContent, IRongCallback.ISendMessageCallback sendMessageCallback) {
        Message message = Message.obtain(id, Conversation.ConversationType.PRIVATE, messageContent);
        // Any content other than the image placeholder is sent unchanged, with no push text or
        // push data.
        if (!(messageContent instanceof ShareDirecMessage)) {
            RongIM.getInstance().sendMessage(message, null, null, sendMessageCallback);
            return;
        }
        Log.i("DirecBitmapShareDialog", "uri:   " + Uri.fromFile(new File(path)));
        // The image placeholder is replaced by an ImageMessage built from the local file, which is
        // used for both URIs.
        ImageMessage imageMessage = ImageMessage.obtain(Uri.fromFile(new File(path)), Uri.fromFile(new File(path)), true);
        ShareDirecMessage shareDirecMessage = ((ShareDirecMessage) messageContent);
        shareDirecMessage.setImgUrl(shareDirecMessage.getImgUrl());
        // Sent with a fixed push text and empty push data to the same private target the
        // placeholder message was built for.
        RongIM.getInstance().sendImageMessage(message.getConversationType(), message.getTargetId(), imageMessage, "图片信息", "", new RongIMClient.SendImageMessageCallback() {
            @Override
            public void onAttached(Message message) {

            }

            // Errors are passed on to sendMessageCallback, which ends the sequence.
            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                sendMessageCallback.onError(message, errorCode);
            }

            @Override
            public void onProgress(Message message, int i) {

            }

            @Override
            public void onSuccess(Message message) {
                // Passing success on is what makes MyHandler schedule the next send.
                sendMessageCallback.onSuccess(message);
                Log.i("DirecBitmapShareDialog", "share successed");
            }
        });
    }

    /**
     * bitmap is a file path; it is stored for sending and loaded into the preview image.
     */
    public void setSendInfo(List<Message> messages, List<Friend> friendList, String desc, String bitmap) {
        this.messages = messages;
        this.friendList = friendList;
        this.descContent = desc;
        this.path = bitmap;
        this.desc.setText(desc);
        GlideAttach.loadDefault(getContext(), this.bitmap, bitmap);
    }

    public interface ShareAndSendCallback {
        void confirmShare();
    }

    /**
     * Set in the constructor; the send callbacks use it for toasts and to finish the screen once
     * every send has succeeded.
     */
    public Activity activity;

    // Sends the message content at arg2 to the friend at arg1, then schedules the next one
    class MyHandler extends Handler {

        private WeakReference<Activity> weakReference;

        public MyHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull android.os.Message msg) {
            final int friendIndex = msg.arg1;
            final int messageIndex = msg.arg2;
            // Reads the dialog's current lists, so friendList and sendMessagesContent must not
            // change while a chain runs; an empty friendList makes get throw here, outside any
            // catch.
            final MessageContent messageContent = sendMessagesContent.get(messageIndex);
            shareDirec(activity, String.valueOf(friendList.get(friendIndex).getFriendId()), messageContent, new IRongCallback.ISendMediaMessageCallback() {
                @Override
                public void onAttached(Message message) {

                }

                @Override
                public void onSuccess(Message message) {
                    try {
                        int newFriendIndex = 0;
                        int newMessageIndex = 0;
                        boolean isFinish = false;
                        // Contents advance first, then friends; e.g. with 2 friends and 3
                        // contents, (0,2) moves to (1,0) and (1,2) finishes.
                        if (messageIndex + 1 < sendMessagesContent.size()) {
                            newMessageIndex = messageIndex + 1;
                            newFriendIndex = friendIndex;
                        } else {
                            if (friendIndex + 1 < friendList.size()) {
                                newFriendIndex = friendIndex + 1;
                                newMessageIndex = 0;
                            } else {
                                isFinish = true;
                            }
                        }
                        // On completion the optional callback runs, the wait dialog closes, a
                        // success toast shows and the host activity is finished.
                        if (isFinish) {
                            if (confirmForwardCallback != null) {
                                confirmForwardCallback.confirmShare();
                            }
                            PromptUtils.dismissWaitDialog();
                            if (activity != null) {
                                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
                                activity.finish();
                            }
                        } else {
                            android.os.Message message1 = myHandler.obtainMessage();
                            message1.arg1 = newFriendIndex;
                            message1.arg2 = newMessageIndex;
                            // Counts the sends already done: in the 2-by-3 example, the step to
                            // (1,0) shows 3 of 6.
                            int number = newFriendIndex * sendMessagesContent.size() + newMessageIndex;
                            PromptUtils.showWaitDialog(activity, activity.getString(R.string.sending_number, Integer.valueOf(number), friendList.size() * sendMessagesContent.size()), false, false);
                            // Each send waits 200 ms after the previous success.
                            myHandler.sendMessageDelayed(message1, 200L);
                        }
                    } catch (Exception e) {
                        // Any exception while scheduling ends the chain without a toast, just
                        // closing the wait dialog.
                        e.printStackTrace();
                        PromptUtils.dismissWaitDialog();
                    }
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    // Nothing further is posted, so the remaining friends and contents are not
                    // sent.
                    PromptUtils.dismissWaitDialog();
                    if (activity != null) {
                        Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onCanceled(Message message) {

                }

                @Override
                public void onProgress(Message message, int i) {

                }
            });

        }
    }
}
