/*
 * Edit dialog for a friend's remark, limited to 12 characters. show(String) stores the current
 * remark and prefills the field. On confirm, the new text goes to FriendUtils.friendRemark only
 * when it differs from the stored one. The dialog must be opened with show(String) and a non-null
 * remark, because confirmListener calls equals on it.
 */
package com.galvotra.daiwa.user.friend;

import android.content.Context;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.widget.dialog.BaseTextEditDialog;

public class FriendRemarkDialog extends BaseTextEditDialog {

    private String remark;
    private long friendId;

    public FriendRemarkDialog(Context context, long friendId) {
        super(context);
        this.friendId = friendId;
    }

    @Override
    protected String getHint() {
        return getContext().getString(R.string.friend_remark_hint);
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.add_remark);
    }

    @Override
    protected void confirmListener() {
        // For example, opened with "Ann" and confirmed unchanged, no request is sent; changed to
        // "Anne", friendRemark is called with "Anne".
        if (!remark.equals(getEditText())) {
            FriendUtils.friendRemark(friendId, getEditText());
        }
    }

    @Override
    protected int getEditMaxLength() {
        return 12;
    }

    public void show(String remark) {
        this.remark = remark;
        // The remark is stored before the text is set and the dialog is shown, so the comparison
        // in confirmListener uses this value.
        setEditText(remark);
        super.show();
    }
}
