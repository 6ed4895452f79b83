/*
 * A fifteen-character text dialog for editing a relation nickname, using the same
 * BaseTextEditDialog hooks as the family remark dialog. show(String) records the starting
 * nickname, and confirm passes the edited text to the callback only when it differs from that
 * value.
 */
package com.galvotra.daiwa.family.info;

import android.content.Context;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.widget.dialog.BaseTextEditDialog;

public class RelationNickDialog extends BaseTextEditDialog {

    private UpdateRelationNickCallback updateFamilyRemarkCallback;
    private String relationNick;

    public RelationNickDialog(Context context, UpdateRelationNickCallback updateFamilyRemarkCallback) {
        super(context);
        this.updateFamilyRemarkCallback = updateFamilyRemarkCallback;
    }

    @Override
    protected String getTitle() {
        return getContext().getString(R.string.update_nick);
    }

    @Override
    protected String getHint() {
        return getContext().getString(R.string.update_relation_nick_hint);
    }

    @Override
    protected void confirmListener() {
        if (updateFamilyRemarkCallback != null) {
            // A null starting nickname lets any text through, including empty text; unchanged text
            // sends nothing.
            if (relationNick == null || !relationNick.equals(getEditText())) {
                updateFamilyRemarkCallback.updateRelationNick(getEditText());
            }
        }
    }

    public void show(String remark) {
        this.relationNick = remark;
        setEditText(remark);
        super.show();
    }

    @Override
    protected int getEditMaxLength() {
        return 15;
    }

    public interface UpdateRelationNickCallback {

        void updateRelationNick(String nick);
    }
}
