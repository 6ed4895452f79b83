/*
 * Robolectric tests of family membership against a test backend, where each test starts with a
 * guardian who has created one family. Members join either by scanning an invite QR code through
 * the app's screens or through the support helpers. The tests then check what the guardian's
 * members screen, the member profile and the role picker show, and what they change. Several
 * checks read the relation FamilyHandler stores and wait on it, because the screens save through
 * the backend. Small helpers open a member's profile from the members list and confirm the prompts
 * the management dialogs raise.
 */
package com.galvotra.daiwa.family;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.invite.InviteMemberActivity;
import com.galvotra.daiwa.family.invite.InviteMemberSelectRoleActivity;
import com.galvotra.daiwa.family.member.FamilyMembersActivity;
import com.galvotra.daiwa.family.member.FamilyMembersAdapter;
import com.galvotra.daiwa.family.member.MemberRemarkDialog;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.activity.UserIntroductionActivity;
import com.galvotra.daiwa.user.search.SearchActivity;
import com.galvotra.daiwa.zxing.android.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import stubserver.FamilyHandler;

import static com.galvotra.daiwa.family.FamilyTestSupport.createFamily;
import static com.galvotra.daiwa.family.FamilyTestSupport.inviteCode;
import static com.galvotra.daiwa.family.FamilyTestSupport.join;
import static com.galvotra.daiwa.family.FamilyTestSupport.login;
import static com.galvotra.daiwa.family.FamilyTestSupport.opened;
import static com.galvotra.daiwa.family.FamilyTestSupport.row;
import static com.galvotra.daiwa.family.FamilyTestSupport.showHome;
import static com.galvotra.daiwa.family.FamilyTestSupport.text;
import static com.galvotra.daiwa.family.FamilyTestSupport.texts;
import static com.galvotra.daiwa.family.FamilyTestSupport.use;
import static com.galvotra.daiwa.family.FamilyTestSupport.waitFor;
import static com.galvotra.daiwa.lib.utils.TestBackend.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting members with a role, joining by the QR code, the members list and member management. */
@RunWith(RobolectricTestRunner.class)
public class FamilyMembersTest {

