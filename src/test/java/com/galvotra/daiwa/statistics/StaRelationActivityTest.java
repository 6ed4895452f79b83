/*
 * Logs in with a family whose member join time and creation time are moved back to 1 March of last
 * year. It then opens the member statistics screen and checks this month's totals. After paging to
 * last year, it checks that the first per-day row shows that year's last day.
 */
package com.galvotra.daiwa.statistics;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.familyRecord.RecordTestSupport;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.statistics.activity.StaRelationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import stubserver.FamilyHandler;

import static com.galvotra.daiwa.familyRecord.RecordTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

/** The member statistics of a family: totals of the month so far and a per-day list by year. */
@RunWith(RobolectricTestRunner.class)
public class StaRelationActivityTest {

    @Test
    public void showsMemberTotalsAndPagesYears() throws Exception {
        long familyId = RecordTestSupport.loginWithFamily("13900001111", 10);
        // the member joined on 1 March of last year
        Calendar joined = Calendar.getInstance();
        // Year, month, day, hour and minute are set. Seconds and milliseconds stay as they were at
        // the time of the call.
        joined.set(joined.get(Calendar.YEAR) - 1, Calendar.MARCH, 1, 10, 0);
        // Both the member's join time and the family's creation time move back, so the screen has
        // a previous year with data to page to.
        FamilyHandler.relationOf(familyId, BaseUserInfoUtils.getUserId()).joinTime = joined.getTimeInMillis();
        RecordTestSupport.storedFamily(familyId).createTime = joined.getTimeInMillis();

        StaRelationActivity screen = Robolectric.buildActivity(StaRelationActivity.class,
                new Intent().putExtra("familyId", familyId)).setup().get();
        TextView total = screen.findViewById(R.id.count_quantity_people);
        waitFor(() -> total.getText().length() > 0);
        // One member in all, and none new this month, since the join was last year.
        assertEquals("1", total.getText().toString());
        assertEquals("0", ((TextView) screen.findViewById(R.id.count_new_people)).getText().toString());

        RecyclerView list = screen.findViewById(R.id.statistics_relation_list);
        screen.findViewById(R.id.last_year).performClick();
        // The row date is read as the number yyyyMMdd. A year Y gives Y × 10000 + 1231, that is,
        // the digits of Y followed by 1231.
        long lastDay = (joined.get(Calendar.YEAR)) * 10000L + 1231;
        // The test expects the year's last day as the first row, and waits until the list has made
        // that row.
        waitFor(() -> list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(R.id.date)).getText().toString().equals("" + lastDay));
    }
}
