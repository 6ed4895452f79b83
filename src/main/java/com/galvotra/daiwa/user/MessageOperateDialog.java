/*
 * Long-press dialog for a message with a single delete action. show records which message and list
 * position it applies to, and the click passes both to UserInfoUtils.deleteMessage before
 * dismissing.
 */
package com.galvotra.daiwa.user;

import android.content.Context;
import android.view.View;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

/**
 * @描述 消息长按Dialog
 */
public class MessageOperateDialog extends BaseDialog implements View.OnClickListener {
    private String messageId;
    private int position;

    public MessageOperateDialog(Context context) {
        super(context, R.layout.dialog_message_operate);
        findViewById(R.id.delete_message).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delete_message) {
            UserInfoUtils.deleteMessage(messageId, position);
            dismiss();
        }
    }

    /**
     * Fields are set right after show(); clicks are delivered later on the UI thread, so onClick
     * sees the new id and position.
     */
    public void show(String messageId, int position) {
        show();
        this.messageId = messageId;
        this.position = position;
    }
}
