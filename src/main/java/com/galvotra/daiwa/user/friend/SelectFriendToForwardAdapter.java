/*
 * Backs the recent-chat list of the forward screen, showing each friend's avatar and remark or
 * nickname with an optional checkbox. The owner sets the rows with setDataList and switches modes
 * with setMultipleSelect, and each ViewHolder reports picks through
 * OnSelectFriendToForwardItemCheckedListener. In single mode a row tap reports the friend at once
 * with checked true. In multi mode a tap toggles the checkbox, whose change listener records the
 * friend id in checkedUserList and reports the new state.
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

import java.util.ArrayList;
import java.util.List;

public class SelectFriendToForwardAdapter extends BaseRecyclerAdapter<SelectFriendToForwardAdapter.ViewHolder> {

    private List<Friend>                          dataList;
    private boolean                               isMultipleSelect;
    /**
     * Friend ids of checked rows, read in onBind to restore checkbox state on reused holders and
     * across filtering; cleared when multi-select ends.
     */
    private List<Long>                            checkedUserList                     = new ArrayList<>();
    private OnSelectFriendToForwardItemCheckedListener onSelectFriendToForwardItemCheckedListener;

    public SelectFriendToForwardAdapter(Context context, OnSelectFriendToForwardItemCheckedListener onSelectFriendToForwardItemCheckedListener) {
        super(context);
        this.onSelectFriendToForwardItemCheckedListener = onSelectFriendToForwardItemCheckedListener;
    }

    public void setDataList(List<Friend> dataList) {
        // The list is kept by reference; the activity passes either chatList or a fresh search
        // result.
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    public void setMultipleSelect(boolean multipleSelect) {
        // Leaving multi mode drops all checks, so the next multi session starts empty; entering it
        // keeps them.
        if (!multipleSelect) {
            checkedUserList.clear();
        }
        isMultipleSelect = multipleSelect;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_select_friend_to_forward_chat_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // There are no rows until setDataList has been called with a list.
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

        private ImageView friendAvatar;
        private TextView  friendName;
        private CheckBox  checkBox;
        private Friend    data;

        public ViewHolder(View itemView) {
            super(itemView);

            friendAvatar = (ImageView) itemView.findViewById(R.id.select_friend_to_forward_chat_list_item_avatar);
            friendName = (TextView) itemView.findViewById(R.id.select_friend_to_forward_chat_list_item_name);
            checkBox = (CheckBox) itemView.findViewById(R.id.select_friend_to_forward_chat_list_item_check_box);

            checkBox.setOnCheckedChangeListener(this);
            itemView.setOnClickListener(this);
        }

        private void onBind(int position) {
            // data is the row's friend, and it is what the click and checkbox listeners report.
            data = dataList.get(position);

            if (isMultipleSelect) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // setChecked calls onCheckedChanged when the state changes, so rebinding a reused
            // holder can report this friend again, with the state already stored in
            // checkedUserList.
            if (checkedUserList.contains(data.getFriendId())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            GlideAttach.loadRoundTransForm(mContext, friendAvatar,  data.getFriendAvatar(), R.mipmap.img_user_default_avatar, 3);
            // The remark wins over the nickname whenever it is non-empty.
            friendName.setText(TextUtils.isEmpty(data.getRemark()) ? data.getFriendNickname() : data.getRemark());
        }

        @Override
        public void onClick(View v) {
            // Only itemView registers this listener; nothing happens before the first bind sets
            // data.
            if (v.equals(itemView)) {
                if (onSelectFriendToForwardItemCheckedListener != null && data != null) {
                    if (isMultipleSelect) {
                        // Toggling the box goes through onCheckedChanged, which updates
                        // checkedUserList and reports to the listener.
                        checkBox.setChecked(!checkBox.isChecked());
                    } else {
                        onSelectFriendToForwardItemCheckedListener.onSelectFriendToForwardItemCheckedChange(data, true);
                    }
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (!checkedUserList.contains(data.getFriendId())) {
                    checkedUserList.add(data.getFriendId());
                }
            } else {
                if (checkedUserList.contains(data.getFriendId())) {
                    checkedUserList.remove(data.getFriendId());
                }
            }
            onSelectFriendToForwardItemCheckedListener.onSelectFriendToForwardItemCheckedChange(data, isChecked);
        }
    }


    public interface OnSelectFriendToForwardItemCheckedListener {
        void onSelectFriendToForwardItemCheckedChange(Friend friend, boolean checked);
    }

}
