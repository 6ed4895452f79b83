/*
 * Drives the feed lists through Robolectric against the stub server set up by FeedTestBase. Each
 * test seeds rows into Store tables or calls the backend APIs, then opens a screen: the Discover
 * pager fragment, the keyword grid, a settings screen, the home tab or the featured album. It
 * waits for the list to fill, then checks the shown text, picture colours or the started Intent. A
 * screen started by a tap is built by hand from the Intent taken with nextStarted, so a chain of
 * screens is followed one step at a time. The last three tests seed a failed upload through
 * failedUpload and check that the feed's retry bar appears, retries it or cancels it.
 */
package com.galvotra.daiwa.newsFeed;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyTestSupport;
import com.galvotra.daiwa.lib.constant.EventBusKeys;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.FavoritesApi;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.FamilyKeywordResult;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.main.activity.FamilyAlbumFeaturedActivity;
import com.galvotra.daiwa.main.fragment.FindFragment2;
import com.galvotra.daiwa.upload.FirstAsyncUploadHelp;
import com.galvotra.daiwa.upload.async.AsyncUploadDBHelp;
import com.galvotra.daiwa.upload.async.FileType;
import com.galvotra.daiwa.upload.async.Function;
import com.galvotra.daiwa.upload.async.Task;
import com.galvotra.daiwa.upload.async.UploadWay;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.search.PhotoAlbumDateSearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.JsonUtils;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * With the paused looper, clicks and server answers are handled only while waitFor idles it, which
 * is why steps that just need pending work drained call waitFor(() -> true).
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h2000dp") // a tall screen, so that every post of a list is laid out
public class FeedListsTest extends FeedTestBase {

