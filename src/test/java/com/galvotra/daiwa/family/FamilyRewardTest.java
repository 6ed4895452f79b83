/*
 * Robolectric tests drive the invite-reward screens against the stub backend that setUp starts,
 * with a guardian who owns a new family. Each setting test opens a list screen with familyId and
 * role extras and follows the intent that screen starts for a result into an edit screen. The test
 * fills and saves the edit screen, then hands its result back to the list with receiveResult.
 * Assertions compare the list row text with what BabyApi.getActiveInvite returns, so the screen
 * and the stored data must agree. The last test seeds a reward and one invited member directly,
 * then walks from the reward detail to the inviters and to one inviter's invitees.
 */
package com.galvotra.daiwa.family;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.info.FromUserActivity;
import com.galvotra.daiwa.family.info.RewardDetailActivity;
import com.galvotra.daiwa.family.info.SelectCunponRewardActivity;
import com.galvotra.daiwa.family.info.SetCunponRewardActivity;
import com.galvotra.daiwa.family.info.SetCunponRewardEdit;
import com.galvotra.daiwa.family.info.SetTempActiveEdit;
import com.galvotra.daiwa.family.info.SetTempoActiveActivity;
import com.galvotra.daiwa.family.info.SetScoreRewardActivity;
import com.galvotra.daiwa.family.info.SetScoreRewardEdit;
import com.galvotra.daiwa.family.info.YaoqingRenActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.FamilyRewardList;
import com.galvotra.daiwa.lib.utils.TestBackend;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FamilyHandler;
import stubserver.Store;

import static com.galvotra.daiwa.family.FamilyTestSupport.createFamily;
import static com.galvotra.daiwa.family.FamilyTestSupport.inviteCode;
import static com.galvotra.daiwa.family.FamilyTestSupport.join;
import static com.galvotra.daiwa.family.FamilyTestSupport.login;
import static com.galvotra.daiwa.family.FamilyTestSupport.use;
import static com.galvotra.daiwa.family.FamilyTestSupport.waitFor;
import static com.galvotra.daiwa.lib.utils.TestBackend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Invite rewards: setting them, and what inviting earned. */
@RunWith(RobolectricTestRunner.class)
public class FamilyRewardTest {

    /**
     * The user that setUp logs in and that creates the family; its token authenticates every
     * direct BabyApi check.
     */
    private FamilyTestSupport.User guardian;
    /**
     * Id returned by createFamily, passed as the "familyId" extra to every screen and to every
     * backend query.
     */
    private long familyId;

    @Before
    public void setUp() throws Exception {
        // Runs before login and createFamily so that both go to the backend this test started.
        TestBackend.start();
        guardian = login("13800000001");
        familyId = createFamily("小明之家", "家庭");
    }

    /**
     * Mutates the caller's intent into an explicit one for the screen class, then runs the
     * activity through Robolectric's full setup lifecycle and returns it.
     */
    private static Activity open(Class<? extends Activity> screen, Intent extras) {
        extras.setClassName("com.galvotra.daiwa", screen.getName());
        return Robolectric.buildActivity(screen, extras).setup().get();
    }

