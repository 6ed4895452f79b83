/*
 * Robolectric tests drive the post editor, ReleaseFirstTimeActivity, through its real screens and
 * then check what the server's store holds. Tests open the editor from the type dialog, from a
 * direct edit start, or from the family feed. They fill it by clicking views and feeding
 * sub-screen answers back with shadowOf(...).receiveResult, then publish with the right-hand title
 * button. Screens started for a result are built with opened(), which also checks their class, and
 * their results return through handBack() once they finish. Saved posts are read with posts(), and
 * some tests build the feed or the discover fragment to see the text shown there.
 */
package com.galvotra.daiwa.newsFeed;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.VideoRecorderActivity;
import com.galvotra.daiwa.family.FamilyTestSupport;
import com.galvotra.daiwa.launcher.Screens;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.FirstResult;
import com.galvotra.daiwa.lib.utils.DwFileManager;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.main.fragment.FindFragment2;
import com.galvotra.daiwa.store.StoreTestSupport;
import com.galvotra.filepickerlib.filepicker.FilePickerActivity;
import com.galvotra.filepickerlib.filepicker.FilePickerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import stubserver.PlaceHandler;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PAUSED looper mode keeps posted and delayed main-thread work queued until the looper is idled,
 * so calls such as idleFor decide when timed work runs.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ReleaseFirstTimeActivityTest extends FeedTestBase {

    /**
     * Opens the editor the way a user does: a type dialog on a bare host activity starts the
     * editor when the normal type is tapped. A fresh host is made on every call, so a second call
     * does not reuse the first editor.
     */
    private ReleaseFirstTimeActivity openFromTypeDialog() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReleaseFirstTimeSelectTypeDialog dialog = new ReleaseFirstTimeSelectTypeDialog(host, familyId, "", "小宝家", true, 1);
        dialog.show();
        dialog.findViewById(R.id.first_type_normal).performClick();
        // nextStarted(host) takes the intent the click started; building the editor from it keeps
        // the family extras the dialog put in.
        return Robolectric.buildActivity(ReleaseFirstTimeActivity.class, nextStarted(host)).setup().get();
    }

    @Test
    public void publishesTextAndTwoPicturesSeenInTheFamilyFeedAndOnDiscover() throws Exception {
        ReleaseFirstTimeActivity release = openFromTypeDialog();
        ((EditText) release.findViewById(R.id.content_edit)).setText("宝宝第一次走路");
        ArrayList<String> photos = new ArrayList<>();
        // Two pictures with different names and colours; the returned strings go back as the
        // picker's SELECTED_PHOTOS list.
        photos.add(picture("walk1.png", 0xff336699));
        photos.add(picture("walk2.png", 0xff993366));
        // the add tile opens the photo picker, which answers with the chosen files
        RecyclerView pics = release.findViewById(R.id.release_first_time_pics);
        // Before any picture is picked the list holds only the add tile, so child 0 is that tile.
        pics.getChildAt(0).findViewById(R.id.release_first_time_pic).performClick();
        Intent picker = shadowOf(release).getNextStartedActivityForResult().intent;
        // The picker screen is never built; its answer goes straight to the editor as an OK
        // result, keyed to the intent the tile started.
        shadowOf(release).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        // Three items: the two picked pictures plus the add tile.
        assertEquals(3, pics.getAdapter().getItemCount());
        release.findViewById(R.id.id_right_text).performClick();
        // Publishing finishes the editor at once while the save happens afterwards, so the store
        // is polled below instead of checked here.
        assertTrue(release.isFinishing());

        // the pictures are uploaded in the background, then the post is saved
        waitFor(() -> posts().size() == 1);
        Map<String, Object> post = posts().get(0);
        assertEquals("宝宝第一次走路", post.get("content"));
        // The images value is a map, and its size of two matches the two pictures picked.
        assertEquals(2, ((Map<?, ?>) post.get("images")).size());

        // The feed is started with the finished editor as context, built from the intent that
        // start produced, and polled until the new text appears anywhere in its view tree.
        NewsFeedActivity.startNewsFeedActivity(release, familyId, "", "小宝家", 1, false, true, 0, true);
        NewsFeedActivity feed = Robolectric.buildActivity(NewsFeedActivity.class, nextStarted(release)).setup().get();
        waitFor(() -> texts(feed.getWindow().getDecorView()).contains("宝宝第一次走路"));

        FragmentActivity discover = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the discover fragment synchronously, so its views exist before the
        // poll for the post's text begins.
        discover.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FindFragment2()).commitNow();
        waitFor(() -> texts(discover.getWindow().getDecorView()).contains("宝宝第一次走路"));
    }

    @Test
    public void editingAPostKeepsTheNewPostDraft() {
        ReleaseFirstTimeActivity draft = openFromTypeDialog();
        ((EditText) draft.findViewById(R.id.content_edit)).setText("还没写完");
        // A back press with unsent text keeps it as the new-post draft; the last assertion reopens
        // the editor to check that the edit in between left that draft alone.
        draft.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // storedPost writes a post of the owner directly into the store; its _id comes back as
        // some Number type and is narrowed with longValue before going into the Data for the edit
        // start.
        Map<String, Object> stored = storedPost(ownerId, "旧内容");
        FirstResult.Data post = new FirstResult.Data();
        post.set_id(((Number) stored.get("_id")).longValue());
        post.setBabyId(familyId);
        post.setContent("旧内容");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Edit mode is entered through startEditFirstTimeActivity with the post data, a different
        // entry from the type dialog used for the draft.
        ReleaseFirstTimeActivity.startEditFirstTimeActivity(host, post, true, 1);
        ReleaseFirstTimeActivity edit = Robolectric.buildActivity(ReleaseFirstTimeActivity.class, nextStarted(host)).setup().get();
        ((EditText) edit.findViewById(R.id.content_edit)).setText("新内容");
        edit.findViewById(R.id.id_right_text).performClick();
        // The directly stored post is the only row, so waiting for get(0) to carry the new text
        // shows the edit was written to it.
        waitFor(() -> "新内容".equals(posts().get(0).get("content")));

        // A new editor opened through the type dialog must show the draft text, not the text of
        // the edit.
        assertEquals("还没写完", ((EditText) openFromTypeDialog().findViewById(R.id.content_edit)).getText().toString());
    }

    @Test
    public void publishesARecordedVideoFromTheFamilyFeed() {
        // CAMERA and RECORD_AUDIO are granted before the tap so the video choice can go straight
        // on to the recorder.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsFeedActivity.startNewsFeedActivity(host, familyId, "", "小宝家", 1, false, true, 0, true);
        NewsFeedActivity feed = Robolectric.buildActivity(NewsFeedActivity.class, nextStarted(host)).setup().get();
        feed.findViewById(R.id.news_feed_title_release).performClick();
        // The release button on the feed shows the type dialog; its video entry starts the
        // recorder for a result from the feed, not from an editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.first_type_video).performClick();

        // the recorder stand-in records for six seconds and hands the clip back
        Intent recording = shadowOf(feed).getNextStartedActivityForResult().intent;
        // Built from the feed's started intent; the same record button is tapped twice, to start
        // and to stop.
        VideoRecorderActivity recorder = Robolectric.buildActivity(VideoRecorderActivity.class, recording).setup().get();
        recorder.findViewById(R.id.video_recorder_record).performClick();
        // Advancing the paused main looper by six seconds lets the recorder's timed work run as if
        // six seconds had been recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        recorder.findViewById(R.id.video_recorder_record).performClick();
        // The recorder's own code and intent go back to the feed, which then starts the editor;
        // nextStarted(feed) picks up that start.
        shadowOf(feed).receiveResult(recording, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());

        ReleaseFirstTimeActivity release = Robolectric.buildActivity(ReleaseFirstTimeActivity.class, nextStarted(feed)).setup().get();
        // A visible video layout shows the clip reached the editor through the feed's intent.
        assertEquals(android.view.View.VISIBLE, release.findViewById(R.id.release_video_layout).getVisibility());
        ((EditText) release.findViewById(R.id.content_edit)).setText("会走路的视频");
        release.findViewById(R.id.id_right_text).performClick();
        waitFor(() -> posts().size() == 1);
        assertEquals("会走路的视频", posts().get(0).get("content"));
        assertTrue(posts().get(0).get("video") instanceof Map);
    }

    @Test
    public void anEmptyPostIsRefused() {
        ReleaseFirstTimeActivity release = openFromTypeDialog();
        // With no text and no attachments, publishing is refused: a content_can_not_null toast,
        // the editor stays open and no post is written.
        release.findViewById(R.id.id_right_text).performClick();
        assertEquals(release.getString(R.string.content_can_not_null), ShadowToast.getTextOfLatestToast());
        assertFalse(release.isFinishing());
        assertTrue(posts().isEmpty());
    }

    /** Runs the screen the release screen started for a result. */
    private static <T extends Activity> T opened(ReleaseFirstTimeActivity release, Class<T> screen) {
        // Fails at once if the click started another screen, instead of later on a missing view.
        Intent intent = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Waits for the sub-screen to finish, then delivers its result code and data to the editor.
     * The request is named by a fresh intent for the sub-screen's class, since opened() has
     * already taken the started intent off the queue.
     */
    private static void handBack(ReleaseFirstTimeActivity release, Activity screen, Class<?> type) {
        // Some screens finish only after background work, such as the link screen reading the page
        // title, so finishing is polled.
        waitFor(screen::isFinishing);
        shadowOf(release).receiveResult(new Intent(release, type), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void publishesATitledPostWithALinkAndAHotWord() {
        // A small HTML page is put in the store's files table so the link screen can fetch it
        // through the local server; its title text is what the post's link name must become.
        Store.table("files").insert(Store.row("path", "/files/baby.html",
                "data", "<html><head><title>育儿百科</title></head><body></body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8), "kind", "page"));
        ReleaseFirstTimeActivity release = openFromTypeDialog();
        ((EditText) release.findViewById(R.id.content_edit)).setText("推荐一个网站");

        // The title screen hands back the entered text, and the saved post's title field later
        // confirms it.
        release.findViewById(R.id.release_title).performClick();
        NewsFeedTitleEditActivity title = opened(release, NewsFeedTitleEditActivity.class);
        ((EditText) title.findViewById(R.id.news_feed_title_edit)).setText("好网站");
        title.findViewById(R.id.id_right_text_btn).performClick();
        handBack(release, title, NewsFeedTitleEditActivity.class);

        // the link's name is read from the page
        release.findViewById(R.id.add_link).performClick();
        // The typed address points at the page stored above, so the link screen can read its
        // title.
        AddLinkActivity link = opened(release, AddLinkActivity.class);
        ((EditText) link.findViewById(R.id.edt_link)).setText("http://127.0.0.1:8080/files/baby.html");
        link.findViewById(R.id.id_right_text_btn).performClick();
        handBack(release, link, AddLinkActivity.class);

        // a hot word of the family is picked from its list
        TestBackend.call(BabyApi.addWord(UserInfoUtils.getAccessToken(), familyId, "辅食"));
        release.findViewById(R.id.label).performClick();
        HotSearchWordsSelectActivity words = opened(release, HotSearchWordsSelectActivity.class);
        android.view.ViewGroup wordViews = words.findViewById(R.id.hot_search_words);
        // Words arrive asynchronously; the loop below runs only once the word is on screen.
        waitFor(() -> texts(wordViews).contains("辅食"));
        // Every child whose texts include the word is clicked, so a repeated word would be clicked
        // once for each copy.
        for (int i = 0; i < wordViews.getChildCount(); i++) {
            if (texts(wordViews.getChildAt(i)).contains("辅食")) {
                wordViews.getChildAt(i).performClick();
            }
        }
        // Leaving through the return control finishes the list, and the chosen word then shows in
        // the editor's labels field.
        words.findViewById(R.id.id_return).performClick();
        handBack(release, words, HotSearchWordsSelectActivity.class);
        assertEquals("辅食", ((android.widget.TextView) release.findViewById(R.id.labels)).getText().toString());

        release.findViewById(R.id.id_right_text).performClick();
        waitFor(() -> posts().size() == 1);
        Map<String, Object> post = posts().get(0);
        assertEquals("好网站", post.get("title"));
        // links is a map whose name comes from the page title and whose url is the typed address.
        assertEquals("育儿百科", ((Map<?, ?>) post.get("links")).get("name"));
        assertEquals("http://127.0.0.1:8080/files/baby.html", ((Map<?, ?>) post.get("links")).get("url"));
    }

    @Test
    public void publishesAPickedFile() throws Exception {
        FilePickerTest.allowStorage();
        // A 100-byte file of zeros is written into the app's file directory, giving the picker a
        // real file of known size to list.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(DwFileManager.getFileDir(), "疫苗本.pdf"))) {
            out.write(new byte[100]);
        }
        ReleaseFirstTimeActivity release = openFromTypeDialog();
        ((EditText) release.findViewById(R.id.content_edit)).setText("疫苗本");
        release.findViewById(R.id.add_file).performClick();
        FilePickerActivity picker = opened(release, FilePickerActivity.class);
        // The first entry of the picker's shown list is selected; the confirm control must then be
        // shown before it is tapped.
        FilePickerTest.click(FilePickerTest.shownList(picker), 0);
        android.view.View confirm = picker.findViewById(com.galvotra.filepickerlib.R.id.tv_confirm);
        assertTrue(confirm.isShown());
        confirm.performClick();
        handBack(release, picker, FilePickerActivity.class);
        assertEquals("疫苗本.pdf", ((android.widget.TextView) release.findViewById(R.id.release_file)).getText().toString());

        release.findViewById(R.id.id_right_text).performClick();
        waitFor(() -> posts().size() == 1);
        // the file is uploaded with the post and stored at its address on the server
        Map<?, ?> file = (Map<?, ?>) posts().get(0).get("file");
        assertEquals("疫苗本.pdf", file.get("name"));
        // The stored file row is found by the path that ends the post's file url; a length of 100
        // matches the bytes written, so the whole file was uploaded.
        assertEquals(100, ((byte[]) Store.table("files").find(f -> file.get("url").toString().endsWith((String) f.get("path"))).get("data")).length);
    }

    /** The post editor with its text, the phone by the lake and its place picker (所在位置) open on the places near it. */
    private ChooseLocationActivity placePicker(ReleaseFirstTimeActivity release) {
        // Three places are registered: two in the phone's city and one in another city, which the
        // nearby list and the keyword search both leave out.
        PlaceHandler.place(30.2592, 120.1644, "title", "湖滨银泰", "address", "延安路258号", "city", "杭州市");
        PlaceHandler.place(30.2741, 120.1551, "title", "西湖文化广场", "address", "中山北路", "city", "杭州市");
        PlaceHandler.place(31.2397, 121.4998, "title", "上海银泰", "address", "陆家嘴", "city", "上海市");
        // From this position 西湖文化广场 is about 0.65 km away and 湖滨银泰 about 1.3 km away, which gives
        // the nearest-first order asserted in the nearby test.
        Screens.phoneAt(30.27, 120.16, "杭州市");
        ((EditText) release.findViewById(R.id.content_edit)).setText("逛湖滨");
        release.findViewById(R.id.add_location).performClick();
        ChooseLocationActivity choose = opened(release, ChooseLocationActivity.class);
        // Places load asynchronously, so the picker is handed back only once a nearby place is
        // shown.
        waitFor(() -> StoreTestSupport.shows(choose, "湖滨银泰"));
        return choose;
    }

    /** Posts; the family feed shows the post with its place. */
    private void postedAt(ReleaseFirstTimeActivity release, String place) {
        // The editor's location field must already show the chosen place before publishing.
        assertEquals(place, ((android.widget.TextView) release.findViewById(R.id.release_location)).getText().toString());
        release.findViewById(R.id.id_right_text).performClick();
        waitFor(() -> posts().size() == 1);
        NewsFeedActivity.startNewsFeedActivity(release, familyId, "", "小宝家", 1, false, true, 0, true);
        NewsFeedActivity feed = Robolectric.buildActivity(NewsFeedActivity.class, nextStarted(release)).setup().get();
        // The feed must show the place itself, not just the post text.
        waitFor(() -> texts(feed.getWindow().getDecorView()).contains(place));
    }

    @Test
    public void postsAPlacePickedNearThePhone() {
        ReleaseFirstTimeActivity release = openFromTypeDialog();
        ChooseLocationActivity choose = placePicker(release);
        assertEquals("所在位置", ((android.widget.TextView) choose.findViewById(R.id.id_title)).getText().toString());
        // the places within reach, nearest first
        assertEquals(Arrays.asList("不显示位置", "西湖文化广场", "湖滨银泰"),
                FamilyTestSupport.texts((RecyclerView) choose.findViewById(R.id.location_list), R.id.location_item_name));
        // Tapping a place finishes the picker with it as the result, which handBack passes to the
        // editor.
        StoreTestSupport.click(choose, "湖滨银泰");
        handBack(release, choose, ChooseLocationActivity.class);
        postedAt(release, "湖滨银泰");
    }

    @Test
    public void postsAPlaceFoundByKeyword() {
        ReleaseFirstTimeActivity release = openFromTypeDialog();
        ChooseLocationActivity choose = placePicker(release);
        // The search is started for a result from the picker, not the editor, so its answer goes
        // to the picker first and only then on to the editor.
        choose.findViewById(R.id.search_location).performClick();
        Intent searching = shadowOf(choose).getNextStartedActivityForResult().intent;
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, searching).setup().get();
        ((EditText) search.findViewById(R.id.search_edit)).setText("银泰");
        // the typed words as a place of one's own, then the places in the phone's city that hold them
        RecyclerView found = search.findViewById(R.id.location_list);
        // Of the two registered places that contain the typed words, the one in another city is
        // left out, so the list is just the typed words and the nearby match.
        waitFor(() -> FamilyTestSupport.texts(found, R.id.location_item_name).equals(Arrays.asList("银泰", "湖滨银泰")));
        StoreTestSupport.click(search, "湖滨银泰");
        waitFor(search::isFinishing);
        // The search's answer goes to the picker under the intent the picker started; the picker
        // then finishes with that place.
        shadowOf(choose).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        handBack(release, choose, ChooseLocationActivity.class);
        postedAt(release, "湖滨银泰");
    }
}
