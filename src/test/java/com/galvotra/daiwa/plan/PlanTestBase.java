package com.galvotra.daiwa.plan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotra.daiwa.family.FamilyTestSupport;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.api2.TasksApi;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.api2.RelationApi;
import com.galvotra.daiwa.lib.net.result.BabyResult;
import com.galvotra.daiwa.lib.net.result.BabyTaskRemarkResult;
import com.galvotra.daiwa.lib.net.result.FamilyInfoResult;
import com.galvotra.daiwa.lib.net.result.LoginResult;
import com.galvotra.daiwa.lib.net.result.StringResult;
import com.galvotra.daiwa.lib.net.result.UserInfoResult;
import com.galvotra.daiwa.lib.utils.TestBackend;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import dk.zenvenix.utils.TimeStampUtils;
import stubserver.FamilyHandler;
import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * A logged-in guardian of a new family with one more member, the stub server running.
 */
public abstract class PlanTestBase {

    static final long DAY = 24 * 3600_000L;

    UserInfoResult.Data me;
    long familyId;
    long otherId;
    /** The other member's name as the family lists it. */
    String otherName;
    long today;

    @Before
    public void setUpFamily() throws Exception {
        TestBackend.start();
        // singletons keep the context of the previous test's application
        clearStatic(com.galvotra.daiwa.alarm.AlarmUtils.class, "mInstance");
        clearStatic(dk.zenvenix.storage.db.DBHelper.class, "sInstance");
        // screens of earlier tests are never destroyed and stay subscribed to the default bus
        clearStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance");
        ExecutorsDataTimeAdapter.groupCheckMap.clear();
        // the server's ids start again, so alarms kept by an earlier test would match
        com.galvotra.daiwa.alarm.AlarmUtils.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).clearAlarm();
        me = TestBackend.login("13800000001");
        LoginResult.DataBean other = TestBackend.register("13800000002");
        otherId = Long.parseLong(other.getImId());
        today = TimeStampUtils.getTimeStampTodayBegin();
        BabyResult baby = new BabyResult();
        baby.setBabyNick("小宝");
        baby.setBirthDay(today - 100 * DAY);
        baby.setRelation("妈妈");
        familyId = ((FamilyInfoResult) TestBackend.call(BabyApi.create(TestBackend.getAccessToken(), baby))).getData().getBaby().get_id();
        StringResult code = TestBackend.call(RelationApi.createInviteCode(TestBackend.getAccessToken(), familyId, 3, "", 3600));
        TestBackend.call(RelationApi.followBaby(other.getToken(), code.getData()));
        otherName = FamilyHandler.relationOf(familyId, otherId).nickname;
    }

    private static void clearStatic(Class<?> owner, String field) throws Exception {
        java.lang.reflect.Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** A custom task made through the app's API: one date, the given times (ms after midnight). */
    BabyTaskRemarkResult saveTask(String title, long date, String times) {
        return TestBackend.call(TasksApi.saveCustomTask(TestBackend.getAccessToken(), familyId, date, "" + date, times,
                title, "", "", null, "", 0, null, "0", 2));
    }

    static List<Map<String, Object>> tasks() {
        return Store.table("planTasks").list(t -> true);
    }

    static List<Map<String, Object>> groups() {
        return Store.table("planGroups").list(g -> true);
    }

    /** Runs the main looper until the condition holds (server answers come back on it). */
    static void waitFor(BooleanSupplier condition) {
        FamilyTestSupport.waitFor(condition, 10_000);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the latest prompt dialog. */
    static void confirmPrompt() {
        latestDialog().findViewById(R.id.confirm).performClick();
        idle();
    }

    /** All views under root whose text is exactly text. */
    static List<View> withText(View root, String text) {
        List<View> found = new ArrayList<>();
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(withText(((ViewGroup) root).getChildAt(i), text));
            }
        }
        return found;
    }

    /** The family's plan for day, as the home tab opens it, once its list has answered. */
    PlanActivity openPlan(long day) {
        PlanActivity plan = org.robolectric.Robolectric.buildActivity(PlanActivity.class, new Intent()
                .putExtra("familyId", familyId).putExtra("familyNick", "小宝").putExtra("relationNickName", "妈妈")
                .putExtra("birthday", today - 100 * DAY).putExtra("zeroTime", day).putExtra("role", 1)).setup().get();
        idle();
        return plan;
    }

    /** The row of the list that shows text (the list's direct child holding it). */
    public static View row(View list, String text) {
        waitFor(() -> !withText(list, text).isEmpty());
        View view = withText(list, text).get(0);
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Opens the operations of the custom task shown as name at time on the plan's list. */
    static void openOperations(PlanActivity plan, String name, String time) {
        View list = plan.findViewById(R.id.home_task);
        if (withText(list, time).isEmpty()) {
            row(list, name).performClick();
        }
        row(list, time).performClick();
        idle();
    }

    /** Taps the operation labelled text in the open operations dialog. */
    static void operate(String text) {
        View grid = latestDialog().findViewById(R.id.custom_task_operate_list);
        row(grid, text).performClick();
        idle();
    }

    /** The started activity's intent, which the test then starts as the user would see it. */
    static Intent nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
