/*
 * Robolectric tests of FamilyActivity, the family's page, as a guardian, a member and a visitor
 * see it, against a test backend seeded in setUp. Ranking points come from backend rows: the
 * member's join is backdated a day, and one test adds shares and deletions of the member's posts.
 * Helpers open the page and wait for it to load, pick ranking lists by the order their tabs were
 * created, and join dialog texts for one comparison. Other tests cover joining a family open to
 * all, changing the background, copying the share link, and the full ranking with its search by
 * user id.
 */
package com.galvotra.daiwa.family;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.info.FamilyActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.utils.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.FamilyHandler;
import stubserver.Store;

import static com.galvotra.daiwa.family.FamilyTestSupport.createFamily;
import static com.galvotra.daiwa.family.FamilyTestSupport.inviteCode;
import static com.galvotra.daiwa.family.FamilyTestSupport.join;
import static com.galvotra.daiwa.family.FamilyTestSupport.login;
import static com.galvotra.daiwa.family.FamilyTestSupport.opened;
import static com.galvotra.daiwa.family.FamilyTestSupport.row;
import static com.galvotra.daiwa.family.FamilyTestSupport.texts;
import static com.galvotra.daiwa.family.FamilyTestSupport.text;
import static com.galvotra.daiwa.family.FamilyTestSupport.use;
import static com.galvotra.daiwa.family.FamilyTestSupport.waitFor;
import static com.galvotra.daiwa.lib.utils.TestBackend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The family's own page (FamilyActivity) as members and visitors see it, and its rankings. */
@RunWith(RobolectricTestRunner.class)
public class FamilyPageTest {

    private FamilyTestSupport.User guardian;
    private FamilyTestSupport.User member;
    private long familyId;

