/*
 * Exercises older screens end to end against the stub server's store. Each test logs in or sets up
 * a baby through shared helpers, opens real activities or fragments hosted in a plain activity,
 * acts on their views, and waits until the store or the screen shows the outcome. Navigation is
 * checked through the acting activity's next started intent. Store tables such as firstNotes and
 * homeTasks are read directly to compare what the screens sent with what they show.
 */
package com.galvotra.daiwa.activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoActivity;
import com.galvotra.daiwa.adapter.HomeTaskAdapter;
import com.galvotra.daiwa.familyRecord.RecordTestSupport;
import com.galvotra.daiwa.fragment.FirstTimeFragment;
import com.galvotra.daiwa.fragment.HomeFragment;
import com.galvotra.daiwa.lib.net.api.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyInfoResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.lib.widget.view.tabLayout.TabLayout;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.user.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import dk.zenvenix.eventbus.EventBusKeys;
import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.net.http.HttpConfig;
import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.TimeStampUtils;
import stubserver.AccountHandler;
import stubserver.FamilyHandler;
import stubserver.Store;

import static com.galvotra.daiwa.familyRecord.RecordTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old version's baby list, following, first-time notes, home tasks, registering and start routing. */
@RunWith(RobolectricTestRunner.class)
public class OldVersionFlowsTest {

