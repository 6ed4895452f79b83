/*
 * Tests the live feature's programme screens under Robolectric. It adds a programme entry with
 * speakers, keeps picks and row contents while lists scroll, shares the programme as a picture,
 * keeps the add button off the live tab, and refuses an untitled entry. LiveTestSupport starts the
 * backend, logs in devices, builds a family and switches the active device with use. Tests create
 * data through TestBackend calls and read stubserver.Store tables to check what the screens sent.
 * Screens open in sequence with launch, and returnResult hands one screen's result back to the
 * screen that started it.
 */
package com.galvotra.lite;

import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.galvotra.daiwa.lib.net.api2.LiteApi;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.lite.view.AddLiteDirecActivity;
import com.galvotra.lite.view.DirecShareActivity;
import com.galvotra.lite.view.LiteDirectoryActivity;
import com.galvotra.lite.view.LiteListActivity;
import com.galvotra.lite.view.PlayerSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Store;

import static com.galvotra.lite.LiveTestSupport.await;
import static com.galvotra.lite.LiveTestSupport.drag;
import static com.galvotra.lite.LiveTestSupport.launch;
import static com.galvotra.lite.LiveTestSupport.layout;
import static com.galvotra.lite.LiveTestSupport.returnResult;
import static com.galvotra.lite.LiveTestSupport.row;
import static com.galvotra.lite.LiveTestSupport.texts;
import static com.galvotra.lite.LiveTestSupport.use;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiteDirectoryTest {

    /**
     * Two accounts in one family: the host creates it in setUp, and the teacher joins it.
     */
    private LiveTestSupport.Device host;
    private LiveTestSupport.Device teacher;

    @Before
    public void setUp() throws Exception {
        // Runs before any login, because the logins, the family and the join all go through
        // LiveTestSupport.
        LiveTestSupport.start();
        host = LiveTestSupport.login("13800000001");
        LiveTestSupport.createFamily(host, "小明家");
        teacher = LiveTestSupport.login("13800000003");
        LiveTestSupport.join(host, teacher, 2);
    }

    /** The family's live page on its programme tab, once the programme is loaded. */
    private static LiteListActivity programmePage() throws Exception {
        // Tab 1 is the programme tab. The add button becomes visible only once the programme has
        // loaded, and a final layout makes the rows exist.
        LiteListActivity page = launch(LiteListActivity.class, new Intent()).get();
        ((TabLayout) page.findViewById(R.id.lite_list_tablayout)).getTabAt(1).select();
        await(() -> page.findViewById(R.id.lite_list_add).getVisibility() == View.VISIBLE);
        layout(page.getWindow().getDecorView());
        return page;
    }

    @Test
    public void guardianAddsAProgrammeEntryWithTwoSpeakers() throws Exception {
        use(host);
        LiteListActivity page = programmePage();
        page.findViewById(R.id.lite_list_add).performClick();
        // The add button opens a popup window, and its add-entry item starts AddLiteDirecActivity
        // for a result.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_add_direc).performClick();

        // peekNextStartedActivityForResult leaves the request in the page's queue while its intent
        // is used to launch the next screen.
        AddLiteDirecActivity add = launch(AddLiteDirecActivity.class, shadowOf(page).peekNextStartedActivityForResult().intent).get();
        ((EditText) add.findViewById(R.id.add_direc_input)).setText("绘本共读");
        add.findViewById(R.id.add_direc_player_root).performClick();
        PlayerSelectorActivity selector = launch(PlayerSelectorActivity.class, shadowOf(add).peekNextStartedActivityForResult().intent).get();
        RecyclerView players = selector.findViewById(R.id.player_selector_rv);
        // Two rows are expected: the host and the teacher, the only members of the family.
        await(() -> players.getAdapter() != null && players.getAdapter().getItemCount() == 2);
        layout(selector.getWindow().getDecorView());
        // Both members are picked, in display order, before saving, and returnResult hands the
        // selection back to the add screen.
        players.getChildAt(0).performClick();
        players.getChildAt(1).performClick();
        selector.findViewById(R.id.player_selector_save).performClick();
        returnResult(selector, add);
        add.findViewById(R.id.add_direc_save).performClick();
        await(add::isFinishing);
        // The one stored entry must list the host and then the teacher as players, in the order
        // they were picked.
        assertEquals(Arrays.asList(host.id(), teacher.id()), Store.table("directories").find(d -> true).get("player"));

        returnResult(add, page);
        RecyclerView directory = page.findViewById(R.id.lite_direc_rv);
        // Every poll lays out the page again, because rows for data that arrives late attach only
        // after a layout pass. The title, the host's label "爸爸" and the teacher's nickname must
        // all appear.
        await(() -> {
            layout(page.getWindow().getDecorView());
            return texts(directory).containsAll(Arrays.asList("绘本共读", "爸爸", teacher.user.getNickname()));
        });
    }

    // At xxhdpi ten members fill the screen, so a longer list scrolls.
    @Test
    @Config(qualifiers = "xxhdpi")
    public void aSpeakerPickedStaysPickedAfterScrollingTheMembers() throws Exception {
        // i runs from 10 to 24, so 15 more members join with numbers 13800000110 to 13800000124.
        // With the host and the teacher that makes 17, more than the ten that fit on screen.
        for (int i = 10; i < 25; i++) {
            LiveTestSupport.join(host, LiveTestSupport.login("138000001" + i), 2);
        }
        use(host);
        PlayerSelectorActivity selector = launch(PlayerSelectorActivity.class, new Intent()).get();
        RecyclerView players = selector.findViewById(R.id.player_selector_rv);
        await(() -> players.getAdapter() != null);
        layout(selector.getWindow().getDecorView());
        // Dragging 1500 down and back recycles the row views. Save must still accept the pick made
        // before scrolling, and the selector then finishes.
        players.getChildAt(0).performClick();
        drag(players, 1500);
        drag(players, -1500);
        selector.findViewById(R.id.player_selector_save).performClick();
        assertTrue(selector.isFinishing());
    }

    // At xxhdpi seven entries fill the screen, so a longer programme scrolls.
    @Test
    @Config(qualifiers = "xxhdpi")
    public void thePickedEntryAndEachEntrysSpeakersStayWhileScrollingThePicker() throws Exception {
        use(host);
        long familyId = host.family.getBaby().get_id();
        // Fourteen entries a minute apart: 绘本0 to 绘本6 have the teacher and the host, and 故事7 to
        // 故事13 have the teacher only. Fourteen is twice the seven that fit on screen, so the list
        // must scroll.
        for (int i = 0; i < 14; i++) {
            String players = i < 7 ? teacher.id() + "," + host.id() : String.valueOf(teacher.id());
            TestBackend.call(LiteApi.createDirec(host.token, familyId, System.currentTimeMillis() + i * 60000L, players, (i < 7 ? "绘本" : "故事") + i));
        }
        LiteDirectoryActivity picker = launch(LiteDirectoryActivity.class, new Intent()).get();
        RecyclerView entries = picker.findViewById(R.id.directory_rv);
        await(() -> entries.getAdapter() != null);
        layout(picker.getWindow().getDecorView());
        row(entries, "绘本1").performClick();

        drag(entries, 1500);
        layout(picker.getWindow().getDecorView());
        // After scrolling, no 故事 row may show the host's label "爸爸". That label would mean a
        // recycled row kept the speakers of a 绘本 row.
        for (int i = 0; i < entries.getChildCount(); i++) {
            List<String> shown = texts(entries.getChildAt(i));
            assertFalse(shown.toString(), shown.stream().anyMatch(t -> t.startsWith("故事")) && shown.contains("爸爸"));
        }
        drag(entries, -1500);
        layout(picker.getWindow().getDecorView());
        // Back at the top, 绘本1 must still be checked after its row view was recycled.
        assertTrue(((CheckBox) row(entries, "绘本1").findViewById(R.id.lite_direc_item_cb)).isChecked());
    }

    @Test
    public void guardianSharesTheProgrammeAsAPicture() throws Exception {
        use(host);
        long familyId = host.family.getBaby().get_id();
        // The first entry's player string ends in a comma. The second entry is dated 86,400,000
        // ms, which is 24 hours, later.
        TestBackend.call(LiteApi.createDirec(host.token, familyId, System.currentTimeMillis(), host.id() + "," + teacher.id() + ",", "绘本共读"));
        TestBackend.call(LiteApi.createDirec(host.token, familyId, System.currentTimeMillis() + 86400000L, String.valueOf(teacher.id()), "睡前故事"));
        LiteListActivity page = programmePage();
        page.findViewById(R.id.lite_list_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popwindow_share_direc).performClick();

        DirecShareActivity share = launch(DirecShareActivity.class, shadowOf(page).getNextStartedActivity()).get();
        BitmapDrawable picture = (BitmapDrawable) ((ImageView) share.findViewById(R.id.direc_share_iv)).getDrawable();
        // The picture of the programme is rendered 750 pixels wide.
        assertEquals(750, picture.getBitmap().getWidth());
        // Storage is mounted before saving, so the picture can be written to the gallery.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        share.findViewById(R.id.direc_share_to).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lite_share_download).performClick();
        assertEquals("图片已保存至相册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProgrammeButtonStaysOffTheLiveTabWhenTheProgrammeArrivesLate() throws Exception {
        use(host);
        LiteListActivity page = launch(LiteListActivity.class, new Intent()).get();
        TabLayout tabs = page.findViewById(R.id.lite_list_tablayout);
        // The programme tab is selected and left again at once, so the programme data arrives
        // while the live tab is showing.
        tabs.getTabAt(1).select();
        tabs.getTabAt(0).select();
        RecyclerView directory = page.findViewById(R.id.lite_direc_rv);
        await(() -> directory.getAdapter() != null);
        // The programme data has arrived, since the list has its adapter, yet the add button must
        // stay hidden on the live tab.
        assertEquals(View.GONE, page.findViewById(R.id.lite_list_add).getVisibility());
    }

    @Test
    public void anEntryWithoutATitleIsRefused() throws Exception {
        use(host);
        AddLiteDirecActivity add = launch(AddLiteDirecActivity.class, new Intent()).get();
        // Saving with an empty title shows a toast, and the directories table stays empty.
        add.findViewById(R.id.add_direc_save).performClick();
        assertEquals("直播标题不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Store.table("directories").size());
    }
}
