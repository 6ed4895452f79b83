/*
 * Binds Person search results for SearchPeopleActivity, which fills the dataList inherited from
 * BaseSearchAdapter through addDataList. Each row shows the avatar, nickname, id, a sex icon and
 * an add-friend button whose state depends on who the person is. The row body opens the person's
 * introduction screen, and the button opens FriendApplyReasonActivity for that person.
 */
package com.galvotra.daiwa.user.friend;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.BaseSearchAdapter;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.result.Person;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;

import dk.zenvenix.glide.GlideAttach;

public class SearchPeopleAdapter extends BaseSearchAdapter<SearchPeopleAdapter.ViewHolder, Person> {
    public SearchPeopleAdapter(Context context) {
        super(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_search_people_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(dataList.get(position));
    }


    @Override
    public int getItemCount() {
        if (dataList != null) {
            return dataList.size();
        } else {
            return 0;
        }
    }


    @Override
    public long getId(Person person) {
        return 0;
    }

    @Override
    public void onStop() {

    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView avatar;
        private TextView nick;
        private TextView id;
        private Button addFriend;
        private ImageView sex;
        /**
         * Holds the bound person so the click handler can use its id.
         */
        private Person person;
        private View infoLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            infoLayout = itemView.findViewById(R.id.search_people_info_layout);
            avatar = itemView.findViewById(R.id.search_people_avatar);
            infoLayout.setOnClickListener(this);
            nick = itemView.findViewById(R.id.search_people_nick);
            id = itemView.findViewById(R.id.search_people_id);
            sex = itemView.findViewById(R.id.search_people_sex);
            addFriend = itemView.findViewById(R.id.search_people_add_friend);
            addFriend.setOnClickListener(this);
        }

        public void onBind(Person person) {
            this.person = person;
            GlideAttach.loadRoundTransForm(mContext, avatar, person.getAvatar(), R.mipmap.img_user_default_avatar, 3);
            nick.setText(person.getNickname());
            id.setText(mContext.getString(R.string._id, person.get_id()));
            // A sex value of 1 shows the boy icon; any other value shows the girl icon.
            sex.setImageResource(person.getSex() == 1 ? R.mipmap.img_boy : R.mipmap.img_girl);
            // The user's own entry has no button. For an existing friend (isFriend 1) the button
            // is disabled and shows the already-added label; otherwise it is enabled.
            if (person.get_id() == UserInfoUtils.getUserId()) {
                addFriend.setVisibility(View.GONE);
            } else {
                addFriend.setVisibility(View.VISIBLE);
                if (person.getIsFriend() == 1) {
                    addFriend.setEnabled(false);
                    addFriend.setText(R.string.already_add);
                } else {
                    // The button is enabled again explicitly because a recycled holder may have
                    // been disabled by an earlier binding.
                    addFriend.setEnabled(true);
                    addFriend.setText(R.string.add_user_friend);
                }
            }
        }

        @Override
        public void onClick(View view) {
            // The button and the info layout are the two click targets, told apart by view id.
            switch (view.getId()) {
                case R.id.search_people_add_friend:
                    FriendApplyReasonActivity.startFriendApplyReasonActivity(mContext, person.get_id());
                    break;
                case R.id.search_people_info_layout:
                    UserIntroductionActivity.openUserIntroduction(mContext, person.get_id(), 0L);
                    break;
            }
        }
    }
}
