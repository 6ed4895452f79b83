/*
 * Shows a confirmation dialog for forwarding either a news-feed item or a list of chat messages to
 * one or more friends, then sends them one at a time through the RongCloud IM client. setSendInfo
 * fills the preview and recipient views and stores the news, messages and friends that onClick
 * later reads. On confirm, every item to send is collected into sendMessagesContent, the dialog
 * closes, and a Handler drives a chain of steps, each sending one item to one friend and
 * scheduling the next step only after the previous send succeeds. Progress appears in a wait
 * dialog, the first failed send stops the chain, and the ConfirmForwardCallback fires once every
 * item has reached every friend.
 */
package com.galvotra.daiwa.user.friend;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.Friend;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.GridItemDivider;
import com.galvotra.daiwa.message.rongyun.RyUtils;
import com.galvotra.daiwa.message.rongyun.message.NewsFeedMessage;
import com.galvotra.daiwa.message.rongyun.message.VideoMessage;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.DisplayUtils;
import dk.zenvenix.utils.SystemUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.List;

public class ForwardMessageToFriendDialog extends BaseDialog implements View.OnClickListener, IRongCallback.ISendMessageCallback {

    private RecyclerView usersListView;
    private View singleUserView;

    private ForwardMessageToFriendsAdapter adapter;
    private LinearLayoutManager layoutManager;

    private ImageView singleUserAvatar;
    private TextView singleUserName;

    private TextView titleView;
    private TextView contentTitle;
    private TextView contentDeciribe;
    private ImageView contentResourceImg;
    private ImageView contentResourcePlay;
    private View contentResource;

    /**
     * Set by setSendInfo and read in onClick; news and messages decide what gets sent, users
     * decides who receives it.
     */
    private FirstResult.Data news;
    private List<io.rong.imlib.model.Message> messages;
    private Activity activity;

    private ConfirmForwardCallback confirmForwardCallback;
    private List<Friend> users;

    /**
     * Built on confirm; the handler chain indexes into it by message position, so it must not
     * change while a send is in progress.
     */
    private List<MessageContent> sendMessagesContent;

    public ForwardMessageToFriendDialog(Activity context, ConfirmForwardCallback confirmCallback) {
        super(context, R.layout.dialog_forward_message_to_friend);

        activity = context;
        confirmForwardCallback = confirmCallback;

        titleView = (TextView) findViewById(R.id.forward_message_dialog_title);

        contentTitle = (TextView) findViewById(R.id.forward_message_dialog_content_title);
        contentDeciribe = (TextView) findViewById(R.id.forward_message_dialog_content_describe);
        contentResource = findViewById(R.id.forward_message_dialog_content_resource);
        contentResourceImg = (ImageView) findViewById(R.id.forward_message_dialog_content_resource_img);
        contentResourcePlay = (ImageView) findViewById(R.id.forward_message_dialog_content_resource_play);

        singleUserView = findViewById(R.id.forward_message_dialog_single_user_view);
        singleUserAvatar = (ImageView) findViewById(R.id.forward_message_dialog_single_user_avatar);
        singleUserName = (TextView) findViewById(R.id.forward_message_dialog_single_user_name);

        usersListView = (RecyclerView) findViewById(R.id.forward_message_dialog_users);
        adapter = new ForwardMessageToFriendsAdapter();
        usersListView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        usersListView.setLayoutManager(layoutManager);
        usersListView.addItemDecoration(new GridItemDivider(DisplayUtils.dp2px(5), 0, 6));

        findViewById(R.id.forward_message_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.forward_message_dialog_confirm).setOnClickListener(this);
    }

