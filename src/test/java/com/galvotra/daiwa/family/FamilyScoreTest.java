/*
 * Checks how member scores are shown, against a stub backend that setUp fills with a guardian and
 * two members who joined through the guardian's invite code. One test takes yesterday's ranking
 * entry from BabyApi, shows it in RankDesDialog, and checks the dialog's counts and the history
 * intent it starts. The other opens HistoryScoreActivity for the guardian and reads its single day
 * row and its yearly total, which depends on whether yesterday falls in the current year.
 */
package com.galvotra.daiwa.family;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.RankFamilyResult;
import com.galvotra.daiwa.lib.utils.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import stubserver.FamilyHandler;

import static com.galvotra.daiwa.family.FamilyTestSupport.createFamily;
import static com.galvotra.daiwa.family.FamilyTestSupport.inviteCode;
import static com.galvotra.daiwa.family.FamilyTestSupport.join;
import static com.galvotra.daiwa.family.FamilyTestSupport.login;
import static com.galvotra.daiwa.family.FamilyTestSupport.text;
import static com.galvotra.daiwa.family.FamilyTestSupport.use;
import static com.galvotra.daiwa.family.FamilyTestSupport.waitFor;
import static com.galvotra.daiwa.lib.utils.TestBackend.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Member scores: one entry's breakdown and a member's score history. */
@RunWith(RobolectricTestRunner.class)
public class FamilyScoreTest {

    private FamilyTestSupport.User guardian;
    private long familyId;
    /**
     * Noon of the previous calendar day in the device's default time zone; it becomes the early
     * member's join time.
     */
    private long yesterdayNoon;

    /** The guardian invites two members: one joined yesterday, one today (5 points per invite). */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        guardian = login("13800000001");
        familyId = createFamily("小明之家", "家庭");
        String code = inviteCode(familyId, 3);
        // Only the first member is kept, because its join time is moved back below; each login
        // switches the session, so each join runs as the user logged in just before it.
        FamilyTestSupport.User early = login("13800000002");
        join(code);
        login("13800000003");
        join(code);
        // add(DAY_OF_MONTH, -1) rolls over month and year ends: on 1 January it gives 31 December
        // of the previous year. set(HOUR_OF_DAY, 12) leaves the current minutes and seconds in
        // place.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DAY_OF_MONTH, -1);
        cal.set(Calendar.HOUR_OF_DAY, 12);
        yesterdayNoon = cal.getTimeInMillis();
        FamilyHandler.relationOf(familyId, early.id()).joinTime = yesterdayNoon;
        // Switches back so that the API calls and screens run as the guardian.
        use(guardian);
    }

    @Test
    public void rankEntryShowsItsBreakdownAndOpensTheHistory() {
        RankFamilyResult yesterday = call(BabyApi.getYesterDay(guardian.token, familyId));
        // Yesterday's first ranking entry is expected to belong to the guardian.
        RankFamilyResult.DataBean.ListBean entry = yesterday.getData().getList().get(0);
        assertEquals(guardian.id(), entry.getUserId());

        // A bare activity hosts the dialog and records the intent the dialog starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RankDesDialog dialog = new RankDesDialog(host, 1);
        dialog.setData(entry, 1);
        dialog.show();
        // Only the early member's join falls on yesterday, so the entry counts one invite worth 5
        // points.
        assertEquals("1", ((TextView) dialog.findViewById(R.id.tv_woyaoqing)).getText().toString());
        assertEquals("5分", ((TextView) dialog.findViewById(R.id.tvAllScore)).getText().toString());
        dialog.findViewById(R.id.tv_ok).performClick();
        Intent history = shadowOf(host).getNextStartedActivity();
        assertEquals(HistoryScoreActivity.class.getName(), history.getComponent().getClassName());
        assertEquals(familyId, history.getLongExtra("familyId", 0));
        assertEquals(guardian.id(), history.getLongExtra("userId", 0));
    }

    @Test
    public void ownScoreHistoryListsTheDaysAndTotals() {
        Intent intent = new Intent().putExtra("familyId", familyId).putExtra("userId", guardian.id());
        intent.setClassName("com.galvotra.daiwa", HistoryScoreActivity.class.getName());
        Activity screen = Robolectric.buildActivity(HistoryScoreActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.news_feed_list);
        waitFor(() -> list.getAdapter().getItemCount() == 3);  // refresh row, header, one day
        // MeasureSpec 0 is UNSPECIFIED with size 0. The layout pass that follows is what creates
        // the view holders, so findViewHolderForAdapterPosition can return one.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Position 2 is the day row, after the refresh row and the header.
        View day = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("5分", ((TextView) day.findViewById(R.id.tv_score)).getText().toString());

        // When today is not 1 January, yesterday is in this year, so both invites count toward the
        // year: 5 + 5 = 10. On 1 January only today's invite does, leaving 5.
        boolean sameYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) > 1;
        waitFor(() -> text(screen, R.id.tvMeCurrYear).equals(sameYear ? "10" : "5"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llscoresum).getVisibility());
    }
}
