/*
 * Shows one RecyclerView that mixes friend matches and chat-record matches, grouping rows into
 * sections by the class of each item. The caller sets the keyword with setKeyword and then
 * supplies the list and the two totals through setData, which refreshes every row. Each row looks
 * at its neighbours in dataList to decide whether to show a section header. When searchType is 0,
 * each row also decides whether to show a "see more" footer, which appears only when that
 * section's total is above 3. Tapping a row opens a private chat or a list of matching messages,
 * and tapping a footer opens SearchChatRecordAndFriendActivity for that one section.
 */
package com.galvotra.daiwa.user.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.chat.ChatRecordResult;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.Friend;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.DisplayUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.List;

public class SearchChatRecordAndFriendAdapter extends BaseRecyclerAdapter<SearchChatRecordAndFriendAdapter.ViewHolder> {
    /**
     * Only the value 0 is tested here; it turns on the section footers and the extra top margin on
     * the chat-record header.
     */
    private int searchType;
    /**
     * Raw list whose elements are expected to be Friend or ChatRecordResult; items of any other
     * class still get header and footer handling but no content binding.
     */
    private List dataList;
    /**
     * Total counts passed with setData. They can be larger than the number of rows present, and
     * each is compared with 3 to decide whether its section gets a footer.
     */
    private int friendSize;
    private int chatRecordSize;
    /**
     * Used for highlighting and passed on to the screens opened from clicks; setKeyword does not
     * refresh, so a new keyword shows only on rows bound afterwards.
     */
    private String keyword;

    public SearchChatRecordAndFriendAdapter(int searchType, Context context) {
        super(context);
        this.searchType = searchType;
    }

    public void setData(List dataList, int friendSize, int chatRecordSize) {
        this.friendSize = friendSize;
        this.chatRecordSize = chatRecordSize;
        this.dataList = dataList;
        // Every row must be rebound, because each row's header and footer depend on its neighbours
        // and on the totals.
        notifyDataSetChanged();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_chat_friend_search_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the object is passed; the holder finds its position again with indexOf.
        holder.onBind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // Before the first setData the list is null, so the adapter reports zero rows.
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }


