/*
 * Checks the message tab end to end. Two chat users are created through ChatUsers, one sends the
 * other two texts over the IM client, and the receiver then opens MessageFragment inside a minimal
 * host activity. The first conversation row's views are read by child position to check the sender
 * name, last text and unread count. The test then taps the friend-notify and system-message
 * entries and checks the badge and the activities they start.
 */
package com.galvotra.daiwa.main.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.chat.ChatUsers;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.user.activity.SystemMessageActivity;
import com.galvotra.daiwa.user.activity.UserFriendNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /** Shows the message tab the way MainActivity does. */
    public static class Host extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            // The root gets the id R.id.conversation_list so that the fragment transaction below
            // has a container with that id to add into.
            root.setId(R.id.conversation_list);
            setContentView(root);
            // commitNow adds the fragment synchronously, so its view exists once setup() returns.
            getSupportFragmentManager().beginTransaction().add(R.id.conversation_list, new MessageFragment()).commitNow();
        }
    }

    @Test
    public void conversationsShowUnreadCountsAndBadgesOpenTheNotifyLists() throws Exception {
        // Prepares the chat side before any user is added, befriended or switched to.
        ChatUsers.start();
        LoginResult.DataBean alice = ChatUsers.add("13800000001", "Alice");
        LoginResult.DataBean bob = ChatUsers.add("13800000002", "Bob");
        // The two users are made friends before any message is sent.
        ChatUsers.befriend(alice, bob);
        // Alice is the current user here, so the texts go out from her to Bob's IM id.
        ChatUsers.use(alice);
        for (String text : new String[]{"在吗", "晚上一起吃饭"}) {
            // No callback is passed, so nothing here waits on the send; ChatUsers.idle below gives
            // the sends time to finish.
            RongIM.getInstance().sendMessage(Message.obtain(bob.getImId(), Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)), null, null, null);
        }
        ChatUsers.idle(100);
        // Switching to Bob makes the fragment show his conversation list. Its one row is from
        // Alice, with two unread texts.
        ChatUsers.use(bob);
        // The new-friend flag is set before the host is built, so the fragment starts with the
        // friend badge visible.
        BadgeUtils.setHaveNewFriendMessage(true);

        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ChatUsers.idle(300);
        // The ListView is the first child of the chat_list container.
        ListView list = (ListView) ((ViewGroup) host.findViewById(R.id.chat_list)).getChildAt(0);
        // The list is measured and laid out by hand so that getChildAt returns row views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The row is read by position: child 1 holds the name and then the last text, and child 2
        // holds the unread count at index 1. Any reordering of the row layout breaks these casts
        // and indices.
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        ViewGroup middle = (ViewGroup) row.getChildAt(1);
        ViewGroup end = (ViewGroup) row.getChildAt(2);
        assertEquals("Alice", ((TextView) middle.getChildAt(0)).getText().toString());
        assertEquals("晚上一起吃饭", ((TextView) middle.getChildAt(1)).getText().toString());
        // Two texts were sent and none read, so the count reads 2.
        assertEquals("2", ((TextView) end.getChildAt(1)).getText().toString());

        assertEquals(View.VISIBLE, host.findViewById(R.id.friend_notify_badge).getVisibility());
        // Tapping the friend entry clears its badge and starts the friend-notify screen.
        host.findViewById(R.id.friend_notify).performClick();
        assertEquals(View.GONE, host.findViewById(R.id.friend_notify_badge).getVisibility());
        // getNextStartedActivity takes the queued start off the queue, so the next call sees only
        // the start made by the system-message tap.
        assertEquals(UserFriendNotifyActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.system_message).performClick();
        assertEquals(SystemMessageActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
