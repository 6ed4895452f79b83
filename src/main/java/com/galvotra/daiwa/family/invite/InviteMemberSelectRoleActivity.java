/*
 * Lets the user pick a family role, either to invite a new member or to change an existing
 * member's role, depending on which static starter opened the screen. onCreate copies the intent
 * extras into fields, builds the role list from the caller's role and the update flag, and hands
 * it to the adapter, with this activity as the adapter's callback. A role choice comes back
 * through selectInviteMemberTime. In update mode it goes straight to
 * FamilyMembersUtils.updateRole; otherwise the chosen invite type either asks RelationApi for a
 * new code or reuses the static code passed in, and then InviteMemberActivity opens and this
 * screen finishes.
 */
package com.galvotra.daiwa.family.invite;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.member.FamilyMembersUtils;
import com.galvotra.daiwa.lib.base.BaseActivity;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.user.RoleUtils;
import com.galvotra.daiwa.user.UserInfoUtils;

import dk.zenvenix.net.retorfit.RequestCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the dialog's callback so that both the adapter rows and the time dialog report the
 * chosen role and invite type back here.
 */
public class InviteMemberSelectRoleActivity extends BaseActivity implements View.OnClickListener,InviteMemberSelectTimeDialog.SelectInviteMemberTimeCallback{

    private long familyId;
    /**
     * Only startUpdateRoleActivity sets this, so it is 0 in invite mode and is read only when
     * isUpdateRole is true.
     */
    private long memberId;
    private String familyNick, familyUserNick;
    /**
     * Used only for the _STATIC invite type; in update mode the extra is never put, so this reads
     * as null.
     */
    private String staticInviteCode;
    private int guardianSize;
    /**
     * role1 is the caller's own role from the starter, not the role being chosen; it selects the
     * list contents and is forwarded to InviteMemberActivity along with invite, unchanged.
     */
    private int role1,invite;
    private RecyclerView roleListView;
    private InviteMemberSelectRoleAdapter adapter;
    /**
     * True only when launched through startUpdateRoleActivity; it switches both the role list and
     * the callback handling.
     */
    private boolean isUpdateRole;

    /**
     * Invite-mode entry point; every key put here must match the key onCreate reads, or the field
     * silently falls back to its default.
     */
    public static void startInviteMemberSelectRoleActivity(Context context,long familyId,String familyNick,String familyUserNick,int guardianSize,int role,String staticInviteCode,int invite){
        Intent intent = new Intent(context,InviteMemberSelectRoleActivity.class);
        intent.putExtra("familyId",familyId);
        intent.putExtra("familyNick",familyNick);
        intent.putExtra("familyUserNick",familyUserNick);
        intent.putExtra("staticInviteCode",staticInviteCode);
        intent.putExtra("guardianSize",guardianSize);
        intent.putExtra("role",role);
        intent.putExtra("invite",invite);
        context.startActivity(intent);
    }

