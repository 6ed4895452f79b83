/*
 * Robolectric tests drive the stored-value screens as a member, a cashier and a guardian of one
 * family that is rebuilt before each test, and use() switches the acting user before a screen is
 * opened. Top-ups and spends follow one path. The member's main screen opens the QR screen, and
 * its code is read back as text. The cashier's main screen then starts a capture activity, the
 * test answers it with that text, and that opens the add or cost screen. Later checks reopen the
 * member's screen, or go through the user list, log, search and rules screens, and wait for each
 * screen to render the server's reply before asserting.
 */
package com.galvotra.daiwa.recharge;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyTestSupport;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoRewardRule;
import com.galvotra.daiwa.recharge.activity.RechargeDesSearchActivity;
import com.galvotra.daiwa.recharge.activity.RechargeDtialsActivity;
import com.galvotra.daiwa.recharge.activity.RechargeFinanceListActivity;
import com.galvotra.daiwa.recharge.activity.RechargeInstructionActivity;
import com.galvotra.daiwa.recharge.activity.RechargeMainActivity;
import com.galvotra.daiwa.recharge.activity.RechargeMingxiSearchActivity;
import com.galvotra.daiwa.recharge.activity.RechargeOperationInstruction;
import com.galvotra.daiwa.recharge.activity.RechargeQrActivity;
import com.galvotra.daiwa.recharge.activity.RechargeUserDesActivity;
import com.galvotra.daiwa.recharge.activity.RechargeUserListActivity;
import com.galvotra.daiwa.recharge.activity.RechargeUserListSearchActivity;
import com.galvotra.daiwa.recharge.activity.UserRechargeAddActivity;
import com.galvotra.daiwa.recharge.activity.UserRechargeCostActivity;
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

