/*
 * Text-entry dialog for editing one member's remark, capped at 15 characters. show(remark,
 * memberId) records the current remark and member, prefills the field and opens the dialog. On
 * confirm, the callback receives the member id and the entered text only when that text differs
 * from the recorded remark.
 */
package com.galvotra.daiwa.family.member;

import android.content.Context;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.widget.dialog.BaseTextEditDialog;

public class MemberRemarkDialog extends BaseTextEditDialog {

    private String remark;

    private long memberId;

    // 修改备注的时候回调
    private UpdateMemberRemarkCallback updateMemberRemarkCallback;

    public MemberRemarkDialog(Context context, UpdateMemberRemarkCallback updateMemberRemarkCallback) {
        super(context);
        this.updateMemberRemarkCallback = updateMemberRemarkCallback;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.update_remark);
    }

    @Override
    protected String getHint() {
        return getContext().getString(R.string.update_member_remark_hint);
    }

    @Override
    protected void confirmListener() {
        // 如果修改了备注就回调出去
        if (updateMemberRemarkCallback != null) {
            // With no recorded remark, any entry counts as a change, even an empty one. Otherwise,
            // confirming the same text again does nothing.
            if (remark == null || !remark.equals(getEditText())) {
                updateMemberRemarkCallback.updateMemberRemark(memberId, getEditText());
            }
        }
    }

    @Override
    protected int getEditMaxLength() {
        return 15;
    }

    public void show(String remark, long memberId) {
        this.remark = remark; // 记录旧的备注名称
        this.memberId = memberId;
        setEditText(remark);
        super.show();
    }

    public interface UpdateMemberRemarkCallback {

        void updateMemberRemark(long memberId, String remark);
    }
}
