package com.galvotra.daiwa.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.main.fragment.MainFragment;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import dk.zenvenix.storage.sp.SPUtils;
import dk.zenvenix.utils.StringUtils;

import static com.galvotra.daiwa.lib.utils.TestBackend.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Family test helpers: several logged-in users to switch between, families made through the
 * server, and waiting for answers on the main looper.
 */
public final class FamilyTestSupport extends BaseUserInfoUtils {

    /** A registered user and the token of their login. */
    public static final class User {
        public final String token;
        public final UserInfoResult.Data info;

        User(String token, UserInfoResult.Data info) {
            this.token = token;
            this.info = info;
        }

        public long id() {
            return info.get_id();
        }
    }

    /** Registers and logs in a new user, who is then the app's current user. */
    public static User login(String phone) throws Exception {
        UserInfoResult.Data info = TestBackend.login(phone);
        return new User(SPUtils.getSharedPreferences().getString("dw_user_token", null), info);
    }

    /** Makes user the app's logged-in user again, with no current family. */
    public static void use(User user) throws Exception {
        SPUtils.getEditor().putString("dw_user_token", user.token)
                .putString("dw_user_info", StringUtils.serialize2(user.info))
                .remove("current_family_id").remove("dw_current_family_info").commit();
        sUserInfo = user.info;
        sCurrentFamilyInfo = null;
    }

    /** The current user creates a family of the given type; returns its id. */
    public static long createFamily(String nick, String trade) {
        BabyResult family = new BabyResult();
        family.setBabyNick(nick);
        family.setBirthDay(System.currentTimeMillis() - 100 * 86400000L);
        family.setRelation("监护人");
        family.setTrade(trade);
        FamilyInfoResult result = call(BabyApi.create(getAccessToken(), family));
        assertEquals(result.getMsg(), 0, result.getCode());
        return result.getData().getBaby().get_id();
    }

    /** A 24-hour invite code for role, made by the current user. */
    public static String inviteCode(long familyId, int role) {
        StringResult code = call(RelationApi.createInviteCode(getAccessToken(), familyId, role, null, Integer.MAX_VALUE));
        assertEquals(code.getMsg(), 0, code.getCode());
        return code.getData();
    }

    /** The family's own code with the role digit the app adds for a lasting invite (no inviter). */
    public static String lastingCode(long familyId) {
        FamilyInfoResult info = call(BabyApi.getPublicInfo(getAccessToken(), familyId));
        return info.getData().getBaby().getCode() + "3";
    }

    /** The current user joins with an invite code. */
    public static void join(String code) {
        FamilyInfoResult result = call(RelationApi.followBaby(getAccessToken(), code));
        assertEquals(result.getMsg(), 0, result.getCode());
    }

    /** Builds the screen that from started last, checking it is a cls. */
    public static <T extends Activity> T opened(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return screen(cls, intent);
    }

    /** Builds a screen; the server's answers may come before or after its first layout, as on a device. */
    public static <T extends Activity> T screen(Class<T> cls, Intent intent) {
        intent.setClassName("com.galvotra.daiwa", cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The laid-out row at position of a list. */
    public static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The home tab (MainFragment) in a plain activity, as MainActivity's first tab shows it. */
    public static FragmentActivity showHome() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragment()).commitNow();
        return host;
    }

    /** The text of the TextView with this id on a screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with this id in a view. */
    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the views with this id in the laid-out rows of a list, top to bottom. */
    public static List<String> texts(RecyclerView list, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    /** Runs the main looper until condition holds (server answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 10000);
    }

    /** Runs the main looper until condition holds, for at most millis. */
    public static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
