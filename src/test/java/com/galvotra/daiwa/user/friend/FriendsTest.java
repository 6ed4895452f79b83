/*
 * Tests the chat search screens as Alice, who is Bob's friend on the stub server.
 * SearchChatRecordAndFriendActivity is expected to search friends and chat records as soon as text
 * is set. SearchChatFriendActivity searches friends once cancel_search is clicked with text
 * entered. Each test ends by checking the listed rows, the chat URI a row opens, or the screen
 * closing; ChatUsers.idle gives the server time to answer between steps.
 */
package com.galvotra.daiwa.user.friend;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.chat.ChatActivity;
import com.galvotra.daiwa.chat.ChatUsers;
import com.galvotra.daiwa.lib.net.result.LoginResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alice and Bob are friends. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    private LoginResult.DataBean alice;
    private LoginResult.DataBean bob;

    @Before
    public void setUp() throws Exception {
        ChatUsers.start();
        alice = ChatUsers.add("13800000001", "Alice");
        bob = ChatUsers.add("13800000002", "Bob");
        ChatUsers.befriend(alice, bob);
        ChatUsers.use(alice);
    }

    @Test
    public void searchFriendsAndChatRecordsThenOpenAChat() throws Exception {
        // A message from Alice to Bob that contains his name, so the search can match a chat
        // record as well as the contact.
        RongIM.getInstance().sendMessage(Message.obtain(bob.getImId(), Conversation.ConversationType.PRIVATE,
                TextMessage.obtain("周末带Bob去公园")), null, null, null);
        // Idles so the message is stored before the search screen loads.
        ChatUsers.idle(100);
        Activity search = Robolectric.buildActivity(SearchChatRecordAndFriendActivity.class).setup().get();
        ChatUsers.idle(300);
        ((EditText) search.findViewById(R.id.search_edit)).setText("Bob");
        RecyclerView result = search.findViewById(R.id.search_result);
        // Two rows for Bob, the contact and then the chat record. The chat record's remark carries
        // the message text, and the contact's remark is empty.
        assertEquals("Bob;Bob;", ChatUsers.texts(result, R.id.chat_list_search_nick));
        assertEquals("联系人;聊天记录;", ChatUsers.texts(result, R.id.chat_list_search_item_title));
        assertEquals(";周末带Bob去公园;", ChatUsers.texts(result, R.id.chat_list_search_remark));

        // The first row, the contact, opens the private chat with Bob.
        ChatUsers.laidOut(result).getChildAt(0).findViewById(R.id.chat_list_search_layout).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("rong://com.galvotra.daiwa/conversation/private?targetId=" + bob.getImId() + "&title=Bob", chat.getDataString());
    }

    @Test
    public void theOlderFriendSearchFindsAFriendAndOpensTheChat() throws Exception {
        Activity search = Robolectric.buildActivity(SearchChatFriendActivity.class).setup().get();
        ChatUsers.idle(300);
        ((EditText) search.findViewById(R.id.search_edit)).setText("Bo");
        search.findViewById(R.id.cancel_search).performClick();
        RecyclerView result = search.findViewById(R.id.search_result);
        assertEquals("Bob;", ChatUsers.texts(result, R.id.chat_list_search_nick));

        ChatUsers.laidOut(result).getChildAt(0).findViewById(R.id.chat_list_search_layout).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("rong://com.galvotra.daiwa/conversation/private?targetId=" + bob.getImId() + "&title=Bob", chat.getDataString());
    }

    @Test
    public void aSearchMadeBeforeTheFriendsArriveShowsThemOnceTheyDo() throws Exception {
        // The screen is only created; the search is typed and run before start and resume let the
        // friend list arrive.
        ActivityController<SearchChatFriendActivity> screen = Robolectric.buildActivity(SearchChatFriendActivity.class).create();
        Activity search = screen.get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("Bo");
        search.findViewById(R.id.cancel_search).performClick();
        screen.start().resume();
        ChatUsers.idle(300);
        RecyclerView result = search.findViewById(R.id.search_result);
        // Once the friends arrive, the result list must be visible and hold Bob.
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals("Bob;", ChatUsers.texts(result, R.id.chat_list_search_nick));
    }

    @Test
    public void clearingTheTypedNameLetsTheCancelButtonCloseTheFriendSearch() throws Exception {
        Activity search = Robolectric.buildActivity(SearchChatFriendActivity.class).setup().get();
        ChatUsers.idle(300);
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("Bo");
        // Clearing the text after typing it must make the cancel button close the screen again.
        edit.setText("");
        search.findViewById(R.id.cancel_search).performClick();
        assertTrue(search.isFinishing());
    }
}
