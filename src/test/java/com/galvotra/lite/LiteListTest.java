/*
 * Tests the family live page under Robolectric: the host goes live with a programme title, the
 * camera permission flow, an empty title, and viewers joining, replaying and searching lives. The
 * host and the viewer are separate logged-in devices, and use switches which one the screens act
 * as. LiveTestSupport.liveOnServer and TestBackend calls set up server state, screens open in turn
 * with launch and returnResult, and stubserver.Store tables show what the app sent. livePage opens
 * the live page and polls, with layout, until a given text is on screen.
 */
package com.galvotra.lite;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.lite.view.LiteDirectoryActivity;
import com.galvotra.lite.view.LiteListActivity;
import com.galvotra.lite.view.LitePreViewActivity;
import com.galvotra.lite.view.LiteVodActivity;
import com.galvotra.lite.view.LivingActivity;
import com.galvotra.lite.view.SearchLiteActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import stubserver.Store;

import static com.galvotra.lite.LiveTestSupport.await;
import static com.galvotra.lite.LiveTestSupport.launch;
import static com.galvotra.lite.LiveTestSupport.layout;
import static com.galvotra.lite.LiveTestSupport.returnResult;
import static com.galvotra.lite.LiveTestSupport.row;
import static com.galvotra.lite.LiveTestSupport.texts;
import static com.galvotra.lite.LiveTestSupport.use;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiteListTest {

    private LiveTestSupport.Device host;
    /**
     * The viewer joins the host's family in setUp, so the host's lives appear on the viewer's live
     * page.
     */
    private LiveTestSupport.Device viewer;

    @Before
    public void setUp() throws Exception {
        LiveTestSupport.start();
        host = LiveTestSupport.login("13800000001");
        LiveTestSupport.createFamily(host, "小明家");
        viewer = LiveTestSupport.login("13800000002");
        LiveTestSupport.join(host, viewer, 6);
        // Camera, microphone and storage are granted up front, so preview and live screens do not
        // stop at a permission screen. The camera test denies two of them again itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** The family's live page once its list shows text. */
    private static LiteListActivity livePage(String text) throws Exception {
        LiteListActivity page = launch(LiteListActivity.class, new Intent()).get();
        RecyclerView list = page.findViewById(R.id.lite_list_rv);
        // Polls with a new layout each time, because rows attach only after a layout pass once the
        // data arrives.
        await(() -> {
            layout(page.getWindow().getDecorView());
            return texts(list).contains(text);
        });
        return page;
    }

    private void addEntry(String title) throws Exception {
        // Creates an entry timed now, with the host as its only player.
        TestBackend.call(LiteApi.createDirec(host.token, host.family.getBaby().get_id(), System.currentTimeMillis(), String.valueOf(host.id()), title));
    }

    @Test
    public void hostGoesLiveWithATitleFromTheProgramme() throws Exception {
        use(host);
        addEntry("绘本共读");
        LiteListActivity page = launch(LiteListActivity.class, new Intent()).get();
        // The begin button appears only after the page has loaded, so the click waits for it.
        await(() -> page.findViewById(R.id.lite_list_begin).getVisibility() == View.VISIBLE);
        page.findViewById(R.id.lite_list_begin).performClick();

        LitePreViewActivity preview = launch(LitePreViewActivity.class, shadowOf(page).getNextStartedActivityForResult().intent).get();
        // Opening the preview creates a room on the server. The test waits for that single record
        // before going on.
        await(() -> Store.table("liveRooms").size() == 1);
        preview.findViewById(R.id.preview_choice_title).performClick();
        // The directory request is peeked, not taken, so it stays queued on the preview while the
        // entry is chosen and returned.
        LiteDirectoryActivity directory = launch(LiteDirectoryActivity.class, shadowOf(preview).peekNextStartedActivityForResult().intent).get();
        RecyclerView entries = directory.findViewById(R.id.directory_rv);
        await(() -> entries.getAdapter() != null);
        layout(directory.getWindow().getDecorView());
        row(entries, "绘本共读").performClick();
        directory.findViewById(R.id.directory_choice_sure).performClick();
        returnResult(directory, preview);
        // The chosen entry's title fills the preview's title field.
        assertEquals("绘本共读", ((EditText) preview.findViewById(R.id.preview_title)).getText().toString());

        preview.findViewById(R.id.preview_begin_btn).performClick();
        LivingActivity living = launch(LivingActivity.class, shadowOf(preview).getNextStartedActivity()).get();
        // The pusher is a static field on LivingActivity, so the test waits on it directly until
        // pushing has begun.
        await(() -> LivingActivity.mLivePusher.isPushing());
        Map<String, Object> room = Store.table("liveRooms").find(r -> true);
        assertEquals("绘本共读", room.get("title"));
        // The room links to its live by liveId, and the live must carry the id of the programme
        // entry that was chosen.
        Map<String, Object> live = Store.table("lives").get((Long) room.get("liveId"));
        assertEquals(Store.table("directories").find(d -> true).get("_id"), live.get("directoryId"));
        assertEquals(View.VISIBLE, living.findViewById(R.id.video_close).getVisibility());
    }

    @Test
    public void hostAllowsTheCameraOnTheFirstPreviewAndTheFamilysRoomOpens() throws Exception {
        // Camera and storage are denied, so opening the preview starts PermissionActivity first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        use(host);
        LitePreViewActivity preview = launch(LitePreViewActivity.class, new Intent()).get();
        Intent ask = shadowOf(preview).getNextStartedActivity();
        PermissionActivity dialog = launch(PermissionActivity.class, ask).get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Grants the permissions, then feeds the dialog a result for the permissions its intent
        // carries under KEY_INPUT_PERMISSIONS, with request code 1 and both marked granted.
        dialog.onRequestPermissionsResult(1, ask.getStringArrayExtra("KEY_INPUT_PERMISSIONS"), new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // Idling one second of looper time lets the posted permission callbacks run, and the
        // host's room then appears on the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await(() -> Store.table("liveRooms").find(r -> host.id() == (Long) r.get("accountId")) != null);
    }

    @Test
    public void anEmptyRoomTitleIsRefused() throws Exception {
        use(host);
        LitePreViewActivity preview = launch(LitePreViewActivity.class, new Intent()).get();
        await(() -> Store.table("liveRooms").size() == 1);
        // With no title chosen, begin shows a toast, starts nothing and creates no live.
        preview.findViewById(R.id.preview_begin_btn).performClick();
        assertEquals("请选择标题", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(preview).getNextStartedActivity());
        assertEquals(0, Store.table("lives").size());
    }

    @Test
    public void viewerJoinsTheLiveFromTheFamilysLivePage() throws Exception {
        // With false the live is still running, as the "直播中" label checked below shows; tests that
        // pass true find it among the replays.
        LiveTestSupport.liveOnServer(host, "周末亲子课", false);

        use(viewer);
        LiteListActivity page = livePage("周末亲子课");
        RecyclerView list = page.findViewById(R.id.lite_list_rv);
        assertTrue(texts(list).contains("直播中"));
        row(list, "周末亲子课").performClick();
        // The tap starts the room after its own server call, so the test waits until an activity
        // is queued.
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        LivingActivity room = launch(LivingActivity.class, shadowOf(page).getNextStartedActivity()).get();
        assertEquals("周末亲子课", ((TextView) room.findViewById(R.id.living_title)).getText().toString());
    }

    @Test
    public void viewerTappingALiveWhoseHostIsPreparingAnotherIsToldToWait() throws Exception {
        long roomId = LiveTestSupport.liveOnServer(host, "周末亲子课", false);
        use(viewer);
        LiteListActivity page = livePage("周末亲子课");

        // The host stops the live the viewer is looking at and opens a new room, so the viewer's
        // page still lists a live that has ended.
        use(host);
        TestBackend.call(LiteApi.stopLite(host.token, roomId));
        TestBackend.call(LiteApi.openRoom(host.token));
        use(viewer);
        row(page.findViewById(R.id.lite_list_rv), "周末亲子课").performClick();
        // Tapping the stale row asks the server again and gets a wait toast, and nothing is
        // started.
        await(() -> "房间已有人预备直播，请稍后在试".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void anEndedRecordedLiveShowsAmongTheReplays() throws Exception {
        LiveTestSupport.liveOnServer(host, "周末亲子课", true);

        use(viewer);
        LiteListActivity page = livePage("周末亲子课");
        RecyclerView list = page.findViewById(R.id.lite_list_rv);
        row(list, "周末亲子课").performClick();
        await(() -> shadowOf(page).peekNextStartedActivityForResult() != null);
        // A finished, recorded live opens LiteVodActivity for a result, with the title and an .mp4
        // url as extras.
        Intent replay = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LiteVodActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("周末亲子课", replay.getStringExtra("title"));
        assertTrue(replay.getStringExtra("url").endsWith(".mp4"));
    }

    @Test
    public void viewerSearchesTheLiveRooms() throws Exception {
        LiveTestSupport.liveOnServer(host, "周末亲子课", false);

        use(viewer);
        SearchLiteActivity search = launch(SearchLiteActivity.class, new Intent().putExtra("index", 2)).get();
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.search_edit));
        ((EditText) search.findViewById(R.id.search_edit)).setText("亲子");
        search.findViewById(R.id.search).performClick();
        await(() -> {
            layout(search.getWindow().getDecorView());
            return texts(search.findViewById(R.id.search_family_result)).contains("周末亲子课");
        });
    }

    @Test
    public void viewerSearchesTheFamilysLivesFromTheKeyboard() throws Exception {
        LiveTestSupport.liveOnServer(host, "周末亲子课", true);
        LiveTestSupport.liveOnServer(host, "睡前故事", true);

        use(viewer);
        SearchLiteActivity search = launch(SearchLiteActivity.class, new Intent().putExtra("index", 0)).get();
        EditText edit = search.findViewById(R.id.search_edit);
        edit.setText("亲子");
        // The keyboard's search action starts the search without the search button.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> {
            layout(search.getWindow().getDecorView());
            return texts(search.findViewById(R.id.search_family_result)).contains("周末亲子课");
        });
        // Only titles containing "亲子" are returned, so "睡前故事" must not be listed.
        assertFalse(texts(search.findViewById(R.id.search_family_result)).contains("睡前故事"));
    }
}
