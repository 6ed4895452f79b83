/*
 * Shows a dialog whose only action deletes a pending apply, routing the delete to the family
 * helper when the constructor's type is 1 and to the friend helper for every other type. Callers
 * must open it through show(String), because that is where the apply id that the click handler
 * deletes gets stored.
 */
package com.galvotra.daiwa.user.friend;

import android.content.Context;
import android.view.View;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyUtils;
import com.galvotra.daiwa.lib.base.BaseDialog;

public class UserFriendNotifyOperateDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Set only by show(String); stays null if the dialog is opened through the inherited show().
     */
    private String applyId;

    private int type;

    public UserFriendNotifyOperateDialog(Context context, int type) {
        super(context, R.layout.dialog_user_friend_notify_operate);
        this.type = type;

        findViewById(R.id.user_friend_notify_operate_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_friend_notify_operate_delete:
                if (type == 1)
                    FamilyUtils.cleanFamilyApply(applyId);
                else
                    FriendUtils.deleteApply(applyId);

                dismiss();
                break;
        }
    }

    /**
     * The id is assigned right after the dialog appears, so it is in place before any click on
     * delete can arrive.
     */
    public void show(String applyId) {
        super.show();
        this.applyId = applyId;
    }
}
