/*
 * Tests the family settings screen, the family's basic info, and the member statistics reached
 * from the settings. Each test gets a fresh stub backend and a guardian who owns a new family.
 * Screens are reached as the app starts them: a bare host activity calls a static start method,
 * and opened builds the screen that was started. Values entered through the shared text dialog are
 * checked on screen and also through BabyApi.getPublicInfo or the stub FamilyHandler's relation
 * records. Logging in as another user switches the session that the next screens use.
 */
package com.galvotra.daiwa.family;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.info.FamilyActivity;
import com.galvotra.daiwa.family.info.FamilyBasicInfoActivity;
import com.galvotra.daiwa.family.info.FamilySettingActivity;
import com.galvotra.daiwa.family.statistics.FamilyStatisticsActivity;
import com.galvotra.daiwa.family.statistics.FamilyStatisticsInfoActivity;
import com.galvotra.daiwa.familyRecord.RecordTestSupport;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.user.activity.UserRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.FamilyHandler;

import static com.galvotra.daiwa.family.FamilyTestSupport.createFamily;
import static com.galvotra.daiwa.family.FamilyTestSupport.inviteCode;
import static com.galvotra.daiwa.family.FamilyTestSupport.join;
import static com.galvotra.daiwa.family.FamilyTestSupport.login;
import static com.galvotra.daiwa.family.FamilyTestSupport.opened;
import static com.galvotra.daiwa.family.FamilyTestSupport.text;
import static com.galvotra.daiwa.family.FamilyTestSupport.use;
import static com.galvotra.daiwa.family.FamilyTestSupport.waitFor;
import static com.galvotra.daiwa.lib.utils.TestBackend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The family settings screen, the basic info, and the statistics opened from the settings. */
@RunWith(RobolectricTestRunner.class)
public class FamilySettingsTest {

