/*
 * Shows a confirmation dialog for sharing or transferring a voucher (CunponResult) to selected
 * friends, then sends it as chat messages once the user confirms. setSendInfo must run before
 * confirm because it stores the voucher, the extra messages to forward, the selected friends and
 * the mode flag. Confirm builds sendMessagesContent, which holds a voucher card first and then the
 * content of each forwarded message. It then starts the handler, which sends one content to one
 * friend per step through sendChatMessage and schedules the next step from each success callback.
 * A transfer first calls the server API and starts sending only after that call succeeds.
 */
package com.galvotra.daiwa.user.friend;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.CunponResult;
import com.galvotra.daiwa.lib.net.result.Friend;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.message.rongyun.RyUtils;
import com.galvotra.daiwa.message.rongyun.message.ShareOrSendCunponMessage;
import com.galvotra.daiwa.message.rongyun.message.VideoMessage;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.net.retorfit.BaseResult;
import dk.zenvenix.net.retorfit.RequestCallback;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.List;

public class ShareAndSnedCunponToFriendDialog extends BaseDialog implements View.OnClickListener, IRongCallback.ISendMessageCallback {

    private TextView tvTitle;
    private TextView tvCunponTitle;
    private TextView tvFamilyName;
    private ImageView ivFamilyAvater;

    private Activity activity;
    private CunponResult cunponResult;
    /**
     * A value of 1 selects share mode; any other value selects transfer, which calls the transfer
     * API before anything is sent.
     */
    private int flag;
    /**
     * Holds the recipients in send order. It must be non-empty on confirm, because a transfer
     * targets element 0 and the handler starts at index 0.
     */
    private List<Friend> friendList;
    private ShareAndSendCallback confirmForwardCallback;
    /**
     * Rebuilt on every confirm. The handler reads it by index while sending, so it must not change
     * until the chain finishes.
     */
    private List<MessageContent> sendMessagesContent;

    /**
     * Optional chat messages whose contents are forwarded after the voucher card; null means none
     * are forwarded.
     */
    private List<io.rong.imlib.model.Message> messages;

    /**
     * Notified once the voucher action is accepted: at once for a share, and only after the server
     * call succeeds for a transfer.
     */
    private SendSucces sendSucces;

    public void setSendSucces(SendSucces sendSucces) {
        this.sendSucces = sendSucces;
    }

    /**
     * Binds cancel and confirm to onClick. Either button closes the dialog, except a transfer
     * confirm, which waits for the server call to return.
     */
    public ShareAndSnedCunponToFriendDialog(Activity activity, ShareAndSendCallback confirmForwardCallback) {
        super(activity, R.layout.dialog_share_send_cunpon_to_friend);
        this.activity = activity;
        this.confirmForwardCallback = confirmForwardCallback;
        findViewById(R.id.forward_message_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.forward_message_dialog_confirm).setOnClickListener(this);
        ivFamilyAvater = findViewById(R.id.iv_family_avater);
        tvTitle = findViewById(com.galvotra.lite.R.id.tvTitle);
        tvCunponTitle = findViewById(R.id.tvCunponTitle);
        tvFamilyName = findViewById(R.id.tvFamilyName);
    }

    /**
     * Must run before confirm, since onClick reads every field set here. cunponResult must be
     * non-null, because its nick, title and avatar fill the header views.
     */
    public void setSendInfo(CunponResult cunponResult, List<io.rong.imlib.model.Message> messages, List<Friend> selectedFriends, int flag) {
        this.messages = messages;
        this.cunponResult = cunponResult;
        this.friendList = selectedFriends;
        this.flag = flag;
        if (flag == 1) {
            tvTitle.setText("分享一张券");
        } else {
            tvTitle.setText("转让一张券");
        }
        tvFamilyName.setText(cunponResult.getBabyNick());
        tvCunponTitle.setText(cunponResult.getTitle());
        GlideAttach.loadDefaultTransForm(getContext(), ivFamilyAvater, cunponResult.getBabyAvatar(), R.mipmap.img_user_default_avatar);
    }