    /**
     * data keeps the bound item for the click handler; titleView is the section header and
     * bottomView is the "see more" footer.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView avatar;
        private TextView nickname;
        private TextView remark;
        private Object data;
        private View infoView;
        private View titleView;
        private TextView titleText;
        private View bottomView;
        private TextView bottomText;

        public ViewHolder(View itemView) {
            super(itemView);
            infoView = itemView.findViewById(R.id.chat_list_search_layout);
            // The row body and the footer are the two click targets, and onClick tells them apart
            // by view id.
            infoView.setOnClickListener(this);
            avatar = itemView.findViewById(R.id.chat_list_search_avatar);
            nickname = itemView.findViewById(R.id.chat_list_search_nick);
            remark = itemView.findViewById(R.id.chat_list_search_remark);
            titleView = itemView.findViewById(R.id.chat_list_search_item_title_layout);
            titleText = itemView.findViewById(R.id.chat_list_search_item_title);
            bottomView = itemView.findViewById(R.id.chat_list_search_item_more_layout);
            bottomText = itemView.findViewById(R.id.chat_list_search_item_more_layout_text);
            bottomView.setOnClickListener(this);
        }

        public void onBind(Object data) {
            this.data = data;
            // The position comes from an equals-based search of the list rather than from the
            // adapter position.
            int dataIndex = dataList.indexOf(data);
            // The section title is shown only on the first item of each item type
            if (dataIndex != 0) {
                Object preItem = dataList.get(dataIndex - 1);
                // Classes are compared by name, so a header appears wherever the class changes.
                // For example, [Friend, Friend, ChatRecordResult] shows headers on rows 0 and 2.
                if (preItem.getClass().getName().equals(this.data.getClass().getName())) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                    // The 4dp gap goes only on the chat-record header in the combined search, and
                    // only when there are friends to separate it from; every other header resets
                    // to 0 because views are recycled.
                    if (searchType == 0 && data instanceof ChatRecordResult && friendSize != 0) {
                        layoutParams.topMargin = DisplayUtils.dp2px(4);
                    } else {
                        layoutParams.topMargin = 0;
                    }
                    titleView.setLayoutParams(layoutParams);
                }
            } else {
                // The first row always starts a section.
                titleView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleView.getLayoutParams();
                if (searchType == 0 && data instanceof ChatRecordResult && friendSize != 0) {
                    layoutParams.topMargin = DisplayUtils.dp2px(4);
                } else {
                    layoutParams.topMargin = 0;
                }
                titleView.setLayoutParams(layoutParams);
            }

            // The footer goes only on the last row of a group; the size-1 test short-circuits so
            // the next-item lookup never reads past the end. For example, with friendSize 5 and
            // chatRecordSize 2, only the last Friend row shows a footer.
            if (searchType == 0 && (dataIndex == dataList.size() - 1 || !dataList.get(dataIndex + 1).getClass().getName().equals(this.data.getClass().getName()))) {
                if (this.data instanceof Friend) {
                    if (friendSize > 3) {
                        bottomView.setVisibility(View.VISIBLE);
                    } else {
                        bottomView.setVisibility(View.GONE);
                    }
                } else {
                    if (chatRecordSize > 3) {
                        bottomView.setVisibility(View.VISIBLE);
                    } else {
                        bottomView.setVisibility(View.GONE);
                    }
                }
            } else {
                bottomView.setVisibility(View.GONE);
            }
            // Header and footer texts are set on every bind because a recycled holder may have
            // shown the other section.
            if (this.data instanceof Friend) {
                remark.setVisibility(View.GONE);
                titleText.setText(R.string.linkman);
                bottomText.setText(R.string.watch_more_linkman);
                GlideAttach.loadRoundTransForm(mContext, avatar, ((Friend) this.data).getFriendAvatar(), R.mipmap.img_user_default_avatar, 3);
                // A non-empty remark takes the place of the nickname; either one is shown with the
                // keyword highlighted.
                if (TextUtils.isEmpty(((Friend) this.data).getRemark())) {
                    FriendUtils.setSearchKeyWordBright(keyword, ((Friend) this.data).getFriendNickname(), nickname);
                } else {
                    FriendUtils.setSearchKeyWordBright(keyword, ((Friend) this.data).getRemark(), nickname);
                }
            } else if (this.data instanceof ChatRecordResult) {
                titleText.setText(R.string.chatting_records);
                bottomText.setText(R.string.watch_more_chatting_records);
                GlideAttach.loadRoundTransForm(mContext, avatar, ((ChatRecordResult) this.data).getAvatar(), R.mipmap.img_user_default_avatar, 3);
                remark.setVisibility(View.VISIBLE);
                nickname.setText(((ChatRecordResult) this.data).getUserNick());
                if (((ChatRecordResult) this.data).getMessages() != null) {
                    // A single text match shows a snippet cut around the keyword. Otherwise the
                    // row shows the number of matching messages, so 3 messages fill the format
                    // string with 3.
                    if (((ChatRecordResult) this.data).getMessages().size() == 1 && (((ChatRecordResult) this.data).getMessages().get(0).getContent() instanceof TextMessage)) {
                        FriendUtils.setSearchKeyWordBright(keyword, FriendUtils.subDisplayChatRecordStr(((TextMessage) ((ChatRecordResult) this.data).getMessages().get(0).getContent()).getContent(), keyword), remark);
                    } else {
                        remark.setText(mContext.getString(R.string.search_chatting_records_size, ((ChatRecordResult) this.data).getMessages().size()));
                    }
                }
            }
        }


        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.chat_list_search_item_more_layout:
                    Intent intent = new Intent(mContext, SearchChatRecordAndFriendActivity.class);
                    intent.putExtra("keyword", keyword);
                    // The section is passed as a number: 2 for friends and 1 for chat records.
                    intent.putExtra("searchType", this.data instanceof Friend ? 2 : 1);
                    mContext.startActivity(intent);
                    break;
                case R.id.chat_list_search_layout:
                    if (this.data instanceof Friend) {
                        // The peer id becomes a string by concatenation, and the chat title uses
                        // the same remark-over-nickname rule as the row display.
                        RongIM.getInstance().startPrivateChat(mContext, "" + ((Friend) this.data).getFriendId(), (TextUtils.isEmpty(((Friend) this.data).getRemark()) ? ((Friend) this.data).getFriendNickname() : ((Friend) this.data).getRemark()));
                    } else if (this.data instanceof ChatRecordResult && ((ChatRecordResult) this.data).getMessages() != null) {
                        // A single text match opens the conversation directly; anything else opens
                        // the list of matches.
                        if (((ChatRecordResult) this.data).getMessages().size() == 1 && (((ChatRecordResult) this.data).getMessages().get(0).getContent() instanceof TextMessage)) {
                            RongIM.getInstance().startPrivateChat(mContext, "" + ((ChatRecordResult) this.data).getUserId(), ((ChatRecordResult) this.data).getUserNick());
                        } else {
                            Intent intent2 = new Intent(mContext, SearchChatRecordResultActivity.class);
                            Bundle bundle = new Bundle();
                            // The keys written here are the ones SearchChatRecordResultActivity
                            // reads from the "info" bundle.
                            bundle.putParcelableArrayList("messages", ((ChatRecordResult) this.data).getMessages());
                            bundle.putLong("userId", ((ChatRecordResult) this.data).getUserId());
                            bundle.putString("keyword", keyword);
                            bundle.putString("userNick", ((ChatRecordResult) this.data).getUserNick());
                            bundle.putString("userAvatar", ((ChatRecordResult) this.data).getAvatar());
                            intent2.putExtra("info", bundle);
                            mContext.startActivity(intent2);
                        }
                    }
                    break;
            }
        }
    }
}
