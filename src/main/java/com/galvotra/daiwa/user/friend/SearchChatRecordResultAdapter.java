/*
 * Lists the matched messages of a single conversation. Every row repeats the same avatar and
 * nickname and shows a text snippet around the keyword. All values arrive at once through setInfo,
 * which does not notify, so the adapter must receive them before it is attached. Tapping any row
 * opens the private chat with that peer.
 */
package com.galvotra.daiwa.user.friend;

import android.content.Context;
import android.support.annotation.NonNull;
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
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class SearchChatRecordResultAdapter extends BaseRecyclerAdapter<SearchChatRecordResultAdapter.ViewHolder> {
    private long userId;
    private String userAvatar;
    private String userNick;
    private String keyword;
    /**
     * A null list gives zero rows.
     */
    private List<Message> messageList;

    public SearchChatRecordResultAdapter(Context context) {
        super(context);
    }

    public void setInfo(long userId, String userAvatar, String userNick, String keyword, List<Message> messageList) {
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.userNick = userNick;
        this.keyword = keyword;
        this.messageList = messageList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_search_chat_record_result_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The peer fields are shared by all rows; only the message differs per position.
        holder.onBind(messageList.get(position));
    }

    @Override
    public int getItemCount() {
        if (messageList != null) {
            return messageList.size();
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView avatar;
        private TextView nickname;
        private TextView remark;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.chat_list_search_avatar);
            nickname = itemView.findViewById(R.id.chat_list_search_nick);
            remark = itemView.findViewById(R.id.chat_list_search_remark);
            itemView.setOnClickListener(this);
        }

        public void onBind(Message data) {
            GlideAttach.loadRoundTransForm(mContext, avatar, userAvatar, R.mipmap.img_user_default_avatar, 3);
            nickname.setText(userNick);
            // Only TextMessage content gets a snippet; other message types leave the remark text
            // unchanged.
            if (data.getContent() instanceof TextMessage) {
                FriendUtils.setSearchKeyWordBright(keyword, FriendUtils.subDisplayChatRecordStr(((TextMessage) data.getContent()).getContent(), keyword), remark);
            }
        }


        @Override
        public void onClick(View view) {
            // Every row opens the same chat, whichever message was tapped; the id becomes a string
            // by concatenation.
            RongIM.getInstance().startPrivateChat(mContext, "" + userId, userNick);
        }
    }
}