    // Sends every message content to every friend one after another; arg1 = friend index, arg2 = content index
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            final int i = msg.arg1;
            final int j = msg.arg2;
            // The friend id is passed as a string. Each step sends one content to one friend, and
            // the next step is scheduled only from onSuccess.
            sendChatMessage(friendList.get(i).getFriendId() + "", sendMessagesContent.get(j), new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {

                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    try {
                        boolean isFinish = false;
                        int newI = 0;
                        int newJ = 0;
                        // Advances the content index first, then wraps to content 0 of the next
                        // friend. For example, with 2 friends and 3 contents the order is
                        // (0,0),(0,1),(0,2),(1,0),(1,1),(1,2), and success of (1,2) finishes the
                        // batch.
                        if ((j + 1) < sendMessagesContent.size()) {
                            newJ = j + 1;
                            newI = i;
                        } else {
                            if ((i + 1) < friendList.size()) {
                                newI = i + 1;
                            } else {
                                isFinish = true;
                            }
                        }
                        // confirmShare fires only after every content has reached every friend.
                        if (isFinish) {
                            if (confirmForwardCallback != null)
                                confirmForwardCallback.confirmShare();
                            PromptUtils.dismissWaitDialog();
                        } else {
                            Message msg = handler.obtainMessage();
                            msg.arg1 = newI;
                            msg.arg2 = newJ;
                            // Progress counts the sends already done out of friends times
                            // contents, so moving to (1,0) in the example above shows 3 of 6. The
                            // 200 ms delay spaces out consecutive sends.
                            PromptUtils.showWaitDialog(activity, activity.getString(R.string.sending_number, newI * sendMessagesContent.size() + newJ, friendList.size() * sendMessagesContent.size()), false, false);
                            handler.sendMessageDelayed(msg, 200);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        PromptUtils.dismissWaitDialog();
                    }
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                    try {
                        PromptUtils.dismissWaitDialog();
                        PromptUtils.showToast(R.string.send_failed);
                        handler.removeMessages(1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forward_message_dialog_confirm:
                if (sendMessagesContent == null) {
                    sendMessagesContent = new ArrayList<>();
                }
                // Cleared so that a repeated confirm does not resend the previous batch's
                // contents.
                sendMessagesContent.clear();
                if (cunponResult != null) {

                    if (flag != 1) {
                        // Transfer: the voucher goes to the first selected friend only, but the
                        // card and forwarded messages are then sent to every friend in friendList.
                        BabyApi.transUserVoucher(UserInfoUtils.getAccessToken(), cunponResult.get_id(), friendList.get(0).getFriendId()).enqueue(new RequestCallback<BaseResult>() {
                            @Override
                            public void onRequestCancel() {
                            }

                            @Override
                            public void onRequestSucceed(BaseResult result) {
                                if (sendSucces!=null){
                                    sendSucces.sendSucces();
                                }
                                // The card is added first so it leads each recipient's messages;
                                // forwarded contents follow in list order.
                                sendMessagesContent.add(ShareOrSendCunponMessage.buildNewsFeedMessage(cunponResult.getBabyAvatar(), cunponResult.getBabyNick(), "转让", cunponResult.getTitle(), String.valueOf(cunponResult.get_id()), String.valueOf(cunponResult.getvId()), String.valueOf(cunponResult.getBabyId())));
                                if (messages != null) {
                                    for (io.rong.imlib.model.Message message : messages) {
                                        sendMessagesContent.add(message.getContent());
                                    }
                                }
                                Message message = new Message();
                                message.what = 1;
                                message.arg1 = 0;
                                message.arg2 = 0;
                                PromptUtils.showWaitDialog(activity, activity.getString(R.string.sending_number, 0, friendList.size()), false, false);
                                handler.sendMessage(message);
                                // Event 172 carries the transferred voucher's id for other
                                // subscribers. In transfer mode the dialog closes only here, on
                                // success.
                                EventBusUtils.build(172).put("_id",cunponResult.get_id()).post();
                                dismiss();
                            }

                            @Override
                            public void onRequestFail(BaseResult result) {
                                // On failure only a toast is shown and the dialog stays open,
                                // because the return below skips the final dismiss.
                                PromptUtils.showToast(result.getMsg());
                            }
                        });
                        // Returning here keeps the code below from sending anything before the
                        // server has answered.
                        return;
                    }else {
                        if (sendSucces!=null){
                            sendSucces.sendSucces();
                        }
                        sendMessagesContent.add(ShareOrSendCunponMessage.buildNewsFeedMessage(cunponResult.getBabyAvatar(), cunponResult.getBabyNick(), "分享", cunponResult.getTitle(), String.valueOf(cunponResult.get_id()), String.valueOf(cunponResult.getvId()), String.valueOf(cunponResult.getBabyId())));
                    }
                }
                // Reached for a share, or when no voucher was set, in which case only the
                // forwarded contents are sent.
                if (messages != null) {
                    for (io.rong.imlib.model.Message message : messages) {
                        sendMessagesContent.add(message.getContent());
                    }
                }

                Message message = new Message();
                message.what = 1;
                message.arg1 = 0;
                message.arg2 = 0;
                // Starting at (0,0) through the handler runs the first send on the handler's
                // looper, the same way every later step runs.
                PromptUtils.showWaitDialog(activity, activity.getString(R.string.sending_number, 0, friendList.size()), false, false);
                handler.sendMessage(message);
                break;
        }
        // This is the only line that cancel reaches.
        dismiss();
    }

    /**
     * The dialog's own send callbacks do nothing; each step's result is handled by the anonymous
     * callback created in the handler.
     */
    @Override
    public void onAttached(io.rong.imlib.model.Message message) {

    }

    @Override
    public void onSuccess(io.rong.imlib.model.Message message) {

    }

    @Override
    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode e) {

    }

    /**
     * Routes by content type within a private conversation with targetId. Location and video use
     * their dedicated RongIM calls, and all other content goes through RyUtils.sendMessage.
     */
    private void sendChatMessage(String targetId, final MessageContent messageContent, final IRongCallback.ISendMessageCallback sendMessageCallback) {
        try {
            io.rong.imlib.model.Message rMessage = RyUtils.buildMessage(targetId, Conversation.ConversationType.PRIVATE, messageContent);
            if (messageContent instanceof LocationMessage) {
                //位置
                RongIM.getInstance().sendLocationMessage(rMessage, "", "", sendMessageCallback);
            } else if (messageContent instanceof VideoMessage) {
                //视频
                if (((VideoMessage) messageContent).getMediaUrl() == null) {
                    ((VideoMessage) messageContent).setMediaUrl(Uri.parse(((VideoMessage) messageContent).getVideoUrl()));
                }
                RongIM.getInstance().sendMediaMessage(rMessage, "", "", new IRongCallback.ISendMediaMessageCallback() {

                    @Override
                    public void onAttached(io.rong.imlib.model.Message message) {

                    }

                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                        // Only success and error are forwarded to the caller. Progress and cancel
                        // are ignored, so a cancelled media send never advances the handler chain.
                        sendMessageCallback.onSuccess(message);
                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                        try {
                            sendMessageCallback.onError(message, errorCode);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCanceled(io.rong.imlib.model.Message message) {

                    }

                    @Override
                    public void onProgress(io.rong.imlib.model.Message message, int i) {

                    }
                });
            } else {
                //其他
                RyUtils.sendMessage(rMessage, "", "", sendMessageCallback);
            }
        } catch (Exception e) {
            // If building or sending throws, the wait dialog is closed and no callback runs, so
            // the chain stops.
            e.printStackTrace();
            PromptUtils.dismissWaitDialog();
        }
    }

    public interface ShareAndSendCallback {

        /**
         * Called once, after the last content reaches the last friend.
         */
        void confirmShare();

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView userAvatar;

        public ViewHolder(View itemView) {
            super(itemView);
            userAvatar = (ImageView) itemView.findViewById(R.id.forward_message_dialog_users_item_avatar);
        }

        private void onBind(Friend user) {
            // A Friend with a null _id, such as the placeholder the adapter appends, shows a fixed
            // image instead of loading an avatar.
            if (user.get_id() == null) {
                userAvatar.setImageResource(R.mipmap.img_forward_message_dialog_users_item_default_avatar);
            } else {
                GlideAttach.loadDefaultTransForm(getContext(), userAvatar, user.getFriendAvatar(), R.mipmap.img_user_default_avatar);
            }
        }

    }

    class ForwardMessageToFriendsAdapter extends BaseRecyclerAdapter<ViewHolder> {

        private List<Friend> displayDataList = new ArrayList<>();

        public ForwardMessageToFriendsAdapter() {
            super(ShareAndSnedCunponToFriendDialog.this.getContext());
        }

        /**
         * More than five friends shows the first five plus one blank Friend as a trailing cell, so
         * 8 friends give 6 cells. With five or fewer, the adapter uses friendList itself rather
         * than a copy.
         */
        public void setDisplayDataList() {
            displayDataList.clear();
            if (friendList.size() > 5) {
                for (int i = 0; i < 5; i++)
                    displayDataList.add(friendList.get(i));
                displayDataList.add(new Friend());
            } else {
                displayDataList = friendList;
            }
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.layout_forward_message_to_friend_dialog_friend_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.onBind(displayDataList.get(position));
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            if (displayDataList != null) {
                return displayDataList.size();
            } else {
                return 0;
            }

        }


    }


    /**
     * Implemented by the caller to learn that the voucher action was accepted, before any chat
     * message is sent.
     */
    public interface SendSucces{
        void sendSucces();
    }
}
