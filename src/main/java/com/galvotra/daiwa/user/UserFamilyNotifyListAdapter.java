/*
 * Binds family join notifications to list rows and applies the in-place edits that the fragment
 * relays from the event bus. The backing dataList and mContext come from BaseSearchAdapter. Each
 * row reads its item's status code to pick its texts, the state of its action button and where a
 * tap leads, and a long press opens the shared operate dialog with the item's id. changeStatus,
 * deleteApply and deleteFamilyApply each act only on the first item that matches.
 */
package com.galvotra.daiwa.user;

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
import com.galvotra.daiwa.family.FamilyUtils;
import com.galvotra.daiwa.family.info.FamilyActivity;
import com.galvotra.daiwa.family.invite.ApplyFamilyActivity;
import com.galvotra.daiwa.family.invite.ResponFamilyApplyActivity;
import com.galvotra.daiwa.lib.net.result.FamilyApplyResult;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;
import com.galvotra.daiwa.user.friend.UserFriendNotifyOperateDialog;

import dk.zenvenix.glide.GlideAttach;

public class UserFamilyNotifyListAdapter extends BaseSearchAdapter<UserFamilyNotifyListAdapter.ViewHolder, FamilyApplyResult.Data> {

    /**
     * Owned by the fragment and shared by every row; only onLongClick uses it.
     */
    private UserFriendNotifyOperateDialog dialog;

