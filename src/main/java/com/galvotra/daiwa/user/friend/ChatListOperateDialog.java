/*
 * A dialog, one per ChatListAdapter, that remembers the conversation target it was last shown for.
 * When its delete view is tapped, it posts an EventBus message with key 118 carrying that targetId
 * and closes.
 */
package com.galvotra.daiwa.user.friend;

import android.content.Context;
import android.view.View;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

import dk.zenvenix.eventbus.EventBusUtils;

public class ChatListOperateDialog extends BaseDialog implements View.OnClickListener {

    private String targetId;

    public ChatListOperateDialog(Context context) {
        super(context, R.layout.dialog_user_friend_notify_operate);
        findViewById(R.id.user_friend_notify_operate_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_friend_notify_operate_delete:
                EventBusUtils.build(118)
                        .put("targetId", targetId).post();
                dismiss();
                break;
        }
    }

    public void show(String target) {
        super.show();
        // Set right after super.show(). A delete click can only come once the dialog is visible,
        // so targetId is in place by then.
        targetId = target;
    }
}
