/*
 * Keeps the conversation with target id fxt:10001 out of the conversation list. Its incoming
 * message events are dropped before the base fragment sees them, and shouldFilterConversation
 * excludes it from the listed conversations.
 */
package com.galvotra.daiwa.main.fragment;

import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class DwConversationListFragment extends ConversationListFragment {

    @Override
    public void onEventMainThread(Message event) {
        Conversation.ConversationType type = event.getConversationType();
        if (event.getTargetId().equals("fxt:10001")) {
            return;
        }

        super.onEventMainThread(event);
    }

    @Override
    public boolean shouldFilterConversation(Conversation.ConversationType type, String targetId) {
        if (targetId.equals("fxt:10001")) {
            return true;
        }
        return false;
    }

}
