/*
 * Checks the user section's message screens against the stub backend and a stub IM server. Covered
 * are system messages; the user's own comments, with delete, open and search; and comments to the
 * user, with reply and paging. setUp registers two chat users, puts them in one family and has the
 * first user post there. Comments are then made through the API as either user, and ChatUsers.use
 * switches the app to the viewer before a screen is built. Lists are checked as strings of row
 * texts, each ending in a semicolon, and the waits poll until the stubbed calls have answered.
 */
package com.galvotra.daiwa.user.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.chat.ChatUsers;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.FirstCommentResult;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.message.getui.GXIntentService;
import com.galvotra.daiwa.message.rongyun.message.CustomSystemMessage1;
import com.galvotra.daiwa.newsFeed.NewsFeedDetailActivity;
import com.galvotra.daiwa.upload.UploadUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import io.rong.imlib.RongServer;
import io.rong.imlib.model.Conversation;
import stubserver.Store;

import static com.galvotra.daiwa.launcher.Screens.click;
import static com.galvotra.daiwa.launcher.Screens.open;
import static com.galvotra.daiwa.launcher.Screens.start;
import static com.galvotra.daiwa.newsFeed.FeedTestBase.colors;
import static com.galvotra.daiwa.newsFeed.FeedTestBase.withPictures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * System messages, my comments and the comments to me: Alice owns a family with a post, Bob is a
 * member.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Login data for the family owner, whose token and IM id the tests use.
     */
    private LoginResult.DataBean alice;
    /**
     * Login data for the member, who writes the comments that reach Alice.
     */
    private LoginResult.DataBean bob;
    /**
     * The post every comment in these tests goes to.
     */
    private long postId;

    @Before
    public void setUp() throws Exception {
        ChatUsers.start();
        alice = ChatUsers.add("13800000001", "Alice");
        bob = ChatUsers.add("13800000002", "Bob");
        postId = ChatUsers.post(ChatUsers.family(alice, bob), alice, "宝宝会走路了");
    }

    /**
     * Posts a comment as who, using who's own token, on the shared post; a null replyTo makes it a
     * top-level comment. Returns the new comment's id, which the reply test compares with the
     * reply's cid.
     */
    private long comment(LoginResult.DataBean who, Long replyTo, String text) {
        FirstCommentResult result = TestBackend.call(FirstApi.comment(who.getToken(), postId, replyTo, 1, null, text, null, null));
        return result.getData().get_id();
    }

    @Test
    public void systemMessagesAreListed() throws Exception {
        ChatUsers.use(alice);
        // Publishes a system message from the fxt:10001 account to Alice's IM id; the payload is
        // JSON with content and title, encoded as UTF-8 bytes.
        RongServer.publish("fxt:10001", Conversation.ConversationType.SYSTEM, alice.getImId(), new CustomSystemMessage1(
                "{\"content\":\"小宝家邀请你加入\",\"title\":\"家庭邀请\"}".getBytes(StandardCharsets.UTF_8)));
        // Gives the published message time to arrive before the screen reads the system messages.
        ChatUsers.idle(100);

        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.system_message_list);
        ChatUsers.waitFor(() -> ChatUsers.texts(list, R.id.system_message_content).equals("小宝家邀请你加入;"));
        // The title column is read from the same list once the content has shown.
        assertEquals("家庭邀请;", ChatUsers.texts(list, R.id.system_message_title));
    }

    @Test
    public void myCommentsAreListedAndOneCanBeDeleted() throws Exception {
        // The post gets two pictures, green first and red second, so a row showing green shows the
        // first picture.
        withPictures(Store.table("posts").get(postId), 0xff00ff00, 0xffff0000);
        comment(alice, null, "第一条");
        comment(alice, null, "第二条");
        ChatUsers.use(alice);
        UserCommentActivity screen = Robolectric.buildActivity(UserCommentActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.user_message_list);
        // The newest comment is listed first.
        ChatUsers.waitFor(() -> ChatUsers.texts(list, R.id.message_text_content).equals("第二条;第一条;"));
        // each row shows the first picture of the post
        ChatUsers.waitFor(() -> colors(ChatUsers.laidOut(list), R.id.iv_article_pics).equals(Arrays.asList(0xff00ff00, 0xff00ff00)));

        // Child 1 holds 第二条: after the delete only 第一条 remains, so child 0 is not a comment row.
        ChatUsers.laidOut(list).getChildAt(1).performLongClick();
        // A long press opens a dialog, and its delete item removes the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_message).performClick();
        ChatUsers.waitFor(() -> ChatUsers.texts(list, R.id.message_text_content).equals("第一条;"));
        // The delete is recorded as a hiddenMessages row for Alice.
        assertNotNull(Store.table("hiddenMessages").find(h -> h.get("userId").equals(ChatUsers.id(alice))));
    }

    @Test
    public void aVoiceCommentOnAPostOpenedFromMyCommentsGoesToThatPostAlone() throws Exception {
        comment(alice, null, "第一条");
        ChatUsers.use(alice);
        // The controller is kept so the list screen can be paused and stopped once the post's page
        // opens.
        ActivityController<UserCommentActivity> mine = Robolectric.buildActivity(UserCommentActivity.class).setup();
        RecyclerView list = mine.get().findViewById(R.id.user_message_list);
        ChatUsers.waitFor(() -> ChatUsers.texts(list, R.id.message_text_content).equals("第一条;"));
        // the screen's permission request is left aside
        shadowOf(mine.get()).getNextStartedActivity();
        ChatUsers.laidOut(list).getChildAt(1).performClick();
        // The click on the comment row starts the post's page; the wait ends once that start is
        // pending.
        ChatUsers.waitFor(() -> shadowOf(mine.get()).peekNextStartedActivity() != null);
        Intent opened = shadowOf(mine.get()).getNextStartedActivity();
        // Pausing and stopping the list screen before the detail is built follows the order of one
        // screen covering another.
        mine.pause().stop();
        // The detail screen is built from the intent that the row click started.
        Robolectric.buildActivity(NewsFeedDetailActivity.class, opened).setup();
        // a voice comment recorded on the post is uploaded, and then sent by the post's page
        File voice = File.createTempFile("voice", ".amr");
        Files.write(voice.toPath(), new byte[]{1, 2, 3});
        // Uploads the recorded voice for this post; the wait below ends once a comment with an
        // audio field exists.
        UploadUtils.uploadFirstAudio(postId, voice, 3);
        ChatUsers.waitFor(() -> Store.table("comments").find(c -> c.get("audio") != null) != null);
        ChatUsers.idle(500);
        // The idle lets any late toast appear; the post's page must not report 该动态已被删除 ("this post
        // has been deleted").
        assertNotEquals("该动态已被删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchMyComments() throws Exception {
        // Only two of the three comments contain 疫苗, which the first search uses.
        comment(alice, null, "宝宝真棒");
        comment(alice, null, "明天打疫苗");
        comment(alice, null, "疫苗本在抽屉");
        ChatUsers.use(alice);
        SearchUserCommentActivity screen = Robolectric.buildActivity(SearchUserCommentActivity.class).setup().get();
        EditText word = screen.findViewById(R.id.message_search_text);
        word.setText("疫苗");
        screen.findViewById(R.id.search).performClick();
        RecyclerView list = screen.findViewById(R.id.search_family_result);
        // Only the matching comments are listed, newest first.
        ChatUsers.waitFor(() -> ChatUsers.texts(list, R.id.message_text_content).equals("疫苗本在抽屉;明天打疫苗;"));

        // each new search, by the button or the keyboard, starts from the first page
        word.setText("抽屉");
        screen.findViewById(R.id.search).performClick();
        // The earlier results are replaced, not extended, by the new search.
        ChatUsers.waitFor(() -> ChatUsers.texts(list, R.id.message_text_content).equals("疫苗本在抽屉;"));
        word.setText("宝宝");
        // The keyboard's search action takes the same path as the button.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ChatUsers.waitFor(() -> ChatUsers.texts(list, R.id.message_text_content).equals("宝宝真棒;"));
    }

    @Test
    public void replyToACommentOnMyPost() throws Exception {
        // Bob's comment id is kept to check the reply's cid.
        long bobs = comment(bob, null, "好可爱");
        ChatUsers.use(alice);
        UserMessageActivity screen = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.user_message_list);
        ChatUsers.waitFor(() -> ChatUsers.texts(list, R.id.message_text_content).equals("好可爱;"));

        // Opens the reply box from the reply button on the first comment row.
        ChatUsers.laidOut(list).getChildAt(1).findViewById(R.id.reply_message).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.comment_layout).getVisibility());
        ((EditText) screen.findViewById(R.id.comment)).setText("谢谢");
        screen.findViewById(R.id.send_comment).performClick();
        // The reply box hides once the send has been answered.
        ChatUsers.waitFor(() -> screen.findViewById(R.id.comment_layout).getVisibility() == View.GONE);

        // The reply is stored as Alice's, pointing at Bob's comment through cid and at the post
        // through fId.
        Map<String, Object> reply = Store.table("comments").find(c -> "谢谢".equals(c.get("content")));
        assertEquals(ChatUsers.id(alice), reply.get("userId"));
        assertEquals(bobs, reply.get("cid"));
        assertEquals(postId, reply.get("fId"));
        // After the reply, the row shows its replied mark.
        assertEquals(View.VISIBLE, ChatUsers.laidOut(list).getChildAt(1).findViewById(R.id.tvReplyStatus).getVisibility());
    }

    @Test
    public void newCommentsToMeAreListedFirstAndTheFooterBringsTheEarlierOnes() throws Exception {
        comment(bob, null, "一");
        comment(bob, null, "二");
        ChatUsers.use(alice);
        // The list is reached from the main screen as a user would: the message tab, then the
        // my-messages entry.
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.message_selector);
        RecyclerView seen = open(UserMessageActivity.class, () -> click(main, R.id.my_message)).findViewById(R.id.user_message_list);
        ChatUsers.waitFor(() -> ChatUsers.texts(seen, R.id.message_text_content).equals("二;一;"));

        comment(bob, null, "三");
        comment(bob, null, "四");
        // Starts the push service with an ftMsg payload, as a push delivery would, while two newer
        // comments wait on the server.
        Robolectric.buildService(GXIntentService.class, new Intent().putExtra("payload",
                "{\"action\":\"ftMsg\",\"familyNick\":\"小宝家\"}".getBytes(StandardCharsets.UTF_8))).create().startCommand(0, 1);
        // The push makes the badge on the my-messages entry appear.
        ChatUsers.waitFor(() -> main.findViewById(R.id.my_message_badge).getVisibility() == View.VISIBLE);
        RecyclerView list = open(UserMessageActivity.class, () -> click(main, R.id.my_message)).findViewById(R.id.user_message_list);
        // Reopened after the push, the screen lists only the two new comments.
        ChatUsers.waitFor(() -> ChatUsers.texts(list, R.id.message_text_content).equals("四;三;"));
        // The footer row is found by its hint 查看更多消息 ("view more messages").
        View more = ChatUsers.row(list, R.id.hint_view, "查看更多消息").findViewById(R.id.hint_view);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The click on the footer appends the earlier comments after the new ones.
        ChatUsers.waitFor(() -> ChatUsers.texts(list, R.id.message_text_content).equals("四;三;二;一;"));
    }

    @Test
    public void theOlderMentionScreenListsTheCommentsToMe() throws Exception {
        comment(bob, null, "好可爱");
        ChatUsers.use(alice);
        // The older mention screen lists the same comment to Alice, with Bob's nickname beside it.
        UserNewMessageActivity screen = Robolectric.buildActivity(UserNewMessageActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.user_message_list);
        ChatUsers.waitFor(() -> ChatUsers.texts(list, R.id.message_text_content).equals("好可爱;"));
        assertEquals("Bob;", ChatUsers.texts(list, R.id.user_nick));
    }
}
