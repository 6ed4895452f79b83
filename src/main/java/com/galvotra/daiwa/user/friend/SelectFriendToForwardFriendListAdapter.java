/*
 * Backs the friend picker's RecyclerView with one flat list that mixes letter headers (String) and
 * friends (Friend). Friends are grouped by the first letter of their remark or nickname after
 * pinyin conversion. setFriendList builds both that list and the letter index the activity gives
 * its side bar, and getScrollPosition maps a letter back to its header row. Checked state is kept
 * as friend ids in checkedUserList: holders update it when boxes toggle, and it sets each box on
 * bind. Taps and box changes go to the listener supplied by the activity.
 */
package com.galvotra.daiwa.user.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.lib.net.result.Friend;

import dk.zenvenix.glide.GlideAttach;
import dk.zenvenix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 选择转发好友列表适配器
 */

public class SelectFriendToForwardFriendListAdapter extends BaseRecyclerAdapter<SelectFriendToForwardFriendListAdapter.ViewHolder> {

    /**
     * View types are told apart only by element class in dataList: String rows are headers and all
     * others are friends.
     */
    private int ITEM_TYPE_INDEX = 1;
    private int ITEM_TYPE_CONTENT = 2;

    private List dataList;
    private List<String> indexList;

    private SelectFriendToForwardAdapter.OnSelectFriendToForwardItemCheckedListener onSelectFriendToForwardItemCheckedListener;
    /**
     * Ids of checked friends. setCheckedUserList may replace it with the caller's list, and it is
     * cleared whenever multiple mode is switched off.
     */
    private List<Long> checkedUserList = new ArrayList<>();
    private boolean isMultipleSelect;

    public SelectFriendToForwardFriendListAdapter(Context mContext, SelectFriendToForwardAdapter.OnSelectFriendToForwardItemCheckedListener onSelectFriendToForwardItemCheckedListener) {
        super(mContext);
        this.onSelectFriendToForwardItemCheckedListener = onSelectFriendToForwardItemCheckedListener;
    }

