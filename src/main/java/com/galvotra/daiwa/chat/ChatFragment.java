/*
 * Adapts the SDK conversation screen: it hides the input bar for the special target, puts a
 * forward action first among the more-actions, supplies DwMessageListAdapter and replaces resend
 * for video messages. A resent video skips uploads that are already done: if both cover and video
 * fields already hold URLs it reports success at once, if only the cover is a URL it uploads the
 * video, and otherwise it uploads the cover and then the video. Other message types use the
 * default resend.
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

public class ChatFragment extends ConversationFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Reads the target from the URI set by ChatActivity before the fragment was added.
        String targetId = getUri().getQueryParameter("targetId");
        if (targetId != null) {
            // For the special target the input extension is hidden and the message list gets 200
            // pixels of bottom padding.
            if (targetId.equals("fxt:10001")) {
                View editText = v.findViewById(R.id.rc_extension);
                View messageList = v.findViewById(R.id.rc_layout_msg_list);
                messageList.setPadding(0, 0, 0, 200);
                editText.setVisibility(View.GONE);
            }
        }

        return v;
    }

    @Override
    public List<IClickActions> getMoreClickActions() {
        // The forward action comes first, ahead of the inherited actions.
        IClickActions forwardClickAction = new ForwardClickAction();
        List<IClickActions> list = new ArrayList<>();
        list.add(forwardClickAction);
        list.addAll(super.getMoreClickActions());
        return list;
    }

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new DwMessageListAdapter(context);
    }

    /**
     * 是否显示更过的点击预置项。
     *
     * @return true显示，false不显示。
     */
    @Override
    public boolean showMoreClickItem() {
        return true;
    }

    /**
     * 获取当前勾选的消息。
     *
     * @return List<Message> 勾选的消息
     */
    @Override
    public List<Message> getCheckedMessages() {
        List<Message> re = super.getCheckedMessages();
        return re;
    }

    /**
     * 重新发送消息回调。
     * @param message 重发的消息。
     */
    @Override
    public void onResendItemClick(Message message) {
        //重新上传视频
        if (message.getContent() instanceof VideoMessage) {
            // The message is stored as SENDING before the resend, replacing its failed state.
            message.setSentStatus(Message.SentStatus.SENDING);
            RongIM.getInstance().setMessageSentStatus(message, null);


            IRongCallback.ISendMediaMessageCallbackWithUploader sendMediaMessageCallback = new IRongCallback.ISendMediaMessageCallbackWithUploader() {
                @Override
                public void onAttached(final Message message, final IRongCallback.MediaMessageUploader uploader) {
                    long timestamp = System.currentTimeMillis();
                    // A field that already holds a URL was uploaded in an earlier attempt and is
                    // not uploaded again.
                    if (StringUtils.isUrl(((VideoMessage) message.getContent()).getImageUrl())) {
                        if (StringUtils.isUrl(((VideoMessage) message.getContent()).getVideoUrl())) {
                            uploader.success(Uri.parse(((VideoMessage) message.getContent()).getVideoUrl()));
                        } else {
                            uploadChatVideo(message.getTargetId(), (VideoMessage) message.getContent(), timestamp, uploader);
                        }
                    } else {
                        uploadChatVideoCover(message.getTargetId(), (VideoMessage) message.getContent(), timestamp, uploader);
                    }
                }

                @Override
                public void onProgress(Message message, int progress) {

                }

                @Override
                public void onSuccess(Message message) {
                    // Each outcome writes its final status back to the stored message, as in the
                    // first send.
                    message.setSentStatus(Message.SentStatus.SENT);
                    RongIM.getInstance().setMessageSentStatus(message, null);
                }

                @Override
                public void onError(Message message, RongIMClient.ErrorCode code) {
                    message.setSentStatus(Message.SentStatus.FAILED);
                    RongIM.getInstance().setMessageSentStatus(message, null);
                }

                @Override
                public void onCanceled(Message message) {
                    message.setSentStatus(Message.SentStatus.CANCELED);
                    RongIM.getInstance().setMessageSentStatus(message, null);
                }
            };

            RongIM.getInstance().sendMediaMessage(message, "", "", sendMediaMessageCallback);
        } else {
            super.onResendItemClick(message);
        }
    }

    /**
     * Uploads the local cover, replaces the image URL with the remote one, then chains into
     * uploadChatVideo with the same timestamp; a failure calls error and ends the chain, and cover
     * progress is not reported.
     */
    private void uploadChatVideoCover(final String targetId, final VideoMessage videoMessage, final long timestamp, final IRongCallback.MediaMessageUploader messageUploader) {
        UploadUtils.uploadChatVideo(Long.parseLong(targetId), new File(videoMessage.getImageUrl()), timestamp, new OnUploadChatVideoCallback() {
            @Override
            public void uploadChatVideoSuccess(Uri uri) {
                videoMessage.setImageUrl(uri.toString());
                uploadChatVideo(targetId, videoMessage, timestamp, messageUploader);
            }

            @Override
            public void uploadChatVideoFailed() {
                messageUploader.error();
            }

            @Override
            public void uploadChatVideoProgress(int progress) {

            }
        });
    }

    /**
     * Uploads the file at the video URL field, then stores the remote URI as both media URL and
     * video URL before calling success; progress is forwarded to the uploader.
     */
    private void uploadChatVideo(final String targetId, final VideoMessage videoMessage, long timestamp, final IRongCallback.MediaMessageUploader messageUploader) {
        UploadUtils.uploadChatVideo(Long.parseLong(targetId), new File(videoMessage.getVideoUrl()), timestamp, new OnUploadChatVideoCallback() {
            @Override
            public void uploadChatVideoSuccess(Uri uri) {
                videoMessage.setMediaUrl(uri);
                videoMessage.setVideoUrl(uri.toString());
                messageUploader.success(uri);
            }

            @Override
            public void uploadChatVideoFailed() {
                messageUploader.error();
            }

            @Override
            public void uploadChatVideoProgress(int progress) {
                messageUploader.update(progress);
            }
        });
    }

}