    /**
     * Preview text is filled only when the friends list is non-empty; the recipient section below
     * reads friends.get(0) or the adapter, so callers are expected to pass at least one friend.
     */
    public void setSendInfo(FirstResult.Data news, List<io.rong.imlib.model.Message> messages, List<Friend> friends) {

        if (!SystemUtils.isListEmpty(friends)) {

            if (messages != null) {

                contentResourceImg.setVisibility(View.GONE);
                contentResourcePlay.setVisibility(View.GONE);
                contentDeciribe.setVisibility(View.GONE);

                // Several messages are summarised as a count, while a single message gets its text
                // or a bracketed label for its content type.
                if (messages.size() > 1) {
                    contentTitle.setText(getContext().getString(R.string.forward_messages_hint, messages.size()));
                }
                else {

                    if (messages.get(0).getContent() instanceof TextMessage) {
                        contentTitle.setText(((TextMessage) messages.get(0).getContent()).getContent());
                    }
                    else if (messages.get(0).getContent() instanceof ImageMessage) {
                        contentTitle.setText("[图片]");
                    }
                    else if (messages.get(0).getContent() instanceof VoiceMessage) {
                        contentTitle.setText("[语音]");
                    }
                    else if (messages.get(0).getContent() instanceof RichContentMessage) {
                        contentTitle.setText("[图文]");
                    }
                    else if (messages.get(0).getContent() instanceof NewsFeedMessage) {
                        contentTitle.setText("[链接]");
                    }
                    else if (messages.get(0).getContent() instanceof LocationMessage) {
                        contentTitle.setText("[位置]");
                    }
                    else if (messages.get(0).getContent() instanceof FileMessage) {
                        contentTitle.setText("[文件]");
                    }
                    else if (messages.get(0).getContent() instanceof VideoMessage) {
                        contentTitle.setText("[视频]");
                    }
                    else {
                        contentTitle.setText("未知消息类型");
                    }
                }
            }
            else {

                new Exception("ShareDirec").printStackTrace();

                // Title falls back from the news title to its content, then to a formatted string
                // with the poster's nickname; the description below mirrors this, preferring
                // content, then title, then a string with both nicknames.
                if (news!=null && TextUtils.isEmpty(news.getTitle())) {
                    if (TextUtils.isEmpty(news.getContent())) {
                        contentTitle.setText(getContext().getString(R.string.forward_message_to_friend_title, news.getUserNickName()));
                    }
                    else {
                        contentTitle.setText(news.getContent());
                    }
                }
                else {
                    contentTitle.setText(news.getTitle());
                }

                if (news!=null && TextUtils.isEmpty(news.getContent())) {
                    if (TextUtils.isEmpty(news.getTitle())) {
                        contentDeciribe.setText(getContext().getString(R.string.forward_message_to_friend_describe, news.getUserNickName(), news.getBabyNick()));
                    }
                    else {
                        contentDeciribe.setText(news.getTitle());
                    }
                }
                else {
                    contentDeciribe.setText(news.getContent());
                }

                // Preview image priority is video thumbnail (with play icon), then first image,
                // then an audio icon, then the app icon.
                FirstResult.Video video = FirstResult.buildVideoObj(news.getVideo());
                if (video != null) {
                    GlideAttach.loadDefaultTransForm(getContext(), contentResourceImg, video.getImg(), R.mipmap.img_user_default_avatar);
                    contentResourcePlay.setVisibility(View.VISIBLE);
                }
                else if (!SystemUtils.isMapEmpty(news.getImages())) {
                    GlideAttach.loadDefaultTransForm(getContext(), contentResourceImg, news.getImages().get(0).getUrl(), R.mipmap.img_user_default_avatar);
                    contentResourcePlay.setVisibility(View.GONE);
                }
                else if (!TextUtils.isEmpty(news.getAudio())) {
                    contentResourceImg.setImageResource(R.mipmap.img_news_feed_message_audio_icon);
                    contentResourcePlay.setVisibility(View.GONE);
                }
                else {
                    contentResourceImg.setImageResource(R.mipmap.ic_launcher);
                    contentResourcePlay.setVisibility(View.GONE);
                }
            }
        }

        // Stored regardless of which preview branch ran, because onClick and the handler read
        // these fields after the dialog is dismissed.
        this.messages = messages;
        this.news = news;
        this.users = friends;

        // With several friends, a horizontal strip of avatars is shown; with one, a single avatar
        // and nickname replace it.
        if (friends.size() > 1) {
            titleView.setText(R.string.more_send_to);
            usersListView.setVisibility(View.VISIBLE);
            singleUserView.setVisibility(View.GONE);
            adapter.setDisplayDataList();
        }
        else {
            titleView.setText(R.string.send_to);
            usersListView.setVisibility(View.GONE);
            singleUserView.setVisibility(View.VISIBLE);
            GlideAttach.loadDefaultTransForm(getContext(), singleUserAvatar,  friends.get(0).getFriendAvatar(), R.mipmap.img_user_default_avatar);
            singleUserName.setText(friends.get(0).getFriendNickname());
        }
    }

