/*
 * One Robolectric test: a user creates two families, makes the first current, marks the second as
 * having a new plan, then opens FamilyListActivity on page 1. The screen's first fragment lists
 * every family, and its second lists only those with new plans. Tapping a row in the full list
 * makes that family current and starts MainActivity. Tapping a row in the plans list starts
 * PlanActivity for that family.
 */
package com.galvotra.daiwa.family;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.familyList.FamilyListActivity;
import com.galvotra.daiwa.lib.user.BadgeUtils;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.plan.PlanActivity;
import com.galvotra.daiwa.user.UserInfoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.galvotra.daiwa.family.FamilyTestSupport.createFamily;
import static com.galvotra.daiwa.family.FamilyTestSupport.login;
import static com.galvotra.daiwa.family.FamilyTestSupport.row;
import static com.galvotra.daiwa.family.FamilyTestSupport.screen;
import static com.galvotra.daiwa.family.FamilyTestSupport.texts;
import static com.galvotra.daiwa.family.FamilyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The family list switches the current family; its first tab lists families with new plans. */
@RunWith(RobolectricTestRunner.class)
public class FamilyListTest {

    @Test
    public void switchTheCurrentFamilyAndSeeWhichHaveNewPlans() throws Exception {
        TestBackend.start();
        login("13800000001");
        long first = createFamily("小明之家", "家庭");
        long second = createFamily("小红之家", "家庭");
        UserInfoUtils.setCurrentFamilyId(first);
        // This badge entry is what puts the second family, and not the first, on the plans tab.
        BadgeUtils.addNewPlanFamily(second, System.currentTimeMillis());

        FamilyListActivity screen = screen(FamilyListActivity.class, new Intent().putExtra("pageSelect", 1));
        // Fragments are picked by position in the fragment manager, so index 0 is the full list
        // and index 1 the plans list.
        RecyclerView all = screen.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.family_list);
        RecyclerView plans = screen.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.family_list);
        // Both lists fill in from the backend, so the test waits for the two rows of the full list
        // before comparing either list.
        waitFor(() -> texts(all, R.id.family_list_family_nick).size() == 2);
        assertEquals(Arrays.asList("小明之家", "小红之家"), texts(all, R.id.family_list_family_nick));
        assertEquals(Arrays.asList("小红之家"), texts(plans, R.id.family_list_family_nick));

        // Row 1 of the full list is 小红之家, the family that was not current, so the check below
        // proves the switch.
        row(all, 1).findViewById(R.id.family_list_family_info).performClick();
        assertEquals(second, UserInfoUtils.getCurrentFamilyId());
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // getNextStartedActivity hands out started intents one at a time, so this one belongs to
        // the plans tap, since the MainActivity intent was already taken.
        row(plans, 0).findViewById(R.id.family_list_family_info).performClick();
        Intent plan = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals(second, plan.getLongExtra("familyId", 0));
    }
}
