/*
 * Drives the main screen under Robolectric against the in-process stub server. Each server-backed
 * test first registers or logs in users through TestBackend, then starts MainActivity and polls
 * with waitFor until the expected fragment, dialog or toast appears. The tab test checks that each
 * selector click leaves its fragment added and not hidden, and that the My tab shows the nickname
 * of the logged-in user. The family test creates a family as one user and joins it as another by
 * invite code. It then checks that the server recorded the inviter id typed into the prompt. The
 * pager test needs no server and checks only page indexing.
 */
package com.galvotra.daiwa.main.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyUtils;
import com.galvotra.daiwa.family.FromUserIdDialog;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.ExperienceResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.main.fragment.FindFragmentMain;
import com.galvotra.daiwa.main.fragment.MainFragment;
import com.galvotra.daiwa.main.fragment.MessageFragment;
import com.galvotra.daiwa.main.fragment.MyFragment;
import com.galvotra.daiwa.main.view.MainPageVideoViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.FamilyHandler;

import static com.galvotra.daiwa.launcher.Screens.click;
import static com.galvotra.daiwa.launcher.Screens.freshPhone;
import static com.galvotra.daiwa.launcher.Screens.start;
import static com.galvotra.daiwa.launcher.Screens.waitFor;
import static com.galvotra.daiwa.launcher.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen: its four tabs, the prompt for the inviter's id after joining a family, and the
 * featured videos' pager.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * JUnit runs this before every test method, so each test begins after a freshPhone call and
     * does not depend on the order in which tests run.
     */
    @Before
    public void setUp() {
        freshPhone();
    }

    // the tab's screen is in and visible
    private static boolean shows(MainActivity main, Class<? extends Fragment> tab) {
        // Every fragment the support manager holds is scanned. Hidden fragments are skipped, so a
        // tab fragment that is added but hidden does not count as shown.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment) && fragment.isAdded() && !fragment.isHidden()) {
                return true;
            }
        }
        // No match, including an empty fragment list, gives false. Callers pass this to waitFor as
        // the condition that is not yet met.
        return false;
    }

    @Test
    public void fourTabsShowTheirScreens() throws Exception {
        // The login stores the token and user info before MainActivity starts, so the screen opens
        // as a logged-in user. The nickname expected at the end, 用户8000, matches the last four
        // digits of this phone.
        TestBackend.login("13800138000");
        MainActivity main = start(MainActivity.class, null);
        // Each check waits instead of asserting at once, so fragment transactions and server
        // answers posted to the main looper have time to run.
        waitFor(() -> shows(main, MainFragment.class));
        click(main, R.id.message_selector);
        waitFor(() -> shows(main, MessageFragment.class));
        click(main, R.id.find_selector);
        waitFor(() -> shows(main, FindFragmentMain.class));
        click(main, R.id.my_selector);
        waitFor(() -> shows(main, MyFragment.class));
        // Looked up only after the My tab is shown. The text is polled because the user info may
        // fill it after the view appears.
        TextView nickname = main.findViewById(R.id.my_nickname);
        waitFor(() -> "用户8000".equals(nickname.getText().toString()));
    }

    @Test
    public void joiningAFamilyAsksForTheInvitersId() throws Exception {
        // The owner is only registered, not logged in, so the later login of the second phone
        // makes that user the current one. The owner's token is still used directly for the create
        // call.
        LoginResult.DataBean owner = TestBackend.register("13900139000");
        BabyResult baby = new BabyResult();
        baby.setBabyNick("小宝");
        baby.setRelation("爸爸");
        FamilyInfoResult family = TestBackend.call(BabyApi.create(owner.getToken(), baby));
        // Kept so the joiner's relation can be looked up on the server at the end.
        long familyId = family.getData().getBaby().get_id();

        // Logs in the joining user and keeps its id. Together with familyId, this id is the key
        // for FamilyHandler.relationOf.
        long me = TestBackend.login("13800138000").get_id();
        start(MainActivity.class, null);
        // the family's own code (role digit 3) names no inviter, so the server asks for one
        FamilyUtils.joinFamily2InviteCode(family.getData().getBaby().getCode() + "3");
        // Waiting on the class of the latest dialog avoids matching some other dialog shown
        // earlier.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof FromUserIdDialog);
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((TextView) prompt.findViewById(R.id.text_edit)).setText(owner.getImId());
        // The owner's IM id is typed as the inviter. The final assertion parses this same string
        // with Long.parseLong, so it must be numeric.
        prompt.findViewById(R.id.confirm).performClick();
        waitForToast("设置成功");
        // By the time the success toast shows, the prompt must already be dismissed.
        assertTrue(!prompt.isShowing());
        assertEquals(Long.parseLong(owner.getImId()), FamilyHandler.relationOf(familyId, me).fromUser);
    }

    /**
     * Builds count empty video entries, because only the list size matters to the pager's page
     * count.
     */
    private static List<ExperienceResult.Data> videos(int count) {
        List<ExperienceResult.Data> videos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            videos.add(new ExperienceResult.Data());
        }
        return videos;
    }

    @Test
    public void aVideoPageStaysWhenTheListIsSetAgainWithMoreVideos() {
        // A bare Activity is enough as the pager's context; no login or server is involved.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainPageVideoViewPager pager = new MainPageVideoViewPager(activity);
        // 5 videos make 2 pages, so index 3 is the copy of the first; 10 videos make 3, and 3 is the last real page
        pager.setVideoList(videos(5));
        pager.setVideoList(videos(10));
        pager.setCurrentItem(3, false);
        // Runs 300 ms of looper time so any posted page correction takes place. With 10 videos,
        // index 3 is a real page, so the pager must still be on it afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(3, pager.getCurrentItem());
    }
}