    /**
     * Hosts a fresh Discover fragment in a plain FragmentActivity; commitNow attaches it
     * synchronously, so its view exists on return, though its lists fill only later inside
     * waitFor.
     */
    private FindFragment2 discover() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment2 find = new FindFragment2();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        return find;
    }

    /** The page fragment of the Discover pager at the position. */
    private static String page(FindFragment2 find, int position) {
        // Moves the pager to the position and drains the looper so the page fragment exists, then
        // finds it by the tag form android:switcher:<pager id>:<position>; the value returned is
        // that page's shown text, and each call from a waitFor condition moves the pager again.
        find.getView().<android.support.v4.view.ViewPager>findViewById(R.id.news_feed_view_pager).setCurrentItem(position);
        waitFor(() -> true);
        Fragment page = find.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.news_feed_view_pager + ":" + position);
        return texts(page.getView());
    }

    /**
     * Adds a keyword to the family as whoever is logged in and returns the id the server assigned,
     * for typed() and for the follow calls.
     */
    private long keyword(String name) {
        FamilyKeywordResult result = TestBackend.call(BabyApi.addKeyword(UserInfoUtils.getAccessToken(), familyId, name, null, 0));
        return result.getData().get_id();
    }

    /**
     * Replaces the post's keywords with a one-element list holding a single {_id, name} row, and
     * returns the same map so it can be chained with storedPost and withPictures.
     */
    private Map<String, Object> typed(Map<String, Object> post, long keyword, String name) {
        List<Object> keywords = new ArrayList<>();
        keywords.add(Store.row("_id", keyword, "name", name));
        post.put("keywords", keywords);
        return post;
    }

    /**
     * Three posts: a plain one, one with order 1 and one with choiceness 1 by the owner. Page 0
     * must list all three, page 3 only the order-1 post and page 4 only the choiceness-1 post.
     */
    @Test
    public void discoverShowsTheLatestImportantAndFeaturedPosts() {
        storedPost(memberId, "普通的一天");
        storedPost(memberId, "重要通知").put("order", 1);
        storedPost(ownerId, "精选照片").put("choiceness", 1);
        FindFragment2 find = discover();
        // The wait is on one post only; the assertion after it expects the other two to be in the
        // same loaded page.
        waitFor(() -> page(find, 0).contains("精选照片"));
        String latest = page(find, 0);
        assertTrue(latest.contains("普通的一天") && latest.contains("重要通知"));

        // Each page is loaded on first visit, so these waits poll until that page's own request
        // has answered.
        waitFor(() -> page(find, 3).contains("重要通知"));
        assertFalse(page(find, 3).contains("普通的一天"));
        waitFor(() -> page(find, 4).contains("精选照片"));
        assertFalse(page(find, 4).contains("重要通知"));
    }

    /**
     * After moving to page 4, the search Intent must carry featured true and important false; the
     * default of true given for important makes the second check fail when that extra is missing.
     */
    @Test
    public void searchOnTheFeaturedPageSearchesFeaturedPosts() {
        FindFragment2 find = discover();
        page(find, 4);
        find.getView().findViewById(R.id.news_feed_title_search).performClick();
        Intent search = nextStarted(find.getActivity());
        assertTrue(search.getBooleanExtra("featured", false));
        assertFalse(search.getBooleanExtra("important", true));
    }

    /**
     * Detach destroys the fragment's view and attach rebuilds it through onCreateView; the pager
     * adapter must then still report five pages.
     */
    @Test
    public void theDiscoverPagerKeepsItsFivePagesWhenItsViewIsRebuilt() {
        FindFragment2 find = discover();
        find.getFragmentManager().beginTransaction().detach(find).commitNow();
        find.getFragmentManager().beginTransaction().attach(find).commitNow();
        assertEquals(5, find.getView().<android.support.v4.view.ViewPager>findViewById(R.id.news_feed_view_pager).getAdapter().getCount());
    }

    /**
     * Only the post tagged with the new keyword may appear in the result screen opened from the
     * keyword grid; tapping the right button there must add one keywordFollows row.
     */
    @Test
    public void aTypeOfTheFamilyListsItsPostsAndCanBeFollowed() {
        long growth = keyword("成长");
        typed(storedPost(memberId, "会翻身了"), growth, "成长");
        storedPost(memberId, "今天吃面条");
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), NewsFeedKeywordActivity.class)
                .putExtra("isAlbum", true).putExtra("isAlbumLatest", true).putExtra("isJoin", true).putExtra("role", 1)
                .putExtra("familyId", familyId).putExtra("keywordType", NewsFeedKeywordActivity.KEYWORD_24)
                .putExtra("needSearch", true).putExtra("isPub", false);
        NewsFeedKeywordActivity types = Robolectric.buildActivity(NewsFeedKeywordActivity.class, intent).setup().get();
        RecyclerView grid = types.findViewById(R.id.news_feed_keyword_list);
        // The family has exactly one keyword, so the grid is expected to hold one cell.
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();

        // The tap only queues an Intent; the result screen is built from it here.
        PhotoAlbumDateSearchResultActivity result = Robolectric.buildActivity(PhotoAlbumDateSearchResultActivity.class, nextStarted(types)).setup().get();
        waitFor(() -> texts(result.getWindow().getDecorView()).contains("会翻身了"));
        assertFalse(texts(result.getWindow().getDecorView()).contains("今天吃面条"));

        result.findViewById(R.id.id_right_btn).performClick();
        waitFor(() -> Store.table("keywordFollows").size() == 1);
    }

    /**
     * Two keywords exist and the first unselected cell is tapped; leaving through the return
     * button must save that choice as one keywordFollows row, and the assertion expects it to hold
     * the growth keyword's id.
     */
    @Test
    public void followedTypesAreChosenAndListedInTheLikesFeed() {
        long growth = keyword("成长");
        keyword("饮食");
        typed(storedPost(ownerId, "长高了"), growth, "成长");
        switchTo(MEMBER);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SettingClassificationActivity.class)
                .putExtra("familyId", familyId);
        SettingClassificationActivity setting = Robolectric.buildActivity(SettingClassificationActivity.class, intent).setup().get();
        RecyclerView unselected = setting.findViewById(R.id.rv_unselected);
        // Two cells, one for each keyword added above.
        waitFor(() -> unselected.getChildCount() == 2);
        unselected.getChildAt(0).findViewById(R.id.rl_layout).performClick();
        // Drains the click's work before the screen is left.
        waitFor(() -> true);
        setting.findViewById(R.id.id_return).performClick();
        waitFor(() -> Store.table("keywordFollows").size() == 1);
        assertEquals(growth, ((Number) Store.table("keywordFollows").list(f -> true).get(0).get("keyword")).longValue());

        // The likes feed is opened with "type" as its last argument and must then show the owner's
        // post tagged with the followed keyword.
        NewsFeedLikeActivity.startNewsFeedActivity(setting, familyId, "", "小宝家", 3, false, false, 0, true, "type");
        NewsFeedLikeActivity likes = Robolectric.buildActivity(NewsFeedLikeActivity.class, nextStarted(setting)).setup().get();
        waitFor(() -> texts(likes.getWindow().getDecorView()).contains("长高了"));
    }

    /**
     * The member follows the owner; the friends screen must name the owner, and the likes feed
     * opened with "friend" must list only the owner's posts, never the member's own.
     */
    @Test
    public void followedMembersAreListedWithTheirPosts() {
        storedPost(ownerId, "爸爸的动态");
        storedPost(memberId, "我自己的动态");
        switchTo(MEMBER);
        TestBackend.call(FavoritesApi.followUser(UserInfoUtils.getAccessToken(), familyId, ownerId));

        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SettingFollowFriendsActivity.class)
                .putExtra("familyId", familyId).putExtra("role", 3);
        SettingFollowFriendsActivity friends = Robolectric.buildActivity(SettingFollowFriendsActivity.class, intent).setup().get();
        // a member is shown by the name they go by in the family
        waitFor(() -> texts(friends.getWindow().getDecorView()).contains("爸爸"));

        NewsFeedLikeActivity.startNewsFeedActivity(friends, familyId, "", "小宝家", 3, false, false, 0, true, "friend");
        NewsFeedLikeActivity likes = Robolectric.buildActivity(NewsFeedLikeActivity.class, nextStarted(friends)).setup().get();
        waitFor(() -> texts(likes.getWindow().getDecorView()).contains("爸爸的动态"));
        assertFalse(texts(likes.getWindow().getDecorView()).contains("我自己的动态"));
    }

    /**
     * The member follows both the owner and the keyword. Both owner posts must appear in the
     * followed cards with the publisher's nickname and no literal "null", and the type list must
     * hold only the tagged post.
     */
    @Test
    public void theHomeTabShowsThePostsOfFollowedMembersAndTypes() throws Exception {
        long growth = keyword("成长");
        // grown keeps the tagged post's id, which the detail Intent opened from the type list must
        // carry as fId.
        long grown = (Long) typed(withPictures(storedPost(ownerId, "长高了"), 0xffff0000), growth, "成长").get("_id");
        withPictures(storedPost(ownerId, "爸爸的动态"), 0xff00ff00, 0xffff0000);
        storedPost(memberId, "我自己的动态");
        // Sets the owner's nickname straight on the user row so the publisher label has a known
        // value to match.
        Store.table("users").get(ownerId).put("nickname", "豆豆奶奶");
        switchTo(MEMBER);
        TestBackend.call(FavoritesApi.followUser(UserInfoUtils.getAccessToken(), familyId, ownerId));
        TestBackend.call(FirstApi.addKeyword(UserInfoUtils.getAccessToken(), familyId, growth));
        UserInfoUtils.setCurrentFamilyId(familyId);
        FragmentActivity host = FamilyTestSupport.showHome();
        View home = host.getSupportFragmentManager().getFragments().get(0).getView();
        // The type list appearing is taken as the sign the home content has loaded; the followed
        // list is read right after without a wait of its own.
        waitFor(() -> home.findViewById(R.id.main_page_content_family_like_type_list_view) != null);
        View followedCards = home.findViewById(R.id.main_page_content_family_album_featured_list_view);
        String followed = texts(followedCards);
        assertTrue(followed, followed.contains("长高了") && followed.contains("爸爸的动态") && !followed.contains("我自己的动态"));
        assertTrue(followed, followed.contains("发布人：豆豆奶奶") && !followed.contains("null"));
        // each card shows its post's first picture
        waitFor(() -> colors(followedCards, R.id.main_page_family_album_featured_image).containsAll(Arrays.asList(0xffff0000, 0xff00ff00)));
        ViewGroup typedCards = home.findViewById(R.id.main_page_content_family_like_type_list_view);
        assertTrue(texts(typedCards).contains("长高了") && !texts(typedCards).contains("爸爸的动态"));

        // the card on the visible page (the second) opens the post
        ((ViewGroup) typedCards.getChildAt(1)).getChildAt(0).performClick();
        // A one-slot array lets the lambda keep the Intent it polls for, since a lambda can only
        // capture effectively final locals.
        Intent[] detail = new Intent[1];
        waitFor(() -> (detail[0] = nextStarted(host)) != null);
        assertEquals(NewsFeedDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        assertEquals(grown, detail[0].getLongExtra("fId", 0));
    }

    /**
     * A comment sent from the post's screen must raise the talk count to "1" on pages 1 and 2,
     * which are the pages that list the followed member's and followed keyword's posts.
     */
    @Test
    public void aCommentMadeInThePostShowsInTheFollowedPages() {
        long growth = keyword("成长");
        long post = (Long) typed(storedPost(ownerId, "长高了"), growth, "成长").get("_id");
        switchTo(MEMBER);
        TestBackend.call(FavoritesApi.followUser(UserInfoUtils.getAccessToken(), familyId, ownerId));
        TestBackend.call(FirstApi.addKeyword(UserInfoUtils.getAccessToken(), familyId, growth));
        FindFragment2 find = discover();
        // Both pages are loaded here, so their list views already exist when they are read after
        // the comment.
        waitFor(() -> page(find, 1).contains("长高了") && page(find, 2).contains("长高了"));

        // The detail screen fetches the post before it starts, so its Intent is queued only after
        // that request answers; peeking leaves it queued for nextStarted.
        NewsFeedDetailActivity.startNewsFeedDetailActivity(find.getActivity(), familyId, 0, post, false, false, false, false, true, false, 3);
        waitFor(() -> org.robolectric.Shadows.shadowOf(find.getActivity()).peekNextStartedActivity() != null);
        NewsFeedDetailActivity detail = Robolectric.buildActivity(NewsFeedDetailActivity.class, nextStarted(find.getActivity())).setup().get();
        android.widget.EditText comment = detail.findViewById(R.id.comment);
        comment.setText("真棒");
        detail.findViewById(R.id.send_comment).performClick();
        // The comment box emptying marks the send as finished.
        waitFor(() -> comment.getText().length() == 0);
        detail.findViewById(R.id.id_return).performClick();
        for (int position = 1; position <= 2; position++) {
            page(find, position);
            // The page fragment is looked up again by tag, because page() returns text and not the
            // fragment.
            View list = find.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.news_feed_view_pager + ":" + position).getView();
            assertEquals("1", ((android.widget.TextView) list.findViewById(R.id.news_feed_operate_talk_count)).getText().toString());
        }
    }

    /**
     * Only the order-1 post may appear in the featured album; the plain post must be left out.
     */
    @Test
    public void theFeaturedAlbumShowsTheImportantPosts() {
        storedPost(memberId, "普通的照片");
        storedPost(ownerId, "全家福").put("order", 1);
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        FamilyAlbumFeaturedActivity.startFamilyAlbumFeaturedActivity(host, familyId, 1);
        FamilyAlbumFeaturedActivity album = Robolectric.buildActivity(FamilyAlbumFeaturedActivity.class, nextStarted(host)).setup().get();
        waitFor(() -> texts(album.getWindow().getDecorView()).contains("全家福"));
        assertFalse(texts(album.getWindow().getDecorView()).contains("普通的照片"));
    }

    /** A post whose picture failed to upload, as the upload helper leaves it. */
    private void failedUpload() throws Exception {
        String photo = picture("retry.png", 0xff112233);
        FirstResult.Data draft = new FirstResult.Data();
        // The current time serves as the draft's id, group id and timestamp, which ties the draft
        // to the upload task inserted below.
        long groupId = System.currentTimeMillis();
        draft.set_id(groupId);
        draft.setBabyId(familyId);
        draft.setUserId(ownerId);
        draft.setContent("重新发一次");
        TreeMap<Integer, FirstResult.Image> images = new TreeMap<>();
        images.put(0, new FirstResult.Image(photo, 1, groupId, 60, 40));
        draft.setImages(images);
        draft.setTimestamp(groupId);
        draft.setStatus(1);
        // The draft is registered in the upload helper both as temporary and as failed data, and a
        // task row naming the same file and group id goes into the upload database; the retry and
        // cancel tests expect the feed to act on these.
        FirstAsyncUploadHelp.getInstance().addTempData(draft);
        FirstAsyncUploadHelp.getInstance().addFailedData(draft);
        AsyncUploadDBHelp.insertUploadTask(new Task(0, photo, "", "retry.png", groupId, groupId, familyId, ownerId, 1, 0, 0,
                Function.FIRST.getValue(), FileType.IMAGE.getValue(), 0, 0, 4, UploadWay.DEFAULT.getValue(), JsonUtils.toJsonString(images.get(0))));
    }

    /**
     * Polls until the retry bar exists in the fragment's view and is shown; isShown is false while
     * any ancestor is hidden, so a bar under a hidden parent does not count.
     */
    private static void waitForRetryBar(FindFragment2 find) {
        waitFor(() -> {
            View retry = find.getView().findViewById(R.id.retry_first_time_layout);
            return retry != null && retry.isShown();
        });
    }

    /**
     * Retrying must publish the draft, leaving exactly one post on the server with the draft's
     * text.
     */
    @Test
    public void aFailedUploadIsRetriedFromTheFeed() throws Exception {
        failedUpload();
        FindFragment2 find = discover();
        waitForRetryBar(find);
        find.getView().findViewById(R.id.retry_first_time).performClick();
        waitFor(() -> posts().size() == 1);
        assertEquals("重新发一次", posts().get(0).get("content"));
    }

    /**
     * The failure is seeded after the feed is open, so here only the posted event can bring the
     * bar up.
     */
    @Test
    public void anUploadFailingWhileTheFeedIsOpenShowsTheRetryBar() throws Exception {
        FindFragment2 find = discover();
        failedUpload();
        EventBusUtils.post(EventBusKeys.UPLOAD_FIRST_TIME_RESOURCE_FAILED);
        waitForRetryBar(find);
    }

    /**
     * Cancelling must hide the bar, leave the helper's failed data null and put no post on the
     * server.
     */
    @Test
    public void aFailedUploadIsCancelledFromTheFeed() throws Exception {
        failedUpload();
        FindFragment2 find = discover();
        waitForRetryBar(find);
        find.getView().findViewById(R.id.cancel_retry_first_time).performClick();
        waitFor(() -> !find.getView().findViewById(R.id.retry_first_time_layout).isShown());
        assertEquals(null, FirstAsyncUploadHelp.getInstance().getFailedData());
        assertTrue(posts().isEmpty());
    }
}
