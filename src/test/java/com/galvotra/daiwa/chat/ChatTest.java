/*
 * Robolectric tests for private chat: sending text and a picture, refusing a chat between
 * non-friends, forwarding a message, and opening the place search from the location picker. setUp
 * adds Alice and Bob without making them friends; each test befriends users and connects one of
 * them with ChatUsers.use. openChat and history, which ChatPluginsTest also uses, open a chat from
 * RongIM's private-chat intent and read a conversation's stored messages as the connected user.
 */
package com.galvotra.daiwa.chat;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.user.friend.SelectFriendToForwardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private LoginResult.DataBean alice;
    private LoginResult.DataBean bob;

    @Before
    public void setUp() throws Exception {
        ChatUsers.start();
        alice = ChatUsers.add("13800000001", "Alice");
        bob = ChatUsers.add("13800000002", "Bob");
    }

    /** Opens the chat with this user the way the app does (RongIM's rong:// intent). */
    static ChatActivity openChat(LoginResult.DataBean with, String title) {
        // startPrivateChat only fires an intent; that intent is taken from the application shadow
        // and used to build and set up the ChatActivity.
        RongIM.getInstance().startPrivateChat(RuntimeEnvironment.getApplication(), with.getImId(), title);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /** The stored messages of the connected user's private chat with this user, oldest first. */
    static List<Message> history(LoginResult.DataBean with) throws Exception {
        // The callback fills this list. ChatUsers.idle gives it time to run, and if it reports an
        // error the list stays empty.
        final List<Message> found = new ArrayList<>();
        // At most 100 messages are requested, so a longer history is cut off.
        RongIMClient.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, with.getImId(), 100,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        found.addAll(messages);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
        ChatUsers.idle(100);
        // The list is reversed to give the oldest-first order callers index by, as with get(0) for
        // the first message sent.
        java.util.Collections.reverse(found);
        return found;
    }

    @Test
    public void textAndPictureReachTheFriend() throws Exception {
        ChatUsers.befriend(alice, bob);
        ChatUsers.use(alice);
        ChatActivity chat = openChat(bob, "Bob");
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.id_title)).getText().toString());

        ViewGroup panel = chat.findViewById(R.id.rc_extension);
        // The input row holds the EditText at child 0 and the send button at child 1.
        ViewGroup inputRow = (ViewGroup) panel.getChildAt(0);
        ((EditText) inputRow.getChildAt(0)).setText("你好");
        inputRow.getChildAt(1).performClick();
        ViewGroup plugins = (ViewGroup) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
        // Plugin 0 is the picture picker; its result is fed back with a file URI as the picked
        // image.
        plugins.getChildAt(0).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
        ChatUsers.idle(300);

        ChatUsers.use(bob);
        List<Message> got = history(alice);
        // Both the text and the picture arrive, in the order they were sent.
        assertEquals(2, got.size());
        assertEquals("你好", ((TextMessage) got.get(0).getContent()).getContent());
        assertTrue(got.get(1).getContent() instanceof ImageMessage);
        // Bob has not opened the chat, so both messages count as unread.
        assertEquals(2, RongIMClient.getInstance().getUnreadCount(Conversation.ConversationType.PRIVATE));
    }

    @Test
    public void aChatWithSomeoneWhoIsNoFriendIsRefused() throws Exception {
        ChatUsers.use(alice);
        ChatActivity chat = openChat(bob, "Bob");
        // Without friendship the chat closes itself; the idle lets the check finish before
        // isFinishing is read.
        ChatUsers.idle(100);

        assertTrue(chat.isFinishing());
        assertEquals("你们还不是好友，不能聊天", ShadowToast.getTextOfLatestToast());
        // A one-element array holds the ids returned by the callback, because the anonymous class
        // can only capture final variables.
        final String[][] blacklist = new String[1][];
        RongIMClient.getInstance().getBlacklist(new RongIMClient.GetBlacklistCallback() {
            @Override
            public void onSuccess(String[] ids) {
                blacklist[0] = ids;
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        ChatUsers.idle(100);
        // Refusing the chat also puts Bob on Alice's blacklist as its first entry.
        assertEquals(bob.getImId(), blacklist[0][0]);
    }

    @Test
    public void forwardAMessageToAnotherFriend() throws Exception {
        LoginResult.DataBean carol = ChatUsers.add("13800000003", "Carol");
        ChatUsers.befriend(alice, bob);
        ChatUsers.befriend(alice, carol);
        ChatUsers.use(alice);
        // The earlier message to Carol gives Alice a conversation with her, which the forward
        // screen's list waits for below.
        RongIM.getInstance().sendMessage(Message.obtain(carol.getImId(), Conversation.ConversationType.PRIVATE, TextMessage.obtain("早")), null, null, null);
        RongIM.getInstance().sendMessage(Message.obtain(bob.getImId(), Conversation.ConversationType.PRIVATE, TextMessage.obtain("照片在相册里")), null, null, null);
        ChatUsers.idle(100);

        ChatActivity chat = openChat(bob, "Bob");
        ListView messages = chat.findViewById(R.id.rc_layout_msg_list);
        messages.measure(0, 0);
        messages.layout(0, 0, 1000, 2000);
        ((ViewGroup) ((ViewGroup) ((ViewGroup) messages.getChildAt(0)).getChildAt(2)).getChildAt(1)).getChildAt(1).performLongClick();
        ViewGroup actions = (ViewGroup) ((ViewGroup) messages.getParent()).getChildAt(1);
        actions.getChildAt(0).performClick();

        Intent forward = shadowOf(chat).getNextStartedActivityForResult().intent;
        SelectFriendToForwardActivity select = Robolectric.buildActivity(SelectFriendToForwardActivity.class, forward).setup().get();
        final RecyclerView recent = select.findViewById(R.id.select_friend_to_forward_list);
        ChatUsers.waitFor(() -> ChatUsers.texts(recent, R.id.select_friend_to_forward_chat_list_item_name).contains("Carol;"));
        ChatUsers.row(recent, R.id.select_friend_to_forward_chat_list_item_name, "Carol").performClick();
        // The forward asks for confirmation in a dialog; the select screen finishes once the
        // message is sent.
        ShadowDialog.getLatestDialog().findViewById(R.id.forward_message_dialog_confirm).performClick();
        ChatUsers.waitFor(select::isFinishing);

        ChatUsers.use(carol);
        // Carol's chat with Alice holds the earlier message at index 0, so the forwarded text is
        // at index 1.
        assertEquals("照片在相册里", ((TextMessage) history(alice).get(1).getContent()).getContent());
    }

    @Test
    public void theLocationPickerOpensThePlaceSearch() throws Exception {
        ChatUsers.use(alice);
        // The picker is built without an intent, and its search button must open
        // SearchLocationActivity for a result.
        ChatSelectLocationActivity pick = Robolectric.buildActivity(ChatSelectLocationActivity.class).setup().get();
        assertEquals("位置", ((TextView) pick.findViewById(R.id.id_title)).getText().toString());
        pick.findViewById(R.id.chat_select_location_search).performClick();
        assertEquals(com.galvotra.daiwa.newsFeed.SearchLocationActivity.class.getName(),
                shadowOf(pick).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
