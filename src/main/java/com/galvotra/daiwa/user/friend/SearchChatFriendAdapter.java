/*
 * Shows the friends that SearchChatFriendActivity matched. setFriend replaces the list, and null
 * empties it. Each row binds an avatar, the nickname, an optional remark line and an optional
 * last-conversation time, and a tap opens a RongIM private chat with that friend.
 */
package com.galvotra.daiwa.user.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.Friend;

import dk.zenvenix.glide.GlideAttach;

import io.rong.imkit.RongIM;

import java.util.List;

public class SearchChatFriendAdapter extends BaseRecyclerAdapter<SearchChatFriendAdapter.ViewHolder> {

    /**
     * The search matches as set by the activity. When it is null, getItemCount returns 0, so
     * onBindViewHolder is not asked for any position.
     */
    private List<Friend> friend;

    public SearchChatFriendAdapter(Context context) {
        super(context);
    }

    public void setFriend(List<Friend> friend) {
        this.friend = friend;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_chat_friend_search_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchChatFriendAdapter.ViewHolder holder, int position) {
        holder.onBind(friend.get(position));
    }

    @Override
    public int getItemCount() {
        return friend != null ? friend.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View infoView;
        private ImageView avatar;
        private TextView nickname;
        private TextView remark;
        private TextView time;

        /**
         * This friend is the single row's Friend, not the adapter's list of the same name, and
         * onClick reads it.
         */
        private Friend friend;

        public ViewHolder(View itemView) {
            super(itemView);
            infoView = itemView.findViewById(R.id.chat_list_search_layout);
            infoView.setOnClickListener(this);

            avatar = (ImageView) itemView.findViewById(R.id.chat_list_search_avatar);
            nickname = (TextView) itemView.findViewById(R.id.chat_list_search_nick);
            remark = (TextView) itemView.findViewById(R.id.chat_list_search_remark);
            time = (TextView) itemView.findViewById(R.id.chat_list_search_time);
        }

        public void onBind(Friend friend) {
            this.friend = friend;
            GlideAttach.loadRoundTransForm(mContext, avatar, friend.getFriendAvatar(), R.mipmap.img_user_default_avatar, 3);
            nickname.setText(friend.getFriendNickname());
            // Visibility is set in both branches because holders are reused, and otherwise a
            // remark line from a previous friend would stay visible.
            if (TextUtils.isEmpty(friend.getRemark())) {
                remark.setVisibility(View.GONE);
            } else {
                remark.setVisibility(View.VISIBLE);
                remark.setText(mContext.getString(R.string.nick, friend.getRemark()));
            }
            // 0L is what the activity writes when the friend has no conversation, so that row
            // shows no time.
            if (friend.getReceivedTime() != 0L) {
                time.setVisibility(View.VISIBLE);
                time.setText(FriendUtils.getChatListTimeDisplayStr(friend.getReceivedTime()));
            } else {
                time.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // The friend id becomes the chat target as a string, and the title is the remark when
            // one is present, otherwise the nickname. For example, friendId 7 with an empty remark
            // and nickname "A" opens target "7" titled "A".
            RongIM.getInstance().startPrivateChat(mContext, friend.getFriendId() + "", TextUtils.isEmpty(friend.getRemark()) ? friend.getFriendNickname() : friend.getRemark());
        }
    }
}
