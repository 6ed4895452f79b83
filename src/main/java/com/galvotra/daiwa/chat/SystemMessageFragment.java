/*
 * Customizes the library's conversation screen in four ways: for one fixed target id it hides the
 * input bar, it puts a forward action ahead of the default more-click actions, it uses its own
 * message list adapter, and it handles resending of video messages itself. A video resend goes
 * through sendMediaMessage with an uploader callback, and onAttached decides how much to upload:
 * nothing if the cover and the video already hold URLs, only the video if just the cover does, and
 * otherwise the cover first and then the video. uploadChatVideoCover chains into uploadChatVideo
 * on success, and uploadChatVideo hands the uploaded URI to the uploader; any upload failure
 * reports an error instead.
 */
package com.galvotra.daiwa.chat;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.message.rongyun.clickAction.ForwardClickAction;
import com.galvotra.daiwa.message.rongyun.message.VideoMessage;
import com.galvotra.daiwa.upload.UploadUtils;

import dk.zenvenix.utils.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imkit.actions.IClickActions;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息聊天界面.
 */
public class SystemMessageFragment extends ConversationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views looked up below exist only after the library inflates its layout, so super
        // must run first.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The target id is read from the conversation URI's query; a missing parameter gives null,
        // which the check treats like any other conversation.
        String targetId = getUri().getQueryParameter("targetId");
        if (targetId != null && targetId.equals("fxt:10001")) {
            View input = view.findViewById(R.id.rc_extension);
            View msgList = view.findViewById(R.id.rc_layout_msg_list);
            // setPadding takes pixels, so the list gets 200 px of bottom space no matter the
            // screen density.
            msgList.setPadding(0, 0, 0, 200);
            input.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public List<IClickActions> getMoreClickActions() {
        // The forward action is added first, so it is listed before every action the parent
        // supplies.
        IClickActions forwardAction = new ForwardClickAction();
        List<IClickActions> actions = new ArrayList<>();
        actions.add(forwardAction);
        actions.addAll(super.getMoreClickActions());
        return actions;
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new DwMessageListAdapter(context);
    }

    @Override
    public List<Message> getCheckedMessages() {
        return super.getCheckedMessages();
    }

    @Override
    public boolean showMoreClickItem() {
        return true;
    }

    @Override
    public void onResendItemClick(final Message message) {
        // Only video content takes the custom upload path; every other message falls through to
        // the library's own resend.
        if (message.getContent() instanceof VideoMessage) {
            // The status is written back to the stored message before sending, so the row shows as
            // sending while uploads run.
            message.setSentStatus(Message.SentStatus.SENDING);
            RongIM.getInstance().setMessageSentStatus(message, null);
            IRongCallback.ISendMediaMessageCallbackWithUploader callback = new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                @Override
                public void onAttached(Message message, final IRongCallback.MediaMessageUploader uploader) {
                    // The current time in milliseconds serves as the upload id, and the cover and
                    // video uploads of this one resend share it.
                    final long messageId = System.currentTimeMillis();
                    VideoMessage videoMessage = (VideoMessage) message.getContent();
                    // Example: if the cover and the video are both URLs, the stored video URL goes
                    // straight to success; if the cover is a URL but the video is a local path,
                    // only the video is uploaded; if the cover is a local path, the cover is
                    // uploaded and then the video.
                    if (StringUtils.isUrl(videoMessage.getImageUrl())) {
                        if (StringUtils.isUrl(videoMessage.getVideoUrl())) {
                            uploader.success(Uri.parse(videoMessage.getVideoUrl()));
                        } else {
                            uploadChatVideo(message.getTargetId(), (VideoMessage) message.getContent(), messageId, uploader);
                        }
                    } else {
                        uploadChatVideoCover(message.getTargetId(), (VideoMessage) message.getContent(), messageId, uploader);
                    }
                }

                @Override
                public void onSuccess(Message message) {
                    // Each terminal callback copies the outcome into the stored message's sent
                    // status.
                    message.setSentStatus(Message.SentStatus.SENT);
                    RongIM.getInstance().setMessageSentStatus(message, null);
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                    message.setSentStatus(Message.SentStatus.FAILED);
                    RongIM.getInstance().setMessageSentStatus(message, null);
                }

                @Override
                public void onCanceled(Message message) {
                    message.setSentStatus(Message.SentStatus.CANCELED);
                    RongIM.getInstance().setMessageSentStatus(message, null);
                }

                @Override
                public void onProgress(Message message, int i) {
                }


            };
            // Empty push content and push data are passed; the uploader callback above decides how
            // the media reaches the server.
            RongIM.getInstance().sendMediaMessage(message, "", "", callback);
        } else {
            super.onResendItemClick(message);
        }
    }

    /**
     * 上传聊天视频封面.
     *
     * @param targetId  目标id
     * @param videoMsg  VideoMessage
     * @param messageId 时间戳
     * @param callback  mediaMessage uploader
     */
    private void uploadChatVideoCover(final String targetId, final VideoMessage videoMsg, final long messageId, final IRongCallback.MediaMessageUploader callback) {
        // The cover file is sent through the same upload helper as the video, keyed by the target
        // id parsed as a long; a non-numeric target id throws NumberFormatException here.
        UploadUtils.uploadChatVideo(Long.parseLong(targetId), new File(videoMsg.getImageUrl()), messageId, new OnUploadChatVideoCallback() {
            // Cover progress is not forwarded, so the uploader's progress reflects only the video
            // upload.
            @Override
            public void uploadChatVideoProgress(int progress) {

            }

            @Override
            public void uploadChatVideoSuccess(Uri uri) {
                // The remote cover URL is stored before the video upload, so a later resend sees a
                // URL and skips the cover step.
                videoMsg.setImageUrl(uri.toString());
                uploadChatVideo(targetId, videoMsg, messageId, callback);
            }

            @Override
            public void uploadChatVideoFailed() {
                // A failed cover upload ends the chain and the video is never uploaded.
                callback.error();
            }
        });
    }

    /**
     * 上传视频.
     *
     * @param targetId  目标id
     * @param videoMsg  VideoMessage
     * @param messageId 时间戳
     * @param callback  mediaMessage uploader
     */
    private void uploadChatVideo(final String targetId, final VideoMessage videoMsg, final long messageId, final IRongCallback.MediaMessageUploader callback) {
        // At this point the video URL field still holds a local file path, which this upload
        // replaces.
        UploadUtils.uploadChatVideo(Long.parseLong(targetId), new File(videoMsg.getVideoUrl()), messageId, new OnUploadChatVideoCallback() {
            @Override
            public void uploadChatVideoProgress(int progress) {
                callback.update(progress);
            }

            @Override
            public void uploadChatVideoSuccess(Uri uri) {
                // Both the media URI and the video URL are set to the remote address before
                // success, so the sent message carries it and a retry skips this upload.
                videoMsg.setMediaUrl(uri);
                videoMsg.setVideoUrl(uri.toString());
                callback.success(uri);
            }

            @Override
            public void uploadChatVideoFailed() {
                callback.error();
            }
        });
    }
}