    /** The list's data rows (the XRecyclerView adds a refresh row and a footer around them). */
    private static List<View> rows(Activity screen) {
        // Without a measure and layout pass a RecyclerView creates no child views, so
        // getChildCount would stay 0; the fixed 1000 by 3000 exact size leaves room for several
        // rows.
        RecyclerView list = screen.findViewById(R.id.recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Data rows are recognised by content: a reward row holds tvContent and a person row
            // holds tvName. Any other child is skipped, so index 0 of the result is the first data
            // row.
            if (list.getChildAt(i).findViewById(R.id.tvContent) != null || list.getChildAt(i).findViewById(R.id.tvName) != null) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    /**
     * Re-lays the list on each call and throws IndexOutOfBoundsException when fewer data rows
     * exist, which is why the later tests wait for a row count first.
     */
    private static View row(Activity screen, int index) {
        return rows(screen).get(index);
    }

    @Test
    public void guardianSetsAndDeletesAScoreReward() {
        Activity rewards = open(SetScoreRewardActivity.class, new Intent().putExtra("familyId", familyId).putExtra("role", 1));
        rewards.findViewById(R.id.llright).performClick();
        // The captured intent is used twice: to build the edit screen, and later to route that
        // screen's result back to the list.
        ShadowActivity.IntentForResult started = shadowOf(rewards).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(SetScoreRewardEdit.class, started.intent).setup().get();
        ((EditText) edit.findViewById(R.id.etPersonNum)).setText("2");
        ((EditText) edit.findViewById(R.id.etScore)).setText("50");
        edit.findViewById(R.id.tvSave).performClick();
        // Saving finishes the edit screen, so the result code and intent are read only after
        // isFinishing turns true.
        waitFor(edit::isFinishing);
        // Delivers the edit screen's result code and intent to the list, as the framework does
        // when a screen started for a result closes.
        shadowOf(rewards).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // The row text is built from the two fields: etPersonNum "2" and etScore "50" give "1
        // 每邀请2人,奖50达人分数", with the leading 1 being the row's position.
        assertEquals("1 每邀请2人,奖50达人分数", ((TextView) row(rewards, 0).findViewById(R.id.tvContent)).getText().toString());
        // The backend keeps the score as a Long on the first "score" entry, so it is compared with
        // Long.valueOf(50).
        FamilyRewardList stored = call(BabyApi.getActiveInvite(guardian.token, familyId, "score"));
        assertEquals(Long.valueOf(50), stored.getData().get(0).getValue());

        // A long press opens a menu dialog, and its delete item removes the reward both from the
        // list and from the backend.
        row(rewards, 0).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tvDelete).performClick();
        waitFor(() -> rows(rewards).isEmpty());
        assertEquals(0, ((FamilyRewardList) call(BabyApi.getActiveInvite(guardian.token, familyId, "score"))).getData().size());
    }

    @Test
    public void aScoreRewardWithoutPointsIsNotSaved() {
        Activity rewards = open(SetScoreRewardActivity.class, new Intent().putExtra("familyId", familyId).putExtra("role", 1));
        rewards.findViewById(R.id.llright).performClick();
        // Only the person count is filled, and the score field is left empty.
        Activity edit = Robolectric.buildActivity(SetScoreRewardEdit.class, shadowOf(rewards).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) edit.findViewById(R.id.etPersonNum)).setText("2");
        edit.findViewById(R.id.tvSave).performClick();
        // isFinishing is read straight after the click with no waitFor, so the screen must refuse
        // the save on its own.
        assertFalse(edit.isFinishing());
    }

