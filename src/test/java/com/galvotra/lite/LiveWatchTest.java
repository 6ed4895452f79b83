/*
 * Robolectric tests of finding and watching lives: the discover list, switching the host's
 * broadcast between camera and screen, replays and how much of them the server records, and the
 * lists of viewing records. They share the users set up by LiveTestSupport and read the server's
 * Store tables to check what the screens did. The replay tests advance the main looper's clock
 * with idleFor, and because of the class's instrumentation that clock is also the one the replay
 * screen uses to time watching. The last two tests drive FamilyRecordAdapter directly, without a
 * server.
 */
package com.galvotra.lite;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.net.result.FamilyRecordEntity;
import com.galvotra.daiwa.lib.net.result.ReviewVideoEntity;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.lite.service.LiveService;
import com.galvotra.lite.view.FamilyRecordActivity;
import com.galvotra.lite.view.FamilyRecordListActivity;
import com.galvotra.lite.view.FriendLiteRecordActivity;
import com.galvotra.lite.view.LiteVodActivity;
import com.galvotra.lite.view.LivingActivity;
import com.galvotra.lite.view.adapter.FamilyRecordAdapter;
import com.galvotra.lite.view.fragment.LiteFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Store;

import static com.galvotra.lite.LiveTestSupport.await;
import static com.galvotra.lite.LiveTestSupport.drag;
import static com.galvotra.lite.LiveTestSupport.goLive;
import static com.galvotra.lite.LiveTestSupport.launch;
import static com.galvotra.lite.LiveTestSupport.layout;
import static com.galvotra.lite.LiveTestSupport.texts;
import static com.galvotra.lite.LiveTestSupport.use;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// The replay screen times watching with System.currentTimeMillis, which instrumentation ties to the test clock.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.galvotra.lite.view")
public class LiveWatchTest {

    /**
     * Set up again before each test, with the host owning the family and the viewer belonging to
     * it.
     */
    private LiveTestSupport.Device host;
    private LiveTestSupport.Device viewer;

    @Before
    public void setUp() throws Exception {
        LiveTestSupport.start();
        host = LiveTestSupport.login("13800000001");
        LiveTestSupport.createFamily(host, "小明家");
        viewer = LiveTestSupport.login("13800000002");
        // Role 6 lies in the "3 and up" member range of join.
        LiveTestSupport.join(host, viewer, 6);
    }

