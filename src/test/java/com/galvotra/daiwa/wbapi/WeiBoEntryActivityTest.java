package com.galvotra.daiwa.wbapi;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.invite.InviteMemberActivity;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.galvotra.daiwa.launcher.Screens.click;
import static com.galvotra.daiwa.launcher.Screens.freshPhone;
import static com.galvotra.daiwa.launcher.Screens.start;
import static com.galvotra.daiwa.launcher.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Weibo app hands a share's result to the entry screen, which passes it on to the screen
 * that shared and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WeiBoEntryActivityTest {

    // shares the invitation to Weibo and opens the screen the Weibo app answers to
    private static void shareAndAnswer(InviteMemberActivity invite, String toast) {
        Application app = RuntimeEnvironment.getApplication();
        click(invite, R.id.share_invite_sina);
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(WeiBoEntryActivity.class.getName(), app.getPackageManager().resolveActivity(answer, 0).activityInfo.name);
        WeiBoEntryActivity entry = Robolectric.buildActivity(WeiBoEntryActivity.class, answer).setup().get();
        waitForToast(toast);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void theWeiboAppsAnswerReachesTheSharingScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        freshPhone();
        TestBackend.login("13800138000");
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo);
        InviteMemberActivity invite = start(InviteMemberActivity.class, new Intent(app, InviteMemberActivity.class)
                .putExtra("familyId", 7L).putExtra("inviteCode", "K7Q2").putExtra("familyNick", "小宝家"));

        // no account signed in on the Weibo app: the user backs out
        shareAndAnswer(invite, app.getString(R.string.share_cancel));
        SsoHandler.setAccount("5512345678", "weibo-token", "157679999");
        shareAndAnswer(invite, app.getString(R.string.share_success));
    }
}
