/*
 * Turns a flat friend list into the rows of a RecyclerView. Each letter group starts with a String
 * header row followed by its Friend rows, so friendList holds both types, and getItemViewType
 * tells them apart with instanceof. Groups are keyed by the uppercase first letter of the pinyin
 * of the remark, or of the nickname when the remark is blank, and are ordered by TreeMap string
 * order. "ZZ" sorts after every single letter "A" to "Z", so it comes last. indexList keeps the
 * header labels in the same order for the letter bar, and getScrollPosition maps a label back to
 * its header row. Tapping a friend row opens that friend's profile.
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
import com.galvotra.daiwa.lib.utils.UmengUtils;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 用于显示好友列表的RecyclerView的Adapter
 */
public class FriendListAdapter extends BaseRecyclerAdapter<FriendListAdapter.ViewHolder> {

    /**
     * These two values distinguish header rows from friend rows, in getItemViewType and in the
     * ViewHolder.
     */
    private int ITEM_TYPE_INDEX = 1;
    private int ITEM_TYPE_CONTENT = 2;

    /**
     * A raw list that mixes String headers and Friend objects in display order. It is rebuilt from
     * scratch by each setFriendList call.
     */
    private List friendList;
    private List<String> indexList;

    public FriendListAdapter(Context context) {
        super(context);
    }

    /**
     * A null argument leaves an empty row list but keeps indexList from the previous call.
     */
    public void setFriendList(List<Friend> friendList) {
        this.friendList = new ArrayList<>();
        if (friendList != null) {
            indexList = new ArrayList<>();
            Map<String, List<Friend>> map = new TreeMap<>();
            List<Friend> list;
            String firstLetter;
            String trimStr;
            for (Friend f : friendList) {
                // A null remark, or one that is only spaces, falls back to the nickname. For
                // example, remark "  " with nickname "Li" uses "Li".
                trimStr = (f.getRemark() == null || TextUtils.isEmpty(f.getRemark().trim()) ? f.getFriendNickname() : f.getRemark()).trim();
                trimStr = StringUtils.getPingYin(trimStr);
                // 非字母开头的归入"ZZ"，排在最后并显示为"#"
                firstLetter = !TextUtils.isEmpty(trimStr) && StringUtils.isLetter(trimStr.substring(0, 1)) ? trimStr.substring(0, 1).toUpperCase() : "ZZ";
                // Gets or creates the bucket for this letter. Friends within a bucket keep their
                // input order.
                if (map.get(firstLetter) == null) {
                    list = new ArrayList<>();
                } else {
                    list = map.get(firstLetter);
                }
                list.add(f);
                map.put(firstLetter, list);
            }
            Set<String> keySet = map.keySet();
            for (String s : keySet) {
                // "ZZ" becomes "#" in both the header row and indexList, so a letter-bar label
                // always equals its header String for getScrollPosition.
                this.friendList.add(s.equals("ZZ") ? "#" : s);
                indexList.add(s.equals("ZZ") ? "#" : s);
                for (Friend f : map.get(s)) {
                    this.friendList.add(f);
                }
            }
        }

        notifyDataSetChanged();
    }

    public String[] getIndexList() {
        if (indexList != null) {
            return indexList.toArray(new String[0]);
        }
        return new String[]{};
    }

    /**
     * Sets the new remark on the matching friend and removes every String header during the same
     * pass, leaving only Friend objects. It then regroups them through setFriendList. A friend
     * filed under "Z" who gets the remark "Bob" moves to the "B" group.
     */
    public void changeFriendName(long friendId, String remark) {
        if (friendList != null) {
            Iterator it = friendList.iterator();
            Object obj;
            while (it.hasNext()) {
                obj = it.next();
                if (obj instanceof Friend) {
                    Friend f = (Friend) obj;
                    if (f.getFriendId() == friendId) {
                        f.setRemark(remark);
                        // Friend rows are kept, so only header Strings reach the removal below.
                        continue;
                    }
                }
                if (obj instanceof String) {
                    it.remove();
                }
            }
            setFriendList(friendList);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == ITEM_TYPE_INDEX) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_title_item, parent, false);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_list_item, parent, false);
        }
        // The view type chosen by getItemViewType selects the header or friend layout and which
        // fields the holder looks up.
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        if (friendList != null) {
            return friendList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // This is only reached when getItemCount is above 0, which means friendList is non-null.
        if (friendList.get(position) instanceof String) {
            return ITEM_TYPE_INDEX;
        } else {
            return ITEM_TYPE_CONTENT;
        }
    }

    /**
     * Returns -1 when the label has no header row, for example before any data is set.
     */
    public int getScrollPosition(String s) {
        if (friendList != null && friendList.contains(s)) {
            return friendList.indexOf(s);
        } else {
            return -1;
        }
    }

    /**
     * Header holders fill only letterTextView. Friend holders fill the avatar, nickname and sex
     * views and listen for row taps.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView friendNick;
        private ImageView friendAvatar;
        private ImageView friendSex;
        private TextView letterTextView;
        private Friend friend;

        public ViewHolder(View itemView, int type) {
            super(itemView);
            if (type == ITEM_TYPE_INDEX) {
                letterTextView = (TextView) itemView.findViewById(R.id.friend_index_text);
            } else {
                friendAvatar = (ImageView) itemView.findViewById(R.id.friend_avatar);
                friendNick = (TextView) itemView.findViewById(R.id.friend_nick);
                friendSex = (ImageView) itemView.findViewById(R.id.friend_sex);
                itemView.setOnClickListener(this);
            }
        }

        public void onBind(int position, int type) {
            if (type == ITEM_TYPE_INDEX) {
                // Header rows hold no friend, so a click on one has nothing to open.
                friend = null;
                String character = (String) friendList.get(position);
                letterTextView.setText(character);
            } else {
                friend = (Friend) friendList.get(position);
                GlideAttach.loadRoundTransForm(mContext, friendAvatar, friend.getFriendAvatar(), R.mipmap.img_user_default_avatar, 3);
                // This test does not trim. A remark of spaces is therefore displayed here, even
                // though setFriendList sorted the friend by nickname.
                friendNick.setText(TextUtils.isEmpty(friend.getRemark()) ? friend.getFriendNickname() : friend.getRemark());
                friendSex.setVisibility(View.VISIBLE);
                // Sex 1 shows the boy icon; any other value shows the girl icon.
                friendSex.setImageResource(friend.getFriendSex() == 1 ? R.mipmap.img_boy : R.mipmap.img_girl);
            }
        }

        @Override
        public void onClick(View v) {
            if (v.equals(itemView)) {
                // Uses the friend stored by the latest onBind for this holder.
                UserIntroductionActivity.openUserIntroduction(mContext, friend.getFriendId(), 0);
                UmengUtils.onEvent("friend_list_user_info");
            }
        }
    }
}