    public UserFamilyNotifyListAdapter(Context context,UserFriendNotifyOperateDialog dialog) {
        super(context);
        this.dialog = dialog;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.activity_family_notification_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.onBind(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the fragment's item-count check works before any data
        // arrives.
        return null == dataList ? 0 : dataList.size();
    }

    /**
     * Finds the first item with this id, updates its status in place and refreshes that one row.
     * The notified position is the index plus one; example: the item at index 2 is refreshed as
     * position 3.
     */
    public void changeStatus(String id,int status){
        if (dataList == null) return;
        for (FamilyApplyResult.Data data : dataList){
            if (data.get_id().equals(id)){
                data.setStatus(status);
                notifyItemChanged(dataList.indexOf(data)+1);
                break;
            }
        }
    }

    /**
     * Removes the first item with this id and redraws the whole list. The break right after remove
     * is required, because continuing a for-each after removing from the list throws
     * ConcurrentModificationException.
     */
    public void deleteApply(String id){
        if (dataList == null) return;
        for (FamilyApplyResult.Data data : dataList){
            if (data.get_id().equals(id)){
                dataList.remove(data);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Removes only the first item with this babyId whose status is 2; any further matches stay
     * until the next call.
     */
    public void deleteFamilyApply(long babyId){
        if (dataList == null) return;
        for (FamilyApplyResult.Data data : dataList){
            if (data.getBabyId() == babyId && data.getStatus() == 2){
                dataList.remove(data);
                notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onStop() {

    }

    /**
     * Every item reports id 0.
     */
    @Override
    public long getId(FamilyApplyResult.Data data) {
        return 0;
    }


    /**
     * Keeps the item from the last onBind in familyApplyResult, and both click handlers act on
     * that item.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {

        private View infoLayout;
        private ImageView user_portrait;
        private TextView family_nick,user_nick,response_info;
        private Button take_partin;

        private FamilyApplyResult.Data familyApplyResult;

        public ViewHolder(View itemView) {
            super(itemView);
            infoLayout = itemView.findViewById(R.id.family_notification_info_layout);
            infoLayout.setOnClickListener(this);
            infoLayout.setOnLongClickListener(this);
            user_portrait = itemView.findViewById(R.id.user_portrait);
            user_nick = itemView.findViewById(R.id.user_nick);
            family_nick = itemView.findViewById(R.id.family_name);
            take_partin = itemView.findViewById(R.id.take_partin);
            take_partin.setOnClickListener(this);
            response_info = itemView.findViewById(R.id.response_info);

        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.family_notification_info_layout:
                    // Statuses 2 and 6 open the family page, status 3 opens the response screen,
                    // and any other status opens the other user's profile; example: status 4 opens
                    // UserIntroductionActivity with getToUserId.
                    if (familyApplyResult.getStatus() != 2 && familyApplyResult.getStatus() != 6){
                        if (familyApplyResult.getStatus() == 3){
                            ResponFamilyApplyActivity.openResponseFamilyApplyActivity(mContext,familyApplyResult);
                        }else {
                            UserIntroductionActivity.openUserIntroduction(mContext, familyApplyResult.getToUserId(),familyApplyResult.getBabyId());
                        }
                    }else{
                        FamilyActivity.startFamilyActivity(mContext,familyApplyResult.getBabyId(),0);
                    }
                    break;
                case R.id.take_partin:
                    // Status 2 opens the apply screen with the item's userId and babyId; any other
                    // status sends a reply of 4 for this item's id. onBind disables the button for
                    // statuses 4 to 6.
                    if (familyApplyResult.getStatus() != 2){
                        FamilyUtils.reply(familyApplyResult.get_id(),4);
                    }else{
                        ApplyFamilyActivity.startApplyFamilyActivity(mContext,familyApplyResult.getUserId(),familyApplyResult.getBabyId());
                    }
                    break;
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning true consumes the long press, so the view does not also run its click
            // handling on release.
            dialog.show(familyApplyResult.get_id());
            return true;
        }

        public void onBind(FamilyApplyResult.Data data){
            familyApplyResult = data;

            // The avatar always comes from getToAvatar, even in rows where the name shown is the
            // baby's.
            GlideAttach.loadRoundTransForm(mContext, user_portrait, familyApplyResult.getToAvatar(), R.mipmap.img_user_default_avatar, 3);
            String nick = "";
            // Statuses 2 and 6 show the baby's nick with no family line; other statuses show the
            // other user's nick plus a line formatted with apply_family and the baby's nick.
            if (familyApplyResult.getStatus() == 2 || familyApplyResult.getStatus() == 6){
                nick = familyApplyResult.getBabyNick();
                user_nick.setText(nick);
                family_nick.setVisibility(View.GONE);
            }else{
                nick = familyApplyResult.getToUserNick();
                user_nick.setText(nick);
                family_nick.setText(mContext.getString(R.string.apply_family,familyApplyResult.getBabyNick()));
                family_nick.setVisibility(View.VISIBLE);
            }

            // Rows are recycled, so each case sets every property it depends on; case 3 clears the
            // activated flag that case 2 sets. A status outside 2 to 6 keeps the button and reason
            // text from the previous bind.
            switch (familyApplyResult.getStatus()){
                case 2:
                    take_partin.setEnabled(true);
                    take_partin.setActivated(true);
                    take_partin.setText(R.string.request_take_partin);
                    response_info.setText(R.string.notify_refuse_to_add_default_reason);
                    break;
                case 3:
                    take_partin.setEnabled(true);
                    take_partin.setText(R.string.agree);
                    take_partin.setActivated(false);
                    // An empty or null reason falls back to the default text; case 5 shows the
                    // reason as it is.
                    response_info.setText(TextUtils.isEmpty(familyApplyResult.getReason()) ? mContext.getString(R.string.notify_add_family_default_reason) : familyApplyResult.getReason());
                    break;
                case 4:
                    take_partin.setEnabled(false);
                    take_partin.setText(R.string.already_agree);
                    response_info.setText(TextUtils.isEmpty(familyApplyResult.getReason()) ? mContext.getString(R.string.notify_add_family_default_reason) : familyApplyResult.getReason());
                    break;
                case 5:
                    take_partin.setEnabled(false);
                    take_partin.setText(R.string.already_refuse);
                    response_info.setText(familyApplyResult.getReason());
                    break;
                case 6:
                    take_partin.setEnabled(false);
                    take_partin.setText(R.string.already_join);
                    response_info.setText(R.string.notify_refuse_to_add_agree_reason);
                    break;
            }

        }

    }
}