    private FamilyTestSupport.User guardian;
    private long familyId;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        guardian = login("13800000001");
        familyId = createFamily("小明之家", "家庭");
    }

    /**
     * Opens the settings as role 1 for the current session's user. Each call builds a new host and
     * screen.
     */
    private FamilySettingActivity openSettings() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FamilySettingActivity.startFamilyActivity(host, familyId, 1);
        FamilySettingActivity settings = opened(host, FamilySettingActivity.class);
        // Waits for a value that comes from the server, so callers always see the loaded settings.
        waitFor(() -> text(settings, R.id.tvJifenshixiao).length() > 0);
        return settings;
    }

    /** Types text into the open text dialog and confirms it. */
    private static void enter(String text) {
        // Uses the most recently shown dialog, so it must be called right after the click that
        // opened the text dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.text_edit)).setText(text);
        dialog.findViewById(R.id.confirm).performClick();
    }

    /**
     * Queries the backend on every call, so it can be polled inside waitFor.
     */
    private FamilyInfoResult.Data stored() {
        FamilyInfoResult info = call(BabyApi.getPublicInfo(guardian.token, familyId));
        return info.getData();
    }

    @Test
    public void remarkAndOpenInviteAreStoredAndShownAgain() {
        FamilySettingActivity settings = openSettings();
        settings.findViewById(R.id.family_change_remark).performClick();
        enter("我家");
        // The remark is stored on the guardian's relation record for this family, not on the
        // family itself.
        waitFor(() -> "我家".equals(FamilyHandler.relationOf(familyId, guardian.id()).remark));
        assertFalse(((CompoundButton) settings.findViewById(R.id.allow_anybody_invite_switch_btn)).isChecked());
        // Clicking the row rather than the switch turns on open invites, which the backend stores
        // as invite 1.
        settings.findViewById(R.id.allow_anybody_invite).performClick();
        waitFor(() -> stored().getBaby().getInvite() == 1);

        // A second settings screen, loaded from the server, must show the switch on and prefill
        // the remark dialog.
        FamilySettingActivity again = openSettings();
        assertTrue(((CompoundButton) again.findViewById(R.id.allow_anybody_invite_switch_btn)).isChecked());
        again.findViewById(R.id.family_change_remark).performClick();
        assertEquals("我家", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.text_edit)).getText().toString());
    }

    @Test
    public void postLimitAndPointsValidity() {
        FamilySettingActivity settings = openSettings();
        // With no post limit set, this text is shown; entering 3 becomes "3条(监护人、管理员不受限制)" and is
        // stored as firstLimit 3.
        assertEquals("暂无(监护人、管理员不受限制)", text(settings, R.id.tv_pub_limit));
        settings.findViewById(R.id.fubLimit).performClick();
        enter("3");
        waitFor(() -> text(settings, R.id.tv_pub_limit).equals("3条(监护人、管理员不受限制)"));
        assertEquals(3, stored().getBaby().getFirstLimit());

        assertEquals("1天", text(settings, R.id.tvJifenshixiao));
        settings.findViewById(R.id.jifenshixiao).performClick();
        // A validity of 0 days is refused with a toast, checked with no wait, before 7 is accepted
        // and stored as firstTimeLimit 7.
        enter("0");
        assertEquals("计分时效最少1天", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.jifenshixiao).performClick();
        enter("7");
        waitFor(() -> text(settings, R.id.tvJifenshixiao).equals("7天"));
        assertEquals(7, stored().getBaby().getFirstTimeLimit());
    }

    @Test
    public void memberDeletesTheFamilyAndTheLastGuardianCancelsIt() throws Exception {
        // The member logs in and joins, so the settings screen opened next runs as that member.
        String code = inviteCode(familyId, 3);
        FamilyTestSupport.User member = login("13800000002");
        join(code);
        FamilySettingActivity settings = openSettings();
        // For the member, cancel_family is hidden and delete_family leaves the family, removing
        // the member's relation record.
        assertEquals(View.GONE, settings.findViewById(R.id.cancel_family).getVisibility());
        settings.findViewById(R.id.delete_family).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> "已删除此家".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(FamilyHandler.relationOf(familyId, member.id()));

        use(guardian);
        FamilySettingActivity own = openSettings();
        // For the guardian the buttons swap: delete is hidden, and cancelling removes the whole
        // family, after which getPublicInfo answers with the not-found message.
        assertEquals(View.GONE, own.findViewById(R.id.delete_family).getVisibility());
        own.findViewById(R.id.cancel_family).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> "您已成功注销此家".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("家不存在", ((FamilyInfoResult) call(BabyApi.getPublicInfo(guardian.token, familyId))).getMsg());
    }

    @Test
    public void myPostsInThisFamily() {
        FamilySettingActivity settings = openSettings();
        settings.findViewById(R.id.family_my_record).performClick();
        // The posts screen is started with the current user's id and the family id as extras.
        Intent posts = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserRecordActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(guardian.id(), posts.getLongExtra("userId", 0));
        assertEquals(familyId, posts.getLongExtra("familyId", 0));
    }

    @Test
    public void guardianRenamesTheFamilyInItsBasicInfo() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyActivity.startFamilyActivity(host, familyId, 1);
        FamilyActivity page = opened(host, FamilyActivity.class);
        waitFor(() -> text(page, R.id.family_remark).length() > 0);
        // Tapping the avatar on the family page opens the basic info, prefilled with the name and
        // type given to createFamily.
        page.findViewById(R.id.family_avatar).performClick();
        FamilyBasicInfoActivity info = opened(page, FamilyBasicInfoActivity.class);
        EditText name = info.findViewById(R.id.family_basic_info_name_edit);
        assertEquals("小明之家", name.getText().toString());
        assertEquals("家庭", text(info, R.id.family_basic_info_type_text));

        name.setText("");
        info.findViewById(R.id.id_right_text_btn).performClick();
        // An empty name is refused with a toast, and the screen stays open.
        assertEquals("请输入新的名称", ShadowToast.getTextOfLatestToast());
        name.setText("小明和小红之家");
        info.findViewById(R.id.id_right_text_btn).performClick();
        waitFor(info::isFinishing);
        assertEquals("小明和小红之家", stored().getBaby().getBabyNick());
        // The family page, still open behind, must show the new name once the info screen has
        // finished.
        waitFor(() -> text(page, R.id.family_remark).equals("小明和小红之家"));
    }

    @Test
    public void memberStatisticsForTheMonthAndByDay() throws Exception {
        String code = inviteCode(familyId, 3);
        FamilyTestSupport.User member = login("13800000002");
        join(code);
        use(guardian);
        // day is a long, so 40 * day stays in long arithmetic: 40 × 86,400,000 = 3,456,000,000,
        // which would overflow an int.
        long day = 86400000L;
        // Backdates the guardian's join and the family's creation by 40 days and the member's join
        // by one day before the statistics load.
        FamilyHandler.relationOf(familyId, guardian.id()).joinTime = System.currentTimeMillis() - 40 * day;
        FamilyHandler.relationOf(familyId, member.id()).joinTime = System.currentTimeMillis() - day;
        RecordTestSupport.storedFamily(familyId).createTime = System.currentTimeMillis() - 40 * day;

        FamilySettingActivity settings = openSettings();
        settings.findViewById(R.id.statistics_active).performClick();
        FamilyStatisticsActivity statistics = opened(settings, FamilyStatisticsActivity.class);
        statistics.findViewById(R.id.family_members_statistics).performClick();
        FamilyStatisticsInfoActivity members = opened(statistics, FamilyStatisticsInfoActivity.class);
        // Waits until the first item reads 2, then expects the second item to read 1.
        waitFor(() -> text(members, R.id.statistics_info_item_1_value).equals("2"));
        assertEquals("1", text(members, R.id.statistics_info_item_2_value));

        // The day list is checked only when today is not 1 January; on that day yesterday's join
        // falls in the previous year.
        if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) > 1) {
            RecyclerView days = members.findViewById(R.id.statistics_day_data_list);
            waitFor(() -> FamilyTestSupport.texts(days, R.id.tab_3_text).size() > 0);
            assertEquals("2", FamilyTestSupport.texts(days, R.id.tab_3_text).get(0));
            assertEquals("1", FamilyTestSupport.texts(days, R.id.tab_5_text).get(0));
        }
    }
}
