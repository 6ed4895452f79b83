/*
 * Robolectric test against a started test backend, where before each test a guardian signs in and
 * creates a family. A second user joins with a code and then names who invited them on
 * SetFromUserActivity. The test checks three things: the screen refuses the member's own id, the
 * accepted inviter comes back both in the result intent and from the backend, and a second attempt
 * with a fresh screen is refused.
 */
package com.galvotra.daiwa.family;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.invite.SetFromUserActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.FromUserIdResult;
import com.galvotra.daiwa.lib.utils.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.galvotra.daiwa.family.FamilyTestSupport.createFamily;
import static com.galvotra.daiwa.family.FamilyTestSupport.join;
import static com.galvotra.daiwa.family.FamilyTestSupport.login;
import static com.galvotra.daiwa.family.FamilyTestSupport.waitFor;
import static com.galvotra.daiwa.lib.utils.TestBackend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting members, joining with a code, and the inviter a member names. */
@RunWith(RobolectricTestRunner.class)
public class FamilyInviteTest {

    private FamilyTestSupport.User guardian;
    private long familyId;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        guardian = login("13800000001");
        familyId = createFamily("小明之家", "家庭");
    }

    @Test
    public void memberNamesTheInviterOnlyOnceAndNotThemselves() throws Exception {
        // The code is fetched while the guardian is still signed in; the login that follows makes
        // the member current, so join runs as the member.
        String code = FamilyTestSupport.lastingCode(familyId);
        FamilyTestSupport.User member = login("13800000002");
        join(code);
        Intent intent = new Intent().putExtra("familyId", familyId);
        intent.setClassName("com.galvotra.daiwa", SetFromUserActivity.class.getName());
        Activity screen = Robolectric.buildActivity(SetFromUserActivity.class, intent).setup().get();
        EditText id = screen.findViewById(R.id.etUserId);

        id.setText(String.valueOf(member.id()));
        // For the member's own id the toast is read straight after the click with no wait, and the
        // screen is not expected to finish.
        screen.findViewById(R.id.tvSave).performClick();
        assertEquals("邀请人不能是自己", ShadowToast.getTextOfLatestToast());

        id.setText(String.valueOf(guardian.id()));
        screen.findViewById(R.id.tvSave).performClick();
        // Saving the guardian as inviter goes through the backend, so the test waits for the
        // screen to finish before reading its result code and result intent.
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(guardian.id(), shadowOf(screen).getResultIntent().getLongExtra("userId", 0));
        // The relation is read back through the API with the member's token, to show the choice
        // was stored and not only returned to the caller.
        assertEquals(guardian.id(), ((FromUserIdResult) call(BabyApi.getRelationFromUser(member.token, familyId))).getData());

        // A second screen built from the same intent tries the same inviter again; the refusal
        // 已设置过邀请人 comes back from the backend later, hence the wait for the toast, and the screen
        // must stay open.
        Activity again = Robolectric.buildActivity(SetFromUserActivity.class, intent).setup().get();
        ((EditText) again.findViewById(R.id.etUserId)).setText(String.valueOf(guardian.id()));
        again.findViewById(R.id.tvSave).performClick();
        waitFor(() -> "已设置过邀请人".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!again.isFinishing());
    }
}
