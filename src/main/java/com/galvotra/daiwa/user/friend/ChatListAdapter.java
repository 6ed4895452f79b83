/*
 * Lists RongIM conversations in a RecyclerView. setConversations swaps in a list and redraws. Each
 * row shows an avatar, the title, a preview of the latest message, the received time and a badge
 * driven by isTop. A tap opens a private chat with the row's target, and a long press opens the
 * adapter's single ChatListOperateDialog for that target. deleteChat removes a conversation by
 * target id from the same list the caller passed in.
 */
package com.galvotra.daiwa.user.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;

import dk.zenvenix.glide.GlideAttach;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.List;

public class ChatListAdapter extends BaseRecyclerAdapter<ChatListAdapter.ViewHolder> {

    /**
     * Held as passed, not copied, so a removal in deleteChat also changes the caller's list; null
     * counts as an empty list.
     */
    private List<Conversation> conversations;
    /**
     * One dialog is shared by all rows, and each long press re-shows it with that row's target id.
     */
    private ChatListOperateDialog operateDialog;

    public ChatListAdapter(Context context) {
        super(context);
        operateDialog = new ChatListOperateDialog(mContext);
    }

    public void setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_chat_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatListAdapter.ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        return conversations != null ? conversations.size() : 0;
    }

    /**
     * Removes only the first conversation whose target id matches, and targetId must not be null
     * because equals is called on it. The break right after remove is needed: going on with the
     * for-each over a list that was just changed would throw ConcurrentModificationException.
     */
    public void deleteChat(String targetId) {
        if (conversations != null) {
            for (Conversation conversation : conversations) {
                if (targetId.equals(conversation.getTargetId())) {
                    conversations.remove(conversation);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private View chatListItem;
        private ImageView avatar;
        private TextView nick;
        private TextView content;
        private TextView time;
        private View badge;

        /**
         * The bound row's conversation, kept so the click handlers act on what this holder last
         * bound, since holders are reused across positions.
         */
        private Conversation conversation;

        public ViewHolder(View itemView) {
            super(itemView);
            chatListItem = itemView.findViewById(R.id.chat_list_item);
            chatListItem.setOnClickListener(this);
            chatListItem.setOnLongClickListener(this);

            avatar = (ImageView) itemView.findViewById(R.id.chat_list_avatar);
            nick = (TextView) itemView.findViewById(R.id.chat_list_nick);
            content = (TextView) itemView.findViewById(R.id.chat_list_content);
            time = (TextView) itemView.findViewById(R.id.chat_list_time);
            badge = itemView.findViewById(R.id.chat_list_badge);
        }

        public void onBind(int position) {
            conversation = conversations.get(position);
            GlideAttach.loadRoundTransForm(mContext, avatar, conversation.getPortraitUrl(), R.mipmap.img_user_default_avatar, 3);
            nick.setText(conversation.getConversationTitle());
            // The preview depends on the message type. Text shows its content, and image, voice
            // and file show fixed bracketed labels. Any other type, or a null latest message,
            // shows an empty string, since instanceof is false for null.
            if (conversation.getLatestMessage() instanceof TextMessage) {
                content.setText(((TextMessage) conversation.getLatestMessage()).getContent());
            } else if (conversation.getLatestMessage() instanceof ImageMessage) {
                content.setText("[图片]");
            } else if (conversation.getLatestMessage() instanceof VoiceMessage) {
                content.setText("[语音]");
            } else if (conversation.getLatestMessage() instanceof FileMessage) {
                content.setText("[文件]");
            } else {
                content.setText("");
            }
            time.setText(FriendUtils.getChatListTimeDisplayStr(conversation.getReceivedTime()));
            // Visibility is set in both branches because a reused holder may still show the badge
            // from another row.
            if (conversation.isTop()) {
                badge.setVisibility(View.VISIBLE);
            } else {
                badge.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.chat_list_item:
                    RongIM.getInstance().startPrivateChat(mContext, conversation.getTargetId(), conversation.getConversationTitle());
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            operateDialog.show(conversation.getTargetId());
            // Returning true consumes the long press, so no click follows it.
            return true;
        }
    }
}
