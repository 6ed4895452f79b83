/*
 * Supplies a share icon and a click handler for a chat action. On click it collects the messages
 * checked in the chat screen and opens the friend picker to forward them. The result comes back to
 * the host activity under request code 123.
 */
package com.galvotra.daiwa.message.rongyun.clickAction;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.chat.ChatFragment;
import com.galvotra.daiwa.user.friend.SelectFriendToForwardActivity;

import io.rong.imkit.actions.IClickActions;

import java.util.ArrayList;

public class ForwardClickAction implements IClickActions {

    @Override
    public Drawable obtainDrawable(Context context) {
        return context.getResources().getDrawable(R.drawable.rc_ic_share_icon);
    }

    @Override
    public void onClick(Fragment currentFragment) {
        // Any other fragment is ignored, because only ChatFragment supplies the checked messages.
        if (currentFragment instanceof ChatFragment) {
            Intent intent = new Intent(currentFragment.getContext(), SelectFriendToForwardActivity.class);

            // Copied into an ArrayList so the whole list can go into the intent as one
            // Serializable extra under the key "messages".
            ArrayList messages = new ArrayList<>();
            messages.addAll(((ChatFragment) currentFragment).getCheckedMessages());

            intent.putExtra("messages", messages);
            // Started from the host activity rather than the fragment, so the activity's
            // onActivityResult receives request code 123.
            currentFragment.getActivity().startActivityForResult(intent, 123);
        }
    }
}
