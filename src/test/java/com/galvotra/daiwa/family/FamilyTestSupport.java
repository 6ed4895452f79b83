package com.galvotra.daiwa.family;

import android.os.Looper;

import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.lib.utils.TestBackend;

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

    /** Runs the main looper until condition holds (server answers arrive on other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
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