    /** The discover page's live list, laid out once its first page is listed. */
    private static AppCompatActivity openDiscover() throws Exception {
        // The live list fragment is hosted in a bare AppCompatActivity, so the test needs no real
        // discover screen.
        AppCompatActivity discover = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its views can be looked up on the next line.
        discover.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LiteFragment()).commitNow();
        RecyclerView rooms = discover.findViewById(R.id.lite_fragment_rv);
        // The adapter is set only when the first page comes back from the server.
        await(() -> rooms.getAdapter() != null);
        layout(discover.getWindow().getDecorView());
        return discover;
    }

    @Test
    public void viewerFindsTheLiveInDiscoverAndJoinsIt() throws Exception {
        long roomId = goLive(host, "周末亲子课").getIntent().getLongExtra("roomId", 0);

        use(viewer);
        AppCompatActivity discover = openDiscover();
        RecyclerView rooms = discover.findViewById(R.id.lite_fragment_rv);
        assertTrue(texts(rooms).contains("周末亲子课"));
        assertTrue(texts(rooms).contains("小明家"));

        // findViewById on the list returns the first row's frame, which is the only live here.
        rooms.findViewById(R.id.lite_fragment_fl).performClick();
        // Peeks instead of taking the intent, because the screen is started only after the server
        // answers and getNextStartedActivity would use it up.
        await(() -> shadowOf(discover).peekNextStartedActivity() != null);
        LivingActivity room = launch(LivingActivity.class, shadowOf(discover).getNextStartedActivity()).get();
        assertEquals("周末亲子课", ((TextView) room.findViewById(R.id.living_title)).getText().toString());
        // Entering through discover adds the viewer's id to the room's members on the server.
        assertTrue(((Set<?>) Store.table("liveRooms").get(roomId).get("members")).contains(viewer.id()));
    }

    // At xxhdpi a page of three rooms is taller than the 1920-pixel screen, so the list scrolls.
    @Test
    @Config(qualifiers = "xxhdpi")
    public void viewerScrollsDiscoverToTheNextLives() throws Exception {
        String[] titles = {"周末亲子课", "绘本共读", "睡前故事", "儿歌时间"};
        LiveTestSupport.liveOnServer(host, titles[0], false);
        for (int i = 1; i < titles.length; i++) {
            // Each other host gets its own phone number, so i = 1 gives 13800000011; each also
            // gets its own family, named 家1 to 家3.
            LiveTestSupport.Device other = LiveTestSupport.login("1380000001" + i);
            LiveTestSupport.createFamily(other, "家" + i);
            LiveTestSupport.liveOnServer(other, titles[i], false);
        }

        use(viewer);
        AppCompatActivity discover = openDiscover();
        RecyclerView rooms = discover.findViewById(R.id.lite_fragment_rv);
        // Starts at y 1800 and moves up to 200 in ten 160-pixel steps, which scrolls the list
        // toward its end.
        drag(rooms, 1600);
        await(() -> {
            // Laid out again on each poll, because rows scrolled into view or loaded from the next
            // page are bound only on layout.
            layout(discover.getWindow().getDecorView());
            return texts(rooms).contains("儿歌时间");
        });
        // All four lives end up in the adapter, not just the rows on screen.
        assertEquals(4, rooms.getAdapter().getItemCount());
    }

    @Test
    public void viewerTappingALiveInDiscoverWhoseHostIsPreparingAnotherIsToldToWait() throws Exception {
        long roomId = LiveTestSupport.liveOnServer(host, "周末亲子课", false);
        use(viewer);
        AppCompatActivity discover = openDiscover();
        RecyclerView rooms = discover.findViewById(R.id.lite_fragment_rv);

        // After the list has loaded, the host ends that live and opens a new room, so the row the
        // viewer taps is out of date.
        use(host);
        TestBackend.call(LiteApi.stopLite(host.token, roomId));
        TestBackend.call(LiteApi.openRoom(host.token));
        use(viewer);
        rooms.findViewById(R.id.lite_fragment_fl).performClick();
        await(() -> "房间已有人预备直播，请稍后在试".equals(ShadowToast.getTextOfLatestToast()));
        // The viewer stays on discover and gets the wait toast instead.
        assertNull(shadowOf(discover).getNextStartedActivity());
    }

    @Test
    public void hostSwitchesTheBroadcastToTheScreen() throws Exception {
        LivingActivity hostScreen = goLive(host, "周末亲子课");
        // The overlay permission is granted before the tap, so the switch happens without asking
        // for it.
        ShadowSettings.setCanDrawOverlays(true);

        hostScreen.findViewById(R.id.video_source_root).performClick();
        assertEquals(hostScreen.getString(R.string.video_source), ((TextView) hostScreen.findViewById(R.id.video_source_tv)).getText().toString());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LiveService.class.getName(), service.getComponent().getClassName());
        // Creates the started service and runs its start command, so its foreground notification
        // can be checked.
        LiveService running = Robolectric.buildService(LiveService.class, service).create().startCommand(0, 1).get();
        assertEquals(hostScreen.getString(R.string.recording_screen),
                shadowOf(shadowOf(running).getLastForegroundNotification()).getContentTitle().toString());

        // A second tap switches back to the camera and stops the service.
        hostScreen.findViewById(R.id.video_source_root).performClick();
        assertEquals(hostScreen.getString(R.string.video_screen), ((TextView) hostScreen.findViewById(R.id.video_source_tv)).getText().toString());
        assertEquals(LiveService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void hostGrantsTheOverlayAndTheBroadcastSwitchesToTheScreen() throws Exception {
        LivingActivity hostScreen = goLive(host, "周末亲子课");

        // Without the overlay permission, the tap sends the host to a screen started for a result.
        hostScreen.findViewById(R.id.video_source_root).performClick();
        ShadowSettings.setCanDrawOverlays(true);
        // The result comes back cancelled but the permission is now granted, and the source still
        // switches, so the permission decides and not the result code.
        shadowOf(hostScreen).receiveResult(shadowOf(hostScreen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(hostScreen.getString(R.string.video_source), ((TextView) hostScreen.findViewById(R.id.video_source_tv)).getText().toString());
        // Switching to the screen stops no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService());
    }

    /** The replay of a recorded live of title that the host held and ended. */
    private long recordedLive(String title) throws Exception {
        // The live is also ended, which creates its row in the records table.
        LiveTestSupport.liveOnServer(host, title, true);
        // Finds the record by title and reads its id as a Long.
        return (Long) Store.table("records").find(r -> title.equals(r.get("title"))).get("_id");
    }

    /** The replay screen for recordId, opened with what the server says about it. */
    private LiteVodActivity openReplay(long recordId) throws Exception {
        ReviewVideoEntity review = TestBackend.call(LiteApi.reviewVideo(viewer.token, recordId));
        String url = review.getData().getVideoInfoList().get(0).getUrl();
        // Gives the player a 600000 ms (ten-minute) video with no prepare delay, so
        // ShadowMediaPlayer can play the URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        Intent intent = new Intent().putExtra("url", url).putExtra("recordId", review.getData().get_id())
                .putExtra("title", review.getData().getTitle()).putExtra("progress", review.getData().getProgress())
                .putExtra("setSpeed", review.getData().isSetSpeed());
        // Passes the server's saved progress and speed flag as the replay screen's extras.
        return launch(LiteVodActivity.class, intent).get();
    }

    /** Leaves the replay and returns the viewing record that the server keeps of it. */
    private static Map<String, Object> leave(LiteVodActivity replay) throws Exception {
        // Leaving the screen is what sends the viewing record, so the test waits for exactly one
        // row.
        replay.onBackPressed();
        await(() -> Store.table("viewRecords").size() == 1);
        return Store.table("viewRecords").find(v -> true);
    }

    @Test
    public void viewerWatchesAReplayAndTheServerKeepsHowFar() throws Exception {
        long recordId = recordedLive("周末亲子课");
        use(viewer);
        LiteVodActivity replay = openReplay(recordId);
        assertEquals("周末亲子课", ((TextView) replay.findViewById(R.id.lite_vod_video_title)).getText().toString());

        // Playing for 75 s must store at least 75000 ms of play time and a progress of at least
        // 70.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(75));
        Map<String, Object> viewed = leave(replay);
        assertEquals(viewer.id(), viewed.get("userId"));
        assertTrue((Long) viewed.get("playTime") >= 75000);
        assertTrue((Long) viewed.get("progress") >= 70);
    }

    @Test
    public void viewerResumesAReplayWhereTheyStopped() throws Exception {
        // Starts from a record saved with progress 90.
        long recordId = watchedReplay();
        LiteVodActivity replay = openReplay(recordId);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Two seconds in, the seek bar is past 90000, so playback resumed at 90 s rather than from
        // the start.
        assertTrue(((SeekBar) replay.findViewById(R.id.superplayer_seek_bar)).getProgress() >= 90000);
    }

    /**
     * The watch time that the server keeps when the viewer plays a replay for seconds, taps its button,
     * waits thenSeconds and leaves.
     */
    private long playTimeKept(int seconds, int thenSeconds) throws Exception {
        long recordId = recordedLive("周末亲子课");
        use(viewer);
        LiteVodActivity replay = openReplay(recordId);

        // Plays for seconds, taps the play button to pause, then lets thenSeconds pass before
        // leaving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        replay.findViewById(R.id.lite_vod_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(thenSeconds));
        return (Long) leave(replay).get("playTime");
    }

    @Test
    public void viewerPausesAReplayAndLeavesAndOnlyTheTimeWatchedIsKept() throws Exception {
        long playTime = playTimeKept(75, 30);
        // 75 s played and then 30 s paused keeps a play time from 75000 up to 80000 ms, so the
        // paused time is not counted.
        assertTrue(String.valueOf(playTime), playTime >= 75000 && playTime < 80000);
    }

    @Test
    public void viewerWatchesAReplayToItsEndAndTheWatchTimeIsItsLength() throws Exception {
        // Running 660 s against a 600 s video, plus 60 s more, keeps a play time from 600000 up to
        // 605000 ms, so watching stops counting at the video's end.
        long playTime = playTimeKept(660, 60);
        assertTrue(String.valueOf(playTime), playTime >= 600000 && playTime < 605000);
    }

    /** A live recorded and replayed by the viewer, who stopped at 90 s of 150; returns its record id. */
    private long watchedReplay() throws Exception {
        long recordId = recordedLive("周末亲子课");
        use(viewer);
        // Saves 150000 ms of play time and a progress of 90, as the player would on leaving.
        TestBackend.call(LiteApi.recordPlayTime(viewer.token, recordId, 150000, 90));
        return recordId;
    }

    /** The viewer's own viewing records, after watchedReplay(), once their list is loaded. */
    private FriendLiteRecordActivity viewingRecords() throws Exception {
        watchedReplay();
        // isFamily false opens the viewer's own records, listed by userId.
        Intent intent = new Intent().putExtra("userId", viewer.id()).putExtra("isFamily", false);
        FriendLiteRecordActivity records = launch(FriendLiteRecordActivity.class, intent).get();
        RecyclerView list = records.findViewById(R.id.friend_record_rv);
        await(() -> list.getAdapter() != null);
        return records;
    }

    @Test
    public void viewerSeesTheReplayAmongTheirViewingRecordsAndResumesIt() throws Exception {
        FriendLiteRecordActivity records = viewingRecords();
        RecyclerView list = records.findViewById(R.id.friend_record_rv);
        layout(records.getWindow().getDecorView());
        // The 150000 ms saved shows as 2 whole minutes, and the family name shows with a 来自
        // prefix.
        assertTrue(texts(list).containsAll(Arrays.asList("周末亲子课", "来自小明家", "观看： 2分")));

        list.getChildAt(0).performClick();
        await(() -> shadowOf(records).peekNextStartedActivity() != null);
        Intent replay = shadowOf(records).getNextStartedActivity();
        assertEquals(LiteVodActivity.class.getName(), replay.getComponent().getClassName());
        // The record's progress of 90 reaches the replay screen as 90000.
        assertEquals(90000L, replay.getLongExtra("progress", 0));
    }

    @Test
    public void viewerSearchesTheirViewingRecordsForATitleNotWatched() throws Exception {
        FriendLiteRecordActivity records = viewingRecords();
        RecyclerView list = records.findViewById(R.id.friend_record_rv);
        EditText search = records.findViewById(R.id.friend_record_search_edit);
        search.setText("睡前故事");
        // The search runs on the keyboard's search action, not as the text changes.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A title the viewer never watched leaves the list empty.
        await(() -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void viewerSearchesAFamilysViewingRecordsFromTheKeyboard() throws Exception {
        watchedReplay();

        Intent intent = new Intent().putExtra("babyId", host.family.getBaby().get_id()).putExtra("familyTitle", "小明家");
        FamilyRecordActivity records = launch(FamilyRecordActivity.class, intent).get();
        RecyclerView list = records.findViewById(R.id.family_record_rv);
        await(() -> list.getAdapter() != null);
        EditText search = records.findViewById(R.id.family_record_search_edit);
        search.setText("亲子");
        // A part of a title is enough to find it.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        layout(records.getWindow().getDecorView());
        assertTrue(texts(list).contains("周末亲子课"));
    }

    @Test
    public void viewerClearsAFamilysViewingRecords() throws Exception {
        watchedReplay();

        FamilyRecordListActivity families = launch(FamilyRecordListActivity.class, new Intent()).get();
        RecyclerView familyList = families.findViewById(R.id.family_record_list_rv);
        await(() -> familyList.getAdapter() != null);
        layout(families.getWindow().getDecorView());
        assertTrue(texts(familyList).contains("小明家"));
        // Tapping the family opens that family's records, which the test launches from the started
        // intent.
        familyList.getChildAt(0).performClick();

        FamilyRecordActivity records = launch(FamilyRecordActivity.class, shadowOf(families).getNextStartedActivity()).get();
        RecyclerView list = records.findViewById(R.id.family_record_rv);
        await(() -> list.getAdapter() != null);
        layout(records.getWindow().getDecorView());
        assertTrue(texts(list).contains("周末亲子课"));
        // Manage mode has to be on before a tap checks a row instead of opening it.
        records.findViewById(R.id.family_record_manage).performClick();
        layout(records.getWindow().getDecorView());
        list.getChildAt(0).performClick();
        records.findViewById(R.id.family_record_search_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        await(() -> Store.table("viewRecords").size() == 0);
    }

    @Test
    public void clearingASearchDropsTheChecksMadeOnItsRows() {
        List<FamilyRecordEntity.DataBean> rows = new Gson().fromJson("[{\"recordId\":1,\"title\":\"早教课\"},{\"recordId\":2,\"title\":\"周末亲子课\"}]",
                new TypeToken<List<FamilyRecordEntity.DataBean>>() {}.getType());
        FamilyRecordAdapter adapter = new FamilyRecordAdapter(Robolectric.buildActivity(Activity.class).get(), rows);
        // The search leaves only the second row, which is then checked at position 0.
        adapter.searchRecord("亲子");
        adapter.sparseBooleanArray.put(0, true);
        // Replacing the list, even with null, must clear the checks made on the searched rows.
        adapter.setList(null);
        assertTrue(adapter.getCheckedRecord().isEmpty());
    }

    @Test
    public void anotherPageOfRecordsIsInsertedAfterTheRowsShown() {
        List<FamilyRecordEntity.DataBean> rows = new Gson().fromJson("[{\"recordId\":1,\"title\":\"早教课\"},{\"recordId\":2,\"title\":\"周末亲子课\"}]",
                new TypeToken<List<FamilyRecordEntity.DataBean>>() {}.getType());
        List<FamilyRecordEntity.DataBean> page = new Gson().fromJson("[{\"recordId\":3,\"title\":\"睡前故事\"}]",
                new TypeToken<List<FamilyRecordEntity.DataBean>>() {}.getType());
        FamilyRecordAdapter adapter = new FamilyRecordAdapter(Robolectric.buildActivity(Activity.class).get(), rows);
        List<String> notified = new ArrayList<>();
        // Records each change notice so the test can tell an insert from a refresh.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notified.add("changed " + positionStart + " " + itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notified.add("inserted " + positionStart + " " + itemCount);
            }
        });
        adapter.addList(page);
        // Adding a page of one row after the two shown gives a single insert at position 2 with
        // count 1, and no change notice for the rows already shown.
        assertEquals(Arrays.asList("inserted 2 1"), notified);
    }
}
