/*
 * Drives the family points screens end to end under Robolectric against the test backend. A member
 * shows an award or deduct QR code, the cashier scans it and enters an amount, and the tests then
 * check the member's balance, the log, search results and the rules screen. The helpers build on
 * each other: memberCode opens the member's points screen and reads the text out of the QR image.
 * scan hands that text to the cashier's capture request and opens the screen it leads to, and
 * award combines the two. setUp builds a new family before each test, so every amount checked
 * follows from that test's own awards and deductions.
 */
package com.galvotra.daiwa.integral;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyTestSupport;
import com.galvotra.daiwa.integral.activity.IntegralDesSearchActivity;
import com.galvotra.daiwa.integral.activity.IntegralDtialsActivity;
import com.galvotra.daiwa.integral.activity.IntegralFinanceListActivity;
import com.galvotra.daiwa.integral.activity.IntegralInstructionActivity;
import com.galvotra.daiwa.integral.activity.IntegralMainActivity;
import com.galvotra.daiwa.integral.activity.IntegralMingxiSearchActivity;
import com.galvotra.daiwa.integral.activity.IntegralQrActivity;
import com.galvotra.daiwa.integral.activity.IntegralUserDesActivity;
import com.galvotra.daiwa.integral.activity.IntegralUserListActivity;
import com.galvotra.daiwa.integral.activity.IntegralUserListSearchActivity;
import com.galvotra.daiwa.integral.activity.UserIntegralAddActivity;
import com.galvotra.daiwa.integral.activity.UserIntegralCostActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoRewardRule;
import com.galvotra.daiwa.store.StoreTestSupport;

import dk.zenvenix.net.retorfit.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.galvotra.daiwa.lib.utils.TestBackend.call;
import static com.galvotra.daiwa.store.StoreTestSupport.click;
import static com.galvotra.daiwa.store.StoreTestSupport.next;
import static com.galvotra.daiwa.store.StoreTestSupport.open;
import static com.galvotra.daiwa.store.StoreTestSupport.shows;
import static com.galvotra.daiwa.store.StoreTestSupport.tap;
import static com.galvotra.daiwa.store.StoreTestSupport.use;
import static com.galvotra.daiwa.store.StoreTestSupport.waitFor;
import static com.galvotra.daiwa.store.StoreTestSupport.waitForToast;
import static com.galvotra.daiwa.user.UserInfoUtils.getAccessToken;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Points of a family, awarded and deducted by a store's cashier from the member's QR codes. */
@RunWith(RobolectricTestRunner.class)
public class IntegralJobsTest {

    /**
     * The family for the current test, with its users and ids; setUp replaces it before each test,
     * so no balance carries over between tests.
     */
    private StoreTestSupport family;

