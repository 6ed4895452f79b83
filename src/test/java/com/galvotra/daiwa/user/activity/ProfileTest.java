/*
 * Runs the user profile screen against the stub server as Alice, looking at Bob; the two share a
 * family and are friends. open() reaches the profile the way a user does, through the friend list,
 * then builds the profile from the started intent with a familyId extra added. The tests follow
 * Bob, open a chat, set a remark and delete the friend, checking server state through Store and
 * MessageHandler.
 */
package com.galvotra.daiwa.user.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.chat.ChatUsers;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.user.friend.FriendListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.MessageHandler;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Alice and Bob are friends and members of Alice's family. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    private LoginResult.DataBean alice;
    private LoginResult.DataBean bob;
    private long familyId;

    @Before
    public void setUp() throws Exception {
        // ChatUsers.start comes before any add. family and befriend need both users, and
        // use(alice) comes last so that the screens act as Alice.
        ChatUsers.start();
        alice = ChatUsers.add("13800000001", "Alice");
        bob = ChatUsers.add("13800000002", "Bob");
        familyId = ChatUsers.family(alice, bob);
        ChatUsers.befriend(alice, bob);
        ChatUsers.use(alice);
    }

    /** Bob's profile, opened from the friend list (family 0) or from a family screen. */
    private UserIntroductionActivity open(long inFamily) throws Exception {
        FriendListActivity friends = Robolectric.buildActivity(FriendListActivity.class).setup().get();
        RecyclerView list = friends.findViewById(R.id.friend_list);
        // The friend list fills asynchronously; texts joins the nick views with ';', so "Bob;"
        // marks Bob's row.
        ChatUsers.waitFor(() -> ChatUsers.texts(list, R.id.friend_nick).contains("Bob;"));
        ChatUsers.row(list, R.id.friend_nick, "Bob").performClick();
        // The click only records the started intent; the test adds familyId and builds the profile
        // activity from it. A familyId of 0 is how the tests open the profile from the friend
        // list.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().putExtra("familyId", inFamily);
        UserIntroductionActivity profile = Robolectric.buildActivity(UserIntroductionActivity.class, intent).setup().get();
        // Waits until the profile shows Bob's name in the remark view before returning it.
        ChatUsers.waitFor(() -> "Bob".contentEquals(((TextView) profile.findViewById(R.id.user_remark)).getText()));
        return profile;
    }

    @Test
    public void viewAProfileFollowTheUserAndStartAChat() throws Exception {
        UserIntroductionActivity profile = open(familyId);
        // When the profile is opened with a family id, the follow button is expected to be
        // visible.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.iv_follow).getVisibility());
        profile.findViewById(R.id.iv_follow).performClick();
        // The follow click should leave exactly one row in userFollows.
        ChatUsers.waitFor(() -> Store.table("userFollows").size() == 1);

        profile.findViewById(R.id.user_introduction_btn).performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chat button starts a private-conversation URI keyed by Bob's im id and titled with
        // his name.
        assertEquals("rong://com.galvotra.daiwa/conversation/private?targetId=" + bob.getImId() + "&title=Bob", chat.getDataString());
    }

    @Test
    public void setARemarkThenDeleteTheFriend() throws Exception {
        UserIntroductionActivity profile = open(0);
        // The remark is edited in a dialog. Confirming should update both the screen and Alice's
        // friend record for Bob.
        profile.findViewById(R.id.user_remark_layout).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.text_edit)).setText("老同学");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ChatUsers.waitFor(() -> "老同学".contentEquals(((TextView) profile.findViewById(R.id.user_remark)).getText()));
        assertEquals("老同学", MessageHandler.friend(ChatUsers.id(alice), ChatUsers.id(bob)).get("remark"));

        // The right button opens an operations dialog, and delete then asks for confirmation in a
        // second dialog, hence the two latest-dialog lookups.
        profile.findViewById(R.id.id_right_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.user_introduction_operate_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ChatUsers.waitFor(() -> MessageHandler.friend(ChatUsers.id(alice), ChatUsers.id(bob)) == null);
        // Once Alice's record is gone, the extra idle gives Bob's reverse record time to go too
        // before it is asserted null.
        ChatUsers.idle(200);
        assertNull(MessageHandler.friend(ChatUsers.id(bob), ChatUsers.id(alice)));
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // getIntExtra defaults to 0 here, so a missing extra fails the check for page 1.
        assertEquals(1, main.getIntExtra("selectPage", 0));
    }
}
