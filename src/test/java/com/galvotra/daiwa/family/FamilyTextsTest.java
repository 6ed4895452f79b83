/*
 * Tests, under Robolectric, the screens that show and edit a family's texts and the screen that
 * counts where its members joined from, against the test backend. setUp starts the backend, logs
 * in a guardian and creates a family before every test, so each test begins with that guardian as
 * the current user and familyId set. Editing goes through editText, which builds the editor from
 * the intent the screen recorded, types, presses save and hands the editor's result back to the
 * screen. Server answers arrive off the main thread, so every check on loaded text goes through
 * waitFor, which runs the main looper until the condition holds.
 */
package com.galvotra.daiwa.family;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.info.FamilyIntroductionActivity;
import com.galvotra.daiwa.family.info.FamilyIntroductionEditActivity;
import com.galvotra.daiwa.family.info.FriendsSourceActivity;
import com.galvotra.daiwa.family.info.RewardActivity;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoRewardRule;
import com.galvotra.daiwa.lib.utils.TestBackend;

import dk.zenvenix.net.retorfit.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.galvotra.daiwa.family.FamilyTestSupport.createFamily;
import static com.galvotra.daiwa.family.FamilyTestSupport.inviteCode;
import static com.galvotra.daiwa.family.FamilyTestSupport.join;
import static com.galvotra.daiwa.family.FamilyTestSupport.login;
import static com.galvotra.daiwa.family.FamilyTestSupport.text;
import static com.galvotra.daiwa.family.FamilyTestSupport.use;
import static com.galvotra.daiwa.family.FamilyTestSupport.waitFor;
import static com.galvotra.daiwa.lib.utils.TestBackend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The family's texts (introduction, rules) and where its members came from. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTextsTest {

    /**
     * The family's creator. It is kept so its token can query the server directly, and so use()
     * can make it current again after other users have logged in.
     */
    private FamilyTestSupport.User guardian;
    private long familyId;

    /**
     * login makes the new user current, so createFamily runs as that user and the guardian becomes
     * the family's creator.
     */
    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        guardian = login("13800000001");
        familyId = createFamily("小明之家", "家庭");
    }

    /** Edits a text in FamilyIntroductionEditActivity opened by screen and hands the result back. */
    private static void editText(Activity screen, String newText) {
        // Must run right after the edit icon's click. getNextStartedActivityForResult takes the
        // recorded start off the list, so a second call would not return the same intent.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        Activity editor = Robolectric.buildActivity(FamilyIntroductionEditActivity.class, started.intent).setup().get();
        ((EditText) editor.findViewById(R.id.family_introduction_edit)).setText(newText);
        editor.findViewById(R.id.id_right_text_btn).performClick();
        // The save click is expected to finish the editor with a result; the next line passes on
        // whatever result code and intent it set.
        assertTrue(editor.isFinishing());
        // receiveResult delivers onActivityResult to the screen as the system would after the
        // editor closes. That handback is what drives the screen's handling of the new text, which
        // the tests then wait for.
        shadowOf(screen).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void readTheIntroductionWithItsLinks() {
        // The text mixes plain words with a web address; the assertions below expect the text
        // unchanged and exactly one link in it.
        Intent intent = new Intent().putExtra("family_introduction", "欢迎来访 www.example.com");
        Activity activity = Robolectric.buildActivity(FamilyIntroductionActivity.class, intent.setClassName("com.galvotra.daiwa",
                FamilyIntroductionActivity.class.getName())).setup().get();
        TextView text = activity.findViewById(R.id.family_introduction);
        assertEquals("欢迎来访 www.example.com", text.getText().toString());
        // Counting URLSpans over the whole text checks that the address became one link and that
        // the plain words did not.
        assertEquals(1, ((android.text.Spanned) text.getText()).getSpans(0, text.length(), android.text.style.URLSpan.class).length);
        assertEquals("家简介", text(activity, R.id.id_title));
    }

    @Test
    public void editAFamilyTextKeepsWithinItsLimit() {
        // flag 2 makes the editor show the title asserted next, and the old text arrives already
        // filled into the field.
        Intent intent = new Intent().putExtra("flag", 2).putExtra("family_introduction", "旧说明");
        intent.setClassName("com.galvotra.daiwa", FamilyIntroductionEditActivity.class.getName());
        Activity editor = Robolectric.buildActivity(FamilyIntroductionEditActivity.class, intent).setup().get();
        assertEquals("储值说明", text(editor, R.id.id_title));
        EditText edit = editor.findViewById(R.id.family_introduction_edit);
        assertEquals("旧说明", edit.getText().toString());
        // new String(new char[1200]) gives 1200 '\0' characters, each replaced by the same
        // character. The result is expected to come back as RESULT_OK with 1000 characters, so an
        // over-long text is cut to the limit rather than refused.
        edit.setText(new String(new char[1200]).replace('\0', '字'));
        editor.findViewById(R.id.id_right_text_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals(1000, shadowOf(editor).getResultIntent().getStringExtra("family_introduction").length());
    }

    @Test
    public void guardianWritesTheRewardRulesAndMembersReadThem() throws Exception {
        // With role 1 the edit icon is clickable. The member screen below is built with role 3 and
        // expects the icon INVISIBLE.
        Intent intent = new Intent().putExtra("babyId", familyId).putExtra("role", 1);
        intent.setClassName("com.galvotra.daiwa", RewardActivity.class.getName());
        Activity rules = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        // Waiting for the empty-rule placeholder lets the first load finish before the edit
        // starts, so the loaded answer cannot overwrite the edited text afterwards.
        waitFor(() -> text(rules, R.id.tv_content).equals("暂时没有奖励"));
        rules.findViewById(R.id.iv_bianji).performClick();
        editText(rules, "每周活跃第一名奖励100分");
        waitFor(() -> text(rules, R.id.tv_content).equals("每周活跃第一名奖励100分"));
        // Checks the server as well as the screen: getRewardRule is called with the guardian's
        // token on each pass until it returns the saved text.
        waitFor(() -> "每周活跃第一名奖励100分".equals(((FamilyInfoRewardRule) call(BabyApi.getRewardRule(guardian.token, familyId))).getmData()));

        // The invite code is made while the guardian is still current. login then makes a second
        // user current, and that user joins with the code, so the member screen is built as the
        // member.
        String code = inviteCode(familyId, 3);
        login("13800000002");
        join(code);
        // Copying the guardian's intent keeps babyId; only role changes to 3.
        Activity memberView = Robolectric.buildActivity(RewardActivity.class,
                new Intent(intent).putExtra("role", 3)).setup().get();
        waitFor(() -> text(memberView, R.id.tv_content).equals("每周活跃第一名奖励100分"));
        assertEquals(View.INVISIBLE, memberView.findViewById(R.id.iv_bianji).getVisibility());
    }

    @Test
    public void aRewardRuleThatWasNotSavedIsNotShown() {
        Intent intent = new Intent().putExtra("babyId", familyId).putExtra("role", 1);
        intent.setClassName("com.galvotra.daiwa", RewardActivity.class.getName());
        Activity rules = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        waitFor(() -> text(rules, R.id.tv_content).equals("暂时没有奖励"));
        rules.findViewById(R.id.iv_bianji).performClick();
        // the network is gone by the time the guardian saves
        HttpUtils.customHost = "http://127.0.0.2";
        editText(rules, "每周活跃第一名奖励100分");
        waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The text shown stays the placeholder, so a rule the server did not accept is not
        // displayed.
        assertEquals("暂时没有奖励", text(rules, R.id.tv_content));
    }

    @Test
    public void guardianWritesTheInviteRules() {
        Intent intent = new Intent().putExtra("babyId", familyId).putExtra("role", 1);
        // Same flow as the reward rules, with YaoqingGuizeActivity from this package, its own
        // placeholder and getInviteDesc as the server read.
        intent.setClassName("com.galvotra.daiwa", YaoqingGuizeActivity.class.getName());
        Activity rules = Robolectric.buildActivity(YaoqingGuizeActivity.class, intent).setup().get();
        waitFor(() -> text(rules, R.id.tv_content).equals("暂时没有说明"));
        rules.findViewById(R.id.iv_bianji).performClick();
        editText(rules, "邀请3位亲友得优惠券，电话 13912345678");
        // Both checks wait, so the server is checked first and the screen second without either
        // depending on timing.
        waitFor(() -> "邀请3位亲友得优惠券，电话 13912345678".equals(((FamilyInfoRewardRule) call(BabyApi.getInviteDesc(guardian.token, familyId))).getmData()));
        waitFor(() -> text(rules, R.id.tv_content).equals("邀请3位亲友得优惠券，电话 13912345678"));
        TextView content = rules.findViewById(R.id.tv_content);
        // The phone number in the saved text is expected to become a tel: link. Index 0 assumes it
        // is the only URLSpan, or the first one.
        assertEquals("tel:13912345678", ((android.text.Spanned) content.getText()).getSpans(0, content.length(), android.text.style.URLSpan.class)[0].getURL());
    }

    @Test
    public void anInviteRuleThatWasNotSavedIsNotShown() {
        Intent intent = new Intent().putExtra("babyId", familyId).putExtra("role", 1);
        intent.setClassName("com.galvotra.daiwa", YaoqingGuizeActivity.class.getName());
        Activity rules = Robolectric.buildActivity(YaoqingGuizeActivity.class, intent).setup().get();
        waitFor(() -> text(rules, R.id.tv_content).equals("暂时没有说明"));
        rules.findViewById(R.id.iv_bianji).performClick();
        // the network is gone by the time the guardian saves
        HttpUtils.customHost = "http://127.0.0.2";
        editText(rules, "邀请3位亲友得优惠券");
        waitFor(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        // The placeholder remains, so the unsaved invite rule is not displayed.
        assertEquals("暂时没有说明", text(rules, R.id.tv_content));
    }

    @Test
    public void friendsSourceCountsWhereMembersCameFrom() throws Exception {
        // The second user creates a family of their own before joining; the third user joins
        // without one. The rows below expect 2 people under the first row, 1 under the second
        // user's family name, and 0 in the third row.
        String code = inviteCode(familyId, 3);
        login("13800000002");
        createFamily("二号的家", "家庭");
        join(code);
        login("13800000003");
        join(code);
        // Each login made a new user current; use() puts the guardian's token back and clears the
        // current family before the source screen loads.
        use(guardian);

        Intent intent = new Intent().putExtra("familyId", familyId);
        intent.setClassName("com.galvotra.daiwa", FriendsSourceActivity.class.getName());
        Activity source = Robolectric.buildActivity(FriendsSourceActivity.class, intent).setup().get();
        LinearLayout rows = source.findViewById(R.id.ll_layout);
        // The rows are filled from a server answer, so the count is awaited before any row is
        // read.
        waitFor(() -> rows.getChildCount() == 3);
        assertEquals("自主加入此家", text(rows.getChildAt(0), R.id.tv_from));
        assertEquals("2人", text(rows.getChildAt(0), R.id.tv_count));
        assertEquals("二号的家", text(rows.getChildAt(1), R.id.tv_from));
        assertEquals("1人", text(rows.getChildAt(1), R.id.tv_count));
        assertEquals("0人", text(rows.getChildAt(2), R.id.tv_count));
    }
}