    /**
     * The cashier's operator setup and the permission grants both happen before any screen opens,
     * so every scan in every test runs with them in place.
     */
    @Before
    public void setUp() throws Exception {
        family = StoreTestSupport.family();
        family.operator(family.cashier, 3);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Switches the signed-in user and opens the points screen for the test family. It then waits
     * until the family info has loaded and the family name is shown, and callers depend on that
     * wait before they read or click any view.
     */
    private IntegralMainActivity main(FamilyTestSupport.User user) throws Exception {
        use(user);
        IntegralMainActivity main = open(IntegralMainActivity.class, new Intent().putExtra("familyId", family.familyId));
        waitFor(() -> main.getFamilyInfo() != null && shows(main, "小明之家"));
        return main;
    }

    /** The member opens their points and shows the award (or deduct) code: its text. */
    private String memberCode(boolean award) throws Exception {
        IntegralMainActivity main = main(family.member);
        // When award is true this taps the send view, otherwise the cost view. The title checked
        // next is what tells the two QR screens apart.
        main.findViewById(award ? R.id.tvIntegralSend : R.id.tvCost).performClick();
        IntegralQrActivity qr = next(main, IntegralQrActivity.class);
        assertEquals(award ? "领积分" : "用积分", ((TextView) qr.findViewById(R.id.family_title)).getText().toString());
        // The returned text is what the QR image encodes; scan later hands it back to the
        // cashier's screen as the capture result.
        return StoreTestSupport.scan(qr.findViewById(R.id.ivQr));
    }

    /** The cashier scans code on their points screen; returns the screen the scan opens. */
    private <T extends Activity> T scan(String code, Class<T> screen) throws Exception {
        IntegralMainActivity main = main(family.cashier);
        StoreTestSupport.drain(main);
        // Tapping scan starts the capture screen for a result. The test waits for that request,
        // checks that it targets the capture class, and replies itself with RESULT_OK and the code
        // under the scanResult extra, so no camera runs.
        main.findViewById(R.id.ll_cunponscan).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult capture = StoreTestSupport.forResult(main);
        assertEquals("com.galvotra.daiwa.zxing.android.CaptureActivity", capture.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("scanResult", code));
        // Handling the reply makes the cashier's screen start the award or deduct screen, which is
        // then taken as the requested type.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        T opened = next(main, screen);
        // Seeing the member's id shows that the opened screen has resolved the scanned code to the
        // member before any amount is typed.
        waitFor(() -> shows(opened, "ID:" + family.member.id()));
        return opened;
    }

    /**
     * Scans a new award code, types the points and sends them. The screen finishing and the
     * success toast together show that the award went through, so after this call the member's
     * balance is higher by points.
     */
    private void award(int points) throws Exception {
        UserIntegralAddActivity add = scan(memberCode(true), UserIntegralAddActivity.class);
        ((EditText) add.findViewById(R.id.etMoney)).setText(String.valueOf(points));
        tap(add.findViewById(R.id.tvRechargeSend));
        waitFor(add::isFinishing);
        assertEquals("赠送成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Waits until the balance view stops reading 0. With no points the wait can never succeed, so
     * this is only used where the balance is above zero.
     */
    private String shownPoints() throws Exception {
        IntegralMainActivity main = main(family.member);
        waitFor(() -> !"0".equals(((TextView) main.findViewById(R.id.tvTotlaScore)).getText().toString()));
        return ((TextView) main.findViewById(R.id.tvTotlaScore)).getText().toString();
    }

    /**
     * Awarding 50 and then deducting 20: the cost screen first shows the balance of 50, and
     * afterwards the member sees 50 - 20 = 30.
     */
    @Test
    public void cashierAwardsFiftyAndDeductsTwentyAndTheMemberSeesThirty() throws Exception {
        award(50);
        UserIntegralCostActivity cost = scan(memberCode(false), UserIntegralCostActivity.class);
        assertEquals("50", ((TextView) cost.findViewById(R.id.tvTotlaMoney)).getText().toString());
        ((EditText) cost.findViewById(R.id.etMoney)).setText("20");
        tap(cost.findViewById(R.id.tvRechargeCost));
        waitFor(cost::isFinishing);
        assertEquals("消费成功", ShadowToast.getTextOfLatestToast());
        assertEquals("30", shownPoints());
    }

    // empty amounts are refused on the screen, a deduction above the balance by the server
    @Test
    public void emptyAmountsAndTooLargeDeductionsAreRefused() throws Exception {
        // The first tap has no amount typed, so it ends in the screen's own toast; the award(10)
        // that follows makes the balance 10.
        UserIntegralAddActivity add = scan(memberCode(true), UserIntegralAddActivity.class);
        tap(add.findViewById(R.id.tvRechargeSend));
        assertEquals("请输入赠送积分", ShadowToast.getTextOfLatestToast());
        award(10);

        UserIntegralCostActivity cost = scan(memberCode(false), UserIntegralCostActivity.class);
        tap(cost.findViewById(R.id.tvRechargeCost));
        assertEquals("请输入积分", ShadowToast.getTextOfLatestToast());
        ((EditText) cost.findViewById(R.id.etMoney)).setText("11");
        tap(cost.findViewById(R.id.tvRechargeCost));
        waitForToast("积分不足");
        assertFalse(cost.isFinishing());
        assertEquals("10", shownPoints());
    }

    /**
     * The guardian freezes the member's 50 points from the user list, giving a reason in the
     * dialog. After that the member's screen shows tvZhuyi and its cost view is not clickable, and
     * a deduction of 5, below the balance, still ends in the frozen toast.
     */
    @Test
    public void guardianFreezesAMembersPointsAndADeductionIsRefused() throws Exception {
        award(50);
        use(family.guardian);
        IntegralUserListActivity users = open(IntegralUserListActivity.class, new Intent().putExtra("familyId", family.familyId));
        waitFor(() -> shows(users, String.valueOf(family.member.id())));
        assertTrue(shows(users, "50"));
        // click finds the member's row by id and picks its freeze item, which opens the reason
        // dialog used on the next two lines.
        click(StoreTestSupport.row(users, String.valueOf(family.member.id())), "冻结积分");
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.text_edit).setText("违规使用");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitForToast("冻结成功");

        IntegralMainActivity mine = main(family.member);
        waitFor(() -> mine.findViewById(R.id.tvZhuyi).isShown());
        assertFalse(mine.findViewById(R.id.tvCost).isClickable());

        // memberCode reaches the deduct code through performClick, which runs the click listener
        // whatever isClickable says, so the deduct path is still exercised past the disabled view.
        UserIntegralCostActivity cost = scan(memberCode(false), UserIntegralCostActivity.class);
        ((EditText) cost.findViewById(R.id.etMoney)).setText("5");
        tap(cost.findViewById(R.id.tvRechargeCost));
        waitForToast("积分已冻结");
    }

    /**
     * The award of 50 appears as +50 in the member's log. Opening that entry shows the cashier's
     * id, a score of 50 and the award type label.
     */
    @Test
    public void memberOpensTheirPointsLogAndAnEntry() throws Exception {
        award(50);
        IntegralMainActivity main = main(family.member);
        main.findViewById(R.id.tvRechargeUserMingxi).performClick();
        IntegralFinanceListActivity log = next(main, IntegralFinanceListActivity.class);
        waitFor(() -> shows(log, "+50"));
        click(log, "领积分");
        IntegralDtialsActivity entry = next(log, IntegralDtialsActivity.class);
        waitFor(() -> shows(entry, String.valueOf(family.cashier.id())));
        assertEquals("50", ((TextView) entry.findViewById(R.id.tvScore)).getText().toString());
        assertEquals("领积分", ((TextView) entry.findViewById(R.id.tvOperationType)).getText().toString());
    }

    /**
     * A search by the member's id totals 50 and lists the +50 entry once the total is tapped. A
     * second search by the guardian's id, which received no points, shows the empty text.
     */
    @Test
    public void guardianSearchesTheLogByDateAndUser() throws Exception {
        award(50);
        IntegralDesSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.editUserID)).setText(String.valueOf(family.member.id()));
        search.findViewById(R.id.tvSearch).performClick();
        IntegralMingxiSearchActivity found = next(search, IntegralMingxiSearchActivity.class);
        waitFor(() -> shows(found, "合计") && "50".equals(((TextView) found.findViewById(R.id.tvMoney)).getText().toString()));
        click(found, "合计");
        waitFor(() -> shows(found, "+50"));

        ((EditText) search.findViewById(R.id.editUserID)).setText(String.valueOf(family.guardian.id()));
        search.findViewById(R.id.tvSearch).performClick();
        IntegralMingxiSearchActivity none = next(search, IntegralMingxiSearchActivity.class);
        waitFor(() -> shows(none, "暂无"));
    }

