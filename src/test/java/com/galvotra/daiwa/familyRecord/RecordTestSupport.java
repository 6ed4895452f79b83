package com.galvotra.daiwa.familyRecord;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.ViewGroup;

import com.galvotra.daiwa.family.FamilyTestSupport;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.lib.widget.view.RuleView;
import com.galvotra.daiwa.lib.widget.view.wheelView.WheelView;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import dk.zenvenix.utils.DisplayUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the growth-record and old-version tests: a logged-in user with a family, waiting for
 * answers, and turning the pickers the way a finger would.
 */
public final class RecordTestSupport extends BaseUserInfoUtils {

    /** Starts the server, logs a new user in and makes a family born birthDaysAgo days ago current. */
    public static long loginWithFamily(String phone, int birthDaysAgo) throws Exception {
        TestBackend.start();
        TestBackend.login(phone);
        BabyResult family = new BabyResult();
        family.setBabyNick("小宝");
        family.setBirthDay(System.currentTimeMillis() - birthDaysAgo * 86400000L);
        family.setRelation("妈妈");
        FamilyInfoResult result = TestBackend.call(BabyApi.create(getAccessToken(), family));
        assertEquals(result.getMsg(), 0, result.getCode());
        long id = result.getData().getBaby().get_id();
        dk.zenvenix.storage.sp.SPUtils.getEditor().putLong("current_family_id", id).commit();
        return id;
    }

    /** The stub server's stored family (FamilyHandler keeps its state package-private). */
    public static stubserver.FamilyHandler.Family storedFamily(long id) throws Exception {
        java.lang.reflect.Method state = stubserver.FamilyHandler.class.getDeclaredMethod("state");
        state.setAccessible(true);
        Object families = field(state.invoke(null), "families");
        return (stubserver.FamilyHandler.Family) ((java.util.Map<?, ?>) families).get(id);
    }

    private static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Runs the main looper until condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        FamilyTestSupport.waitFor(condition, 15000);
    }

    public static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Moves the open dialog's ruler by steps ticks (it builds itself on its first draw). */
    public static void rule(Dialog dialog, int steps) {
        RuleView rule = dialog.findViewById(R.id.rule_view);
        rule.draw(new Canvas(Bitmap.createBitmap(Math.max(1, rule.getWidth()), Math.max(1, rule.getHeight()), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup scroller = (ViewGroup) rule.getChildAt(0);
        int distance = steps * DisplayUtils.dp2px(6);
        scroller.scrollTo(distance, distance);
    }

    /** Picks a date in the open SelectDateDialog: yearsBack 0 is this year, month 1-12. */
    public static void pickDate(Dialog dialog, int yearsBack, int month, int day) {
        ((WheelView) dialog.findViewById(R.id.year_wheel)).setCurrentItem(yearsBack);
        ((WheelView) dialog.findViewById(R.id.month_wheel)).setCurrentItem(month - 1);
        ((WheelView) dialog.findViewById(R.id.day_wheel)).setCurrentItem(day - 1);
        dialog.findViewById(R.id.confirm).performClick();
    }
}