/** Stored value of a family, topped up and spent by a store's cashier from the member's QR codes. */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {

    /**
     * Fixture from StoreTestSupport.family(), created anew in setUp; it supplies familyId and the
     * member, cashier and guardian users that every helper and test acts as.
     */
    private StoreTestSupport family;

    @Before
    public void setUp() throws Exception {
        family = StoreTestSupport.family();
        // Makes the cashier an operator of the family, with the value 2 as passed, before any
        // helper scans as the cashier.
        family.operator(family.cashier, 2);
        // Grants camera and storage permissions up front, so the app's permission checks pass
        // without a runtime prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Opens the stored-value main screen as the given user for the fixture's family. It returns
     * only after the family info has loaded and the family's name is on screen, so every later
     * findViewById on it sees loaded views.
     */
    private RechargeMainActivity main(FamilyTestSupport.User user) throws Exception {
        use(user);
        RechargeMainActivity main = open(RechargeMainActivity.class, new Intent().putExtra("familyId", family.familyId));
        waitFor(() -> main.getFamilyInfo() != null && shows(main, "小明之家"));
        return main;
    }

    /** The member opens their stored value and shows the top-up (or pay) code: its text. */
    private String memberCode(boolean topUp) throws Exception {
        RechargeMainActivity main = main(family.member);
        // The top-up tile and the pay tile both lead to RechargeQrActivity. The code is taken by
        // decoding the image in ivQr, not by reading a field.
        main.findViewById(topUp ? R.id.tvRecharge : R.id.tvCost).performClick();
        RechargeQrActivity qr = next(main, RechargeQrActivity.class);
        return StoreTestSupport.scan(qr.findViewById(R.id.ivQr));
    }

    /** The cashier scans code on their stored-value screen; returns the screen the scan opens. */
    private <T extends Activity> T scan(String code, Class<T> screen) throws Exception {
        RechargeMainActivity main = main(family.cashier);
        StoreTestSupport.drain(main);
        main.findViewById(R.id.ll_cunponscan).performClick();
        // The scan tile starts the capture activity for a result. The test waits for that start,
        // checks that it targets the zxing CaptureActivity, then feeds back RESULT_OK with the
        // code under "scanResult", as if the camera had read it.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult capture = StoreTestSupport.forResult(main);
        assertEquals("com.galvotra.daiwa.zxing.android.CaptureActivity", capture.intent.getComponent().getClassName());
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("scanResult", code));
        // The faked result makes the main screen start the next screen, and next() takes it as the
        // caller's expected type. The wait for "ID:" plus the member's id confirms that the code
        // resolved to the member.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        T opened = next(main, screen);
        waitFor(() -> shows(opened, "ID:" + family.member.id()));
        return opened;
    }

    /**
     * A complete top-up: the member shows the top-up code, the cashier scans it, types the paid
     * amount and the gift, and taps send. It returns once the add screen finishes. An empty gift
     * is passed as "".
     */
    private void topUp(String money, String gift) throws Exception {
        UserRechargeAddActivity add = scan(memberCode(true), UserRechargeAddActivity.class);
        ((EditText) add.findViewById(R.id.etMoney)).setText(money);
        ((EditText) add.findViewById(R.id.etSendMoney)).setText(gift);
        tap(add.findViewById(R.id.tvRechargeSend));
        waitFor(add::isFinishing);
    }

    private String shown(RechargeMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void aTopUpThenASpendChangeTheBalanceTheMemberSees() throws Exception {
        // Worked through: 100 paid plus a 20 gift gives 120.00 on the cost screen. A spend of 30
        // leaves 90.00, shown as 70.00 paid and 20.00 gift, so here the spend comes out of the
        // paid part.
        topUp("100", "20");
        UserRechargeCostActivity cost = scan(memberCode(false), UserRechargeCostActivity.class);
        assertEquals("120.00", ((TextView) cost.findViewById(R.id.tvTotlaMoney)).getText().toString());
        ((EditText) cost.findViewById(R.id.etMoney)).setText("30");
        tap(cost.findViewById(R.id.tvRechargeCost));
        waitFor(cost::isFinishing);
        assertEquals("消费成功", ShadowToast.getTextOfLatestToast());

        RechargeMainActivity main = main(family.member);
        waitFor(() -> "90.00".equals(shown(main, R.id.tvTotlaMoney)));
        assertEquals("■ 充值:70.00", shown(main, R.id.tvMoney));
        assertEquals("■ 赠送:20.00", shown(main, R.id.tvSendMoney));
    }

    // empty amounts are refused on the screen, a spend above the balance by the server
    @Test
    public void emptyAmountsAndSpendsAboveTheBalanceAreRefused() throws Exception {
        // The empty-amount toast is checked with no wait, so the refusal happens on the screen
        // before any request. A top-up of 10 with no gift follows.
        UserRechargeAddActivity add = scan(memberCode(true), UserRechargeAddActivity.class);
        tap(add.findViewById(R.id.tvRechargeSend));
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        topUp("10", "");

        UserRechargeCostActivity cost = scan(memberCode(false), UserRechargeCostActivity.class);
        tap(cost.findViewById(R.id.tvRechargeCost));
        assertEquals("请输入消费金额", ShadowToast.getTextOfLatestToast());
        ((EditText) cost.findViewById(R.id.etMoney)).setText("10.5");
        tap(cost.findViewById(R.id.tvRechargeCost));
        waitForToast("余额不足");
        assertFalse(cost.isFinishing());
        RechargeMainActivity main = main(family.member);
        waitFor(() -> "10.00".equals(shown(main, R.id.tvTotlaMoney)));
    }

    // a spend of only "." is refused on the screen
    @Test
    public void aSpendOfOnlyADecimalPointIsRefused() throws Exception {
        // No top-up is made first. The only check is that "." does not finish the screen.
        UserRechargeCostActivity cost = scan(memberCode(false), UserRechargeCostActivity.class);
        ((EditText) cost.findViewById(R.id.etMoney)).setText(".");
        tap(cost.findViewById(R.id.tvRechargeCost));
        assertFalse(cost.isFinishing());
    }

    @Test
    public void freezingStopsASpend() throws Exception {
        topUp("50", "");
        use(family.guardian);
        RechargeUserListActivity users = open(RechargeUserListActivity.class, new Intent().putExtra("familyId", family.familyId));
        waitFor(() -> shows(users, String.valueOf(family.member.id())));
        // The guardian taps the freeze action on the member's row. The dialog that follows takes a
        // reason in text_edit before confirm.
        click(StoreTestSupport.row(users, String.valueOf(family.member.id())), "冻结储值");
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.text_edit).setText("卡片遗失");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitForToast("冻结成功");

        RechargeMainActivity mine = main(family.member);
        // Once frozen, the member's screen shows tvZhuyi and its pay tile is not clickable. The
        // cashier can still scan the pay code, and the server refuses the spend with "储值已冻结".
        waitFor(() -> mine.findViewById(R.id.tvZhuyi).isShown());
        assertFalse(mine.findViewById(R.id.tvCost).isClickable());

        UserRechargeCostActivity cost = scan(memberCode(false), UserRechargeCostActivity.class);
        ((EditText) cost.findViewById(R.id.etMoney)).setText("5");
        tap(cost.findViewById(R.id.tvRechargeCost));
        waitForToast("储值已冻结");

        // The users screen opened earlier is reused as the guardian. Its right button opens the
        // user search, and an empty search is refused with "请输入用户ID" before the id is typed.
        use(family.guardian);
        users.findViewById(R.id.id_right_btn_3).performClick();
        RechargeUserListSearchActivity search = next(users, RechargeUserListSearchActivity.class);
        search.findViewById(R.id.tvSearch).performClick();
        waitForToast("请输入用户ID");
        ((EditText) search.findViewById(R.id.search_edit)).setText(String.valueOf(family.member.id()));
        search.findViewById(R.id.tvSearch).performClick();
        waitFor(() -> shows(search, "解冻储值"));
        click(StoreTestSupport.row(search, String.valueOf(family.member.id())), "解冻储值");
        waitForToast("解冻成功");
        // After unfreezing, the member's detail screen still lists the +50.00 top-up made at the
        // start.
        click(search, String.valueOf(family.member.id()));
        RechargeUserDesActivity member = next(search, RechargeUserDesActivity.class);
        waitFor(() -> shows(member, "+50.00"));
    }

    @Test
    public void memberOpensTheLogAndAnEntryAndTheGuardianSearchesIt() throws Exception {
        topUp("100", "20");
        RechargeMainActivity main = main(family.member);
        main.findViewById(R.id.tvRechargeUserMingxi).performClick();
        RechargeFinanceListActivity log = next(main, RechargeFinanceListActivity.class);
        // The member's log row shows only the paid +100.00.
        waitFor(() -> shows(log, "+100.00"));
        click(log, "+100.00");
        RechargeDtialsActivity entry = next(log, RechargeDtialsActivity.class);
        waitFor(() -> shows(entry, "充值"));
        // The entry screen shows 120.00 in tvMoneySendMoney, the paid amount plus the gift, while
        // the log row showed 100.00.
        assertEquals("120.00", ((TextView) entry.findViewById(R.id.tvMoneySendMoney)).getText().toString());

        RechargeDesSearchActivity search = openSearch();
        ((EditText) search.findViewById(R.id.editUserID)).setText(String.valueOf(family.member.id()));
        search.findViewById(R.id.tvSearch).performClick();
        RechargeMingxiSearchActivity found = next(search, RechargeMingxiSearchActivity.class);
        // Searching by the member's id opens the result screen, whose total tvMoney is 100.00 and
        // not 120.00. Tapping "合计" then lists the +100.00 entry.
        waitFor(() -> shows(found, "合计") && "100.00".equals(((TextView) found.findViewById(R.id.tvMoney)).getText().toString()));
        click(found, "合计");
        waitFor(() -> shows(found, "+100.00"));
    }

    // an end date picked on the calendar takes in the whole of that day
    @Test
    public void aPickedEndDateTakesInThatWholeDay() throws Exception {
        topUp("100", "");
        RechargeDesSearchActivity search = openSearch();
        search.findViewById(R.id.search_end_date).performClick();
        // The end date is set to the current time. The top-up made moments earlier must still fall
        // in range, so the total reads 100.00.
        search.selectDateValue(System.currentTimeMillis());
        search.findViewById(R.id.tvSearch).performClick();
        RechargeMingxiSearchActivity found = next(search, RechargeMingxiSearchActivity.class);
        waitFor(() -> "100.00".equals(((TextView) found.findViewById(R.id.tvMoney)).getText().toString()));
    }

    /** The guardian opens the family's stored-value log and its search. */
    private RechargeDesSearchActivity openSearch() throws Exception {
        // Only the guardian's main screen is used for the family log tile here. The log screen's
        // right button opens the search.
        RechargeMainActivity manager = main(family.guardian);
        manager.findViewById(R.id.ll_rechargedeslist).performClick();
        RechargeFinanceListActivity all = next(manager, RechargeFinanceListActivity.class);
        all.findViewById(R.id.id_right_btn_3).performClick();
        return next(all, RechargeDesSearchActivity.class);
    }

    /** The guardian opens the empty rules and taps edit. */
    private RechargeInstructionActivity editRules() throws Exception {
        // The role extra is 1 for the guardian here and 3 for the member in the reading test, and
        // with 3 the edit icon iv_bianji is not shown. The edit tap starts a screen for a result,
        // which the tests answer themselves with "family_introduction".
        use(family.guardian);
        RechargeInstructionActivity rules = open(RechargeInstructionActivity.class,
                new Intent().putExtra("familyId", family.familyId).putExtra("role", 1));
        waitFor(() -> shows(rules, "暂时没有说明"));
        rules.findViewById(R.id.iv_bianji).performClick();
        return rules;
    }

    @Test
    public void rulesThatWereNotSavedAreNotShown() throws Exception {
        RechargeInstructionActivity rules = editRules();
        // The edit screen is never run. Its request is taken so that the test can answer it.
        ShadowActivity.IntentForResult edit = StoreTestSupport.forResult(rules);
        // the network is gone by the time the guardian saves
        HttpUtils.customHost = "http://127.0.0.2";
        // With the save failing, the network toast appears and the placeholder stays, so the
        // screen shows new rules only after the server accepts them.
        shadowOf(rules).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("family_introduction", "充100送20"));
        waitForToast("网络连接失败，请检查网络");
        assertTrue(shows(rules, "暂时没有说明"));
    }

    @Test
    public void guardianEditsTheRulesAndTheInstructionsRead() throws Exception {
        RechargeInstructionActivity rules = editRules();
        ShadowActivity.IntentForResult edit = StoreTestSupport.forResult(rules);
        shadowOf(rules).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().putExtra("family_introduction", "充100送20"));
        // Confirms that the rules were stored by asking the server directly with the current
        // user's token, instead of trusting the screen.
        waitFor(() -> "充100送20".equals(((FamilyInfoRewardRule) call(BabyApi.getRechargeRule(getAccessToken(), family.familyId))).getmData()));

        use(family.member);
        RechargeInstructionActivity read = open(RechargeInstructionActivity.class,
                new Intent().putExtra("familyId", family.familyId).putExtra("role", 3));
        waitFor(() -> shows(read, "充100送20"));
        assertFalse(read.findViewById(R.id.iv_bianji).isShown());

        // The operation help screen needs no extras and shows the "扫一扫" step.
        RechargeOperationInstruction help = open(RechargeOperationInstruction.class, new Intent());
        assertTrue(shows(help, "扫一扫"));
    }
}
