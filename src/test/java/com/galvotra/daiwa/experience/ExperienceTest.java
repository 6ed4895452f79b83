/*
 * Checks the parenting experience screens against media rows written straight into the stub
 * server's Store. Before each test two authors and two videos are stored: a nurse's item aged 2
 * and a doctor's item aged 200, each with its own label. The tests browse by tab and by age
 * filter, search by word and by author, open the date search in collection mode, and mark,
 * collect, share and then uncollect one article. The looper runs in PAUSED mode, and every check
 * that depends on a server answer polls the rendered texts with waitFor instead of reading them
 * once.
 */
package com.galvotra.daiwa.experience;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.experience.parenting.activity.ParentingExpActivity;
import com.galvotra.daiwa.experience.parenting.activity.ParentingExpDetailActivity;
import com.galvotra.daiwa.experience.parenting.activity.ParentingExpScreenActivity;
import com.galvotra.daiwa.experience.parenting.activity.ParentingExpSearchActivity;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.newsFeed.FeedTestBase;
import com.galvotra.daiwa.user.search.DateSearchActivity;
import com.galvotra.daiwa.user.search.ExperienceCollectionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The parenting experience articles and videos are content the server is given.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ExperienceTest extends FeedTestBase {

    /**
     * Id of the 催乳小技巧 item, used later to find its stored row for the useful mark and the share
     * check.
     */
    private long milk;

    /**
     * Stores one video row with a single label, an age, an author id and counters at zero, and
     * returns the stored row; callers read its "_id" for the new id.
     */
    private static Map<String, Object> media(String name, String label, long age, long authorId) {
        return Store.table("media").insert(Store.row("name", name, "video", "http://127.0.0.1:8080/files/" + name + ".mp4",
                "cover", "", "vTime", "125", "idType", 1, "labels", Arrays.asList(label), "age", age, "authorId", authorId,
                "readCnt", 0, "playCnt", 0, "shareCnt", 0, "createTime", System.currentTimeMillis()));
    }

    @Before
    public void setUpMedia() {
        // The nurse gets a full profile and the doctor only a name, picture and phone; the detail
        // screen is later expected to show the nurse's name.
        long nurse = (Long) Store.table("authors").insert(Store.row("name", "王护士", "pic", "", "phone", "13900000000",
                "wxAccount", "wang_nurse", "code", "W01", "desc", "儿科护士")).get("_id");
        long doctor = (Long) Store.table("authors").insert(Store.row("name", "李医生", "pic", "", "phone", "13900000001")).get("_id");
        // With ages 2 and 200, checking time_condition_1 keeps only this item, which is what the
        // filter test expects.
        milk = (Long) media("催乳小技巧", "催乳", 2, nurse).get("_id");
        media("怎样拍嗝", "拍嗝", 200, doctor);
    }

    /**
     * Joins every text under the activity's decor view; the checks look for names in it with
     * contains.
     */
    private static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    @Test
    public void articlesAreBrowsedByTypeAndFilteredByAge() {
        ParentingExpActivity experience = Robolectric.buildActivity(ParentingExpActivity.class).setup().get();
        // Both items must show on the default tab first, so that the later absence comes from the
        // tab switch.
        waitFor(() -> shown(experience).contains("催乳小技巧") && shown(experience).contains("怎样拍嗝"));

        TabLayout tabs = experience.findViewById(R.id.experience_classify);
        // Tab index 4 is expected to show only the 拍嗝 item.
        tabs.getTabAt(4).select();
        waitFor(() -> !shown(experience).contains("催乳小技巧"));
        assertTrue(shown(experience).contains("怎样拍嗝"));

        experience.findViewById(R.id.video_screen).performClick();
        // The filter screen is started for a result. Its intent is built into a real activity, and
        // its result code and intent are handed back by hand through receiveResult.
        ShadowActivity.IntentForResult screenIntent = shadowOf(experience).getNextStartedActivityForResult();
        ParentingExpScreenActivity screen = Robolectric.buildActivity(ParentingExpScreenActivity.class, screenIntent.intent).setup().get();
        ((RadioButton) screen.findViewById(R.id.time_condition_1)).setChecked(true);
        screen.findViewById(R.id.hold_screen).performClick();
        shadowOf(experience).receiveResult(screenIntent.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitFor(() -> shown(experience).contains("催乳小技巧"));
        assertFalse(shown(experience).contains("怎样拍嗝"));
    }

    @Test
    public void articlesAreSearchedByWordAndByAuthor() {
        ParentingExpSearchActivity search = Robolectric.buildActivity(ParentingExpSearchActivity.class).setup().get();
        ((TextView) search.findViewById(R.id.search_edit)).setText("拍嗝");
        search.findViewById(R.id.search).performClick();
        waitFor(() -> shown(search).contains("怎样拍嗝"));
        assertFalse(shown(search).contains("催乳小技巧"));

        ((TextView) search.findViewById(R.id.search_edit)).setText("");
        // Once the word is cleared, the author list is expected to show 王护士 again.
        waitFor(() -> shown(search).contains("王护士"));
        android.view.ViewGroup authors = search.findViewById(R.id.author_line_break);
        // Clicks each author entry whose texts contain the nurse's name.
        for (int i = 0; i < authors.getChildCount(); i++) {
            if (texts(authors.getChildAt(i)).contains("王护士")) {
                authors.getChildAt(i).performClick();
            }
        }
        // After her name is chosen, only the nurse's item may remain.
        waitFor(() -> shown(search).contains("催乳小技巧") && !shown(search).contains("怎样拍嗝"));
    }

    @Test
    public void theCollectionSearchOpensTheDateSearchForCollectedArticles() {
        // The isCollection extra puts the search screen in collection mode, where date_search_0
        // must start DateSearchActivity with collectionFlag "experience_collection".
        Intent collection = new Intent().putExtra("isCollection", true);
        ParentingExpSearchActivity search = Robolectric.buildActivity(ParentingExpSearchActivity.class, collection).setup().get();
        search.findViewById(R.id.date_search_0).performClick();
        Intent dateSearch = shadowOf(search).getNextStartedActivity();
        assertEquals(DateSearchActivity.class.getName(), dateSearch.getComponent().getClassName());
        assertEquals("experience_collection", dateSearch.getStringExtra("collectionFlag"));
    }

    @Test
    public void anArticleIsMarkedUsefulCollectedAndSharedThenRemovedFromTheCollections() {
        ParentingExpActivity experience = Robolectric.buildActivity(ParentingExpActivity.class).setup().get();
        RecyclerView list = experience.findViewById(R.id.parenting_exp_list_view);
        waitFor(() -> shown(experience).contains("催乳小技巧"));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("催乳小技巧")) {
                list.getChildAt(i).performClick();
            }
        }
        // The click's intent is waited for with peek, so it stays queued until nextStarted takes
        // it to build the detail activity.
        waitFor(() -> shadowOf(experience).peekNextStartedActivity() != null);
        ParentingExpDetailActivity detail = Robolectric.buildActivity(ParentingExpDetailActivity.class, nextStarted(experience)).setup().get();
        assertTrue(shown(detail).contains("王护士"));

        detail.findViewById(R.id.experience_useful).performClick();
        // The stored row's usefulBy list holds one entry once the single useful mark has reached
        // the server.
        waitFor(() -> ((java.util.List<?>) Store.table("media").get(milk).get("usefulBy")).size() == 1);
        detail.findViewById(R.id.id_right_btn).performClick();
        // One mediaCollections row means the right button stored the collection.
        waitFor(() -> Store.table("mediaCollections").size() == 1);
        // a share to WeChat is counted on the server first
        detail.findViewById(R.id.experience_share).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.share_app_wechat).performClick();
        waitFor(() -> Store.table("shares").size() == 1);
        // itemId is read as a Number and widened to long so that it compares with milk.
        assertEquals(milk, ((Number) Store.table("shares").list(s -> true).get(0).get("itemId")).longValue());

        ExperienceCollectionActivity collections = Robolectric.buildActivity(ExperienceCollectionActivity.class).setup().get();
        RecyclerView collected = collections.findViewById(R.id.experience_collection_list);
        waitFor(() -> shown(collections).contains("催乳小技巧"));
        for (int i = 0; i < collected.getChildCount(); i++) {
            if (texts(collected.getChildAt(i)).contains("催乳小技巧")) {
                // The long-clicked row is the one that the delete button then removes, as the
                // Store checks below show.
                collected.getChildAt(i).performLongClick();
            }
        }
        waitFor(() -> true);
        collections.findViewById(R.id.delete).performClick();
        // The server-side removal is checked first, then the row's disappearance from the screen.
        waitFor(() -> Store.table("mediaCollections").size() == 0);
        waitFor(() -> !shown(collections).contains("催乳小技巧"));
        assertEquals(0, Store.table("mediaCollections").size());
    }
}
