/*
 * Exercises the My section's profile, collection and coupon screens under Robolectric against the
 * stub server. Each screen is driven through clicks and typed text, and the tests check both what
 * is shown and what the stub Store holds. setUp gives every test a fresh phone and logs in.
 * Helpers open screens the way the app does: an activity starts an intent, and the test builds the
 * started screen from that intent; answer hands a finished screen's result back to its caller.
 * Families come from real API calls, while posts and vouchers are rows put straight into the
 * Store. texts walks the view tree so that shows can look for any visible text.
 */
package com.galvotra.daiwa.user.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.family.FamilyTestSupport;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.FavoritesApi;
import com.galvotra.daiwa.lib.net.api2.TasksApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.plan.PlanTestBase;
import com.galvotra.daiwa.share.ShareDialog;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.daiwa.user.search.ExperienceCollectionActivity;
import com.galvotra.daiwa.user.search.FamilyCircleCollectionActivity;
import com.galvotra.daiwa.user.search.TaskCollectionActivity;
import com.galvotra.lite.view.FriendLiteRecordActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import stubserver.AccountHandler;
import stubserver.CouponHandler;
import stubserver.Store;

import static com.galvotra.daiwa.launcher.Screens.click;
import static com.galvotra.daiwa.launcher.Screens.freshPhone;
import static com.galvotra.daiwa.launcher.Screens.fromMyTab;
import static com.galvotra.daiwa.launcher.Screens.open;
import static com.galvotra.daiwa.launcher.Screens.start;
import static com.galvotra.daiwa.launcher.Screens.type;
import static com.galvotra.daiwa.launcher.Screens.waitFor;
import static com.galvotra.daiwa.launcher.Screens.waitForStart;
import static com.galvotra.daiwa.launcher.Screens.waitForToast;
import static com.galvotra.daiwa.newsFeed.FeedTestBase.colors;
import static com.galvotra.daiwa.newsFeed.FeedTestBase.picture;
import static com.galvotra.daiwa.newsFeed.FeedTestBase.withPictures;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Editing one's own profile, seeing a profile and what it opens, and the My tab's collections and
 * coupons, each from its screen against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    /**
     * The logged-in user's phone.
     */
    private static final String PHONE = "13700137001";
    /**
     * A second phone, registered only by the tests that need someone else's profile.
     */
    private static final String OTHER = "13700137002";

    /**
     * The logged-in user's id, used to look up and check their users row.
     */
    private long userId;

    @Before
    public void setUp() throws Exception {
        // Gives every test a fresh phone before it logs in.
        freshPhone();
        userId = TestBackend.login(PHONE).get_id();
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /**
     * Reads the current text of a TextView on the screen; callers pass ids of TextViews only.
     */
    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts shown under the view, depth first. */
    private static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Views that are not shown are skipped, so shows sees only visible text. EditText is a
        // TextView, so typed text counts too.
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    private static boolean shows(Activity activity, String text) {
        // A substring match over the whole window, so a text also matches when it appears inside a
        // longer one.
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    /**
     * The logged-in user's row in the stub Store, looked up again on each call.
     */
    private Map<String, Object> me() {
        return Store.table("users").get(userId);
    }

    /** A profile, opened from another screen as in the app. */
    private UserIntroductionActivity profile(long id, long familyId) {
        // The static opener starts the profile from a CollectionActivity that was started for this
        // purpose; the intent it starts is then built into the profile screen.
        UserIntroductionActivity.openUserIntroduction(start(CollectionActivity.class, null), id, familyId);
        UserIntroductionActivity profile = start(UserIntroductionActivity.class, waitForStart());
        // Waits until the id field has text before the profile is returned.
        waitFor(() -> shown(profile, R.id.user_id).length() > 0);
        return profile;
    }

    /** My profile editor, once it shows what the server has. */
    private UserInfoActivity editor() {
        // Family id 0 opens the profile outside any family.
        UserIntroductionActivity profile = profile(userId, 0);
        click(profile, R.id.user_info_layout);
        UserInfoActivity info = start(UserInfoActivity.class, waitForStart());
        // Returned only once the editor shows the logged-in user's id.
        waitFor(() -> shown(info, R.id.user_id_text).equals(String.valueOf(userId)));
        return info;
    }

    /** Delivers the result of the screen that activity started for it. */
    private static void answer(Activity activity, Intent request, Activity answering) {
        // Passes the answering screen's result code and intent to the caller for request, as if
        // the answering screen had finished.
        shadowOf(activity).receiveResult(request, shadowOf(answering).getResultCode(), shadowOf(answering).getResultIntent());
    }

    private long family(String name) {
        return family(name, null);
    }

    /**
     * Creates a family through the baby API with the current token, a 妈妈 relation and a birthday
     * 100 days ago. Returns the new baby's id, which the other tests use as the family id.
     */
    private long family(String name, String avatar) {
        BabyResult baby = new BabyResult();
        baby.setBabyNick(name);
        baby.setAvatar(avatar);
        baby.setRelation("妈妈");
        // 100L * 24 * 3600_000L is 8,640,000,000 ms, past the int range, so the long literals keep
        // the product from overflowing.
        baby.setBirthDay(System.currentTimeMillis() - 100L * 24 * 3600_000L);
        FamilyInfoResult created = TestBackend.call(BabyApi.create(UserInfoUtils.getAccessToken(), baby));
        return created.getData().getBaby().get_id();
    }

    /**
     * Inserts a post row straight into the Store, with every time field set to the same moment,
     * and returns the generated id.
     */
    private long post(long familyId, long author, String content) {
        long now = System.currentTimeMillis();
        return (Long) Store.table("posts").insert(Store.row("babyId", familyId, "userId", author, "content", content,
                "timestamp", now, "createTime", now, "updateTime", now, "sortBy", now,
                "choiceness", 0, "order", 0, "talk", 1, "shareCnt", 0)).get("_id");
    }

    @Test
    public void nicknameSexAndAvatarAreChangedAndShownOnTheProfile() throws Exception {
        UserInfoActivity info = editor();
        // an empty nickname is refused on the screen
        type(info, R.id.user_nick_edit, "");
        click(info, R.id.id_right_text_btn);
        // Saving with the nickname field empty only raises the please-input toast.
        waitForToast(text(R.string.please_input_new_nickname));

        click(info, R.id.user_sex);
        // Picking girl in the sex dialog updates the shown text at once.
        ShadowDialog.getLatestDialog().findViewById(R.id.girl).performClick();
        assertEquals(text(R.string.woman), shown(info, R.id.user_sex_text));

        // a picked picture, cropped, then uploaded
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A real 40x40 PNG is written so that the picker's result points at an existing file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(info, R.id.user_avatar);
        Intent pick = waitForStart();
        // The picker's result returns the chosen path under SELECTED_PHOTOS, which leads the
        // editor to start a crop.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        Intent crop = waitForStart();
        // UCropActivity is built from the crop intent, and its result is handed back to the
        // editor.
        answer(info, crop, start(UCropActivity.class, crop));
        Dialog uploading = ShadowDialog.getLatestDialog();
        // The upload dialog shown after the crop stays up until the avatar upload is answered.
        waitFor(() -> !uploading.isShowing());

        type(info, R.id.user_nick_edit, "小明妈妈");
        click(info, R.id.id_right_text_btn);
        // Save finishes the editor once the server has accepted the changes.
        waitFor(info::isFinishing);
        assertEquals("小明妈妈", me().get("nickname"));
        // The girl choice is stored as sex 2.
        assertEquals(2, me().get("sex"));
        // The failure message shows the stored avatar value.
        assertTrue(String.valueOf(me().get("avatar")), String.valueOf(me().get("avatar")).startsWith("http"));

        UserIntroductionActivity profile = profile(userId, 0);
        assertEquals("小明妈妈", shown(profile, R.id.user_remark));
        // Drawables loaded from the same resource share one constant state, so equal states mean
        // the girl icon is set.
        assertEquals(profile.getDrawable(R.mipmap.img_girl).getConstantState(),
                ((ImageView) profile.findViewById(R.id.user_sex)).getDrawable().getConstantState());
    }

    @Test
    public void signatureIsEdited() {
        // The old signature is put into the user's row before the editor loads.
        me().put("signature", "旧签名");
        UserInfoActivity info = editor();
        click(info, R.id.user_signature);
        Intent request = waitForStart();
        UserSignatureActivity signature = start(UserSignatureActivity.class, request);
        // The signature screen opens filled with the current value.
        assertEquals("旧签名", shown(signature, R.id.signature));
        type(signature, R.id.signature, "今天也要开心");
        // The hold button sets the screen's result, and answer delivers it to the editor.
        click(signature, R.id.id_hold_btn);
        answer(info, request, signature);
        assertEquals("今天也要开心", shown(info, R.id.user_signature_text));

        // The new signature reaches the server only when the editor itself is saved.
        click(info, R.id.id_right_text_btn);
        waitFor(info::isFinishing);
        assertEquals("今天也要开心", me().get("signature"));
    }

    @Test
    public void introductionIsEditedAndShownOnTheProfile() {
        UserInfoActivity info = editor();
        click(info, R.id.user_introduction);
        Intent request = waitForStart();
        UserIntroductionEditActivity edit = start(UserIntroductionEditActivity.class, request);
        type(edit, R.id.user_introduction, "两个孩子的妈妈");
        click(edit, R.id.id_right_text_btn);
        answer(info, request, edit);
        // sent at once, the editor stays open
        waitFor(() -> "两个孩子的妈妈".equals(me().get("introduction")));
        // Unlike the signature, the introduction is saved without the editor being saved or
        // closed.
        assertFalse(info.isFinishing());

        UserIntroductionActivity profile = profile(userId, 0);
        waitFor(() -> shown(profile, R.id.user_introduction).contains("两个孩子的妈妈"));
    }

    @Test
    public void aUsersPostsInAFamilyAreListed() {
        long familyId = family("小宝家");
        post(familyId, userId, "第一次走路");
        // userId + 1000 is an id other than the logged-in user's, so this post belongs to someone
        // else.
        post(familyId, userId + 1000, "别人的动态");
        // The record list is opened for the logged-in user in the new family.
        UserRecordActivity.Companion.startUserRecordActivity(start(CollectionActivity.class, null), userId, familyId, 1, true);
        UserRecordActivity record = start(UserRecordActivity.class, waitForStart());
        assertEquals(text(R.string.my_record), shown(record, R.id.id_title));
        waitFor(() -> shows(record, "第一次走路"));
        // The other author's post is not listed.
        assertFalse(shows(record, "别人的动态"));
    }

    @Test
    public void aUsersLiveRecordsOpenFromTheProfile() throws Exception {
        TestBackend.register(OTHER);
        // The registered user's id is read back from the account handler by phone.
        long otherId = (Long) AccountHandler.userByPhone(OTHER).get("_id");
        UserIntroductionActivity profile = profile(otherId, 0);
        click(profile, R.id.user_play_record);
        Intent records = waitForStart();
        assertEquals(FriendLiteRecordActivity.class.getName(), records.getComponent().getClassName());
        // The records screen is started for the other user's id.
        assertEquals(otherId, records.getLongExtra("userId", 0));
        // The default passed here is true, so false shows that the profile set isFamily to false.
        assertFalse(records.getBooleanExtra("isFamily", true));
    }

    @Test
    public void aProfileIsShared() throws Exception {
        TestBackend.register(OTHER);
        UserIntroductionActivity profile = profile((Long) AccountHandler.userByPhone(OTHER).get("_id"), 0);
        // The right button opens the profile's operations dialog, and its share item opens the
        // share dialog.
        click(profile, R.id.id_right_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.user_introduction_operate_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertEquals(ShareDialog.class, share.getClass());
        assertTrue(share.isShowing());
    }

    @Test
    public void myCollectionsAreListedAndATaskIsRemoved() throws Exception {
        long familyId = family("小宝家");
        // two posts of two pictures each and no text
        for (int i = 0; i < 2; i++) {
            long postId = post(familyId, userId, null);
            // Each post gets a red and a green picture before it is collected through the
            // favorites API.
            withPictures(Store.table("posts").get(postId), 0xffff0000, 0xff00ff00);
            TestBackend.call(FavoritesApi.collectFriend(UserInfoUtils.getAccessToken(), postId));
        }
        long day = System.currentTimeMillis();
        // a task of each of two families, one with a picture
        long[] families = {familyId, family("二宝家", picture("avatar.png", 0xff0000ff))};
        String[] names = {"给宝宝洗澡", "喂奶"};
        for (int i = 0; i < 2; i++) {
            // One custom task per family, both on the same day.
            TestBackend.call(TasksApi.saveCustomTask(UserInfoUtils.getAccessToken(), families[i], day, "" + day, "36000000",
                    names[i], "", "", null, "", 0, null, "0", 2));
        }
        for (Map<String, Object> task : Store.table("planTasks").list(t -> true)) {
            // Every task row is collected under the first family's id.
            TestBackend.call(FavoritesApi.collectTask(UserInfoUtils.getAccessToken(), familyId, (Long) task.get("_id")));
        }

        CollectionActivity collection = fromMyTab(R.id.my_collection, CollectionActivity.class);
        TaskCollectionActivity tasks = open(TaskCollectionActivity.class, () -> click(collection, R.id.family_plan));
        waitFor(() -> shows(tasks, "给宝宝洗澡") && shows(tasks, "喂奶"));
        RecyclerView taskList = tasks.findViewById(R.id.task_collection_list);
        // The rows name both families, in this order.
        assertEquals(Arrays.asList("小宝家", "二宝家"), FamilyTestSupport.texts(taskList, R.id.baby_nick));
        // only 二宝家 has a picture of its own
        waitFor(() -> colors(taskList, R.id.baby_avatar).size() == 1);
        // a long press selects the row, then it is removed
        PlanTestBase.row(tasks.findViewById(R.id.task_collection_list), "喂奶").performLongClick();
        click(tasks, R.id.delete);
        waitFor(() -> !shows(tasks, "喂奶"));
        assertTrue(shows(tasks, "给宝宝洗澡"));
        // One collected task remains on the server.
        assertEquals(1, Store.table("taskCollections").size());

        click(collection, R.id.matron_experience);
        // The experience entry starts the experience collection screen.
        assertEquals(ExperienceCollectionActivity.class.getName(), waitForStart().getComponent().getClassName());
        FamilyCircleCollectionActivity posts = open(FamilyCircleCollectionActivity.class, () -> click(collection, R.id.family_circle));
        // each post shows its two pictures
        RecyclerView postList = posts.findViewById(R.id.family_circle_collection_list);
        // Two image views per post, each found twice, means both posts show both of their
        // pictures.
        waitFor(() -> colors(postList, R.id.no_text_images_0).size() == 2 && colors(postList, R.id.no_text_images_1).size() == 2);
    }

    @Test
    public void myCouponsAcrossFamiliesAreListedAndSearched() {
        long familyId = family("小宝家");
        long otherFamilyId = family("二宝家");
        // A third family gets no coupon, so it must stay out of the coupon list.
        family("没有券的家");
        long now = System.currentTimeMillis();
        for (String title : new String[]{"满100减20", "免费理发", "洗车券"}) {
            // 洗车券 goes to the second family; the other two go to the first.
            long babyId = title.equals("洗车券") ? otherFamilyId : familyId;
            Map<String, Object> voucher = Store.table("vouchers").insert(Store.row("babyId", babyId, "title", title,
                    "money", 2000, "conditionMoney", 10000, "startTime", now, "endTime", now + 30L * 24 * 3600_000L,
                    "num", 1, "dateType", 2, "send", 0, "instruction", "", "storeIds", new ArrayList<Long>(),
                    "createUser", userId, "createTime", now, "deleted", false));
            // give must succeed for each voucher; the user is passed as both the giver and the
            // receiver.
            assertTrue(CouponHandler.give(babyId, (Long) voucher.get("_id"), userId, userId));
        }

        FamilyCunponActivity families = fromMyTab(R.id.my_coupon, FamilyCunponActivity.class);
        waitFor(() -> shows(families, "小宝家") && shows(families, "二宝家"));
        // Only families holding coupons are listed.
        assertFalse(shows(families, "没有券的家"));
        // the families are filtered as the user types
        type(families, R.id.search_edit, "没有");
        // 没有 matches only the family that has no coupons, which is not listed, so the empty layout
        // shows with the 暂无家 ("no family") hint.
        assertTrue(families.findViewById(R.id.fake_layout).isShown());
        assertEquals("暂无家", shown(families, R.id.error_hint));
        type(families, R.id.search_edit, "二宝");
        waitFor(() -> !shows(families, "小宝家"));
        // With only 二宝家 left, its row opens that family's coupons.
        MyCunponActivity others = open(MyCunponActivity.class, () -> click(families, R.id.llParent));
        waitFor(() -> shows(others, "洗车券"));
        // The first family's coupon is not shown there.
        assertFalse(shows(others, "免费理发"));
        type(families, R.id.search_edit, "小宝");
        waitFor(() -> !shows(families, "二宝家"));
        // Filtering again on the family screen brings a row back and hides the empty layout.
        assertFalse(families.findViewById(R.id.fake_layout).isShown());
        MyCunponActivity coupons = open(MyCunponActivity.class, () -> click(families, R.id.llParent));
        // The coupon screen is titled with the family opened from the list.
        assertEquals("小宝家", shown(coupons, R.id.family_title));
        waitFor(() -> shows(coupons, "满100减20") && shows(coupons, "免费理发"));

        MyCunponSearchActivity search = open(MyCunponSearchActivity.class, () -> click(coupons, R.id.message_search_people));
        type(search, R.id.search_edit, "理发");
        click(search, R.id.tvSearch);
        waitFor(() -> shows(search, "免费理发"));
        // The search lists only the coupon whose title contains 理发.
        assertFalse(shows(search, "满100减20"));
    }
}
