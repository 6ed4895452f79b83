/*
 * Robolectric tests of a family's coupons. The guardian creates coupons, the cashier scans QR
 * codes on the coupons screen to send or redeem them, and the member uses, searches and gives them
 * away, while the manager freezes, searches and deletes coupons through the change log. Before
 * each test, setUp builds a fixture family with a guardian, a member, a cashier and a store.
 * Helpers seed coupons through the server API, switch the signed-in account with use, and stand in
 * for the scanner by handing a code back as an activity result. Screens that one activity starts
 * for another are built with next or open, and results between them are passed back by hand
 * through receiveResult.
 */
package com.galvotra.daiwa.voucher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.chat.CunponSendListActivity;
import com.galvotra.daiwa.chat.CunponSendListSearchActivity;
import com.galvotra.daiwa.family.FamilyTestSupport;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.CunponResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.ManagerCunponListResult;
import com.galvotra.daiwa.lib.net.result.QRBean;
import com.galvotra.daiwa.lib.utils.AESUtil;
import com.galvotra.daiwa.store.StoreTestSupport;
import com.galvotra.daiwa.voucher.activigty.AddCunponActivity;
import com.galvotra.daiwa.voucher.activigty.AddCuponSelectStoreActivity;
import com.galvotra.daiwa.voucher.activigty.CostCunponActivity;
import com.galvotra.daiwa.voucher.activigty.CunponActivity;
import com.galvotra.daiwa.voucher.activigty.CunponDesActivity;
import com.galvotra.daiwa.voucher.activigty.CunponDesListActivity;
import com.galvotra.daiwa.voucher.activigty.CunponDesListSearchActivity;
import com.galvotra.daiwa.voucher.activigty.CunponDesListSearchRecomAndDateActivity;
import com.galvotra.daiwa.voucher.activigty.CunponManagerActivity;
import com.galvotra.daiwa.voucher.activigty.CunponOperatioinDesActivity;
import com.galvotra.daiwa.voucher.activigty.CunponSearchActivity;
import com.galvotra.daiwa.voucher.activigty.OperationUserCunponActivity;
import com.galvotra.daiwa.voucher.activigty.UseCunponActivity;
import com.galvotra.daiwa.voucher.activigty.UserSendCunponActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static com.galvotra.daiwa.lib.utils.TestBackend.call;
import static com.galvotra.daiwa.store.StoreTestSupport.click;
import static com.galvotra.daiwa.store.StoreTestSupport.confirm;
import static com.galvotra.daiwa.store.StoreTestSupport.next;
import static com.galvotra.daiwa.store.StoreTestSupport.open;
import static com.galvotra.daiwa.store.StoreTestSupport.row;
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

/** A family's coupons, made by the manager, sent and redeemed by a store's cashier by QR code. */
@RunWith(RobolectricTestRunner.class)
public class VoucherJobsTest {

    /**
     * Rebuilt before each test, so no test sees the coupons or logs of another.
     */
    private StoreTestSupport family;