    @Override
    public void onClick(View v) {

        // Any click, confirm or cancel, ends with dismiss; only confirm starts sending.
        if (v.getId() == R.id.forward_message_dialog_confirm) {

            if (sendMessagesContent==null) {
                sendMessagesContent = new ArrayList<>();
            }
            // The list is reused across confirms, so it is cleared before refilling.
            sendMessagesContent.clear();

            if (news!=null) {

                String content = null;
                int type = 0;

                // Type code sent with the news card: 3 video (content is the thumbnail), 2 image
                // (content is the first image URL), 1 audio (no content), 0 when none apply.
                if (FirstResult.buildVideoObj(news.getVideo()) != null) {
                    content = FirstResult.buildVideoObj(news.getVideo()).getImg();
                    type = 3;
                }
                else if (!SystemUtils.isMapEmpty(news.getImages())) {
                    content = news.getImages().get(0).getUrl();
                    type = 2;
                }
                else if (!TextUtils.isEmpty(news.getAudio())) {
                    content = null;
                    type = 1;
                }

                // An fId of 0 means the card is built with the news item's own _id; otherwise fId
                // is used as the id.
                if (news.getfId()==0) {
                    sendMessagesContent.add(NewsFeedMessage.buildNewsFeedMessage(news.getBabyId(), news.get_id(), news.getUserNick(), news.getBabyNick(), news.getTitle(), news.getContent(), content, type));
                }
                else {
                    sendMessagesContent.add(NewsFeedMessage.buildNewsFeedMessage(news.getBabyId(), news.getfId(), news.getUserNick(), news.getBabyNick(), news.getTitle(), news.getContent(), content, type));
                }
            }

            // The news card, if any, is queued first, followed by the forwarded messages in their
            // original order.
            if (messages!=null) {
                for (io.rong.imlib.model.Message message : messages) {
                    sendMessagesContent.add(message.getContent());
                }
            }

            // First step of the send chain: friend 0, message 0.
            Message message = new Message();
            message.what = 1;
            message.arg1 = 0;
            message.arg2 = 0;

            // Wait dialog is not cancelable, so the user cannot interrupt the chain from it.
            PromptUtils.showWaitDialog(activity, activity.getString(R.string.sending_number, 0, users.size()), false, false);

            handler.sendMessage(message);
        }

        // Dismissing does not stop sending; the handler keeps running using this object's fields.
        dismiss();
    }

    // Sends one message to one friend per step: arg1 is the friend position, arg2 the message position
    private Handler handler = new Handler() {
        // Each step sends the item at arg2 to the friend at arg1; the next step is posted only
        // from onSuccess, so sends never overlap.
        @Override
        public void handleMessage(Message msg) {

            int userPosition = msg.arg1;
            int messagePosition = msg.arg2;

            // Friend ids are turned into strings because the IM target id is a string.
            sendChatMessage(users.get(userPosition).getFriendId()+"", sendMessagesContent.get(messagePosition), new IRongCallback.ISendMessageCallback() {
                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                    // A single failure ends the whole forward: no further step is posted and the
                    // wait dialog closes, so later items and friends are skipped.
                    PromptUtils.showToast(R.string.send_failed);
                    handler.removeMessages(1);
                    PromptUtils.dismissWaitDialog();
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {

                    boolean isFinish = false;
                    int newUserPosition = 0;
                    int newMessagePosition = 0;

                    // All messages go to one friend before moving to the next; e.g. with 2 friends
                    // and 3 items the order is (0,0),(0,1),(0,2),(1,0),(1,1),(1,2), then finish.
                    if (messagePosition + 1 < sendMessagesContent.size()) {
                        newMessagePosition = messagePosition + 1;
                        newUserPosition = userPosition;
                        isFinish = false;
                    }
                    else if (userPosition + 1 < users.size()) {
                        newMessagePosition = 0;
                        newUserPosition = userPosition + 1;
                        isFinish = false;
                    }
                    else {
                        isFinish = true;
                    }

                    if (isFinish) {

                        // The callback runs only after the last item reaches the last friend,
                        // never after a failure.
                        if (confirmForwardCallback != null) {
                            confirmForwardCallback.confirmForward();
                        }
                        PromptUtils.dismissWaitDialog();
                    }
                    else {
                        Message forwardMessage = handler.obtainMessage();
                        forwardMessage.arg1 = newUserPosition;
                        forwardMessage.arg2 = newMessagePosition;
                        // Progress counts completed sends out of friends times items; e.g. moving
                        // to (1,0) with 3 items shows 3 of 6.
                        PromptUtils.showWaitDialog(activity, activity.getString(R.string.sending_number, newUserPosition * sendMessagesContent.size() + newMessagePosition, users.size() * sendMessagesContent.size()), false, false);
                        // Each following send is spaced 400 ms after the previous success.
                        handler.sendMessageDelayed(forwardMessage, 400);
                    }
                }

                @Override
                public void onAttached(io.rong.imlib.model.Message message) {

                }
            });
        }
    };