    /**
     * Groups friends in a TreeMap keyed by initial, so headers come out sorted. Friends without a
     * letter initial go under ZZ, which sorts after every single letter A–Z and is shown as #. For
     * example, initials B, A and a non-letter give keys A, B, ZZ and rows A, its friends, B, its
     * friends, #, its friends. Within a group, friends keep their input order. A null list leaves
     * no rows.
     */
    public void setFriendList(List<Friend> friends) {
        dataList = new ArrayList<>();
        if (friends != null) {
            indexList = new ArrayList<>();
            Map<String, List<Friend>> friendsSortByPinYin = new TreeMap<>();
            for (Friend f : friends) {
                //先把备注或昵称转为拼音
                String nnp = null;
                // A remark that is empty or only whitespace is passed over in favour of the
                // nickname.
                if (f.getRemark() != null && !TextUtils.isEmpty(f.getRemark().trim())) {
                    nnp = StringUtils.getPingYin(f.getRemark().trim());
                } else {
                    nnp = StringUtils.getPingYin(f.getFriendNickname().trim());
                }
                String sindex;
                if (!TextUtils.isEmpty(nnp) && StringUtils.isLetter(nnp.substring(0, 1))) {
                    sindex = nnp.substring(0, 1).toUpperCase();
                } else {
                    sindex = "ZZ";
                }
                List<Friend> fs;
                if ((fs = friendsSortByPinYin.get(sindex)) == null) {
                    fs = new ArrayList<>();
                }
                fs.add(f);
                friendsSortByPinYin.put(sindex, fs);
            }
            Set<String> pinYinKey = friendsSortByPinYin.keySet();
            for (String pk : pinYinKey) {
                dataList.add(pk.equals("ZZ") ? "#" : pk);
                indexList.add(pk.equals("ZZ") ? "#" : pk);
                List<Friend> fs = friendsSortByPinYin.get(pk);
                for (Friend f : fs) {
                    dataList.add(f);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns an empty array before any list has been set.
     */
    public String[] getIndexList() {
        if (indexList != null) {
            return indexList.toArray(new String[]{});
        }
        return new String[]{};
    }

    /**
     * Leaving multiple mode drops all checked ids, so boxes start unchecked if multiple mode is
     * entered again.
     */
    public void setMultipleSelect(boolean multipleSelect) {
        if (!multipleSelect) {
            checkedUserList.clear();
        }
        isMultipleSelect = multipleSelect;
        notifyDataSetChanged();
    }

    public void setCheckedUserList(List<Long> checkedUserList) {
        this.checkedUserList = checkedUserList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == ITEM_TYPE_INDEX) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_friend_title_item, parent, false);
        } else if (viewType == ITEM_TYPE_CONTENT) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_select_friend_to_forward_friend_list_item, parent, false);
        }
        return new ViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position, getItemViewType(position));
    }

    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof String) {
            return ITEM_TYPE_INDEX;
        }
        return ITEM_TYPE_CONTENT;

    }

    /**
     * Headers are Strings in dataList, so a letter finds its header row directly; the result is -1
     * when that letter has no header.
     */
    public int getScrollPosition(String character) {
        if (dataList != null && dataList.contains(character)) {
            return dataList.indexOf(character);
        }
        return -1;
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        private TextView letterTextView;
        private ImageView friendAvatar;
        private TextView friendNick;
        private ImageView friendSex;
        private Friend data;
        private CheckBox checkBox;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == ITEM_TYPE_INDEX) {
                letterTextView = (TextView) itemView.findViewById(R.id.friend_index_text);
            } else {
                friendAvatar = (ImageView) itemView.findViewById(R.id.friend_avatar);
                friendNick = (TextView) itemView.findViewById(R.id.friend_nick);
                friendSex = (ImageView) itemView.findViewById(R.id.friend_sex);
                itemView.setOnClickListener(this);
                checkBox = (CheckBox) itemView.findViewById(R.id.friend_check_box);
                checkBox.setOnCheckedChangeListener(this);
            }
            itemView.setOnClickListener(this);
        }


        /**
         * Headers set data to null so that clicks on them are ignored.
         */
        private void onBind(int position, int itemType) {
            if (itemType == ITEM_TYPE_INDEX) {
                data = null;
                String index = (String) dataList.get(position);
                letterTextView.setText(index);
            } else {
                data = (Friend) dataList.get(position);
                GlideAttach.loadRoundTransForm(mContext, friendAvatar, data.getFriendAvatar(), R.mipmap.img_user_default_avatar, 3);
                friendNick.setText(TextUtils.isEmpty(data.getRemark()) ? data.getFriendNickname() : data.getRemark());
                friendSex.setVisibility(View.VISIBLE);
                friendSex.setImageResource(data.getFriendSex() == 1 ? R.mipmap.img_boy : R.mipmap.img_girl);
                // setChecked here fires onCheckedChanged, but the box then agrees with
                // checkedUserList, so the contains checks there stop any callback. data is
                // assigned first so a recycled holder reports the friend it now shows.
                if (checkedUserList.contains(data.getFriendId())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                if (isMultipleSelect) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // In multiple mode a row tap only toggles the box and leaves the report to
            // onCheckedChanged. In single mode it reports the friend as picked at once.
            if (view.equals(itemView)) {
                if (onSelectFriendToForwardItemCheckedListener != null && data != null) {
                    if (isMultipleSelect) {
                        checkBox.setChecked(!checkBox.isChecked());
                    } else {
                        onSelectFriendToForwardItemCheckedListener.onSelectFriendToForwardItemCheckedChange(data, true);
                    }
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // Only real changes to the id list are reported, so rebinding and repeated toggles do
            // not notify the activity.
            if (isChecked) {
                if (!checkedUserList.contains(data.getFriendId())) {
                    checkedUserList.add(data.getFriendId());
                    onSelectFriendToForwardItemCheckedListener.onSelectFriendToForwardItemCheckedChange(data, isChecked);
                }
            } else {
                if (checkedUserList.contains(data.getFriendId())) {
                    checkedUserList.remove(data.getFriendId());
                    onSelectFriendToForwardItemCheckedListener.onSelectFriendToForwardItemCheckedChange(data, isChecked);
                }
            }
        }
    }
}
