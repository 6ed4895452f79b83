/*
 * Exercises the Discover tab and the older Discover page under Robolectric's paused looper, on a
 * 360 by 2000 dp screen. waitFor, texts, nextStarted, storedPost and the fixture ids ownerId,
 * memberId and familyId come from FeedTestBase. Each test mounts a fragment in a bare
 * FragmentActivity with show, acts on its views, and then reads the intents the host started. Data
 * for other families is put on the stub server through TestBackend calls or written straight into
 * Store.
 */
package com.galvotra.daiwa.newsFeed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.WebActivity;
import com.galvotra.daiwa.family.FamilyTestSupport;
import com.galvotra.daiwa.experience.parenting.activity.ParentingExpActivity;
import com.galvotra.daiwa.family.recommend.RecommendFamilyActivity;
import com.galvotra.daiwa.family.recommend.RecommendFamilySelecteActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.net.result.MyFamilyListResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.main.fragment.FindFragment;
import com.galvotra.daiwa.main.fragment.FindFragmentMain;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.FamilyHandler;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Discover tab (亲友圈 / 直播 / 推荐) and the old Discover page with its entry buttons. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h2000dp")
public class DiscoverTest extends FeedTestBase {

    /**
     * The activity built by the latest show call; started() reads starts from it.
     */
    private FragmentActivity host;

