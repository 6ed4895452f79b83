/*
 * Bottom-anchored, full-width dialog of actions on one family member: transfer auth, change auth,
 * blacklist toggle, delete and cancel. The caller registers an outside click listener and then
 * calls show(myRole, userRole, info). That call sets the blacklist label and shows or hides rows
 * based on both roles before displaying the dialog. Every tap goes to the listener and then
 * dismisses the dialog.
 */
package com.galvotra.daiwa.family.member;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.user.RoleUtils;

public class FamilyMemberOperateDialog extends BaseDialog implements View.OnClickListener {

    private View.OnClickListener onClickListener;

    private TextView authName;

    public FamilyMemberOperateDialog(Context context) {
        super(context, R.layout.dialog_family_member_operate);
        setGravity(Gravity.BOTTOM);
        setWidth(LayoutParams.MATCH_PARENT);

        // Held as a field because show rewrites its text for each member it is opened on.
        authName = (TextView) findViewById(R.id.family_member_operate_change_auth_name);
        findViewById(R.id.family_member_operate_transfer_auth).setOnClickListener(this);
        findViewById(R.id.family_member_operate_change_auth).setOnClickListener(this);
        findViewById(R.id.add_black_list).setOnClickListener(this);
        findViewById(R.id.family_member_operate_delete).setOnClickListener(this);
        findViewById(R.id.family_member_operate_cancel).setOnClickListener(this);
    }

    //添加一个接口方法
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // The caller's listener tells the actions apart by v.getId(); with no listener set, the
        // tap only closes the dialog.
        if(onClickListener != null) {
            onClickListener.onClick(v);
        }
        dismiss();
    }

    public void show(int myRole, int userRole, UserInfoResult.Data mNowUserInfo) {
        TextView textView=(TextView) findViewById(R.id.tv_black_list);
        // mNowUserInfo must be non-null here. A getBlack() of 1 selects the remove-from-blacklist
        // label, and any other value selects the add label.
        if(mNowUserInfo.getBlack()==1){
            textView.setText("取消黑名单");
        }else{
            textView.setText("加入黑名单");
        }

        // Transfer shows only when myRole is a guardian and userRole is not; for example, two
        // guardians hide it, and so does a non-guardian acting on anyone.
        if(!RoleUtils.isGuardian(myRole) || RoleUtils.isGuardian(userRole)) {
            findViewById(R.id.family_member_operate_transfer_auth).setVisibility(View.GONE);
        } else {
            findViewById(R.id.family_member_operate_transfer_auth).setVisibility(View.VISIBLE);
        }
        // Delete stays visible for a guardian, or for an administrator acting on a member whose
        // role fails RoleUtils.isAdmin; every other combination hides it.
        if(!RoleUtils.isGuardian(myRole) && (!RoleUtils.isAdministrator(myRole)
                || RoleUtils.isAdmin(userRole))) {
            findViewById(R.id.family_member_operate_delete).setVisibility(View.GONE);
        } else {
            findViewById(R.id.family_member_operate_delete).setVisibility(View.VISIBLE);
        }

        // Only a guardian sees change auth. Its label is change_to_auth_2 unless
        // RoleUtils.isOneAuth(userRole), in which case it is change_to_administrator.
        if (RoleUtils.isGuardian(myRole)) {
            findViewById(R.id.family_member_operate_change_auth).setVisibility(View.VISIBLE);
            if (!RoleUtils.isOneAuth(userRole)) {
                authName.setText(R.string.change_to_auth_2);
            } else {
                authName.setText(R.string.change_to_administrator);
            }
        } else {
            findViewById(R.id.family_member_operate_change_auth).setVisibility(View.GONE);
        }

        show();
    }
}
