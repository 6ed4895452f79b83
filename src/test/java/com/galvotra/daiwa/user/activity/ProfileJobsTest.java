/*
 * Drives the logged-in user's own screens against the stub server: the My tab header and its
 * entries, the list of the user's comments with refresh and paging, and the app share dialog.
 * setUp runs freshPhone and then a login. The helpers seed server data before the screen under
 * test opens, either directly in Store or through TestBackend API calls. Assertions read back the
 * visible text through texts(), or check which screen, dialog or toast appeared.
 */
package com.galvotra.daiwa.user.activity;

import android.content.pm.PackageInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.FirstApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.main.activity.MainActivity;
import com.galvotra.daiwa.setting.SettingActivity;
import com.galvotra.daiwa.share.ShareDialog;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.Store;

import static com.galvotra.daiwa.launcher.Screens.click;
import static com.galvotra.daiwa.launcher.Screens.freshPhone;
import static com.galvotra.daiwa.launcher.Screens.fromMyTab;
import static com.galvotra.daiwa.launcher.Screens.pull;
import static com.galvotra.daiwa.launcher.Screens.start;
import static com.galvotra.daiwa.launcher.Screens.waitFor;
import static com.galvotra.daiwa.launcher.Screens.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One's own profile and the My tab lists, each from its screen against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private static final String PHONE = "13700137000";

    /**
     * Id of the user logged in by setUp, written into the seeded post rows so that they belong to
     * that user.
     */
    private long userId;

    @Before
    public void setUp() throws Exception {
        freshPhone();
        // The login runs after freshPhone; the returned user's id is kept for the post rows that
        // post() inserts.
        userId = TestBackend.login(PHONE).get_id();
    }

    /** A family of mine, created on the server. */
    private long family(String name) {
        BabyResult baby = new BabyResult();
        baby.setBabyNick(name);
        baby.setRelation("妈妈");
        // The birthday is 100 days back: 100 × 24 × 3,600,000 ms = 8,640,000,000 ms. That is past
        // the int range, so the long literals keep the product from overflowing.
        baby.setBirthDay(System.currentTimeMillis() - 100L * 24 * 3600_000L);
        // Creates the family through the API as the logged-in user and returns the id of the baby
        // record in the reply.
        FamilyInfoResult created = TestBackend.call(BabyApi.create(UserInfoUtils.getAccessToken(), baby));
        return created.getData().getBaby().get_id();
    }

    /** A post of mine in the family, stored on the server as if published earlier. */
    private long post(long familyId) {
        long now = System.currentTimeMillis();
        // Inserts the row straight into the Store's posts table rather than through the API; every
        // time field gets the same value of now.
        Map<String, Object> post = Store.table("posts").insert(Store.row("babyId", familyId, "userId", userId,
                "content", "第一次翻身", "timestamp", now, "createTime", now, "updateTime", now, "sortBy", now,
                "choiceness", 0, "order", 0, "talk", 1, "shareCnt", 0));
        return (Long) post.get("_id");
    }

    /** The texts shown under the view, depth first. */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Only shown TextViews count, so hidden views inside rows add nothing; each collected text
        // ends with a newline.
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        // Recurses into the children in index order, so the result follows child order and the
        // tests can compare positions with indexOf.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void myCommentsAreListed() {
        long postId = post(family("小宝家"));
        TestBackend.call(FirstApi.comment(UserInfoUtils.getAccessToken(), postId, null, 1, null, "真棒", null, null));
        TestBackend.call(FirstApi.comment(UserInfoUtils.getAccessToken(), postId, null, 1, null, "加油", null, null));

        MyCommentActivity comments = fromMyTab(R.id.my_comments, MyCommentActivity.class);
        RecyclerView list = comments.findViewById(R.id.rv_comment_list);
        waitFor(() -> list.getChildCount() == 2);
        String shown = texts(list);
        // The comment written later must come first in the text, so the list is expected newest
        // first; the family name is expected among the texts too.
        assertTrue(shown, shown.indexOf("加油") < shown.indexOf("真棒"));
        assertTrue(shown, shown.contains("小宝家"));

        // Added after the screen has loaded, so only the pull-to-refresh below can bring it in.
        TestBackend.call(FirstApi.comment(UserInfoUtils.getAccessToken(), postId, null, 1, null, "再来", null, null));
        SwipeRefreshLayout refresh = comments.findViewById(R.id.srl_layout);
        pull(comments, R.id.srl_layout);
        // Waits both for the spinner to stop and for the third row, so the order check reads the
        // refreshed list.
        waitFor(() -> !refresh.isRefreshing() && list.getChildCount() == 3);
        String refreshed = texts(list);
        assertTrue(refreshed, refreshed.indexOf("再来") < refreshed.indexOf("加油") && refreshed.indexOf("加油") < refreshed.indexOf("真棒"));
        // The return button must finish the screen.
        click(comments, R.id.id_return);
        assertTrue(comments.isFinishing());
    }

    @Test
    public void myCommentsPageOnAfterARefresh() {
        long postId = post(family("小宝家"));
        TestBackend.call(FirstApi.comment(UserInfoUtils.getAccessToken(), postId, null, 1, null, "第1条", null, null));
        MyCommentActivity comments = fromMyTab(R.id.my_comments, MyCommentActivity.class);
        RecyclerView list = comments.findViewById(R.id.rv_comment_list);
        waitFor(() -> list.getChildCount() == 1);

        // Adds comments 2 to 22, so the server holds 22 comments in all.
        for (int i = 2; i <= 22; i++) {
            TestBackend.call(FirstApi.comment(UserInfoUtils.getAccessToken(), postId, null, 1, null, "第" + i + "条", null, null));
        }
        pull(comments, R.id.srl_layout);
        // After the refresh the adapter is expected to hold 20 of the 22.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Scrolling to position 19, the last loaded row, should fetch the rest, bringing the count
        // to 22.
        list.scrollToPosition(19);
        waitFor(() -> list.getAdapter().getItemCount() == 22);
    }

    @Test
    public void myTabShowsMeAndOpensMyScreens() {
        // Sets the signature directly on the stored user row before the main screen asks for the
        // profile.
        Store.table("users").get(userId).put("signature", "今天也要开心");
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.my_selector);
        TextView signature = main.findViewById(R.id.my_signature);
        waitFor(() -> "今天也要开心".equals(signature.getText().toString()));
        assertEquals("用户7000", ((TextView) main.findViewById(R.id.my_nickname)).getText().toString());

        // These are parallel arrays: clicking entries[i] must start screens[i], and waitForStart
        // returns each started intent in turn.
        int[] entries = {R.id.my_info, R.id.setting};
        Class<?>[] screens = {UserInfoActivity.class, SettingActivity.class};
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            assertEquals(screens[i].getName(), waitForStart().getComponent().getClassName());
        }
        click(main, R.id.share_app);
        // The share entry opens a ShareDialog rather than starting a new screen.
        assertEquals(ShareDialog.class, ShadowDialog.getLatestDialog().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** 分享 on the My tab, then QQ, then 分享 and QQ空间: each shows this toast. */
    private static void shareToQqAndQzone(MainActivity main, int toast) {
        for (int target : new int[]{R.id.share_app_qq, R.id.share_app_qzone}) {
            ShadowToast.reset();
            click(main, R.id.share_app);
            ShadowDialog.getLatestDialog().findViewById(target).performClick();
            assertEquals(main.getString(toast), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void theAppIsSharedToQqAndQzoneAsTheQqAppAnswers() {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.my_selector);
        TextView nickname = main.findViewById(R.id.my_nickname);
        waitFor(() -> "用户7000".equals(nickname.getText().toString()));
        // With no QQ package installed, both targets are expected to report share_fail.
        shareToQqAndQzone(main, R.string.share_fail);
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Once the QQ package is installed but no account is set, both targets are expected to
        // report share_cancel.
        shadowOf(main.getPackageManager()).installPackage(qq);
        shareToQqAndQzone(main, R.string.share_cancel);
        // With an account set on Tencent, the same two shares are expected to report
        // share_success.
        Tencent.setAccount("8F3A1C0E5B7D", "qq-token", "7776000");
        shareToQqAndQzone(main, R.string.share_success);
    }
}
