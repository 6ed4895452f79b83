/*
 * Tests the home tab and the screens it starts, against the stub server. Before each test the
 * server is started and the guardian logs in. Each test then taps buttons on the fragment's view
 * and checks either the server state or the intent the host started. showOwnFamily creates a
 * family, makes it current, shows the home and waits for the family header. started pops the
 * host's next started intent, so each tap is followed by one started call in the same order. The
 * live-streaming check calls showHome again after FamilyHandler.setLive, which rebuilds the host
 * and home before the same button is tapped again.
 */
package com.galvotra.daiwa.family;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.familyList.FamilyListActivity;
import com.galvotra.daiwa.family.info.CreateFamilyActivity;
import com.galvotra.daiwa.family.info.FamilyActivity;
import com.galvotra.daiwa.family.info.FamilyTypeActivity;
import com.galvotra.daiwa.family.invite.InputInviteCodeActivity;
import com.galvotra.daiwa.family.member.FamilyMembersActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.TasksApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.newsFeed.NewsFeedActivity;
import com.galvotra.daiwa.newsFeed.ReleaseFirstTimeActivity;
import com.galvotra.daiwa.plan.PlanActivity;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.lite.view.LiteListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import dk.zenvenix.utils.TimeStampUtils;
import stubserver.FamilyHandler;

import static com.galvotra.daiwa.family.FamilyTestSupport.createFamily;
import static com.galvotra.daiwa.family.FamilyTestSupport.inviteCode;
import static com.galvotra.daiwa.family.FamilyTestSupport.login;
import static com.galvotra.daiwa.family.FamilyTestSupport.opened;
import static com.galvotra.daiwa.family.FamilyTestSupport.row;
import static com.galvotra.daiwa.family.FamilyTestSupport.text;
import static com.galvotra.daiwa.family.FamilyTestSupport.waitFor;
import static com.galvotra.daiwa.lib.utils.TestBackend.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab (MainFragment, hosted in a plain activity) and what it starts. */
@RunWith(RobolectricTestRunner.class)
public class FamilyHomeTest {

