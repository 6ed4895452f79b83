/*
 * Bottom-anchored dialog that offers three invite types for a role stored by show(int). A tap on
 * any of the three options reports (role, type) to the callback and then closes the dialog.
 */
package com.galvotra.daiwa.family.invite;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

public class InviteMemberSelectTimeDialog extends BaseDialog implements View.OnClickListener{

    private SelectInviteMemberTimeCallback selectInviteMemberTimeCallback;

    /**
     * These type codes are what the activity's switch compares against.
     */
    final static public int _24_HOUR_1 = 1;
    final static public int _24_HOUR_STATIC = 2;
    final static public int _STATIC = 3;
    /**
     * Set only by show(int); calling the inherited show() reuses the last role, or 0 before any
     * call.
     */
    private int role;

    public InviteMemberSelectTimeDialog(Context context,SelectInviteMemberTimeCallback selectInviteMemberTimeCallback) {
        super(context, R.layout.dialog_select_invite_type);
        this.selectInviteMemberTimeCallback = selectInviteMemberTimeCallback;
        setGravity(Gravity.BOTTOM);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWindowAnimations(R.style.DialogBottomWindowAnim);
        findViewById(R.id.invite_type_1).setOnClickListener(this);
        findViewById(R.id.invite_type_2).setOnClickListener(this);
        findViewById(R.id.invite_type_3).setOnClickListener(this);
    }

    public void show(int role) {
        this.role = role;
        show();
    }

    @Override
    public void onClick(View v) {
        // Stays 0 for any view other than the three option views, which the activity treats as no
        // action.
        int type = 0;
        switch (v.getId()){
            case R.id.invite_type_1:
                type = _24_HOUR_1;
                break;
            case R.id.invite_type_2:
                type = _24_HOUR_STATIC;
                break;
            case R.id.invite_type_3:
                type = _STATIC;
                break;
        }
        if(selectInviteMemberTimeCallback != null){
            selectInviteMemberTimeCallback.selectInviteMemberTime(role,type);
        }
        // Dismisses after the callback has run, so the activity may already have finished by this
        // point.
        dismiss();
    }

    public interface SelectInviteMemberTimeCallback{
        void selectInviteMemberTime(int role,int type);
    }
}