    @Before
    public void setUp() throws Exception {
        family = StoreTestSupport.family();
        // The cashier goes through operator before any screen opens; scanOnly needs the cashier's
        // screen to show its scan entry.
        family.operator(family.cashier, 1);
        // Camera permission is granted up front, so a permission check cannot stop the scan entry
        // from starting capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** user opens the family's coupons, as the family page opens them. */
    private CunponActivity coupons(FamilyTestSupport.User user) throws Exception {
        // The account is switched first, because getAccessToken below and the screen both act as
        // the current user.
        use(user);
        FamilyInfoResult info = call(RelationApi.relationBabyInfo(getAccessToken(), family.familyId));
        // The relation and familyInfo extras are passed the way the family page passes them. The
        // wait on the family name makes sure the screen has loaded before the caller uses it.
        CunponActivity screen = open(CunponActivity.class, new Intent().putExtra("familyId", family.familyId)
                .putExtra("relation", info.getData().getRelation()).putExtra("familyInfo", info.getData()));
        waitFor(() -> shows(screen, "小明之家"));
        return screen;
    }

    /** The guardian makes a 10 yuan coupon for the store, by the server; returns its id. */
    private long coupon(String title) throws Exception {
        use(family.guardian);
        // Store ids are passed as a list, each id followed by a comma. The same title, amounts and
        // term of 30 are checked later on the detail and redeem screens.
        call(BabyApi.addCunpon(getAccessToken(), family.familyId, title, 1000, 10000, System.currentTimeMillis(),
                System.currentTimeMillis(), 30, 1, 0, "", family.storeId + ","));
        // Only the first page of up to 50 coupons is searched, so the title must be unique among
        // them.
        ManagerCunponListResult list = call(BabyApi.getManagerCunponList(getAccessToken(), family.familyId, "", 1, 50));
        for (CunponResult c : list.getData()) {
            if (title.equals(c.getTitle())) {
                return c.get_id();
            }
        }
        throw new AssertionError("no coupon " + title);
    }

    /** The guardian sends the member one coupon of voucherId, by the server. */
    private void give(long voucherId) throws Exception {
        use(family.guardian);
        // Sent as the guardian, so it is the send that the log later shows.
        call(BabyApi.voucherSend(getAccessToken(), voucherId, family.familyId, family.member.id(), ""));
    }

    /** The cashier scans code on the coupons screen; returns the screen the scan opens. */
    private <T extends Activity> T scan(String code, Class<T> screen) throws Exception {
        // Waits until the scan result has made the coupons screen start an activity, and then
        // builds that activity as the expected type.
        CunponActivity coupons = scanOnly(code);
        waitFor(() -> shadowOf(coupons).peekNextStartedActivity() != null);
        return next(coupons, screen);
    }

    /**
     * The scan is always made on the cashier's screen, and it switches the signed-in account to
     * the cashier.
     */
    private CunponActivity scanOnly(String code) throws Exception {
        CunponActivity coupons = coupons(family.cashier);
        waitFor(() -> coupons.findViewById(R.id.ll_cunponscan).isShown());
        // Pending work is drained before the click, so the scan entry is tapped on a fully loaded
        // screen.
        StoreTestSupport.drain(coupons);
        coupons.findViewById(R.id.ll_cunponscan).performClick();
        waitFor(() -> shadowOf(coupons).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult capture = StoreTestSupport.forResult(coupons);
        // The click must start the capture screen for a result; if it does not, the test fails
        // here, not at a later wait.
        assertEquals("com.galvotra.daiwa.zxing.android.CaptureActivity", capture.intent.getComponent().getClassName());
        // Hands back the code as the capture screen's scanResult extra with RESULT_OK. The method
        // returns without waiting, so callers check the toast or the started activity themselves.
        shadowOf(coupons).receiveResult(capture.intent, Activity.RESULT_OK, new Intent().putExtra("scanResult", code));
        return coupons;
    }

    /**
     * Builds a code the way the app does: QRBean fields f, bid and uid are turned into JSON with
     * Gson and then encrypted with AESUtil.
     */
    private static String code(int target, long familyId, long userId) {
        QRBean qr = new QRBean();
        qr.setF(target);
        qr.setBid(familyId);
        qr.setUid(userId);
        return AESUtil.encrypt(new Gson().toJson(qr));
    }

    // the coupon scan takes only this family's coupon codes
    @Test
    public void codesOtherThanThisFamilysCouponCodesAreRefused() throws Exception {
        // A string that is not an encrypted QRBean is refused as not being a coupon code.
        scanOnly("not a code");
        assertEquals("请扫描优惠券二维码", ShadowToast.getTextOfLatestToast());
        // Target 10001 passes the type check and reaches the family check, which refuses a family
        // id off by one.
        scanOnly(code(10001, family.familyId + 1, family.member.id()));
        assertEquals("不在同一个家", ShadowToast.getTextOfLatestToast());
        // This family's id with target 10005 is still refused as not being a coupon code, and no
        // screen is started.
        CunponActivity coupons = scanOnly(code(10005, family.familyId, family.member.id()));
        waitForToast("请扫描优惠券二维码");
        assertEquals(null, shadowOf(coupons).getNextStartedActivity());
    }

    @Test
    public void managerCreatesACouponForAStoreAndTheCashierSendsItToTheMember() throws Exception {
        CunponActivity guardian = coupons(family.guardian);
        click(guardian, "优惠券管理");
        CunponManagerActivity manager = next(guardian, CunponManagerActivity.class);
        manager.findViewById(R.id.ll_add).performClick();
        // The add screen is started for a result, so it is built from that intent and its result
        // is fed back to the manager at the end.
        ShadowActivity.IntentForResult addStarted = StoreTestSupport.forResult(manager);
        AddCunponActivity add = open(AddCunponActivity.class, addStarted.intent);
        ((EditText) add.findViewById(R.id.et_cunpon_title)).setText("满100减10");
        ((EditText) add.findViewById(R.id.et_cunpon_money)).setText("10");
        ((EditText) add.findViewById(R.id.etConditionMoney)).setText("100");
        ((EditText) add.findViewById(R.id.tv_num)).setText("30");
        add.findViewById(R.id.ll_datetype).performClick();
        ListView units = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        // Picking the first unit in the popup sets the term unit to month, which the manager list
        // later shows as 30月.
        units.performItemClick(units.getAdapter().getView(0, null, units), 0, 0);
        assertEquals("月", ((TextView) add.findViewById(R.id.tv_dateType)).getText().toString());
        add.findViewById(R.id.ll_selece_store).performClick();
        ShadowActivity.IntentForResult pickStarted = StoreTestSupport.forResult(add);
        AddCuponSelectStoreActivity pick = open(AddCuponSelectStoreActivity.class, pickStarted.intent);
        waitFor(() -> shows(pick, "中山路店"));
        click(pick, "中山路店");
        pick.findViewById(R.id.llSaveManager).performClick();
        // The picker's result is delivered to the add screen by hand; only then does the store
        // field read 已选择.
        shadowOf(add).receiveResult(pickStarted.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("已选择", ((TextView) add.findViewById(R.id.tvStoreIds)).getText().toString());
        tap(add.findViewById(R.id.tv_save_cunpon));
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // Feeding the add screen's result code back lets the manager list reload and show the new
        // coupon's title, store, amounts and term.
        shadowOf(manager).receiveResult(addStarted.intent, shadowOf(add).getResultCode(), null);
        waitFor(() -> shows(manager, "满100减10") && shows(manager, "中山路店") && shows(manager, "面值10元 满100元可用") && shows(manager, "使用期限30月"));

        CunponActivity member = coupons(family.member);
        // The management entry must stay hidden from the member.
        assertFalse(member.findViewById(R.id.ll_cunpon_manna).isShown());
        // Reads the code drawn in the member's own QR image; scanning it opens the cashier's send
        // screen for that member.
        String memberCode = StoreTestSupport.scan(member.findViewById(R.id.ivQr));
        UserSendCunponActivity send = scan(memberCode, UserSendCunponActivity.class);
        waitFor(() -> shows(send, "ID:" + family.member.id()) && shows(send, "满100减10"));
        ((EditText) send.findViewById(R.id.etRecommPerson)).setText("小李");
        // Tapping the send control in the coupon's row gives one coupon to the scanned member with
        // the recommender typed above.
        tap(row(send, "满100减10").findViewById(R.id.rlCunponDel));
        waitForToast("赠送成功");

        CunponActivity mine = coupons(family.member);
        // The member now holds the coupon, shown with its use button 立即.
        waitFor(() -> shows(mine, "满100减10") && shows(mine, "立即"));
    }

    // an amount field holding only "." does not stop the save
    @Test
    public void managerSavesACouponWhoseAmountIsOnlyADecimalPoint() throws Exception {
        use(family.guardian);
        AddCunponActivity add = open(AddCunponActivity.class, new Intent().putExtra("familyId", family.familyId));
        ((EditText) add.findViewById(R.id.et_cunpon_title)).setText("满100减10");
        ((EditText) add.findViewById(R.id.et_cunpon_money)).setText(".");
        ((EditText) add.findViewById(R.id.tv_num)).setText("30");
        // The condition amount and the store are left empty here, yet the save still reports
        // success and the screen closes.
        tap(add.findViewById(R.id.tv_save_cunpon));
        waitFor(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    // the store ticked in a filtered store list is the one picked
    @Test
    public void managerPicksAStoreFoundBySearch() throws Exception {
        use(family.guardian);
        // A second store is created, so the filter has something to hide.
        call(BabyApi.sreateStore(getAccessToken(), family.familyId, "解放路店", "", ""));
        AddCunponActivity add = open(AddCunponActivity.class, new Intent().putExtra("familyId", family.familyId));
        add.findViewById(R.id.ll_selece_store).performClick();
        AddCuponSelectStoreActivity pick = open(AddCuponSelectStoreActivity.class, StoreTestSupport.forResult(add).intent);
        waitFor(() -> shows(pick, "中山路店") && shows(pick, "解放路店"));
        ((EditText) pick.findViewById(R.id.search_edit)).setText("解放");
        click(pick, "解放路店");
        ((EditText) pick.findViewById(R.id.search_edit)).setText("");
        assertTrue(((CheckBox) row(pick, "解放路店").findViewById(R.id.cbSelect)).isChecked());
        assertFalse(((CheckBox) row(pick, "中山路店").findViewById(R.id.cbSelect)).isChecked());
    }

    @Test
    public void memberShowsTheCouponsCodeAndTheCashierRedeemsItAndTheLogShowsIt() throws Exception {
        give(coupon("满100减10"));
        CunponActivity member = coupons(family.member);
        waitFor(() -> shows(member, "满100减10"));
        // The use button in the coupon's row opens the screen that shows the coupon's own QR code.
        click(row(member, "满100减10"), "立即");
        UseCunponActivity use = next(member, UseCunponActivity.class);
        waitFor(() -> shows(use, "满100减10"));
        String code = StoreTestSupport.scan(use.findViewById(R.id.ivQr));

        // A coupon code, unlike a member code, opens the redeem screen.
        CostCunponActivity cost = scan(code, CostCunponActivity.class);
        waitFor(() -> shows(cost, "ID:" + family.member.id()) && shows(cost, "满100减10"));
        assertEquals("面值10元", ((TextView) cost.findViewById(R.id.tvMoney)).getText().toString());
        cost.findViewById(R.id.tvToCost).performClick();
        waitFor(cost::isFinishing);
        assertEquals("消费成功", ShadowToast.getTextOfLatestToast());

        CunponActivity guardian = coupons(family.guardian);
        click(guardian, "变更记录");
        CunponDesListActivity log = next(guardian, CunponDesListActivity.class);
        // The log must list both the send made by give and the redeem made just now.
        waitFor(() -> shows(log, "消费") && shows(log, "赠送"));
        CunponActivity after = coupons(family.member);
        // After the redeem, the member holds no coupons.
        waitFor(() -> shows(after, "暂无优惠券"));
    }

    // freezing a sent coupon from its log entry stops its use; unfreezing gives it back
    @Test
    public void managerFreezesAMembersCouponFromTheLog() throws Exception {
        give(coupon("满100减10"));
        CunponActivity guardian = coupons(family.guardian);
        click(guardian, "变更记录");
        CunponDesListActivity log = next(guardian, CunponDesListActivity.class);
        waitFor(() -> shows(log, "赠送"));
        click(log, "满100减10");
        CunponOperatioinDesActivity entry = next(log, CunponOperatioinDesActivity.class);
        waitFor(() -> shows(entry, "冻结"));
        // The first tap asks for a reason in a dialog, and the reason then appears on the entry.
        entry.findViewById(R.id.tvOperation).performClick();
        ShadowDialog.getLatestDialog().<EditText>findViewById(R.id.text_edit).setText("重复领取");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitForToast("冻结成功");
        waitFor(() -> shows(entry, "已冻结，点击解冻") && shows(entry, "重复领取"));

        CunponActivity member = coupons(family.member);
        waitFor(() -> shows(member, "已冻结"));
        // A frozen coupon's button starts nothing.
        click(row(member, "满100减10"), "已冻结");
        assertEquals(null, shadowOf(member).getNextStartedActivity());

        // coupons(member) switched the account, so the guardian is signed in again before the
        // entry's second tap, which unfreezes without a dialog.
        use(family.guardian);
        entry.findViewById(R.id.tvOperation).performClick();
        waitForToast("解冻成功");
        CunponActivity again = coupons(family.member);
        waitFor(() -> shows(again, "立即"));
    }

    // search the coupons by store, open one's details
    @Test
    public void memberSearchesTheirCouponsByStoreAndOpensOne() throws Exception {
        give(coupon("满100减10"));
        CunponActivity member = coupons(family.member);
        member.findViewById(R.id.ll_search).performClick();
        CunponSearchActivity search = next(member, CunponSearchActivity.class);
        ((EditText) search.findViewById(R.id.search_edit)).setText("解放路");
        search.findViewById(R.id.tvSearch).performClick();
        // A store name with no coupons gives the empty text; the store the coupon was made for
        // finds it.
        waitFor(() -> shows(search, "暂无优惠券"));
        ((EditText) search.findViewById(R.id.search_edit)).setText("中山路");
        search.findViewById(R.id.tvSearch).performClick();
        waitFor(() -> shows(search, "满100减10"));

        click(search, "满100减10");
        CunponDesActivity details = next(search, CunponDesActivity.class);
        waitFor(() -> shows(details, "满100减10"));
        assertEquals("10元", ((TextView) details.findViewById(R.id.tvMoney)).getText().toString());
        assertEquals("中山路店", ((TextView) details.findViewById(R.id.tvSNme)).getText().toString());
        // The helper's term of 30 with unit 1 shows as days.
        assertEquals("30天", ((TextView) details.findViewById(R.id.tvNum)).getText().toString());
        details.findViewById(R.id.llshareorsend).performClick();
        // The send choice in the share dialog must start the friend picker to forward the coupon.
        ShadowDialog.getLatestDialog().findViewById(R.id.main_cunpon_send).performClick();
        assertEquals("com.galvotra.daiwa.user.friend.SelectFriendToForwardActivity",
                shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    // the manager searches the log by user
    @Test
    public void managerSearchesTheLogByUser() throws Exception {
        give(coupon("满100减10"));
        CunponActivity guardian = coupons(family.guardian);
        click(guardian, "变更记录");
        CunponDesListActivity log = next(guardian, CunponDesListActivity.class);
        log.findViewById(R.id.ll_search).performClick();
        CunponDesListSearchActivity search = next(log, CunponDesListSearchActivity.class);
        ((EditText) search.findViewById(R.id.editUserID)).setText(String.valueOf(family.cashier.id()));
        // Each search starts a new result screen, so each time next builds the latest one. The
        // cashier has no entries, while the member has the one send.
        search.findViewById(R.id.tvUserIDSearch).performClick();
        CunponDesListSearchRecomAndDateActivity none = next(search, CunponDesListSearchRecomAndDateActivity.class);
        waitFor(() -> shows(none, "暂无"));
        ((EditText) search.findViewById(R.id.editUserID)).setText(String.valueOf(family.member.id()));
        search.findViewById(R.id.tvUserIDSearch).performClick();
        CunponDesListSearchRecomAndDateActivity found = next(search, CunponDesListSearchRecomAndDateActivity.class);
        waitFor(() -> shows(found, "满100减10") && shows(found, "中山路店"));
        // The send count for the member's only entry is 1.
        assertEquals("1", ((TextView) found.findViewById(R.id.tvSendNum)).getText().toString());
    }

    // a search by a log's number shows that coupon's statistics above the entries
    @Test
    public void managerSearchesTheLogByItsNumberAndSeesTheStatistics() throws Exception {
        give(coupon("满100减10"));
        use(family.guardian);
        CunponDesListSearchActivity search = open(CunponDesListSearchActivity.class, new Intent().putExtra("familyId", family.familyId));
        ((EditText) search.findViewById(R.id.search_edit)).setText((String) Store.table("voucherLogs").list(l -> true).get(0).get("logId"));
        search.findViewById(R.id.tvSearch).performClick();
        // A search by log number also shows the statistics header above the entries.
        waitFor(() -> shows(search, "满100减10") && search.getHeaderView().isShown());
        assertEquals("1", ((TextView) search.getHeaderView().findViewById(R.id.tvSendNum)).getText().toString());
    }

    // the cashier revokes a coupon sent to the member; the manager deletes a coupon
    @Test
    public void cashierRevokesASentCouponAndTheManagerDeletesTheCoupon() throws Exception {
        give(coupon("满100减10"));
        CunponActivity member = coupons(family.member);
        String code = StoreTestSupport.scan(member.findViewById(R.id.ivQr));
        UserSendCunponActivity send = scan(code, UserSendCunponActivity.class);
        waitFor(() -> shows(send, "ID:" + family.member.id()));
        send.findViewById(R.id.ivMenu).performClick();
        // The delete choice in the menu opens the list of coupons sent to the scanned member.
        ShadowDialog.getLatestDialog().findViewById(R.id.operationDel).performClick();
        OperationUserCunponActivity sent = next(send, OperationUserCunponActivity.class);
        waitFor(() -> shows(sent, "满100减10"));
        click(row(sent, "满100减10"), "删除");
        // Both deletes ask for confirmation before the server is called.
        confirm();
        waitForToast("删除成功");
        CunponActivity after = coupons(family.member);
        waitFor(() -> shows(after, "暂无优惠券"));

        CunponActivity guardian = coupons(family.guardian);
        click(guardian, "优惠券管理");
        CunponManagerActivity manager = next(guardian, CunponManagerActivity.class);
        waitFor(() -> shows(manager, "满100减10"));
        click(row(manager, "满100减10"), "删除");
        confirm();
        waitForToast("删除成功");
        use(family.guardian);
        ManagerCunponListResult left = call(BabyApi.getManagerCunponList(getAccessToken(), family.familyId, "", 1, 50));
        // The server's list confirms that the coupon is gone, not just its row on screen.
        assertTrue(left.getData().isEmpty());
    }

    // from a chat, the member finds one of their coupons and gives it to the chat partner
    @Test
    public void memberGivesACouponToTheChatPartner() throws Exception {
        give(coupon("满100减10"));
        // Two coupons are given, so the search has one to leave out.
        give(coupon("满50减5"));
        use(family.member);
        // The userId extra is the chat partner who receives the coupon.
        CunponSendListActivity list = open(CunponSendListActivity.class, new Intent().putExtra("userId", family.guardian.id()));
        waitFor(() -> shows(list, "满100减10") && shows(list, "满50减5"));
        list.findViewById(R.id.message_search_people).performClick();
        ShadowActivity.IntentForResult searchStarted = StoreTestSupport.forResult(list);
        CunponSendListSearchActivity search = open(CunponSendListSearchActivity.class, searchStarted.intent);
        ((EditText) search.findViewById(R.id.search_edit)).setText("满100");
        search.findViewById(R.id.tvSearch).performClick();
        waitFor(() -> shows(search, "满100减10"));
        assertFalse(shows(search, "满50减5"));
        click(row(search, "满100减10"), "转让");
        ShadowDialog.getLatestDialog().findViewById(R.id.forward_message_dialog_confirm).performClick();
        waitFor(search::isFinishing);
        // The search screen's result is handed back to the list by hand. The list then finishes
        // with RESULT_OK and the chosen coupon under datas.
        shadowOf(list).receiveResult(searchStarted.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("满100减10", ((CunponResult) shadowOf(list).getResultIntent().getSerializableExtra("datas")).getTitle());

        CunponActivity guardian = coupons(family.guardian);
        waitFor(() -> shows(guardian, "满100减10"));
        // The coupon has moved: the guardian now holds it and the member no longer does.
        assertFalse(shows(coupons(family.member), "满100减10"));
    }
}
