/*
 * Forwards a stored post from one friend to another on the stub server, then checks how the
 * receiver sees it. ChatUsers sets up two befriended users, a shared family and a post, and signs
 * in as Alice, who first sends Bob a text. The post goes to SelectFriendToForwardActivity as its
 * "newsFeed" extra, where Bob's row and the confirm dialog send it. The session then switches to
 * Bob with ChatUsers.use: the second history message must be the post card, and tapping its bubble
 * must start NewsFeedDetailActivity.
 */
package com.galvotra.daiwa.chat;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.message.rongyun.message.NewsFeedMessage;
import com.galvotra.daiwa.newsFeed.NewsFeedDetailActivity;
import com.galvotra.daiwa.user.friend.SelectFriendToForwardActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareToFriendTest {

    @Test
    public void shareAPostWithAFriendWhoOpensItsCard() throws Exception {
        ChatUsers.start();
        LoginResult.DataBean alice = ChatUsers.add("13800000001", "Alice");
        LoginResult.DataBean bob = ChatUsers.add("13800000002", "Bob");
        ChatUsers.befriend(alice, bob);
        long familyId = ChatUsers.family(alice, bob);
        long postId = ChatUsers.post(familyId, alice, "宝宝会走路了");
        ChatUsers.use(alice);
        // The text goes before the card, so in the chat history it sits at index 0 and the
        // forwarded card at index 1, which is where the card is read further down.
        RongIM.getInstance().sendMessage(Message.obtain(bob.getImId(), Conversation.ConversationType.PRIVATE, TextMessage.obtain("看这个")), null, null, null);
        ChatUsers.idle(100);
        // The JSON carries the stored post and family ids, so the forwarded card points at the
        // real post; its title is what the dialog and the card must show.
        FirstResult.Data post = new Gson().fromJson("{\"_id\":" + postId + ",\"babyId\":" + familyId + ",\"title\":\"第一次走路\",\"content\":\"宝宝会走路了\","
                + "\"userNick\":\"Alice\",\"babyNick\":\"小宝家\"}", FirstResult.Data.class);

        Intent share = new Intent(RuntimeEnvironment.getApplication(), SelectFriendToForwardActivity.class).putExtra("newsFeed", post);
        SelectFriendToForwardActivity select = Robolectric.buildActivity(SelectFriendToForwardActivity.class, share).setup().get();
        RecyclerView recent = select.findViewById(R.id.select_friend_to_forward_list);
        // texts() adds "name;" for each row that has the name view, so "Bob;" means exactly one
        // such row, and it is Bob's.
        ChatUsers.waitFor(() -> ChatUsers.texts(recent, R.id.select_friend_to_forward_chat_list_item_name).equals("Bob;"));
        // laidOut lays the list out again before its first child is read; clicking that row opens
        // the confirm dialog read on the next line.
        ChatUsers.laidOut(recent).getChildAt(0).performClick();
        assertEquals("第一次走路", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.forward_message_dialog_content_title)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.forward_message_dialog_confirm).performClick();
        // The picker finishing is the sign that the forward was confirmed.
        ChatUsers.waitFor(select::isFinishing);

        ChatUsers.use(bob);
        // History index 0 is the earlier text, so index 1 must be the card; getfId links it to the
        // stored post id.
        NewsFeedMessage card = (NewsFeedMessage) ChatTest.history(alice).get(1).getContent();
        assertEquals(postId, card.getfId());
        ChatActivity chat = ChatTest.openChat(alice, "Alice");
        ListView messages = chat.findViewById(R.id.rc_layout_msg_list);
        messages.measure(0, 0);
        messages.layout(0, 0, 1000, 2000);
        // Finds the bubble by child position within message row 1; these indices follow the row
        // layout and must change with it.
        ViewGroup bubble = (ViewGroup) ((ViewGroup) ((ViewGroup) messages.getChildAt(1)).getChildAt(2)).getChildAt(1);
        ViewGroup content = (ViewGroup) bubble.getChildAt(1);
        assertEquals("第一次走路", ((TextView) content.findViewById(R.id.message_news_feed_title)).getText().toString());

        bubble.getChildAt(1).performClick();
        // getNextStartedActivity removes the intent it returns, so each poll looks at the next
        // started intent until one names NewsFeedDetailActivity.
        ChatUsers.waitFor(() -> {
            Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return detail != null && detail.getComponent() != null
                    && NewsFeedDetailActivity.class.getName().equals(detail.getComponent().getClassName());
        });
    }
}
