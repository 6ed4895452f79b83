/*
 * Small action dialog with share and delete entries, where delete is shown only when isMe is true.
 * Any tap closes the dialog, then passes the tapped view to the caller's listener, which tells the
 * entries apart by view id.
 */
package com.galvotra.daiwa.user;

import android.content.Context;
import android.view.View;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;

public class UserIntroductionOperateDialog extends BaseDialog implements View.OnClickListener {

    private static final String LOG_TAG = "UserIntroductionOperateDialog";

    private View.OnClickListener onClickListener;

    public UserIntroductionOperateDialog(Context context,boolean isMe,View.OnClickListener onClickListener) {
        super(context, R.layout.dialog_user_introduction_operate);
        this.onClickListener = onClickListener;
        if (isMe){
            findViewById(R.id.user_introduction_operate_delete).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.user_introduction_operate_delete).setVisibility(View.GONE);
        }
        findViewById(R.id.user_introduction_operate_share).setOnClickListener(this);
        // The listener is attached even when delete is hidden; a GONE view receives no taps.
        findViewById(R.id.user_introduction_operate_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the caller's listener runs, and with a null listener a tap only
        // closes it.
        dismiss();
        if (onClickListener != null){
            onClickListener.onClick(v);
        }
    }

}