    /**
     * The logged-in guardian; tests use its token for direct API calls that set up or read back
     * server state.
     */
    private FamilyTestSupport.User guardian;
    private FragmentActivity host;
    /**
     * Root view of the host's first fragment; showHome sets it again each time it builds a new
     * host.
     */
    private View home;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        guardian = login("13800000001");
    }

    private void showHome() {
        host = FamilyTestSupport.showHome();
        // Fragment index 0 is taken, so the home fragment must be the first one the host holds.
        home = host.getSupportFragmentManager().getFragments().get(0).getView();
    }

    /** The guardian's family, made current, with the home showing it. */
    private long showOwnFamily() {
        long familyId = createFamily("小明之家", "家庭");
        // The current family is set before the home is shown, so the home opens on this family.
        UserInfoUtils.setCurrentFamilyId(familyId);
        showHome();
        // The family header becoming visible is the sign that the home has loaded the family.
        waitFor(() -> home.findViewById(R.id.main_family_info).getVisibility() == View.VISIBLE);
        return familyId;
    }

    private Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call gives the next one;
        // it returns null when nothing more was started.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void createFamilyFromEmptyHomeThenSeeItThere() {
        showHome();
        waitFor(() -> home.findViewById(R.id.main_no_family_view).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.main_no_family_create_family).performClick();
        CreateFamilyActivity create = opened(host, CreateFamilyActivity.class);

        create.findViewById(R.id.create_family_confirm).performClick();
        // Confirming with an empty name is rejected with the toast shown here.
        assertEquals("请输入家的名称", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.create_family_nick_edit)).setText("小明之家");
        create.findViewById(R.id.create_family_type_other).performClick();
        FamilyTypeActivity type = opened(create, FamilyTypeActivity.class);
        RecyclerView types = type.findViewById(R.id.family_type_list);
        // Row index 3, counted from zero; tapping its text sets FamilyTypeActivity's result.
        row(types, 3).findViewById(R.id.family_type_item_text).performClick();  // 母婴
        // The type screen's result is handed back by hand, with the intent the type screen was
        // started with, and the create screen shows the chosen type.
        shadowOf(create).receiveResult(type.getIntent(), shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        assertEquals("母婴", ((TextView) create.findViewById(R.id.create_family_type_other)).getText().toString());
        create.findViewById(R.id.create_family_confirm).performClick();
        waitFor(() -> "创建成功".equals(ShadowToast.getTextOfLatestToast()));

        // The family created through the screen is now current, and its nick and trade are read
        // back from the server with a direct call.
        long familyId = UserInfoUtils.getCurrentFamilyId();
        FamilyInfoResult stored = call(BabyApi.getPublicInfo(guardian.token, familyId));
        assertEquals("小明之家", stored.getData().getBaby().getBabyNick());
        assertEquals("母婴", stored.getData().getBaby().getTrade());

        // the home now shows the family, and it is recommended among the 民生 families
        waitFor(() -> home.findViewById(R.id.main_family_info).getVisibility() == View.VISIBLE);
        assertEquals("小明之家", text(home, R.id.main_family_nick));
        // A family created moments ago shows an age of 1 day, so the day of creation counts as day
        // one.
        assertEquals("家龄：1天", text(home, R.id.main_family_age));
        assertEquals(View.GONE, home.findViewById(R.id.main_no_family_view).getVisibility());
        // The recommended pager shows up after the header, so it gets its own wait.
        waitFor(() -> home.findViewById(R.id.main_page_bolan_family_view_pager) != null);
        assertEquals("小明之家", text(home.findViewById(R.id.main_page_bolan_family_view_pager), R.id.main_page_recommend_family_nick));
    }

    @Test
    public void joinWithAnInviteCodeFromTheMenu() throws Exception {
        // The guardian creates the family and its invite code before the second user logs in, so
        // the joiner starts with no family.
        String code = inviteCode(createFamily("小明之家", "家庭"), 3);
        login("13800000002");
        showHome();
        waitFor(() -> home.findViewById(R.id.main_no_family_view).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.main_more_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_menu_input_invite_code).performClick();
        InputInviteCodeActivity input = opened(host, InputInviteCodeActivity.class);
        EditText edit = input.findViewById(R.id.input_invite_code_edit);

        // "ab_12" is rejected at once (its toast is checked without waiting), while "ZZZZ99" gets
        // through that check and its 邀请码无效 toast comes only after a wait.
        edit.setText("ab_12");
        input.findViewById(R.id.invite).performClick();
        assertEquals("请输入正确的邀请码", ShadowToast.getTextOfLatestToast());
        edit.setText("ZZZZ99");
        input.findViewById(R.id.invite).performClick();
        waitFor(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));

        edit.setText(code);
        input.findViewById(R.id.invite).performClick();
        // A valid code closes the input screen with 加入成功 and starts FamilyListActivity; the home
        // then shows the family that was joined.
        waitFor(input::isFinishing);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        assertEquals(FamilyListActivity.class.getName(), shadowOf(input).getNextStartedActivity().getComponent().getClassName());
        waitFor(() -> home.findViewById(R.id.main_family_info).getVisibility() == View.VISIBLE);
        assertEquals("小明之家", text(home, R.id.main_family_nick));
    }

    @Test
    public void avatarOpensTheFamilyPage() {
        long familyId = showOwnFamily();
        // The avatar opens FamilyActivity for the current family.
        home.findViewById(R.id.main_family_avatar).performClick();
        Intent page = started();
        assertEquals(FamilyActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(familyId, page.getLongExtra("familyId", 0));
    }

    @Test
    public void shortcutsOpenAlbumMembersPlanAndLive() {
        long familyId = showOwnFamily();
        // Album, members and plan each pass the family id as the long extra familyId; each tap is
        // paired with the next started intent, in order.
        home.findViewById(R.id.main_family_album).performClick();
        Intent album = started();
        assertEquals(NewsFeedActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(familyId, album.getLongExtra("familyId", 0));
        home.findViewById(R.id.main_family_members).performClick();
        Intent members = started();
        assertEquals(FamilyMembersActivity.class.getName(), members.getComponent().getClassName());
        assertEquals(familyId, members.getLongExtra("familyId", 0));
        home.findViewById(R.id.main_family_plan).performClick();
        Intent plan = started();
        assertEquals(PlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(familyId, plan.getLongExtra("familyId", 0));
        // a family without live streaming gets the page to apply for it; one with it, its live list
        home.findViewById(R.id.main_family_lite).performClick();
        // Without live streaming, the lite button starts a page whose mUrl extra is the apply
        // page.
        assertEquals("http://m.familyapp.example/live/apply", started().getStringExtra("mUrl"));
        // After the live flag is set, showHome builds a new host and home, and the same button
        // then starts LiteListActivity.
        FamilyHandler.setLive(familyId, true);
        showHome();
        waitFor(() -> home.findViewById(R.id.main_family_info).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.main_family_lite).performClick();
        assertEquals(LiteListActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void releaseButtonOffersPostTypesAndOpensTheEditor() {
        long familyId = showOwnFamily();
        home.findViewById(R.id.news_feed_title_release).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        // The release button opens a dialog of post types; the normal type starts the editor with
        // the family's id and nick.
        types.findViewById(R.id.first_type_normal).performClick();
        Intent editor = started();
        assertEquals(ReleaseFirstTimeActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(familyId, editor.getLongExtra("familyId", 0));
        assertEquals("小明之家", editor.getStringExtra("familyNick"));
    }

    @Test
    public void planNoticeOpensTheFamilysPlanFromItsBirthday() throws Exception {
        long familyId = createFamily("小明之家", "家庭");
        long today = TimeStampUtils.getTimeStampTodayBegin();
        // Stores tasks for today at two offsets from the start of the day, joined by a comma:
        // 9*3600000 = 32400000 ms and 12*3600000 = 43200000 ms.
        call(TasksApi.saveCustomTask(guardian.token, familyId, today, "" + today, 9 * 3600_000L + "," + 12 * 3600_000L,
                "喂奶", "", "", null, "", 0, null, "0", 2));
        // The family's stored birthday is read here so it can be compared with the birthday extra
        // that the plan intent carries.
        FamilyInfoResult info = call(BabyApi.getPublicInfo(guardian.token, familyId));
        UserInfoUtils.setCurrentFamilyId(familyId);
        showHome();
        waitFor(() -> home.findViewById(R.id.main_page_plan_notice_view) != null);
        ViewGroup notice = home.findViewById(R.id.main_page_plan_notice_view);
        // The reminder row opens the plan with the family id and birthday; the tap on the notice
        // itself below must open it for the same family.
        notice.getChildAt(1).findViewById(R.id.ll_remind_layout).performClick();
        Intent plan = started();
        assertEquals(familyId, plan.getLongExtra("familyId", 0));
        assertEquals(info.getData().getBaby().getBirthDay(), plan.getLongExtra("birthday", 0));
        // a tap beside the count row, on the notice itself
        notice.performClick();
        assertEquals(familyId, started().getLongExtra("familyId", 0));
    }

    @Test
    public void contentCardsOpenPlanAndRecommendedFamily() throws Exception {
        FamilyTestSupport.User other = login("13800000002");
        long charity = createFamily("爱心之家", "社会组织");
        // The agreeInvite call for the second user runs before the session goes back to the
        // guardian; the member count of 2 checked later includes the guardian's join from the
        // card.
        call(BabyApi.agreeInvite(other.token, charity, 1));
        // Switching back makes the home and the new family the guardian's.
        FamilyTestSupport.use(guardian);
        long familyId = createFamily("小明之家", "家庭");
        long today = TimeStampUtils.getTimeStampTodayBegin();
        // two tasks today, at 9:00 and at 12:00
        call(TasksApi.saveCustomTask(guardian.token, familyId, today, "" + today, 9 * 3600_000L + "," + 12 * 3600_000L,
                "喂奶", "", "", null, "", 0, null, "0", 2));
        UserInfoUtils.setCurrentFamilyId(familyId);
        showHome();

        waitFor(() -> home.findViewById(R.id.main_page_plan_notice_view) != null);
        // the notice's upper slide (its second child) shows first
        View plan = ((ViewGroup) home.findViewById(R.id.main_page_plan_notice_view)).getChildAt(1);
        // The two comma-separated times above give the count of 2 in the plan text.
        assertEquals("今日共有2条计划", text(plan, R.id.main_page_plan_all_text));
        plan.findViewById(R.id.ll_remind_layout).performClick();
        assertEquals(familyId, started().getLongExtra("familyId", 0));

        View card = home.findViewById(R.id.main_page_gongyi_family_view_pager);
        // The family created as 社会组织 is the one the gongyi pager must recommend.
        assertEquals("爱心之家", text(card, R.id.main_page_recommend_family_nick));
        card.findViewById(R.id.main_page_recommend_family_join).performClick();
        // The join label is polled until it reads 已加入, showing that the server accepted the join.
        waitFor(() -> "已加入".equals(text(card, R.id.main_page_recommend_family_join)));
        // The charity family's server-side member list must now hold 2 members.
        assertEquals(2, FamilyHandler.members(charity).size());
        card.findViewById(R.id.main_page_recommend_family_avatar).performClick();
        Intent page = started();
        assertEquals(FamilyActivity.class.getName(), page.getComponent().getClassName());
        // The card's avatar opens FamilyActivity for the charity family, not the current one.
        assertEquals(charity, page.getLongExtra("familyId", 0));
    }
}
