/*
 * Shared setup for the feed tests. Before each test it starts the stub backend and registers the
 * member. It logs in the owner, creates a family as the owner, and has the member join through an
 * invite code, leaving familyId, ownerId and memberId set. The helpers seed server rows straight
 * into Store tables, with pictures written as PNG files. They also switch the logged-in user and
 * wait on the main looper. Finally, they read back what a screen shows as text, centre pixel
 * colours or the next started Intent.
 */
package com.galvotra.daiwa.newsFeed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotra.daiwa.family.FamilyTestSupport;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.PublicApi;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.api2.UserApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.user.UserInfoUtils;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import dk.zenvenix.storage.sp.SPUtils;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Two users of one family: the owner (guardian) who is logged in at the start, and a member.
 */
public abstract class FeedTestBase {

    /**
     * Account phone numbers passed to register, login and switchTo.
     */
    protected static final String OWNER = "13800000001";
    protected static final String MEMBER = "13800000002";

    /**
     * Filled by setUpFamily before every test.
     */
    protected long familyId;
    protected long ownerId;
    protected long memberId;

    @Before
    public void setUpFamily() throws Exception {
        TestBackend.start();
        LoginResult.DataBean member = TestBackend.register(MEMBER);
        // The member is only registered; login(OWNER) is the call that leaves the owner's token
        // behind getAccessToken for the requests below.
        ownerId = TestBackend.login(OWNER).get_id();
        BabyResult baby = new BabyResult();
        baby.setBabyNick("小宝家");
        baby.setRelation("爸爸");
        // Birthday 400 days back: 400 × 24 × 3,600,000 ms = 34,560,000,000 ms, which the 400L
        // keeps in long arithmetic instead of overflowing int.
        baby.setBirthDay(System.currentTimeMillis() - 400L * 24 * 3600_000L);
        FamilyInfoResult created = TestBackend.call(BabyApi.create(UserInfoUtils.getAccessToken(), baby));
        familyId = created.getData().getBaby().get_id();
        UserInfoUtils.saveCurrentFamilyData(created.getData());
        StringResult code = TestBackend.call(RelationApi.createInviteCode(UserInfoUtils.getAccessToken(), familyId, 3, "", 3600));
        // The code is redeemed with the member's own token, not the current one, so the member
        // joins while the owner stays logged in.
        TestBackend.call(RelationApi.followBaby(member.getToken(), code.getData()));
        // The member's user id is read from its IM id string.
        memberId = Long.parseLong(member.getImId());
    }

    /** Logs the app in as the given (registered) user, as LoginUtils and UserInfoUtils store it. */
    protected static void switchTo(String phone) {
        LoginResult login = TestBackend.call(PublicApi.login(phone, TestBackend.PASSWORD, 0));
        // Stores the new token and IM id under the keys the app reads, then fetches and saves the
        // profile with that same token.
        SPUtils.getEditor().putString("dw_user_token", login.getData().getToken())
                .putString("dw_user_im_id", login.getData().getImId()).commit();
        UserInfoResult info = TestBackend.call(UserApi.myInfo(login.getData().getToken()));
        UserInfoUtils.saveUserInfo(info.getData());
    }

    /** Idles the main looper until the condition holds (requests answer on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        FamilyTestSupport.waitFor(condition, 20000);
    }

    /**
     * Every row of the posts table, unfiltered.
     */
    protected static List<Map<String, Object>> posts() {
        return Store.table("posts").list(p -> true);
    }

    /** A post stored straight on the server, as if published earlier. */
    protected Map<String, Object> storedPost(long userId, String content) {
        // One timestamp fills every time field. choiceness and order start at 0 and talk at 1;
        // tests change these to mark a post featured, on top or closed to comments.
        long now = System.currentTimeMillis();
        return Store.table("posts").insert(Store.row("babyId", familyId, "userId", userId, "content", content,
                "timestamp", now, "createTime", now, "updateTime", now, "sortBy", now, "choiceness", 0, "order", 0,
                "talk", 1, "shareCnt", 0));
    }

    public static String picture(String name, int color) throws Exception {
        // Writes a 60×40 bitmap of one colour to the cache directory as a PNG and returns its
        // path; the same name overwrites the earlier file.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** Gives a stored post pictures of these colours, in this order. */
    public static Map<String, Object> withPictures(Map<String, Object> post, int... colors) throws Exception {
        TreeMap<Integer, Object> images = new TreeMap<>();
        for (int color : colors) {
            // Keys run 0, 1, 2 in argument order, and each file is named after the colour's hex,
            // so 0xffff0000 becomes ffff0000.png and repeated colours share one file.
            images.put(images.size(), Store.row("url", picture(Integer.toHexString(color) + ".png", color)));
        }
        post.put("images", images);
        return post;
    }

    /**
     * The colour in the middle of each loaded picture (not a resource) shown with this id under the
     * view, depth first; one drawn through a rounding or cropping transformation reads 0, as
     * Robolectric's canvas paints no pixels.
     */
    public static List<Integer> colors(View view, int id) {
        List<Integer> colors = new ArrayList<>();
        // A view is read only if it has the id and is shown, and it is cast to ImageView, so the
        // id must belong to an ImageView.
        Drawable shown = view.getId() == id && view.isShown() ? ((ImageView) view).getDrawable() : null;
        if (shown instanceof BitmapDrawable && shadowOf(shown).getCreatedFromResId() == -1) {
            Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
            // Samples the middle pixel, (30, 20) for a 60×40 picture.
            colors.add(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        }
        // Children are searched even under a matched view; the loop condition doubles as the
        // ViewGroup check.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            colors.addAll(colors(((ViewGroup) view).getChildAt(i), id));
        }
        return colors;
    }

    /** The texts shown under the view, depth first. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        // Each shown text ends with a newline, so neighbouring texts cannot join into a false
        // match; isShown also skips texts under a hidden parent.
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

    protected static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the Intent from the queue, so each call gives the next
        // one or null; where an Intent must stay queued the tests use peekNextStartedActivity.
        return shadowOf(activity).getNextStartedActivity();
    }
}
