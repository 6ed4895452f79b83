/*
 * Robolectric tests that drive the search screen in each of its modes: the photo album searched by
 * word and by a date range, and the family circle and task collections listed through a date
 * search and then removed from. Each test first puts rows into the stub server's Store, either
 * directly or through the backend API, and then walks the screens. Each next screen is built from
 * the intent that the previous one started, because Robolectric does not launch started activities
 * by itself. With the looper paused, checks of loaded results go through waitFor.
 */
package com.galvotra.daiwa.user.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.api2.FavoritesApi;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.lib.widget.view.wheelView.WheelView;
import com.galvotra.daiwa.newsFeed.FeedTestBase;
import com.galvotra.daiwa.user.UserInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchTest extends FeedTestBase {

    /**
     * Collects the texts under the whole decor view, so a check matches text anywhere in the
     * screen.
     */
    private static String shown(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /**
     * The collectionFlag extra picks the search mode. setup() runs the activity through create,
     * start and resume before it is returned.
     */
    private static SearchActivity search(String flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("collectionFlag", flag).putExtra("babyId", 0L);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /** A long press on the row selects it and turns the list to its select mode. */
    private static void choose(RecyclerView list, String text) {
        // Only the rows attached to the list are scanned, and every row holding the text is
        // long-pressed, not just the first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                list.getChildAt(i).performLongClick();
            }
        }
        waitFor(() -> true);
    }

    @Test
    public void postsAreFoundByAWord() {
        // Only the first post holds the searched word, so the second one must not appear in the
        // results.
        storedPost(memberId, "宝宝学游泳");
        storedPost(memberId, "晚饭吃饺子");
        SearchActivity search = search(SearchActivity.PHOTO_ALBUM);
        ((TextView) search.findViewById(R.id.search_edit)).setText("游泳");
        search.findViewById(R.id.search).performClick();
        waitFor(() -> shown(search).contains("宝宝学游泳"));
        assertFalse(shown(search).contains("晚饭吃饺子"));
    }

    @Test
    public void postsAreFoundByDate() {
        // One day in milliseconds: 24 × 3,600,000 = 86,400,000.
        long day = 24 * 3600_000L;
        storedPost(memberId, "今天的照片");
        // The timestamp is overwritten so that this post falls inside the twelve-day range and the
        // forty-day one falls outside it.
        storedPost(memberId, "十天前的照片").put("timestamp", System.currentTimeMillis() - 10 * day);
        storedPost(memberId, "四十天前的照片").put("timestamp", System.currentTimeMillis() - 40 * day);
        SearchActivity search = search(SearchActivity.PHOTO_ALBUM);
        // the range starts today; its start is moved back to twelve days ago on the date wheels
        search.findViewById(R.id.album_date_start).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(System.currentTimeMillis() - 12 * day);
        ((WheelView) dialog.findViewById(R.id.year_wheel)).setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) - start.get(Calendar.YEAR));
        ((WheelView) dialog.findViewById(R.id.month_wheel)).setCurrentItem(start.get(Calendar.MONTH));
        ((WheelView) dialog.findViewById(R.id.day_wheel)).setCurrentItem(start.get(Calendar.DAY_OF_MONTH) - 1);
        dialog.findViewById(R.id.confirm).performClick();
        // The start field must show the confirmed date as yyyy-MM-dd before the range is searched.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(start.getTime()),
                ((TextView) search.findViewById(R.id.album_date_start)).getText().toString());

        search.findViewById(R.id.date_search_completed).performClick();
        PhotoAlbumDateSearchResultActivity result = Robolectric.buildActivity(PhotoAlbumDateSearchResultActivity.class,
                nextStarted(search)).setup().get();
        waitFor(() -> shown(result).contains("今天的照片") && shown(result).contains("十天前的照片"));
        assertFalse(shown(result).contains("四十天前的照片"));
    }

    @Test
    public void collectedPostsAreFoundByCollectionDateAndRemoved() {
        // The owner posts, and the member then collects it through the API, so the collection
        // belongs to the member's account.
        Map<String, Object> post = storedPost(ownerId, "公园里的合影");
        switchTo(MEMBER);
        TestBackend.call(FavoritesApi.collectFriend(UserInfoUtils.getAccessToken(), (Long) post.get("_id")));

        SearchActivity search = search(SearchActivity.FAMILY_CIRCLE_COLLECTION);
        // The first date-search entry opens DateSearchActivity, which is confirmed with its preset
        // range.
        search.findViewById(R.id.date_search_0).performClick();
        DateSearchActivity dates = Robolectric.buildActivity(DateSearchActivity.class, nextStarted(search)).setup().get();
        dates.findViewById(R.id.search_confirm).performClick();
        FamilyCircleCollectionActivity collections = Robolectric.buildActivity(FamilyCircleCollectionActivity.class,
                nextStarted(dates)).setup().get();
        waitFor(() -> shown(collections).contains("公园里的合影"));

        choose(collections.findViewById(R.id.family_circle_collection_list), "公园里的合影");
        collections.findViewById(R.id.delete).performClick();
        // First the collection row must leave the server; only then can the list be checked for
        // the post's removal.
        waitFor(() -> Store.table("postCollections").size() == 0);
        waitFor(() -> !shown(collections).contains("公园里的合影"));
        // Removing a collection must leave the collected post itself in place.
        assertEquals(1, Store.table("posts").size());
    }

    @Test
    public void collectedTasksAreListedAndRemoved() {
        // a task of the family's plan, as the plan screens store it
        long now = System.currentTimeMillis();
        // The plan group carries every field that the plan screens store, and the task points to
        // it through groupId.
        Map<String, Object> group = Store.table("planGroups").insert(Store.row("babyId", familyId, "createUser", ownerId,
                "createTime", now, "updateTime", now, "name", "给宝宝洗澡", "desc", "", "pics", new java.util.ArrayList<String>(),
                "audio", "", "aTimes", 0, "role", 2, "order", 0, "selectType", "0",
                "dates", new java.util.ArrayList<Long>(), "times", new java.util.ArrayList<Long>()));
        Map<String, Object> task = Store.table("planTasks").insert(Store.row("groupId", group.get("_id"), "sTime", now,
                "dayZeroTime", now, "finishTime", 0L, "status", 0, "executors", new java.util.ArrayList<Long>()));
        // the plan screens pass the family first (PlanUtils)
        TestBackend.call(FavoritesApi.collectTask(UserInfoUtils.getAccessToken(), familyId, (Long) task.get("_id")));

        SearchActivity search = search(SearchActivity.FAMILY_TASK_COLLECTION);
        search.findViewById(R.id.date_search_0).performClick();
        DateSearchActivity dates = Robolectric.buildActivity(DateSearchActivity.class, nextStarted(search)).setup().get();
        dates.findViewById(R.id.search_confirm).performClick();
        TaskCollectionActivity collections = Robolectric.buildActivity(TaskCollectionActivity.class,
                nextStarted(dates)).setup().get();
        waitFor(() -> shown(collections).contains("给宝宝洗澡"));

        choose(collections.findViewById(R.id.task_collection_list), "给宝宝洗澡");
        collections.findViewById(R.id.delete).performClick();
        waitFor(() -> Store.table("taskCollections").size() == 0);
        waitFor(() -> !shown(collections).contains("给宝宝洗澡"));
        // Removing the task collection must not delete the task itself.
        assertEquals(1, Store.table("planTasks").size());
    }
}