    /**
     * Pops the next intent the activity started and returns its target class name, or null if it
     * started none. Each call consumes one intent, so a second call moves on to the following
     * start.
     */
    private static String started(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The one button inside view (the last welcome page's "enter"). */
    private static View button(View view) {
        // Returns the first Button found depth first, the view itself included, or null when there
        // is none; the test relies on the welcome pager holding exactly one.
        if (view instanceof android.widget.Button) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = button(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void followBabyByRelationThenRemoveIt() throws Exception {
        // One account creates the family; a second account then logs in and looks the baby up by
        // the family's code. The relation chosen below therefore joins a baby that already exists.
        long grandchild = RecordTestSupport.loginWithFamily("13900001131", 20);
        String code = RecordTestSupport.storedFamily(grandchild).code;
        TestBackend.login("13900001132");
        BabyInfoResult found = BabyApi.requestBabyByCode(UserUtils.getAccessToken(), code).execute();

        RelationListActivity relations = Robolectric.buildActivity(RelationListActivity.class,
                new Intent().putExtra("babyInfo", found.getData())).setup().get();
        GridView grid = relations.findViewById(R.id.relation_list);
        // The grid fills after loading, so the test waits for all ten entries before reading one;
        // the entry at index 2 must read 爷爷.
        waitFor(() -> grid.getAdapter().getCount() == 10);
        int grandpa = 2;
        assertEquals("爷爷", grid.getAdapter().getItem(grandpa));
        // performItemClick with a null view still reaches the item listener, with position and id
        // both 2.
        grid.performItemClick(null, grandpa, grandpa);
        waitFor(relations::isFinishing);
        assertEquals("添加宝宝成功", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), started(relations));
        // Joining makes the looked-up baby the current one and records the chosen nickname as this
        // user's relation on the server.
        assertEquals(grandchild, UserUtils.getCurrentBabyInfo().get_id());
        assertEquals("爷爷", FamilyHandler.relationOf(grandchild, TestBackend.getUserId()).nickname);

        BabyActivity babies = Robolectric.buildActivity(BabyActivity.class).setup().get();
        RecyclerView list = babies.findViewById(R.id.baby_list);
        // The second account has only the baby just joined, so the list's single row is the one
        // deleted below.
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("小宝", ((TextView) list.getChildAt(0).findViewById(R.id.baby_name)).getText().toString());
        list.getChildAt(0).findViewById(R.id.delete_baby).performClick();
        // The deletion is checked on the server side first: the relation between this baby and
        // this user must be gone.
        waitFor(() -> FamilyHandler.relationOf(grandchild, TestBackend.getUserId()) == null);
        // the last baby gone: the user chooses a state again
        waitFor(() -> MyStateActivity.class.getName().equals(started(babies)));
    }

    @Test
    public void firstTimeNoteIsCommentedAndPraised() throws Exception {
        long baby = OldVersionTest.currentBaby("13900001133", 200);
        BabyApi.requestPublishFirst(UserUtils.getAccessToken(), baby + "", "第一次翻身", "自己翻过来了",
                null, null, null, System.currentTimeMillis()).execute();
        Map<String, Object> note = Store.table("firstNotes").find(n -> "第一次翻身".equals(n.get("title")));
        // The store keeps ids as Long, while the screen's fId extra is an int, so the id is
        // unboxed and then narrowed.
        int id = (int) (long) (Long) note.get("_id");

        FirstTimeActivity screen = Robolectric.buildActivity(FirstTimeActivity.class,
                new Intent().putExtra("fId", id)).setup().get();
        RecyclerView list = screen.findViewById(R.id.first_time_comments);
        // The first row holds the note itself and comments follow it, so one sent comment makes
        // two rows.
        waitFor(() -> list.getChildCount() > 0
                && "第一次翻身".equals(((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString()));
        assertEquals("自己翻过来了", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());

        TextView comment = screen.findViewById(R.id.first_time_comment).findViewById(R.id.comment);
        comment.setText("真棒");
        // Typing text makes the send button visible; once the comment is listed, the input field
        // is cleared.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.send_comment).getVisibility());
        screen.findViewById(R.id.send_comment).performClick();
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("真棒", ((TextView) list.getChildAt(1).findViewById(R.id.comment_content)).getText().toString());
        assertEquals("", comment.getText().toString());

        list.getChildAt(0).findViewById(R.id.zan_img).performClick();
        // note is the map the store returned, and the wait reads its praisers list until the
        // server records the praise. The icon must then switch to the already-praised image.
        waitFor(() -> !((java.util.List<?>) note.get("praisers")).isEmpty());
        android.widget.ImageView zan = list.getChildAt(0).findViewById(R.id.zan_img);
        waitFor(() -> shadowOf(zan.getDrawable()).getCreatedFromResId() == R.mipmap.img_first_time_zan_already);
    }

    @Test
    public void registerWithSmsCodeThenChooseState() throws Exception {
        TestBackend.start();
        RegistActivity screen = Robolectric.buildActivity(RegistActivity.class).setup().get();
        ((TextView) screen.findViewById(R.id.edit_phone_num)).setText("13900001134");
        screen.findViewById(R.id.get_verification_code).performClick();
        // The code button turning disabled shows the request went out; only then is the stub's
        // code for that number read and typed in.
        waitFor(() -> !screen.findViewById(R.id.get_verification_code).isEnabled());
        ((TextView) screen.findViewById(R.id.edit_verification_code)).setText(AccountHandler.smsCode("13900001134"));
        ((TextView) screen.findViewById(R.id.edit_password)).setText(TestBackend.PASSWORD);
        // The first press, made before the agreement box is ticked, only shows the toast. The
        // second press, after ticking, registers the account, logs in and moves on to choosing a
        // state.
        screen.findViewById(R.id.regist).performClick();
        assertEquals("请先阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.agree_clause).performClick();
        screen.findViewById(R.id.regist).performClick();
        waitFor(screen::isFinishing);
        assertEquals(MyStateActivity.class.getName(), started(screen));
        assertTrue(UserUtils.isAlreadyLogin());
    }

    @Test
    public void entryRoutesByLoginAndBabies() throws Exception {
        TestBackend.start();
        HttpConfig.customHost = "http://127.0.0.1";
        // first run, not logged in: the welcome pages, whose last page enters the login
        EntryActivity entry = Robolectric.buildActivity(EntryActivity.class).setup().get();
        // Entry routes only after the looper advances, so 800 ms of looper time is run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(WelcomeActivity.class.getName(), started(entry));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        android.support.v4.view.ViewPager pages = welcome.findViewById(R.id.welcome_page);
        // Index 2 is taken as the last welcome page; idling lets the pager settle before its
        // button is searched and clicked.
        pages.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        button(pages).performClick();
        assertEquals(LoginActivity.class.getName(), started(welcome));

        // later starts with a promotion: its page, which the skip button leaves for the login
        SPUtils.getEditor().putString("promotion_url", "http://127.0.0.1/ad.png").commit();
        EntryActivity promoted = Robolectric.buildActivity(EntryActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(PromotionActivity.class.getName(), started(promoted));
        PromotionActivity promotion = Robolectric.buildActivity(PromotionActivity.class).setup().get();
        promotion.findViewById(R.id.promotion_pb).performClick();
        assertEquals(LoginActivity.class.getName(), started(promotion));

        // the two entry screens above have moved on: on a device they finish and stop listening, so that
        // the logged-in start below sends no requests for them that could end after this test
        EventBusUtils.unRegister(entry);
        EventBusUtils.unRegister(promoted);

        // logged in with a baby: the main screen, with that baby current
        long baby = RecordTestSupport.loginWithFamily("13900001135", 5);
        // Clearing the current baby makes entry load it again. The wait below shows that the baby
        // was fetched, and the check after it shows entry then routed to the main screen.
        UserUtils.setCurrentBabyInfo(null);
        EntryActivity again = Robolectric.buildActivity(EntryActivity.class).setup().get();
        waitFor(() -> UserUtils.getCurrentBabyInfo() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertEquals(MainActivity.class.getName(), started(again));
        assertEquals(baby, UserUtils.getCurrentBabyInfo().get_id());
    }

    @Test
    public void taskDetailOpensItsVideo() {
        // The same intent is used twice. Without a video URL, the right button only shows a toast
        // and starts nothing. With the URL and title added, it starts the video screen and passes
        // the URL on.
        Intent intent = new Intent().putExtra("detail", "<p>抬头练习</p>");
        DetailActivity bare = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        bare.findViewById(R.id.id_right_btn).performClick();
        assertEquals("该任务没有视频", ShadowToast.getTextOfLatestToast());
        assertNull(started(bare));

        intent.putExtra("video_url", "http://127.0.0.1/v.mp4").putExtra("video_title", "抬头");
        DetailActivity withVideo = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        withVideo.findViewById(R.id.id_right_btn).performClick();
        Intent video = shadowOf(withVideo).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://127.0.0.1/v.mp4", video.getStringExtra("video_url"));
    }

    /** A plain activity hosting fragment, as the old main screen hosted its tabs. */
    private static FragmentActivity host(Fragment fragment) {
        // commitNow attaches the fragment synchronously, so its views can be found as soon as this
        // returns.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    private static View row(RecyclerView list, int position) {
        // Rows off screen have no view holder, so the list is scrolled to the position and the
        // test waits until one is bound. The item view may be rebound later, which is why later
        // checks call row again rather than keep it.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeTasksOfTodayCompletedAndDetailOpened() throws Exception {
        long baby = OldVersionTest.currentBaby("13900001141", 2);
        UserUtils.loadUserInfo(UserUtils.getAccessToken());
        waitFor(() -> UserUtils.getUserInfo() != null);
        FragmentActivity screen = host(new HomeFragment());
        // the baby changed: the tab reloads it, builds its days and lists today's tasks
        EventBusUtils.post(EventBusKeys.REPLACE_BABY_INFO_SUCCESS);
        RecyclerView list = screen.findViewById(R.id.home_task);
        waitFor(() -> list.getAdapter().getItemCount() == 6);
        assertEquals("小宝", ((TextView) screen.findViewById(R.id.home_baby_info_name)).getText().toString());
        View sleep = row(list, 1);
        assertEquals("记录昨夜睡眠", ((TextView) sleep.findViewById(R.id.home_task_item_name)).getText().toString());

        sleep.findViewById(R.id.home_task_item_complite).performClick();
        waitFor(() -> "任务已完成".equals(ShadowToast.getTextOfLatestToast()));
        // The stored task is matched by baby and plan name. Completing it must set status 1 and a
        // finish time, which the row then shows formatted as HH:mm.
        Map<String, Object> stored = Store.table("homeTasks").find(t -> baby == (Long) t.get("babyId") && "记录昨夜睡眠".equals(t.get("planName")));
        assertEquals(1, stored.get("status"));
        String finished = TimeStampUtils.timeStampToString("HH:mm", (Long) stored.get("finishTime"));
        // row is fetched again inside the wait because the completed row may have been rebound to
        // a different view.
        waitFor(() -> finished.equals(((TextView) row(list, 1).findViewById(R.id.home_task_item_complite_text)).getText().toString()));

        row(list, 1).findViewById(R.id.home_task_item_text_icon).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the task's stored text as its detail extra.
        assertEquals(stored.get("taskText"), detail.getStringExtra("detail"));
    }

    @Test
    public void pinnedDateStripFollowsTodayButton() throws Exception {
        OldVersionTest.currentBaby("13900001143", 2);
        UserUtils.loadUserInfo(UserUtils.getAccessToken());
        waitFor(() -> UserUtils.getUserInfo() != null);
        FragmentActivity screen = host(new HomeFragment());
        EventBusUtils.post(EventBusKeys.REPLACE_BABY_INFO_SUCCESS);
        // The waits compare list identity rather than contents: a reload counts as soon as the
        // adapter shows a different list object.
        HomeTaskAdapter tasks = (HomeTaskAdapter) ((RecyclerView) screen.findViewById(R.id.home_task)).getAdapter();
        waitFor(() -> tasks.getItemCount() == 6);
        View pinned = screen.findViewById(R.id.home_suspend_view);
        TabLayout days = pinned.findViewById(R.id.home_fragment_date_tab);
        // The tab selected once today's tasks are listed is taken as today's, so the today button
        // must restore exactly this position.
        int today = days.getSelectedTabPosition();
        // the user picks the birth day on the pinned strip, then goes back to today
        List<?> ofToday = tasks.getDisplayList();
        days.getTabAt(0).getView().performClick();
        waitFor(() -> tasks.getDisplayList() != ofToday);
        List<?> ofBirthDay = tasks.getDisplayList();
        pinned.findViewById(R.id.home_fragment_today_btn).performClick();
        waitFor(() -> tasks.getDisplayList() != ofBirthDay);
        assertEquals(today, days.getSelectedTabPosition());
    }

    @Test
    public void babyInfoArrivingAfterHomeIsGoneIsStillKept() throws Exception {
        OldVersionTest.currentBaby("13900001144", 2);
        HomeFragment home = new HomeFragment();
        FragmentActivity screen = host(home);
        // before holds the baby object from before the reload. The wait passes once a different
        // object is stored, which must happen even though the fragment is removed before the
        // answer arrives.
        Object before = UserUtils.getCurrentBabyInfo();
        EventBusUtils.post(EventBusKeys.REPLACE_BABY_INFO_SUCCESS);
        // the user leaves the tab before the answer comes
        screen.getSupportFragmentManager().beginTransaction().remove(home).commitNow();
        waitFor(() -> UserUtils.getCurrentBabyInfo() != before);
    }

    @Test
    public void firstTimeNotesListed() throws Exception {
        long baby = OldVersionTest.currentBaby("13900001142", 200);
        BabyApi.requestPublishFirst(UserUtils.getAccessToken(), baby + "", "第一次坐", "自己坐稳了",
                null, null, null, System.currentTimeMillis()).execute();
        FragmentActivity screen = host(new FirstTimeFragment());
        RecyclerView list = screen.findViewById(R.id.first_time_list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("第一次坐", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // The single row is the note just published, and the wait layout must be hidden once the
        // list has loaded.
        assertEquals(View.GONE, screen.findViewById(R.id.wait_layout).getVisibility());
    }
}
