/*
 * Covers friend requests between two stub-server users. Alice finds Bob and sends a request with a
 * reason, Bob accepts a request from his list, and Bob taps a requester's avatar before the
 * profile loads. Screens are built one at a time with Robolectric, each from the intent the
 * previous one started. ChatUsers.use switches the user the app acts as, and results are checked
 * on screen through ChatUsers.texts or directly in the Store tables.
 */
package com.galvotra.daiwa.user.friend;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.chat.ChatUsers;
import com.galvotra.daiwa.lib.net.api2.FriendShipApi;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.user.activity.UserFriendNotifyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FriendRequestTest {

    private LoginResult.DataBean alice;
    private LoginResult.DataBean bob;

    @Before
    public void setUp() throws Exception {
        ChatUsers.start();
        alice = ChatUsers.add("13800000001", "Alice");
        bob = ChatUsers.add("13800000002", "Bob");
    }

    /**
     * Takes the next started intent off Robolectric's queue, so each call consumes one and must
     * follow the click that started that screen.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void findAUserFromAddFriendAndSendARequestWithAReason() throws Exception {
        ChatUsers.use(alice);
        Activity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
        add.findViewById(R.id.add_friend_search).performClick();
        // The search screen is built from the intent that the search button started.
        final SearchPeopleActivity search = Robolectric.buildActivity(SearchPeopleActivity.class, nextStarted()).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("Bob");
        // Clicking cancel_search with a name typed is what starts the search in this test.
        search.findViewById(R.id.cancel_search).performClick();
        final RecyclerView result = search.findViewById(R.id.search_result);
        ChatUsers.waitFor(() -> {
            // Forces a measure and layout on each poll: without a layout pass the RecyclerView
            // creates no child views, and getChildCount stays 0. The 1000×2000 bounds leave room
            // for the row.
            result.measure(0, 0);
            result.layout(0, 0, 1000, 2000);
            return result.getChildCount() == 1;
        });
        assertEquals("Bob", ((TextView) result.getChildAt(0).findViewById(R.id.search_people_nick)).getText().toString());
        result.getChildAt(0).findViewById(R.id.search_people_add_friend).performClick();

        // Tapping add on Bob's row starts the reason screen, which is built here from that intent.
        FriendApplyReasonActivity reason = Robolectric.buildActivity(FriendApplyReasonActivity.class, nextStarted()).setup().get();
        ((EditText) reason.findViewById(R.id.friend_apply_reason_edit)).setText("我是Alice");
        reason.findViewById(R.id.id_right_text_btn).performClick();
        // Sending the request is expected to close the reason screen once the server answers.
        ChatUsers.waitFor(reason::isFinishing);

        // The predicate accepts any row, so this takes the first stored apply; setUp leaves no
        // other.
        Map<String, Object> apply = Store.table("friendApplies").find(a -> true);
        assertEquals(ChatUsers.id(alice), apply.get("userId"));
        assertEquals(ChatUsers.id(bob), apply.get("friendId"));
        assertEquals("我是Alice", apply.get("reason"));
    }

    /** Alice's request to Bob, on Bob's friend-request screen once it is listed there. */
    private RecyclerView bobsRequests() throws Exception {
        // Alice's request goes straight through the API with her token; only then does the app
        // switch to Bob.
        TestBackend.call(FriendShipApi.apply(alice.getToken(), ChatUsers.id(bob), "我是Alice"));
        ChatUsers.use(bob);
        Activity notify = Robolectric.buildActivity(UserFriendNotifyActivity.class).setup().get();
        final RecyclerView requests = notify.findViewById(R.id.user_friend_notify_list);
        // equals rather than contains: exactly one request, from Alice, must be listed.
        ChatUsers.waitFor(() -> ChatUsers.texts(requests, R.id.user_friend_notify_nick).equals("Alice;"));
        return requests;
    }

    @Test
    public void agreeToARequestThenBothSeeEachOtherInTheFriendList() throws Exception {
        final RecyclerView requests = bobsRequests();
        assertEquals("我是Alice;", ChatUsers.texts(requests, R.id.user_friend_notify_info));
        assertEquals("同意;", ChatUsers.texts(requests, R.id.user_friend_notify_btn));

        // The button is taken from the child at index 1 of the laid-out list, not index 0.
        ChatUsers.laidOut(requests).getChildAt(1).findViewById(R.id.user_friend_notify_btn).performClick();
        // Agreeing should change the button text to 已添加 while the single row stays listed.
        ChatUsers.waitFor(() -> ChatUsers.texts(requests, R.id.user_friend_notify_btn).equals("已添加;"));

        // Both sides must see each other: first Bob's list, then Alice's after switching users.
        Activity bobsFriends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        final RecyclerView bobsList = bobsFriends.findViewById(R.id.friend_list);
        ChatUsers.waitFor(() -> ChatUsers.texts(bobsList, R.id.friend_nick).contains("Alice;"));

        ChatUsers.use(alice);
        Activity alicesFriends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        final RecyclerView alicesList = alicesFriends.findViewById(R.id.friend_list);
        ChatUsers.waitFor(() -> ChatUsers.texts(alicesList, R.id.friend_nick).contains("Bob;"));
    }

    @Test
    public void tappingTheAvatarBeforeTheRequestersProfileArrivesKeepsTheScreen() throws Exception {
        final RecyclerView requests = bobsRequests();
        ChatUsers.laidOut(requests).getChildAt(1).findViewById(R.id.user_friend_notify_info_layout).performClick();
        // The screen is only created, not started, so the avatar is tapped before the profile can
        // load.
        ActivityController<FriendApplyActivity> screen = Robolectric.buildActivity(FriendApplyActivity.class, nextStarted()).create();
        Activity apply = screen.get();
        apply.findViewById(R.id.user_avatar).performClick();
        // Starting and resuming afterwards must still load Alice's nick into the screen.
        screen.start().resume();
        final TextView nick = apply.findViewById(R.id.user_nick);
        ChatUsers.waitFor(() -> nick.getText().toString().equals("Alice"));
    }
}