    /** Opens the screen activity started for a result, lets it finish, and hands its result back. */
    private static Activity answer(Activity from, ShadowActivity.IntentForResult started, Activity opened) {
        // Only forwards the result; it neither builds nor waits for the opened screen, so each
        // caller waits on isFinishing first. Returns from so the call can be chained.
        shadowOf(from).receiveResult(started.intent, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        return from;
    }

    @Test
    public void guardianSetsACouponRewardForInviting() {
        long now = System.currentTimeMillis();
        // Seeds one voucher owned by this family straight into the stub store. The 30L keeps the
        // end-time product in long arithmetic: 30 × 86,400,000 = 2,592,000,000, which is above
        // Integer.MAX_VALUE.
        Store.table("vouchers").insert(Store.row("babyId", familyId, "title", "满100减20", "money", 2000, "conditionMoney", 10000,
                "startTime", now, "endTime", now + 30L * 86400000L, "num", 30, "dateType", 2, "send", 0, "instruction", "",
                "storeIds", new ArrayList<Long>(), "createUser", guardian.id(), "createTime", now, "deleted", false));
        Activity rewards = open(SetCunponRewardActivity.class, new Intent().putExtra("familyId", familyId).putExtra("role", 1));
        // This button id comes from com.galvotra.lite.R rather than from the app's own R class.
        rewards.findViewById(com.galvotra.lite.R.id.ivRight).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(rewards).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(SetCunponRewardEdit.class, toEdit.intent).setup().get();
        ((EditText) edit.findViewById(R.id.etPersonNum)).setText("2");
        edit.findViewById(R.id.tvSave).performClick();
        // Saving with a person count but no coupon shows this toast and leaves the edit screen
        // open.
        assertEquals("请选择优惠券", ShadowToast.getTextOfLatestToast());

        edit.findViewById(R.id.tvSelecunpon).performClick();
        ShadowActivity.IntentForResult toSelect = shadowOf(edit).getNextStartedActivityForResult();
        Activity select = Robolectric.buildActivity(SelectCunponRewardActivity.class, toSelect.intent).setup().get();
        RecyclerView coupons = select.findViewById(R.id.recyclerview);
        // Waits until exactly one coupon title is listed, which is the voucher inserted above.
        waitFor(() -> FamilyTestSupport.texts(coupons, R.id.tvTitle).size() == 1);
        // Clicks rlCunponDel on every child that has one. With a single coupon this picks it, and
        // the pick finishes the selection screen.
        for (int i = 0; i < coupons.getChildCount(); i++) {
            View pick = coupons.getChildAt(i).findViewById(R.id.rlCunponDel);
            if (pick != null) {
                pick.performClick();
            }
        }
        waitFor(select::isFinishing);
        // Results are passed back in two steps: from the selection screen to the edit screen here,
        // then from the edit screen to the list further down.
        answer(edit, toSelect, select);
        assertEquals("满100减20", ((TextView) edit.findViewById(R.id.tvSelecunpon)).getText().toString());
        edit.findViewById(R.id.tvSave).performClick();
        waitFor(edit::isFinishing);
        answer(rewards, toEdit, edit);
        assertEquals("1 每邀请2人,奖满100减20", ((TextView) row(rewards, 0).findViewById(R.id.tvContent)).getText().toString());
        // Coupon rewards are stored under the "voucher" type, and the stored entry keeps the
        // coupon's title.
        FamilyRewardList stored = call(BabyApi.getActiveInvite(guardian.token, familyId, "voucher"));
        assertEquals("满100减20", stored.getData().get(0).getTitle());
    }

    @Test
    public void guardianSetsATemporaryPointsReward() {
        Activity rewards = open(SetTempoActiveActivity.class, new Intent().putExtra("familyId", familyId).putExtra("role", 1));
        rewards.findViewById(R.id.llright).performClick();
        // The add button opens a dialog, and its score option starts the edit screen for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.main_tempactive_score).performClick();
        ShadowActivity.IntentForResult toEdit = shadowOf(rewards).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(SetTempActiveEdit.class, toEdit.intent).setup().get();
        ((EditText) edit.findViewById(R.id.etPersonNum)).setText("3");
        ((EditText) edit.findViewById(R.id.etScore)).setText("20");
        edit.findViewById(R.id.tvSave).performClick();
        waitFor(edit::isFinishing);
        answer(rewards, toEdit, edit);
        assertEquals("1 每邀请3人,奖20达人分数", ((TextView) row(rewards, 0).findViewById(R.id.tvContent)).getText().toString());

        // the screen opened again lists it from the server
        Activity again = open(SetTempoActiveActivity.class, new Intent().putExtra("familyId", familyId).putExtra("role", 1));
        // The reopened screen loads its rows from the backend asynchronously, so the test waits
        // for one row before reading it.
        waitFor(() -> rows(again).size() == 1);
        assertEquals("1 每邀请3人,奖20达人分数", ((TextView) row(again, 0).findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void rewardDetailCountsInvitesAndListsInvitersAndTheirInvitees() throws Exception {
        // A score-type invite reward of 5 is set straight through the API, not through the
        // screens.
        call(BabyApi.setActiveInvite(guardian.token, familyId, "score", "1", 5L));
        String code = inviteCode(familyId, 3);
        // Logging in switches the current session, so join runs as this new member.
        FamilyTestSupport.User member = login("13800000002");
        join(code);
        // The member's join time in the stub's relation record is moved one day (86,400,000 ms)
        // back before any screen reads it.
        FamilyHandler.relationOf(familyId, member.id()).joinTime = System.currentTimeMillis() - 86400000L;
        // Switches the session back so that the detail screens run as the guardian.
        use(guardian);

        Activity detail = open(RewardDetailActivity.class, new Intent().putExtra("familyId", familyId));
        // Waits for one invited user, then expects the single invite to show a score count of 5.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tvUserNum)).getText().toString().equals("1"));
        assertEquals("5", ((TextView) detail.findViewById(R.id.tvScoreCount)).getText().toString());

        detail.findViewById(R.id.rlYaoqingren).performClick();
        // The inviter list is started with a plain startActivity, so it is built from
        // getNextStartedActivity rather than from a for-result intent.
        Activity inviters = Robolectric.buildActivity(YaoqingRenActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        waitFor(() -> rows(inviters).size() == 1);
        assertEquals(guardian.info.getNickname(), ((TextView) row(inviters, 0).findViewById(R.id.tvName)).getText().toString());

        row(inviters, 0).performClick();
        Intent toInvitees = shadowOf(inviters).getNextStartedActivity();
        // Tapping an inviter passes that inviter's id as "userId"; the default of 0 makes a
        // missing extra fail the check.
        assertEquals(guardian.id(), toInvitees.getLongExtra("userId", 0));
        Activity invitees = Robolectric.buildActivity(FromUserActivity.class, toInvitees).setup().get();
        waitFor(() -> rows(invitees).size() == 1);
        assertEquals(member.info.getNickname(), ((TextView) row(invitees, 0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("被邀请人数(1)", ((TextView) invitees.findViewById(R.id.id_title)).getText().toString());
    }
}
