/*
 * Binds a list of family members to rows showing avatar and nickname, with a section title at the
 * start of each relationship level, and opens a member's profile when a row or its avatar is
 * tapped. The owning screen hands in a list through setDataList and then edits that same list in
 * place through the rename, delete, note and role methods, each of which notifies only the rows it
 * touched. Row notifications use the list index plus one. Confirmed prompts for role change,
 * transfer or removal go to FamilyMembersUtils with this adapter's family id.
 */
package com.galvotra.daiwa.family.member;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.BaseSearchAdapter;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.result.UserMembersResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;

import dk.zenvenix.glide.GlideAttach;

import java.util.List;

/**
 * 群成员列表
 */

public class FamilyMembersAdapter extends BaseSearchAdapter
        < FamilyMembersAdapter.ViewHolder , UserMembersResult.Member >
        implements MemberRemarkDialog.UpdateMemberRemarkCallback {
    /**
     * Family whose members are shown; it is sent with every role, transfer, delete and note
     * request made from here.
     */
    private long familyId;
    private FamilyMemberOperateDialog operateDialog;
    private MemberRemarkDialog memberRemarkDialog;
    /**
     * Role of the viewing user, not of any member; it is passed to the profile screen together
     * with the tapped member's own role, and setRole changes it and rebinds every row.
     */
    private int role;
    /**
     * When true, every section title is hidden, so a filtered list shows no grouping.
     */
    private boolean isSearch;

    public FamilyMembersAdapter (Context context , long familyId , int role , boolean
            isSearch) {
        super(context);
        this.familyId = familyId;
        this.role = role;
        this.isSearch = isSearch;
    }

    public void setRole (int role) {
        this.role = role;
        notifyDataSetChanged();
    }

    /**
     * Renames every member whose user id matches, not only the first, and refreshes each such row
     * at its list index plus one; a null list is ignored.
     */
    public void setName (long id , String name) {
        if (dataList != null) {
            for (UserMembersResult.Member member : dataList) {
                if (member.getUserId() == id) {
                    member.setNickname(name);
                    notifyItemChanged(dataList.indexOf(member) + 1);
                }
            }
        }
    }

    @Override
    public void setDataList (List < UserMembersResult.Member > dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Removes only the first match. Row i+1 is announced as gone, and every row after it is
     * rebound because each row's title depends on the level of the row before it. Example: five
     * members, removing index 1 leaves four, so rows from 2 with count 4 - 1 = 3 are changed.
     */
    public void deleteMember (long memberId) {
        if (dataList != null) {
            for (int i = 0 ; i < dataList.size() ; i++) {
                if (memberId == dataList.get(i).getUserId()) {
                    dataList.remove(i);
                    notifyItemRemoved(i + 1);
                    if (!dataList.isEmpty()) {
                        notifyItemRangeChanged(i + 1 , dataList.size() - i);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Stores the note on the first matching member and refreshes that one row; an unknown id
     * changes nothing.
     */
    public void replaceMemberNote (long memberId , String note) {
        if (dataList != null) {
            for (int i = 0 ; i < dataList.size() ; i++) {
                if (memberId == dataList.get(i).getUserId()) {
                    dataList.get(i).setNote(note);
                    notifyItemChanged(i + 1);
                    return;
                }
            }
        }
    }

    /**
     * Sets the role on every matching member, then rebinds the whole list even when no id matched.
     */
    public void replaceMemberRole (long memberId , int role) {
        if (dataList != null) {
            for (int i = 0 ; i < dataList.size() ; i++) {
                if (memberId == dataList.get(i).getUserId()) {
                    dataList.get(i).setRole(role);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public FamilyMembersAdapter.ViewHolder onCreateViewHolder (ViewGroup parent , int viewType) {
        // Every row uses one layout and viewType is ignored; the section title lives inside each
        // row rather than as a separate view type.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_family_member , parent ,
                false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder (ViewHolder holder , int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount () {
        // A null list counts as empty.
        if (dataList != null) {
            return dataList.size();
        }
        return 0;
    }

    @Override
    public void onStop () {

    }

    /**
     * Only sends the note through FamilyMembersUtils; the shown row changes when replaceMemberNote
     * is called.
     */
    @Override
    public void updateMemberRemark (long memberId , String remark) {
        FamilyMembersUtils.updateNote(familyId , memberId , remark);
    }

    /**
     * Holds one row's views and the member last bound to it, and handles its own clicks so each
     * handler acts on that member.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView membersTitle;
        private View memberItem;
        private ImageView memberAvatar;
        private TextView memberNick;
        private TextView memberNote;
        /**
         * Reset on every bind, so a recycled holder acts on the member it currently shows.
         */
        private UserMembersResult.Member member;

        public ViewHolder (View view) {
            super(view);
            membersTitle = (TextView) view.findViewById(R.id.family_members_title);
            memberItem = view.findViewById(R.id.family_member_item);
            memberAvatar = (ImageView) view.findViewById(R.id.family_member_avatar);
            memberNick = (TextView) view.findViewById(R.id.family_member_nick);
            memberNote = (TextView) view.findViewById(R.id.family_member_note);
        }

        /**
         * Reads dataList at position, so position must be a valid index into the current list.
         */
        public void onBind (int position) {
            member = dataList.get(position);
            // the section title is shown only at the first member of each level
            if ((position != 0 && member.getRelationShipLevel() ==
                    dataList.get(position - 1).getRelationShipLevel()) || isSearch) {
                membersTitle.setVisibility(View.GONE);
            } else {
                membersTitle.setVisibility(View.VISIBLE);
                // Example: levels 1, 1, 2 give a title at rows 0 and 2 only. Levels 1, 2, 4, 5 and
                // 6 each get their own text; level 3 gets a text but stays hidden, and any other
                // level keeps whatever text this recycled view last held.
                switch (member.getRelationShipLevel()) {
                    case 1:
                        membersTitle.setText(R.string.auth_1);
                        break;
                    case 2:
                        membersTitle.setText(R.string.administrator);
                        break;
                    case 3:
                        membersTitle.setText(R.string.auth_2);
                        membersTitle.setVisibility(View.GONE);
                        break;
                    case 4:
                        membersTitle.setText(R.string.auth_3);
                        break;
                    case 5:
                        membersTitle.setText(R.string.auth_gaojifuwuyuan);
                        break;
                    case 6:
                        membersTitle.setText(R.string.auth_fuwuyuan);
                        break;
                }
            }
            // The whole row and the avatar both lead to the same profile screen.
            memberItem.setOnClickListener(this);
            GlideAttach.loadRoundTransForm(mContext , memberAvatar , member.getHeadImg() ,
                    R.mipmap.img_user_default_avatar , 3);
            memberAvatar.setOnClickListener(this);
            memberNick.setText(member.getNickname());
            // The note view is hidden on every bind, so notes are kept in the data but not shown
            // in this row.
            memberNote.setVisibility(View.GONE);
        }

        @Override
        public void onClick (View v) {
            // Avatar and row taps do the same thing: open the member's profile with the member's
            // baby id, the viewer's role and the member's role.
            switch (v.getId()) {
                case R.id.family_member_avatar:
                    UserIntroductionActivity.openUserIntroduction(mContext , member.getUserId() ,
                            member.getBabyId() , true , role , member.getRole());
                    break;
                case R.id.family_member_item:
                    UserIntroductionActivity.openUserIntroduction(mContext , member.getUserId() ,
                            member.getBabyId() , true , role , member.getRole());
                    break;
                // A member who passes RoleUtils.isOneAuth is proposed for role 2, shown as
                // administrator, and anyone else for role 3, shown as auth_2; the prompt text and
                // the request use the same test, so they agree.
                case R.id.family_member_operate_change_auth:
                    //改变权限
                    PromptUtils.showPromptDialog(mContext , mContext.getString(R.string
                            .change_member_auth_hint , member.getNickname() , RoleUtils
                            .isOneAuth(member.getRole()) ? mContext.getString(R.string
                            .administrator) : mContext.getString(R.string.auth_2)) , new
                            View.OnClickListener() {
                                @Override
                                public void onClick (View v) {
                                    // Only the confirm button sends the request; any other button
                                    // leads to no request here.
                                    if (v.getId() == R.id.confirm) {
                                        FamilyMembersUtils.updateRole(familyId , member
                                                .getUserId() , RoleUtils.isOneAuth(member
                                                .getRole()) ? 2 : 3);
                                    }
                                }
                            });
                    break;
                // Sends a transfer request naming this member once the prompt is confirmed.
                case R.id.family_member_operate_transfer_auth:
                    //转让权限
                    PromptUtils.showPromptDialog(mContext , mContext.getString(R.string
                            .transfer_auth_hint , member.getNickname()) , new View
                            .OnClickListener() {
                        @Override
                        public void onClick (View v) {
                            if (v.getId() == R.id.confirm) {
                                FamilyMembersUtils.transferAuth(familyId , member.getUserId());
                            }
                        }
                    });
                    break;
                case R.id.family_member_operate_delete:
                    //删除
                    PromptUtils.showPromptDialog(mContext , R.string.delete_member_hint ,
                            new View.OnClickListener() {
                                @Override
                                public void onClick (View v) {
                                    if (v.getId() == R.id.confirm) {
                                        FamilyMembersUtils.deleteMember(familyId , member
                                                .getUserId());
                                    }
                                }
                            });
                    break;
            }
        }
    }

    @Override
    public long getId (UserMembersResult.Member member) {
        return member.getUserId();
    }
}
