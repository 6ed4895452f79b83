/*
 * Drives the feedback and report screen, the about screen and the back-to-top assistant setting
 * under Robolectric against the stub server. Every test starts from a reset phone logged in as
 * PHONE. Screens are driven through the Screens helpers, which start, click, type and wait.
 * Results are checked in three places: in rows of the stub server's Store tables, in the intents
 * the screens start, or in what a freshly reopened screen shows.
 */
package com.galvotra.daiwa.setting;

import android.content.Intent;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.WebActivity;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.view.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static com.galvotra.daiwa.launcher.Screens.click;
import static com.galvotra.daiwa.launcher.Screens.freshPhone;
import static com.galvotra.daiwa.launcher.Screens.fromMyTab;
import static com.galvotra.daiwa.launcher.Screens.start;
import static com.galvotra.daiwa.launcher.Screens.type;
import static com.galvotra.daiwa.launcher.Screens.waitFor;
import static com.galvotra.daiwa.launcher.Screens.waitForStart;
import static com.galvotra.daiwa.launcher.Screens.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The settings screens, each from its screen against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    private static final String PHONE = "13900139000";

    @Before
    public void setUp() throws Exception {
        // The phone is reset first and the login follows, so each test begins with a logged-in
        // user on clean state.
        freshPhone();
        TestBackend.login(PHONE);
    }

    /**
     * Expected titles and toasts are read from the app's own string resources, so the assertions
     * follow those resources rather than copies of their text.
     */
    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void feedbackAndAReportReachTheServer() {
        FeedbackActivity feedback = start(FeedbackActivity.class, null);
        // Submitting with an empty box only shows the prompt toast and leaves the screen open,
        // which is why the same activity is used for the real submission below.
        click(feedback, R.id.submit_feedback);
        waitForToast(text(R.string.please_input_feedback));

        type(feedback, R.id.feedback_edit, "希望增加夜间模式");
        click(feedback, R.id.submit_feedback);
        waitForToast(text(R.string.submit_feedback_success));
        // A successful submission finishes the screen by itself.
        assertTrue(feedback.isFinishing());

        // reporting a post: the same screen, given the post's id
        FeedbackActivity report = start(FeedbackActivity.class, new Intent().putExtra("fId", 42L));
        // With an fId extra, the same activity shows the report title instead of the feedback one.
        assertEquals(text(R.string.report), ((TextView) report.findViewById(R.id.id_title)).getText().toString());
        type(report, R.id.feedback_edit, "广告");
        click(report, R.id.submit_feedback);
        // The report's success is awaited through the screen finishing rather than through its
        // toast.
        waitFor(report::isFinishing);

        // All rows are taken. Row 0 is expected to be the feedback and row 1 the report, so the
        // check relies on the table keeping insertion order. Plain feedback is stored with id 0,
        // and the report carries the 42 given as fId.
        List<Map<String, Object>> rows = Store.table("feedback").list(f -> true);
        assertEquals(2, rows.size());
        assertEquals("希望增加夜间模式", rows.get(0).get("content"));
        assertEquals(0L, rows.get(0).get("id"));
        assertEquals("广告", rows.get(1).get("content"));
        assertEquals(42L, rows.get(1).get("id"));
    }

    @Test
    public void aboutFromTheMyTabShowsTheVersionAndOpensItsPages() {
        AboutActivity about = fromMyTab(R.id.my_about, AboutActivity.class);
        String version = ((TextView) about.findViewById(R.id.version_name)).getText().toString();
        // The version text must start with the app name followed by "V". The version itself is
        // passed as the message, so a failure shows what was displayed.
        assertTrue(version, version.startsWith(text(R.string.app_name) + "V"));

        // links and pages are parallel arrays: links[i] must open WebActivity with a web_url
        // ending in pages[i]. A new link needs its page at the same index.
        int[] links = {R.id.family_share_feature, R.id.family_share_introduce, R.id.wechat_about, R.id.user_protocol, R.id.user_secret};
        String[] pages = {"/tedian.html", "/introduction.html", "/wx.html", "/servicebook.html", "/privacy.html"};
        for (int i = 0; i < links.length; i++) {
            click(about, links[i]);
            Intent page = waitForStart();
            assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
            assertTrue(page.getStringExtra("web_url").endsWith(pages[i]));
        }
        click(about, R.id.assistant_function);
        assertEquals(AssistantFunctionActivity.class.getName(), waitForStart().getComponent().getClassName());

        click(about, R.id.family_function_introdution);
        // The help screen is built from the very intent the about screen started, so it sees the
        // same extras.
        FamilyFunctionIntroduction help = start(FamilyFunctionIntroduction.class, waitForStart());
        click(help, R.id.rlPlan);
        Intent plan = waitForStart();
        assertTrue(plan.getStringExtra("web_url").endsWith("/plan.html"));
        // The plan page must be opened with isShare set. The default false makes a missing extra
        // fail the test.
        assertTrue(plan.getBooleanExtra("isShare", false));
    }

    @Test
    public void backToTopAssistantIsToggledAndKept() {
        // On a fresh phone the toggle must start checked.
        click(start(AboutActivity.class, null), R.id.assistant_function);
        AssistantFunctionActivity assistant = start(AssistantFunctionActivity.class, waitForStart());
        assertTrue(((SwitchButton) assistant.findViewById(R.id.go_back_top_toggle)).isChecked());

        // The click goes to the row layout, not to the switch. The screen is then built anew with
        // no intent, so the unchecked state must have been kept outside the activity.
        click(assistant, R.id.go_back_top_toggle_layout);
        assistant = start(AssistantFunctionActivity.class, null);
        assertFalse(((SwitchButton) assistant.findViewById(R.id.go_back_top_toggle)).isChecked());
    }
}
