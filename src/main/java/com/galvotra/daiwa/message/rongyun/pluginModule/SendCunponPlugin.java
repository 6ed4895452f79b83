/*
 * Adds a chat extension plugin that lets the user pick a coupon from a list screen and send it
 * into the current conversation as a custom message. onClick records the conversation type and
 * target id, then opens CunponSendListActivity for a result. onActivityResult reads the picked
 * coupon and sends it to that same conversation, so a click must come before any result.
 */
package com.galvotra.daiwa.message.rongyun.pluginModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.chat.CunponSendListActivity;
import com.galvotra.daiwa.lib.net.result.CunponResult;
import com.galvotra.daiwa.message.rongyun.RyUtils;
import com.galvotra.daiwa.message.rongyun.message.ShareOrSendCunponMessage;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class SendCunponPlugin implements IPluginModule {

    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.send_cunpon);
    }

    @Override
    public String obtainTitle(Context context) {
        return "转让优惠券";
    }

    @Override
    public void onClick(Fragment currentFragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        Intent intent = new Intent(currentFragment.getActivity(), CunponSendListActivity.class);
        // The target id is parsed as a long, so it must be numeric; a non-numeric id throws
        // NumberFormatException here.
        intent.putExtra("userId", Long.parseLong(targetId));
        // Request code 5 is the one onActivityResult checks before handling the returned data.
        extension.startActivityForPluginResult(intent, 5, this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, other request codes and a missing data intent are all ignored.
        if (data == null || requestCode != 5 || resultCode != Activity.RESULT_OK) {
            return;
        }
        // The list screen returns the chosen coupon as a serializable extra under "datas"; its
        // numeric ids are turned into strings for the message builder.
        CunponResult cunpon = (CunponResult) data.getSerializableExtra("datas");
        ShareOrSendCunponMessage message = ShareOrSendCunponMessage.buildNewsFeedMessage(cunpon.getBabyAvatar(),
                cunpon.getBabyNick(), "转让", cunpon.getTitle(),
                String.valueOf(cunpon.get_id()), String.valueOf(cunpon.getvId()), String.valueOf(cunpon.getBabyId()));
        RyUtils.sendMessage(Message.obtain(targetId, conversationType, message), null, null, null);
    }
}