    /** The guardian's family with one member, invited yesterday (5 points for the guardian). */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        guardian = login("13800000001");
        familyId = createFamily("小明之家", "家庭");
        String code = inviteCode(familyId, 3);
        member = login("13800000002");
        join(code);
        // Setting joinTime back one day (86400000 ms) moves the join into yesterday, which is the
        // period the first ranking tab scores.
        FamilyHandler.relationOf(familyId, member.id()).joinTime = System.currentTimeMillis() - 86400000L;
        // use makes the guardian current again after the member's login.
        use(guardian);
    }

    private FamilyActivity openPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyActivity.startFamilyActivity(host, familyId, 1);
        FamilyActivity page = opened(host, FamilyActivity.class);
        // The family's name appears in family_remark once the page has loaded from the backend, so
        // the helper treats that as ready.
        waitFor(() -> text(page, R.id.family_remark).length() > 0);
        return page;
    }

    /** The list of the index-th ranking tab the page has created. */
    private static RecyclerView ranking(FamilyActivity page, int index) {
        // Only ScoreFrament tabs that already have a view are counted, so index follows the
        // created tabs in fragment order, and null means that tab is not created yet.
        List<Fragment> tabs = new ArrayList<>();
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ScoreFrament && fragment.getView() != null) {
                tabs.add(fragment);
            }
        }
        return tabs.size() > index ? (RecyclerView) tabs.get(index).getView().findViewById(R.id.news_feed_list) : null;
    }

    @Test
    public void membersSeeTheirPageWithRankingsAndVisitorsAreAskedToApply() throws Exception {
        FamilyActivity page = openPage();
        assertEquals("小明之家", text(page, R.id.family_remark));
        assertEquals("ID：" + familyId, text(page, R.id.family_id));
        // Members see the settings entry and no join button.
        assertEquals(View.VISIBLE, page.findViewById(R.id.family_setting).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.join_family).getVisibility());
        // yesterday: the guardian's own row, then the guardian in first place
        RecyclerView yesterday = ranking(page, 0);
        // With one invite, yesterday's ranking shows 5 twice: once in the user's own row and once
        // for first place.
        waitFor(() -> texts(yesterday, R.id.tv_score).equals(Arrays.asList("5", "5")));
        assertEquals(Arrays.asList("监护人", "监护人"), texts(yesterday, R.id.tv_nickname));
        // This click creates the last-month tab, so the wait first checks that ranking finds it at
        // all.
        page.findViewById(R.id.ll_last_month).performClick();
        waitFor(() -> ranking(page, 1) != null && texts(ranking(page, 1), R.id.tv_nickname).size() > 0);
        assertEquals("监护人", texts(ranking(page, 1), R.id.tv_nickname).get(0));

        login("13800000003");
        // A third user, who is not a member, sees 申请加入, with settings and album hidden.
        FamilyActivity visitor = openPage();
        assertEquals("申请加入", text(visitor, R.id.join_family));
        assertEquals(View.VISIBLE, visitor.findViewById(R.id.join_family).getVisibility());
        assertEquals(View.GONE, visitor.findViewById(R.id.family_setting).getVisibility());
        assertEquals(View.GONE, visitor.findViewById(R.id.family_album).getVisibility());
    }

    @Test
    public void theBreakdownCountsSharesAndDeletedPosts() {
        long now = System.currentTimeMillis();
        // Two posts are written straight into the store as the member's in this family, each
        // returning its generated _id.
        long shared = (Long) Store.table("posts").insert(Store.row("babyId", familyId, "userId", member.id(), "createTime", now)).get("_id");
        long removed = (Long) Store.table("posts").insert(Store.row("babyId", familyId, "userId", member.id(), "createTime", now)).get("_id");
        // The guardian shares the first post, with "1" passed through as given, and deletes the
        // second.
        call(FirstApi.shareCount(guardian.token, shared, "1"));
        call(FirstApi.firstDelete(guardian.token, removed));
        // the guardian shared one of the member's posts and deleted the other yesterday
        for (String table : new String[]{"postShares", "deletedPosts"}) {
            // All rows of both tables are selected by the always-true filter and get createTime a
            // day back, so they count for yesterday.
            Store.table(table).list(r -> true).forEach(r -> r.put("createTime", now - 86400000L));
        }
        FamilyActivity page = openPage();
        RecyclerView yesterday = ranking(page, 0);
        // the guardian: 5 for the invite, 1 for the share, 1 for the deletion; the member: 1 for each
        waitFor(() -> texts(yesterday, R.id.tv_score).equals(Arrays.asList("7", "7", "2")));
        // below the refresh row: the guardian's own row, the guardian, the member
        row(yesterday, 1).findViewById(R.id.tv_score).performClick();
        Dialog breakdown = ShadowDialog.getLatestDialog();
        // The guardian's four counts and total read 1, 1, 0, 0 and 7分, the 7 being 5 for the
        // invite plus 1 and 1.
        assertEquals("1 1 0 0 7分", counts(breakdown, R.id.tv_meshare, R.id.tv_meshanchufabu, R.id.tv_beishare, R.id.tv_beishanchu, R.id.tvAllScore));
        // Row 3 is the member; the same dialog object then shows their counts 0, 0, 1, 1 and 2分,
        // one point for each action on their posts.
        row(yesterday, 3).findViewById(R.id.tv_score).performClick();
        assertEquals("0 0 1 1 2分", counts(breakdown, R.id.tv_meshare, R.id.tv_meshanchufabu, R.id.tv_beishare, R.id.tv_beishanchu, R.id.tvAllScore));
    }

    /**
     * Joins the text of each view in the given order with single spaces; no space goes before the
     * first, because the builder is still empty then.
     */
    private static String counts(Dialog dialog, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(sb.length() == 0 ? "" : " ").append(((TextView) dialog.findViewById(id)).getText());
        }
        return sb.toString();
    }

    @Test
    public void visitorJoinsAFamilyOpenToAll() throws Exception {
        // After agreeInvite with 1, a visitor sees 免费加入 instead of 申请加入 and can join at once.
        call(BabyApi.agreeInvite(guardian.token, familyId, 1));
        FamilyTestSupport.User visitor = login("13800000003");
        FamilyActivity page = openPage();
        assertEquals("免费加入", text(page, R.id.join_family));
        page.findViewById(R.id.join_family).performClick();
        // The join counts as done once the settings entry appears for the new member.
        waitFor(() -> page.findViewById(R.id.family_setting).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page.findViewById(R.id.join_family).getVisibility());
        // A relation now exists for the visitor, so the page's join went through the backend.
        assertTrue(FamilyHandler.relationOf(familyId, visitor.id()) != null);
    }

    @Test
    public void guardianChangesTheBackground() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "background.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 60 by 40 bitmap is written as the picture to upload.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FamilyActivity page = openPage();
        assertEquals(View.VISIBLE, page.findViewById(R.id.iv_setting_bg).getVisibility());
        page.findViewById(R.id.family_background).performClick();
        // Tapping the background starts a photo picker for result; answering with a
        // SELECTED_PHOTOS list holding the file's path hands the page that image.
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        // The background hint hides once the upload is done, and then the backend is asked for the
        // stored background.
        waitFor(() -> page.findViewById(R.id.iv_setting_bg).getVisibility() == View.GONE);
        FamilyInfoResult stored = call(BabyApi.getPublicInfo(guardian.token, familyId));
        assertTrue(stored.getData().getBaby().getBackground().length() > 0);
    }

    @Test
    public void shareThePageByCopyingItsLink() {
        FamilyActivity page = openPage();
        page.findViewById(R.id.family_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.copyurl).performClick();
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The link is passed as the assertion message, so a failure prints the whole link.
        assertTrue(link, link.contains("/share/homepage/home?babyId=" + familyId + "&userId=" + guardian.id()));
    }

    @Test
    public void fullRankingAndSearchByUserId() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // RankLoadMoreActivity is started through its Companion object, with 1 as the last
        // argument as in openPage.
        RankLoadMoreActivity.Companion.startRankLoadMoreActivity(host, familyId, 1);
        RankLoadMoreActivity more = opened(host, RankLoadMoreActivity.class);
        // Only the guardian scored yesterday, so the header counts one person.
        waitFor(() -> text(more, R.id.tvTop).equals("昨日有1位达人"));
        assertEquals("昨日榜", text(more, R.id.family_title));
        RecyclerView all = more.findViewById(R.id.news_feed_list);
        waitFor(() -> texts(all, R.id.tv_nickname).equals(Arrays.asList("监护人")));

        more.findViewById(R.id.ll_search).performClick();
        RankLoadMoreSearchActivity search = opened(more, RankLoadMoreSearchActivity.class);
        RecyclerView found = search.findViewById(R.id.news_feed_list);
        ((EditText) search.findViewById(R.id.search_edit)).setText(String.valueOf(member.id()));
        search.findViewById(R.id.ll_search).performClick();
        // The member scored nothing yesterday, so searching their id shows the empty layout with
        // 暂无数据.
        waitFor(() -> search.findViewById(R.id.fake_layout).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", text(search, R.id.error_hint));
        ((EditText) search.findViewById(R.id.search_edit)).setText(String.valueOf(guardian.id()));
        search.findViewById(R.id.ll_search).performClick();
        // Searching the guardian's id lists one row, with the 5 invite points as its score.
        waitFor(() -> texts(found, R.id.tv_nickname).equals(Arrays.asList("监护人")));
        assertEquals(Arrays.asList("5"), texts(found, R.id.tv_score));
    }
}
