/*
 * RecyclerView adapter that shows one row per InviteRole and turns a row tap into a role choice. A
 * tap either reports straight to the callback or first opens a time dialog, which reports back
 * later. The list is held by reference and is not copied.
 */
package com.galvotra.daiwa.family.invite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseRecyclerAdapter;
import com.galvotra.daiwa.user.RoleUtils;

import java.util.List;

/**
 * Needs both the update flag and the callback at construction, because every row's click handler
 * reads them.
 */
public class InviteMemberSelectRoleAdapter extends BaseRecyclerAdapter<InviteMemberSelectRoleAdapter.ViewHolder> {

    private List<InviteRole> inviteRoleList;
    private InviteMemberSelectTimeDialog.SelectInviteMemberTimeCallback selectInviteMemberTimeCallback;
    /**
     * Created lazily on the first tap that needs it, then shared and reused by all rows.
     */
    private InviteMemberSelectTimeDialog inviteMemberSelectTimeDialog;
    private boolean isUpdateRole;

    public InviteMemberSelectRoleAdapter(Context context,boolean isUpdateRole,InviteMemberSelectTimeDialog.SelectInviteMemberTimeCallback selectInviteMemberTimeCallback) {
        super(context);
        this.isUpdateRole = isUpdateRole;
        this.selectInviteMemberTimeCallback = selectInviteMemberTimeCallback;
    }

    /**
     * Does not call notifyDataSetChanged, so it must be called before the adapter is attached, or
     * the caller must notify afterwards.
     */
    public void setInviteRoleList(List<InviteRole> inviteRoleList) {
        this.inviteRoleList = inviteRoleList;
    }

    @Override
    public InviteMemberSelectRoleAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_invite_member_select_role_item,parent,false);
        return new InviteMemberSelectRoleAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InviteMemberSelectRoleAdapter.ViewHolder holder, int position) {
        holder.onBind(position);
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows instead of throwing.
        if(inviteRoleList != null)
            return inviteRoleList.size();
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private ImageView roleImage;
        private TextView roleName,roleDescribe;
        /**
         * Refreshed by onBind, so a click always acts on the role currently bound to this recycled
         * holder.
         */
        private InviteRole inviteRole;

        public ViewHolder(View itemView) {
            super(itemView);
            roleImage = itemView.findViewById(R.id.select_role_item_img);
            roleName = itemView.findViewById(R.id.select_role_item_name);
            roleDescribe = itemView.findViewById(R.id.select_role_item_describe);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // In update mode, or for a guardian role, the dialog is skipped and type _24_HOUR_1 is
            // reported directly. For example, choosing role 3 in update mode calls
            // selectInviteMemberTime(3, 1).
            if(isUpdateRole || RoleUtils.isGuardian(inviteRole.getRole())){
                selectInviteMemberTimeCallback.selectInviteMemberTime(inviteRole.getRole(), InviteMemberSelectTimeDialog._24_HOUR_1);
            }else {
                if(inviteMemberSelectTimeDialog == null){
                    inviteMemberSelectTimeDialog = new InviteMemberSelectTimeDialog(mContext,selectInviteMemberTimeCallback);
                }
                inviteMemberSelectTimeDialog.show(inviteRole.getRole());
            }
        }

        public void onBind(int position){
            // position must be within the list; RecyclerView only binds positions below
            // getItemCount.
            inviteRole = inviteRoleList.get(position);
            roleImage.setImageResource(inviteRole.getRoleImgRes());
            roleName.setText(inviteRole.getRoleName());
            roleDescribe.setText(inviteRole.getRoleDescribe());
        }
    }
}
