/*
 * Takes a family application through the app's screens, backed by the stub server. The guardian
 * creates 星星之家. The applicant, who has no family, finds it from the home search and applies with a
 * message. The test then switches to the guardian with use, who opens the notice and agrees.
 * FamilyHandler.relationOf checks the server at both ends: there is no relation while the
 * application waits and role 3 once it is agreed.
 */
package com.galvotra.daiwa.family;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.invite.ApplyFamilyActivity;
import com.galvotra.daiwa.family.invite.ResponFamilyApplyActivity;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.main.activity.SearchFamilyActivity;
import com.galvotra.daiwa.user.activity.UserFamilyNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.FamilyHandler;

import static com.galvotra.daiwa.family.FamilyTestSupport.createFamily;
import static com.galvotra.daiwa.family.FamilyTestSupport.login;
import static com.galvotra.daiwa.family.FamilyTestSupport.opened;
import static com.galvotra.daiwa.family.FamilyTestSupport.screen;
import static com.galvotra.daiwa.family.FamilyTestSupport.showHome;
import static com.galvotra.daiwa.family.FamilyTestSupport.texts;
import static com.galvotra.daiwa.family.FamilyTestSupport.use;
import static com.galvotra.daiwa.family.FamilyTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Find a family by name, apply with a message, and the guardian agrees. */
@RunWith(RobolectricTestRunner.class)
public class FamilyApplyTest {

    /** The laid-out row of list whose view id shows text. */
    private static View rowWith(RecyclerView list, int id, String text) {
        // The returned list is dropped; the call comes before the walk so that the list's rows are
        // in place.
        texts(list, id);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = list.getChildAt(i).findViewById(id);
            // Only rows that contain the id's view are compared, and the first whole-text match is
            // returned.
            if (view != null && text.equals(view.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Failing here names the missing text, instead of leaving a null for the caller to trip
        // on.
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void searchApplyWithAMessageAndTheGuardianAgrees() throws Exception {
        TestBackend.start();
        // createFamily runs between the two logins, so the family is made while the guardian is
        // the one logged in.
        FamilyTestSupport.User guardian = login("13800000001");
        long familyId = createFamily("星星之家", "家庭");
        FamilyTestSupport.User applicant = login("13800000002");

        FragmentActivity home = showHome();
        // The applicant has no family, so the home must first show its no-family view, which holds
        // the search button.
        waitFor(() -> home.findViewById(R.id.main_no_family_view).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.main_search_family).performClick();
        SearchFamilyActivity search = opened(home, SearchFamilyActivity.class);
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("星星");
        search.findViewById(R.id.search).performClick();
        RecyclerView results = search.findViewById(R.id.search_family_result);
        // texts returns a list here, and comparing it with a one-element list means the search
        // must return exactly this one family.
        waitFor(() -> texts(results, R.id.recommend_family_item_nick).equals(Arrays.asList("星星之家")));
        TextView join = rowWith(results, R.id.recommend_family_item_nick, "星星之家").findViewById(R.id.recommend_family_item_join);
        // The row's button must offer 申请加入 before it is tapped.
        assertEquals("申请加入", join.getText().toString());
        join.performClick();

        ApplyFamilyActivity apply = opened(search, ApplyFamilyActivity.class);
        ((EditText) apply.findViewById(R.id.apply_description)).setText(" 我是小明的奶奶 ");
        apply.findViewById(R.id.id_right_text_btn).performClick();
        // The toast only confirms that the application was sent; the relation stays null until the
        // guardian answers.
        waitFor(() -> "申请已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(FamilyHandler.relationOf(familyId, applicant.id()));

        use(guardian);
        UserFamilyNotifyActivity notices = screen(UserFamilyNotifyActivity.class, new Intent());
        RecyclerView list = notices.findViewById(R.id.user_friend_notify_list);
        // The notice list must hold exactly one row, for the applicant's nickname.
        waitFor(() -> texts(list, R.id.user_nick).equals(Arrays.asList(applicant.info.getNickname())));
        View notice = rowWith(list, R.id.user_nick, applicant.info.getNickname());
        // The message was typed with spaces at both ends and must show without them.
        assertEquals("我是小明的奶奶", ((TextView) notice.findViewById(R.id.response_info)).getText().toString());
        notice.findViewById(R.id.family_notification_info_layout).performClick();

        ResponFamilyApplyActivity respond = opened(notices, ResponFamilyApplyActivity.class);
        assertEquals("星星之家", ((TextView) respond.findViewById(R.id.family_name)).getText().toString());
        respond.findViewById(R.id.agree).performClick();
        waitFor(respond::isFinishing);
        // Agreeing finishes the response screen and stores the applicant in the family with role
        // 3.
        assertEquals(3, FamilyHandler.relationOf(familyId, applicant.id()).role);
    }
}