    private FamilyTestSupport.User guardian;
    private long familyId;

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
        guardian = login("13800000001");
        familyId = createFamily("小明之家", "家庭");
    }

    /**
     * Writes the bitmap as a PNG under a fixed name in the app's cache directory, replacing any
     * earlier file, so the scanner can later be handed it as a picked image.
     */
    private static File savePng(Bitmap bitmap) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "invite.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the image.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The list of one tab of the members screen (0 first level, 1 managers, 2 welfare, 3 blacklist). */
    private static RecyclerView tab(FragmentActivity members, int index) {
        // Tabs are taken by position in the fragment manager, so this relies on the members screen
        // adding its fragments in tab order.
        Fragment fragment = members.getSupportFragmentManager().getFragments().get(index);
        return fragment.getView().findViewById(R.id.family_members);
    }

    private static void confirmPrompt() {
        // Clicks confirm on whichever dialog opened last, so it must be called right after the
        // action that raises the prompt.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
    }

    @Test
    public void inviteWithRoleAndValidityJoinByScanningAndSeeBothMembers() throws Exception {
        UserInfoUtils.setCurrentFamilyId(familyId);
        FragmentActivity home = showHome();
        // The home screen loads the family from the backend, so the test waits for the invite
        // button to be visible before tapping it.
        waitFor(() -> home.findViewById(R.id.main_invite).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.main_invite).performClick();
        InviteMemberSelectRoleActivity roles = opened(home, InviteMemberSelectRoleActivity.class);
        RecyclerView roleList = roles.findViewById(R.id.role_list_view);
        // A new invite offers a single role, 一级权限, which is then taken from row 0.
        assertEquals(Arrays.asList("一级权限"), texts(roleList, R.id.select_role_item_name));
        row(roleList, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.invite_type_1).performClick();  // 24 hours, once
        waitFor(roles::isFinishing);
        InviteMemberActivity invite = opened(roles, InviteMemberActivity.class);
        String code = ((TextView) invite.findViewById(R.id.invite_code)).getText().toString();
        // The QR image is pulled from the invite screen's ImageView and saved to a file, so the
        // member's scanner can decode it from the album.
        File qr = savePng(((BitmapDrawable) ((ImageView) invite.findViewById(R.id.qr_img)).getDrawable()).getBitmap());

        FamilyTestSupport.User member = login("13800000002");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity memberHome = showHome();
        // The member has no family yet, so their home is ready once the no-family view shows.
        waitFor(() -> memberHome.findViewById(R.id.main_no_family_view).getVisibility() == View.VISIBLE);
        memberHome.findViewById(R.id.main_more_menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.main_menu_scan_qr).performClick();
        CaptureActivity scanner = opened(memberHome, CaptureActivity.class);
        scanner.findViewById(R.id.capture_album).performClick();
        // The album button starts a picker for result; answering it with the saved file's URI
        // feeds the invite image to the scanner.
        Intent pick = shadowOf(scanner).getNextStartedActivityForResult().intent;
        shadowOf(scanner).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(qr)));
        waitFor(scanner::isFinishing);
        assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
        // Choosing 一级权限 on the invite is stored as role 3 on the member's relation.
        assertEquals(3, FamilyHandler.relationOf(familyId, member.id()).role);

        // the code was for one use only
        login("13800000003");
        // The third user calls the join API directly with the same code, and the reply message is
        // 邀请码无效.
        FamilyInfoResult again = call(RelationApi.followBaby(UserInfoUtils.getAccessToken(), code));
        assertEquals("邀请码无效", again.getMsg());

        // The guardian is made current again and the family re-selected before a new home screen
        // is built for them.
        use(guardian);
        UserInfoUtils.setCurrentFamilyId(familyId);
        FragmentActivity guardianHome = showHome();
        waitFor(() -> guardianHome.findViewById(R.id.main_family_info).getVisibility() == View.VISIBLE);
        guardianHome.findViewById(R.id.main_family_members).performClick();
        FamilyMembersActivity members = opened(guardianHome, FamilyMembersActivity.class);
        // Tab 0 holds the joined member and tab 1 the guardian; both fill asynchronously, so each
        // is waited for by its row count.
        waitFor(() -> texts(tab(members, 0), R.id.family_member_nick).size() == 1);
        assertEquals(Arrays.asList(member.info.getNickname()), texts(tab(members, 0), R.id.family_member_nick));
        waitFor(() -> texts(tab(members, 1), R.id.family_member_nick).size() == 1);
        // the guardian is listed under the relation named on creating the family
        assertEquals(Arrays.asList("监护人"), texts(tab(members, 1), R.id.family_member_nick));
        members.findViewById(R.id.members_search).performClick();
        Intent search = shadowOf(members).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen is told to search members through its collectionFlag extra.
        assertEquals("family_members", search.getStringExtra("collectionFlag"));
    }

    @Test
    public void guardianChangesAMembersRole() throws Exception {
        // inviteCode makes a code for role 3, the same role the scanned invite gave, and join uses
        // it as the member who has just logged in.
        String code = inviteCode(familyId, 3);
        FamilyTestSupport.User member = login("13800000002");
        join(code);
        use(guardian);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InviteMemberSelectRoleActivity.startUpdateRoleActivity(host, familyId, member.id(), 1);
        InviteMemberSelectRoleActivity roles = opened(host, InviteMemberSelectRoleActivity.class);
        RecyclerView roleList = roles.findViewById(R.id.role_list_view);
        // When started this way, the picker lists 管理员 before 一级权限, and picking the first row
        // should store role 2.
        assertEquals(Arrays.asList("管理员", "一级权限"), texts(roleList, R.id.select_role_item_name));
        row(roleList, 0).performClick();
        // The picker finishes right after the click, before the backend has saved, so the stored
        // role is waited for instead of read at once.
        assertTrue(roles.isFinishing());
        waitFor(() -> FamilyHandler.relationOf(familyId, member.id()).role == 2);
    }

    /** The member's profile, opened from the guardian's members list as on a device. */
    private UserIntroductionActivity memberProfile(FamilyTestSupport.User member) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FamilyMembersActivity.startFamilyMembersActivity(host, familyId, "小明之家", "监护人", 1, 0, 1, null, 2);
        FamilyMembersActivity members = opened(host, FamilyMembersActivity.class);
        RecyclerView first = tab(members, 0);
        // Tab 0 loads from the backend, so the test waits until the member's nickname is among its
        // rows.
        waitFor(() -> texts(first, R.id.family_member_nick).contains(member.info.getNickname()));
        // Only attached child views are searched; rows without a family_member_item view are
        // skipped, and the row showing the member's nickname is clicked to open the profile.
        for (int i = 0; i < first.getChildCount(); i++) {
            View item = first.getChildAt(i).findViewById(R.id.family_member_item);
            if (item != null && member.info.getNickname().equals(text(item, R.id.family_member_nick))) {
                item.performClick();
            }
        }
        UserIntroductionActivity profile = opened(members, UserIntroductionActivity.class);
        // The profile counts as loaded once its nickname text is not empty.
        waitFor(() -> ((TextView) profile.findViewById(R.id.user_nick)).getText().length() > 0);
        return profile;
    }

    @Test
    public void guardianAppointsAWelfareOfficer() throws Exception {
        String code = inviteCode(familyId, 3);
        FamilyTestSupport.User member = login("13800000002");
        join(code);
        // a second member, who had made a family before joining
        FamilyTestSupport.User other = login("13800000003");
        // This family is created before joining, so it is the one the profile reports as first for
        // this user.
        long own = createFamily("外婆家", "家庭");
        // The same code serves two users here, so this invite is not limited to one use.
        join(code);
        use(guardian);
        // each profile names the family its member joined first
        assertEquals("外婆家(ID:" + own + ")", text(memberProfile(other), R.id.tv_first_home));
        UserIntroductionActivity profile = memberProfile(member);
        assertEquals("小明之家(ID:" + familyId + ")", text(profile, R.id.tv_first_home));
        // The guardian sees the welfare setting on the member's profile.
        assertEquals(View.VISIBLE, profile.findViewById(R.id.family_fuli_setting).getVisibility());
        profile.findViewById(R.id.family_fuli_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.family_fuli_fuwuyuan).performClick();
        confirmPrompt();
        // Picking family_fuli_fuwuyuan and confirming sets the relation's finance value to 20 once
        // the backend has saved it.
        waitFor(() -> FamilyHandler.relationOf(familyId, member.id()).finance == 20);
    }

    @Test
    public void guardianPromotesThenBlacklistsAMember() throws Exception {
        String code = inviteCode(familyId, 3);
        FamilyTestSupport.User member = login("13800000002");
        join(code);
        use(guardian);
        UserIntroductionActivity profile = memberProfile(member);
        profile.findViewById(R.id.family_member_setting).performClick();
        // For this member, the role action in the settings dialog reads 设为管理员.
        assertEquals("设为管理员", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.family_member_operate_change_auth_name)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.family_member_operate_change_auth).performClick();
        confirmPrompt();
        // After the prompt is confirmed, the promotion is stored as role 2, the same value the
        // role picker writes for 管理员.
        waitFor(() -> FamilyHandler.relationOf(familyId, member.id()).role == 2);

        profile.findViewById(R.id.family_member_setting).performClick();
        // The settings dialog is opened again for the blacklist action, which also needs
        // confirming before the relation's black flag is set.
        ShadowDialog.getLatestDialog().findViewById(R.id.add_black_list).performClick();
        confirmPrompt();
        waitFor(() -> FamilyHandler.relationOf(familyId, member.id()).black);
    }

    // the remark dialog no screen opens; the members adapter is its callback
    @Test
    public void remarkDialogSavesAMembersNote() throws Exception {
        String code = inviteCode(familyId, 3);
        FamilyTestSupport.User member = login("13800000002");
        join(code);
        use(guardian);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter is built only to be the dialog's callback; the dialog is shown with no view
        // and the member's id.
        MemberRemarkDialog dialog = new MemberRemarkDialog(host, new FamilyMembersAdapter(host, familyId, 1, false));
        dialog.show(null, member.id());
        ((TextView) dialog.findViewById(R.id.text_edit)).setText("小明爸爸");
        dialog.findViewById(R.id.confirm).performClick();
        // The note is saved through the backend, so the test waits until the stored relation
        // carries it.
        waitFor(() -> "小明爸爸".equals(FamilyHandler.relationOf(familyId, member.id()).note));
    }
}