    /**
     * Update-mode entry point; it fixes guardianSize at 1 and leaves the nick and code extras
     * unset, so those fields are null in this mode.
     */
    public static void startUpdateRoleActivity(Context context,long familyId,long memberId,int role){
        Intent intent = new Intent(context,InviteMemberSelectRoleActivity.class);
        intent.putExtra("familyId",familyId);
        intent.putExtra("memberId",memberId);
        intent.putExtra("guardianSize",1);
        intent.putExtra("role",role);
        intent.putExtra("isUpdateRole",true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_role);

        // Missing extras fall back to 0, false or null rather than failing, so a bad launch shows
        // up later as id 0 in the requests.
        familyId = getIntent().getLongExtra("familyId",0);
        memberId = getIntent().getLongExtra("memberId",0);
        familyNick = getIntent().getStringExtra("familyNick");
        familyUserNick = getIntent().getStringExtra("familyUserNick");
        guardianSize = getIntent().getIntExtra("guardianSize",0);
        role1 = getIntent().getIntExtra("role",0);
        staticInviteCode = getIntent().getStringExtra("staticInviteCode");
        isUpdateRole = getIntent().getBooleanExtra("isUpdateRole",false);
        invite = getIntent().getIntExtra("invite",0);

        findViewById(R.id.id_return).setOnClickListener(this);
        ((TextView)findViewById(R.id.id_title)).setText(getTitle());

        roleListView = findViewById(R.id.role_list_view);

        adapter = new InviteMemberSelectRoleAdapter(this,isUpdateRole,this);
        // The list is set before the adapter is attached because setInviteRoleList does not notify
        // the adapter of a change.
        adapter.setInviteRoleList(buildInviteRoleList());
        roleListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_return:
                finish();
                break;
        }
    }

    //构建角色列表
    private List<InviteRole> buildInviteRoleList(){
        // The list depends on the caller's role and the mode. A guardian in update mode gets roles
        // [2, 3], and a guardian inviting gets [3]. Any caller that RoleUtils does not report as
        // guardian also gets [3].
        List<InviteRole> inviteRoleList = new ArrayList<>();
        InviteRole inviteRole1 = new InviteRole(1,R.mipmap.img_user_auth_1,getString(R.string.guardian),getString(R.string.auth_1_describe));
        InviteRole inviteRole2 = new InviteRole(2,R.mipmap.img_user_auth_1,getString(R.string.administrator),getString(R.string.auth_2_describe));
        InviteRole inviteRole3 = new InviteRole(3,R.mipmap.img_user_auth_2,getString(R.string.auth_2),getString(R.string.auth_3_describe));
        InviteRole inviteRole6 = new InviteRole(6,R.mipmap.img_user_auth_3,getString(R.string.auth_3),getString(R.string.auth_4_describe));

        if(RoleUtils.isGuardian(role1)){
            if(isUpdateRole)
                inviteRoleList.add(inviteRole2);
            inviteRoleList.add(inviteRole3);
        }else{
            inviteRoleList.add(inviteRole3);
        }
        return inviteRoleList;
    }

    /**
     * Asks the server for an invite code valid for effectiveTime. The remark is the guardian label
     * only when role is 1 and null otherwise. On success it opens InviteMemberActivity with the
     * returned code and the static flag false, then finishes. On failure it dismisses the wait
     * dialog and shows a toast.
     */
    private void getInviteCode(final long familyId, final int role, final String familyNick,int effectiveTime){
        String remark = null;
        if(role == 1){
            remark = getString(R.string.guardian);
        }

        RelationApi.createInviteCode(UserInfoUtils.getAccessToken(),familyId,role,remark,effectiveTime).enqueue(new RequestCallback<StringResult>() {
            @Override
            public void onRequestSucceed(StringResult data) {
                // role1, the caller's role, is forwarded here rather than the role argument just
                // used for the code.
                InviteMemberActivity.startInviteMemberActivity(InviteMemberSelectRoleActivity.this,familyId,data.getData(),familyNick,familyUserNick,false,invite,role1,"");
                finish();
            }

            @Override
            public void onRequestFail(StringResult data) {
                PromptUtils.dismissWaitDialog();
                PromptUtils.showToast(R.string.not_invite_code);
            }

            @Override
            public void onRequestCancel() {
            }
        });
    }

    @Override
    public void selectInviteMemberTime(int role, int type) {
        if(isUpdateRole){
            FamilyMembersUtils.updateRole(familyId,memberId,role);
            finish();
        }else {
            // Type 1 requests a code with effectiveTime 1, and type 2 requests one with
            // Integer.MAX_VALUE. Type 3 reuses staticInviteCode with no network call. Any other
            // value, such as the dialog's default 0, does nothing and leaves the screen open.
            switch (type) {
                case InviteMemberSelectTimeDialog._24_HOUR_1:
                    getInviteCode(familyId, role, familyNick, 1);
                    break;
                case InviteMemberSelectTimeDialog._24_HOUR_STATIC:
                    getInviteCode(familyId, role, familyNick, Integer.MAX_VALUE);
                    break;
                case InviteMemberSelectTimeDialog._STATIC:
                    InviteMemberActivity.startInviteMemberActivity(this, familyId, staticInviteCode, familyNick, familyUserNick, true,invite,role1,"");
                    finish();
                    break;
            }
        }
    }
}