    /**
     * Wraps the content in a private-conversation message and picks the send call by content type:
     * location and video use dedicated calls, everything else goes through RyUtils.
     */
    private void sendChatMessage(String targetId, MessageContent content, final IRongCallback.ISendMessageCallback sendMessageCallback) {

        io.rong.imlib.model.Message message = RyUtils.buildMessage(targetId, Conversation.ConversationType.PRIVATE, content);

        if (content instanceof LocationMessage) {
            // Location content goes through the IM kit's location-specific send call, using the
            // same callback.
            RongIM.getInstance().sendLocationMessage(message, "", "", sendMessageCallback);
        }
        else if (content instanceof VideoMessage) {

            VideoMessage video = (VideoMessage) content;
            // Video content needs a media URI for sendMediaMessage; when absent it is filled from
            // the video URL, which changes the forwarded content object itself.
            if (video.getMediaUrl() == null) {
                video.setMediaUrl(Uri.parse(video.getVideoUrl()));
            }
            RongIM.getInstance().sendMediaMessage(message, "", "", new IRongCallback.ISendMediaMessageCallback() {
                @Override
                public void onProgress(io.rong.imlib.model.Message message, int i) {

                }

                @Override
                public void onCanceled(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onAttached(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    // Success and errors are passed on to the caller's callback; the other media
                    // events are ignored.
                    sendMessageCallback.onSuccess(message);
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                    sendMessageCallback.onError(message, errorCode);
                }
            });
        }
        else {
            RyUtils.sendMessage(message, "", "", sendMessageCallback);
        }
    }

    /**
     * The dialog's own send callbacks do nothing; results arrive through the callbacks passed to
     * sendChatMessage.
     */
    @Override
    public void onAttached(io.rong.imlib.model.Message message) {

    }

    @Override
    public void onSuccess(io.rong.imlib.model.Message message) {

    }

    @Override
    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

    }

    class ForwardMessageToFriendsAdapter extends BaseRecyclerAdapter<ViewHolder> {

        /**
         * Avatars shown in the strip, which can differ from users when there are more than five
         * friends.
         */
        private List<Friend> displayDataList = new ArrayList<>();

        /**
         * Reads users, so it must run after setSendInfo has stored the friends list.
         */
        public void setDisplayDataList() {
            displayDataList.clear();

            // Show at most five avatars plus a placeholder for the rest
            if (users.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    displayDataList.add(users.get(i));
                }
                // An empty Friend has no _id, which onBind turns into the "more" placeholder
                // avatar; e.g. 8 friends show 5 avatars plus the placeholder.
                displayDataList.add(new Friend());
            }
            else {
                // With five or fewer friends, the users list itself is displayed rather than a
                // copy.
                displayDataList = users;
            }

            notifyDataSetChanged();
        }

        public ForwardMessageToFriendsAdapter() {
            super(ForwardMessageToFriendDialog.this.getContext());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_forward_message_to_friend_dialog_friend_item, parent, false);

            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBind(displayDataList.get(position));
        }

        @Override
        public int getItemCount() {
            if (displayDataList != null) {
                return displayDataList.size();
            }
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView userAvatar;

        public ViewHolder(View itemView) {
            super(itemView);

            userAvatar = (ImageView) itemView.findViewById(R.id.forward_message_dialog_users_item_avatar);
        }

        /**
         * A null _id marks the placeholder entry; real friends load their avatar with a default
         * image as fallback.
         */
        private void onBind(Friend bean) {
            if (bean.get_id() == null) {
                userAvatar.setImageResource(R.mipmap.img_forward_message_dialog_users_item_default_avatar);
            }
            else {
                GlideAttach.loadDefaultTransForm(getContext(), userAvatar, bean.getFriendAvatar(), R.mipmap.img_user_default_avatar);
            }
        }
    }

    /**
     * Implemented by the caller to react once every item has been sent to every friend.
     */
    public interface ConfirmForwardCallback {

        public void confirmForward();
    }
}