    /**
     * Only the end date is set, to the current time; today's award falls inside that range, so the
     * total shown is 50.
     */
    @Test
    public void aSearchEndingTodayFindsTodaysAward() throws Exception {
        award(50);
        IntegralDesSearchActivity search = openSearch();
        search.findViewById(R.id.search_end_date).performClick();
        search.selectDateValue(System.currentTimeMillis());
        search.findViewById(R.id.tvSearch).performClick();
        IntegralMingxiSearchActivity found = next(search, IntegralMingxiSearchActivity.class);
        waitFor(() -> "50".equals(((TextView) found.findViewById(R.id.tvMoney)).getText().toString()));
    }

    /** The guardian opens the family's points log and its search. */
    private IntegralDesSearchActivity openSearch() throws Exception {
        IntegralMainActivity main = main(family.guardian);
        main.findViewById(R.id.ll_rechargedeslist).performClick();
        IntegralFinanceListActivity log = next(main, IntegralFinanceListActivity.class);
        log.findViewById(R.id.id_right_btn_3).performClick();
        return next(log, IntegralDesSearchActivity.class);
    }

    /**
     * The user list's right button opens the member search. The member found by id opens their own
     * log, which shows the +50 award.
     */
    @Test
    public void guardianFindsAMemberAndOpensTheirLog() throws Exception {
        award(50);
        use(family.guardian);
        IntegralUserListActivity users = open(IntegralUserListActivity.class, new Intent().putExtra("familyId", family.familyId));
        users.findViewById(R.id.id_right_btn_3).performClick();
        IntegralUserListSearchActivity search = next(users, IntegralUserListSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText(String.valueOf(family.member.id()));
        search.findViewById(R.id.tvSearch).performClick();
        waitFor(() -> shows(search, String.valueOf(family.member.id())));
        click(search, String.valueOf(family.member.id()));
        IntegralUserDesActivity member = next(search, IntegralUserDesActivity.class);
        waitFor(() -> shows(member, "+50"));
    }

    /**
     * The first, empty search only raises a toast. The same button must then still search for the
     * id typed afterwards, which is seen when the adapter's list fills.
     */
    @Test
    public void anEmptyMemberSearchLeavesTheButtonToSearchTheIdTypedNext() throws Exception {
        use(family.guardian);
        IntegralUserListSearchActivity search = open(IntegralUserListSearchActivity.class, new Intent().putExtra("familyId", family.familyId));
        search.findViewById(R.id.tvSearch).performClick();
        waitForToast("请输入用户ID");
        ((EditText) search.findViewById(R.id.search_edit)).setText(String.valueOf(family.member.id()));
        search.findViewById(R.id.tvSearch).performClick();
        waitFor(() -> !search.listAdapter.getDataList().isEmpty());
    }

    /** The guardian opens the empty rules and taps edit. */
    private IntegralInstructionActivity editRules() throws Exception {
        use(family.guardian);
        IntegralInstructionActivity rules = open(IntegralInstructionActivity.class,
                new Intent().putExtra("familyId", family.familyId).putExtra("role", 1));
        waitFor(() -> shows(rules, "暂时没有说明"));
        rules.findViewById(R.id.iv_bianji).performClick();
        return rules;
    }

    /**
     * The host is pointed at an address where the save request fails before the editor's result is
     * delivered. The network-failure toast appears and the screen keeps its empty text instead of
     * showing the unsaved rules.
     */
    @Test
    public void pointsRulesThatWereNotSavedAreNotShown() throws Exception {
        IntegralInstructionActivity rules = editRules();
        ShadowActivity.IntentForResult edit = StoreTestSupport.forResult(rules);
        // the network is gone by the time the guardian saves
        HttpUtils.customHost = "http://127.0.0.2";
        shadowOf(rules).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("family_introduction", "每消费1元积1分"));
        waitForToast("网络连接失败，请检查网络");
        assertTrue(shows(rules, "暂时没有说明"));
    }

    /**
     * The save is confirmed by reading the rule straight from the backend with the current token.
     * The member then opens the screen with a different role, reads the same text and has no edit
     * button.
     */
    @Test
    public void guardianEditsThePointsRules() throws Exception {
        IntegralInstructionActivity rules = editRules();
        ShadowActivity.IntentForResult edit = StoreTestSupport.forResult(rules);
        shadowOf(rules).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("family_introduction", "每消费1元积1分"));
        // Polls the rule endpoint until the stored text equals the saved text, because the save
        // finishes some time after the result is delivered.
        waitFor(() -> "每消费1元积1分".equals(((FamilyInfoRewardRule) call(BabyApi.getIntegralRule(getAccessToken(), family.familyId))).getmData()));

        use(family.member);
        IntegralInstructionActivity read = open(IntegralInstructionActivity.class,
                new Intent().putExtra("familyId", family.familyId).putExtra("role", 3));
        waitFor(() -> shows(read, "每消费1元积1分"));
        assertFalse(read.findViewById(R.id.iv_bianji).isShown());
    }
}
