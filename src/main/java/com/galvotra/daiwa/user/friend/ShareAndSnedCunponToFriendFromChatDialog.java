/*
 * Shows a one-voucher transfer confirmation for use from a chat but sends nothing itself. Confirm
 * hands the voucher stored by setSendInfo to the callback, and both buttons close the dialog.
 */
package com.galvotra.daiwa.user.friend;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.net.result.CunponResult;

import dk.zenvenix.glide.GlideAttach;

public class ShareAndSnedCunponToFriendFromChatDialog extends BaseDialog implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvCunponTitle;
    private TextView tvFamilyName;
    private ImageView ivFamilyAvater;
    private ShareAndSendCallback confirmForwardCallback;
    private CunponResult cunponResult;

    public ShareAndSnedCunponToFriendFromChatDialog(Activity activity, ShareAndSendCallback confirmForwardCallback) {
        super(activity, R.layout.dialog_share_send_cunpon_to_friend);
        this.confirmForwardCallback = confirmForwardCallback;
        findViewById(R.id.forward_message_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.forward_message_dialog_confirm).setOnClickListener(this);
        ivFamilyAvater = findViewById(R.id.iv_family_avater);
        tvTitle = findViewById(com.galvotra.lite.R.id.tvTitle);
        tvCunponTitle = findViewById(R.id.tvCunponTitle);
        tvFamilyName = findViewById(R.id.tvFamilyName);
    }

    /**
     * Always shows the transfer title. It must run before confirm, or the callback receives null.
     */
    public void setSendInfo(CunponResult cunponResult) {
        this.cunponResult = cunponResult;
        tvTitle.setText("转让一张券");
        tvFamilyName.setText(cunponResult.getBabyNick());
        tvCunponTitle.setText(cunponResult.getTitle());
        GlideAttach.loadDefaultTransForm(getContext(), ivFamilyAvater, cunponResult.getBabyAvatar(), R.mipmap.img_user_default_avatar);
    }


    public interface ShareAndSendCallback {

        /**
         * The voucher itself is passed back, so the caller performs the actual transfer.
         */
        void confirmShare(CunponResult cunponResult);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forward_message_dialog_confirm:
                // With a null callback, confirm behaves just like cancel.
                if (confirmForwardCallback != null) {
                    confirmForwardCallback.confirmShare(cunponResult);
                }
                break;
        }
        dismiss();
    }

}
