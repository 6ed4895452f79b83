package com.galvotra.daiwa.user.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.BaseSearchAdapter;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.result.FriendApply;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;

import dk.zenvenix.glide.GlideAttach;

public class UserFriendNotifyListAdapter extends BaseSearchAdapter<UserFriendNotifyListAdapter.ViewHolder, FriendApply> {
    private UserFriendNotifyOperateDialog operateDialog;

    public UserFriendNotifyListAdapter(Context context, UserFriendNotifyOperateDialog operateDialog) {
        super(context);
        this.operateDialog = operateDialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_user_friend_notify_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public void changeStatus(long friendId, int status) {
        if (dataList != null) {
            for (FriendApply friendApply : dataList) {
                if (friendApply.getFriendId() == friendId) {
                    friendApply.setStatus(status);
                    notifyItemChanged(dataList.indexOf(friendApply) + 1);
                    return;
                }
            }
        }
    }

    public void deleteApply(String applyId) {
        if (dataList != null) {
            for (FriendApply friendApply : dataList) {
                if (friendApply.get_id().equals(applyId)) {
                    dataList.remove(friendApply);
                    notifyDataSetChanged();
                    return;
                }
            }

        }
    }

    @Override
    public long getId(FriendApply friendApply) {
        return 0;
    }

    @Override
    public void onStop() {

    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private View infoLayout;

        private ImageView avatar;

        private TextView nick;
        private TextView info;

        private Button notifyBtn;

        private FriendApply friendApply;
        private ImageView sex;

        public ViewHolder(View itemView) {
            super(itemView);

            infoLayout = itemView.findViewById(R.id.user_friend_notify_info_layout);
            infoLayout.setOnClickListener(this);
            infoLayout.setOnLongClickListener(this);

            avatar = itemView.findViewById(R.id.user_friend_notify_avatar);

            nick = itemView.findViewById(R.id.user_friend_notify_nick);

            info = itemView.findViewById(R.id.user_friend_notify_info);

            notifyBtn = itemView.findViewById(R.id.user_friend_notify_btn);
            notifyBtn.setOnClickListener(this);
        }

        public void onBind(FriendApply apply) {
            friendApply = apply;

            GlideAttach.loadRoundTransForm(mContext, avatar, apply.getFriendAvatar(), R.mipmap.img_user_default_avatar, 3);

            nick.setText(apply.getFriendNickname());
            switch (apply.getStatus()) {
                case 4:
                    notifyBtn.setEnabled(false);
                    notifyBtn.setText(R.string.already_add);
                    info.setText(TextUtils.isEmpty(apply.getReason()) ? mContext.getString(R.string.user_friend_notify_add_default_reason) : apply.getReason());
                    break;
                case 5:
                    notifyBtn.setEnabled(false);
                    notifyBtn.setText(R.string.already_refuse);
                    info.setText(R.string.user_friend_notify_refuse_add_default_reason);
                    break;
                case 2:
                    notifyBtn.setEnabled(true);
                    notifyBtn.setText(R.string.add_user_friend);
                    info.setText(R.string.user_friend_notify_refuse_to_add_default_reason);
                    break;
                case 3:
                    notifyBtn.setEnabled(true);
                    notifyBtn.setText(R.string.agree);
                    info.setText(TextUtils.isEmpty(apply.getReason()) ? mContext.getString(R.string.user_friend_notify_add_default_reason) : apply.getReason());
                    break;
            }
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_friend_notify_info_layout:
                    if (friendApply.getStatus() == 3) {
                        FriendApplyActivity.openFriendApplyActivity(mContext, friendApply, friendApply.getReason());

                    } else {
                        UserIntroductionActivity.openUserIntroduction(mContext, friendApply.getFriendId(), 0);
                    }
                    break;
                case R.id.user_friend_notify_btn:
                    if (friendApply.getStatus() == 2) {
                        FriendApplyReasonActivity.startFriendApplyReasonActivity(mContext, friendApply.getFriendId());

                    } else {
                        FriendUtils.reply(friendApply, 4);
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            operateDialog.show(friendApply.get_id());
            return true;
        }
    }
}