    private <T extends Fragment> T show(T fragment) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Added to android.R.id.content with commitNow, so the fragment's view exists on return.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // A waitFor whose condition is already true, used only for whatever looper work waitFor
        // runs before it checks.
        waitFor(() -> true);
        return fragment;
    }

    private Intent started() {
        // Returns the next intent started from host, or null once none is left. The while
        // (started() != null) loops below rely on that null to drain the queue.
        return nextStarted(host);
    }

    @Test
    public void theDiscoverTabOpensSearchAndPublishing() {
        FindFragmentMain main = show(new FindFragmentMain());
        SlidingTabLayout tabs = main.getView().findViewById(R.id.news_feed_tab_layout);
        // texts joins the tab titles, each followed by a newline.
        assertEquals("亲友圈\n直播\n推荐\n", texts(tabs));

        main.getView().findViewById(R.id.news_feed_title_search).performClick();
        // Starts of other screens queued before the search are skipped until SearchActivity's
        // start is reached.
        Intent search = started();
        while (search != null && !SearchActivity.class.getName().equals(search.getComponent().getClassName())) {
            search = started();
        }
        assertEquals(SearchActivity.PHOTO_ALBUM, search.getStringExtra("collectionFlag"));

        main.getView().findViewById(R.id.news_feed_title_release).performClick();
        // Release starts no activity; it shows the type-choice dialog instead.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ReleaseFirstTimeSelectTypeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The banner's pager under root, once it shows pages. */
    private static ViewPager banner(View root) {
        // Waits until the pager is both found and given an adapter.
        waitFor(() -> root.findViewById(R.id.news_feed_banner_view_pager) != null
                && root.<ViewPager>findViewById(R.id.news_feed_banner_view_pager).getAdapter() != null);
        return root.findViewById(R.id.news_feed_banner_view_pager);
    }

    @Test
    public void storedActivitiesShowAsBannersOfTheCircleAndTheHome() {
        // One stored activity gives one banner page. Its coverUrl is the page a tap opens.
        long id = (Long) Store.table("activities").insert(Store.row("title", "亲子运动会", "cover", "", "banner", "",
                "coverUrl", "http://127.0.0.1:8080/files/sports.html")).get("_id");
        FindFragmentMain main = show(new FindFragmentMain());
        ViewPager circle = banner(main.getView());
        assertEquals(1, circle.getAdapter().getCount());
        // Drains the starts made while showing, so the next started() returns the one made by the
        // banner tap.
        while (started() != null) {
        }
        // a tap: the banner sees the touch go down and up in place
        NewsFeedBannerView tapped = (NewsFeedBannerView) circle.getParent();
        tapped.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        tapped.onInterceptTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // The tap opens WebActivity on coverUrl with userId, activeId and ver appended. Only the
        // part up to ver= is checked, because the value of ver is not set here.
        Intent web = started();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("web_url").startsWith("http://127.0.0.1:8080/files/sports.html?userId=" + ownerId + "&activeId=" + id + "&ver="));

        // The current family is set to the fixture family before the home screen is shown.
        UserInfoUtils.setCurrentFamilyId(familyId);
        View home = FamilyTestSupport.showHome().getSupportFragmentManager().getFragments().get(0).getView();
        // The same stored activity also gives one banner page on the home screen.
        assertEquals(1, banner(home).getAdapter().getCount());
    }

    @Test
    public void theRecommendedPageShowsFeaturedPostsOfOtherFamiliesAndItsEntries() throws Exception {
        // another family, whose featured post is recommended to everyone
        LoginResult.DataBean other = TestBackend.register("13800000003");
        BabyResult baby = new BabyResult();
        baby.setBabyNick("邻居家");
        baby.setRelation("妈妈");
        FamilyInfoResult created = TestBackend.call(BabyApi.create(other.getToken(), baby));
        long neighbour = created.getData().getBaby().get_id();
        // The same agreeInvite call that openFamily makes for a family anyone may join.
        TestBackend.call(BabyApi.agreeInvite(other.getToken(), neighbour, 1));
        long now = System.currentTimeMillis();
        // Unlike the post from storedPost, this one has choiceness 1. The recommended page must
        // show it and not the plain post of the user's own family.
        Store.table("posts").insert(Store.row("babyId", neighbour, "userId", Long.parseLong(other.getImId()),
                "content", "邻居家的精选", "timestamp", now, "createTime", now, "updateTime", now, "sortBy", now,
                "choiceness", 1, "order", 0, "talk", 1, "shareCnt", 0));
        storedPost(memberId, "自家的普通动态");

        FindFragmentMain main = show(new FindFragmentMain());
        ViewPager pager = main.getView().findViewById(R.id.news_feed_view_pager);
        // The recommended page is the third pager item, index 2.
        pager.setCurrentItem(2);
        waitFor(() -> true);
        // Looked up by the tag the pager's FragmentPagerAdapter gives the fragment at position 2.
        Fragment recommended = main.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.news_feed_view_pager + ":2");
        waitFor(() -> texts(recommended.getView()).contains("邻居家的精选"));
        assertTrue(!texts(recommended.getView()).contains("自家的普通动态"));

        // the post opened, its family, which anyone may join, is joined at once
        while (started() != null) {
        }
        // Clicks each row whose texts contain the featured post.
        ViewGroup list = recommended.getView().findViewById(R.id.news_feed_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("邻居家的精选")) {
                list.getChildAt(i).performClick();
            }
        }
        Intent[] post = new Intent[1];
        // The assignment inside the condition keeps the non-null intent, because started() takes
        // it off the queue.
        waitFor(() -> (post[0] = started()) != null);
        // Robolectric does not launch started activities, so the detail screen is built by hand
        // from that intent.
        NewsFeedDetailActivity detail = Robolectric.buildActivity(NewsFeedDetailActivity.class, post[0]).setup().get();
        waitFor(() -> detail.findViewById(R.id.join_family) != null);
        detail.findViewById(R.id.join_family).performClick();
        // Joining is checked on the server, as a relation of the fixture owner in the neighbour
        // family.
        waitFor(() -> FamilyHandler.relationOf(neighbour, ownerId) != null);

        while (started() != null) {
        }
        recommended.getView().findViewById(R.id.rl_mingjia).performClick();
        // Each entry click is followed by exactly one read, which matches each start to its
        // button.
        assertEquals(RecommendFamilySelecteActivity.class.getName(), started().getComponent().getClassName());
        recommended.getView().findViewById(R.id.rl_yuer).performClick();
        assertEquals(ParentingExpActivity.class.getName(), started().getComponent().getClassName());
    }

    /** A family of another user, of the given trade, that anyone may join. */
    private static void openFamily(String phone, String nick, String trade) throws Exception {
        // register stores no token for this user, so the current login is left unchanged.
        LoginResult.DataBean other = TestBackend.register(phone);
        BabyResult baby = new BabyResult();
        baby.setBabyNick(nick);
        baby.setRelation("管理员");
        // The trade differs between the families below: the module opened by ll_gyzj lists the
        // 社会组织 one and not the 餐饮 one.
        baby.setTrade(trade);
        FamilyInfoResult created = TestBackend.call(BabyApi.create(other.getToken(), baby));
        TestBackend.call(BabyApi.agreeInvite(other.getToken(), created.getData().getBaby().get_id(), 1));
    }

    @Test
    public void recommendedFamiliesAreBrowsedByModuleAndJoined() throws Exception {
        openFamily("13800000004", "爱心之家", "社会组织");
        openFamily("13800000005", "街口小吃店", "餐饮");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Null and an empty string are passed as its other arguments; the start it makes is read
        // back from host.
        RecommendFamilySelecteActivity.startRecommendFamilyActivity(host, null, "");
        RecommendFamilySelecteActivity modules = Robolectric.buildActivity(RecommendFamilySelecteActivity.class, nextStarted(host)).setup().get();
        modules.findViewById(R.id.ll_gyzj).performClick();
        RecommendFamilyActivity welfare = Robolectric.buildActivity(RecommendFamilyActivity.class, nextStarted(modules)).setup().get();
        waitFor(() -> texts(welfare.getWindow().getDecorView()).contains("爱心之家"));
        assertTrue(!texts(welfare.getWindow().getDecorView()).contains("街口小吃店"));

        // findViewById returns the first join button in the window, which here belongs to the one
        // listed family.
        welfare.getWindow().getDecorView().findViewById(R.id.recommend_family_item_join).performClick();
        // the changed row is bound anew
        waitFor(() -> texts(welfare.getWindow().getDecorView()).contains(welfare.getString(R.string.already_join)));
        MyFamilyListResult mine = TestBackend.call(UserApi.myBabys(UserInfoUtils.getAccessToken()));
        // Two families are expected after joining, the joined one included.
        assertEquals(2, mine.getData().size());

        // the module's families are searched by name
        openFamily("13800000006", "爱心助学之家", "社会组织");
        // The right title button opens the search for this module, and the search screen is built
        // from the intent it started.
        welfare.findViewById(R.id.id_right_btn).performClick();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, nextStarted(welfare)).setup().get();
        ((TextView) search.findViewById(R.id.search_edit)).setText("助学");
        search.findViewById(R.id.search).performClick();
        waitFor(() -> texts(search.getWindow().getDecorView()).contains("爱心助学之家"));
        // The newline makes the check match 爱心之家 only as a whole text entry. The search for 助学
        // must leave that family out.
        assertTrue(!texts(search.getWindow().getDecorView()).contains("爱心之家\n"));
    }

    @Test
    public void theOldDiscoverPageOpensItsEntries() {
        FindFragment find = show(new FindFragment());
        // Drains the starts made while showing, so each read below belongs to one click.
        while (started() != null) {
        }
        find.getView().findViewById(R.id.parental_experience).performClick();
        assertEquals(ParentingExpActivity.class.getName(), started().getComponent().getClassName());
        find.getView().findViewById(R.id.recommend_family).performClick();
        assertEquals(RecommendFamilyActivity.class.getName(), started().getComponent().getClassName());
        find.getView().findViewById(R.id.first_time).performClick();
        Intent feed = started();
        assertEquals(NewsFeedActivity.class.getName(), feed.getComponent().getClassName());
        // The feed is opened for the fixture family, passed as the familyId extra.
        assertEquals(familyId, feed.getLongExtra("familyId", 0));
        find.getView().findViewById(R.id.family_record_classify).performClick();
        // This activity class is checked by its name as a string.
        assertEquals("com.galvotra.daiwa.familyRecord.FamilyRecordClassifyActivity", started().getComponent().getClassName());
    }
}
