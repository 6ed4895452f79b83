/*
 * Robolectric tests drive the plan screen of one family against the stub server that PlanTestBase
 * starts. Each test saves custom tasks through the tasks API, opens PlanActivity on a chosen day
 * with openPlan, and taps through its list, calendar and operation dialogs. It then checks either
 * the views or the rows that the stub server keeps in Store tables. Server answers arrive on the
 * main looper, so any check that depends on one goes through row, waitFor or idle instead of
 * asserting right after a click. Screens that a tap starts are not launched by themselves: a test
 * takes the intent with nextStarted and builds the next activity from it.
 */
package com.galvotra.daiwa.plan;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.alarm.AlarmUtils;
import com.galvotra.daiwa.lib.net.api2.TasksApi;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.lib.widget.view.CircleProgressbar;
import com.galvotra.daiwa.lib.widget.view.wheelView.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import dk.zenvenix.support.share.ShareInfo;
import dk.zenvenix.utils.TimeStampUtils;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanScreenTest extends PlanTestBase {

    /**
     * Resolves a task id from the title given to saveTask. Each planTasks row points through
     * groupId at a planGroups row, and the group's name is the one compared. When no task matches,
     * it throws an AssertionError carrying the name, so a mistyped title fails the test at that
     * point instead of yielding a wrong id.
     */
    private long tId(String name) {
        for (Map<String, Object> task : tasks()) {
            Map<String, Object> group = Store.table("planGroups").get((Long) task.get("groupId"));
            if (name.equals(group.get("name"))) {
                return (Long) task.get("_id");
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void dayPlanByGroupAndTimeLineFilteredAndMovedByDate() {
        long yesterday = today - DAY;
        // Times are milliseconds after midnight, so 9 * 3,600,000 = 32,400,000 is shown as 09:00
        // and 19 hours as 19:00.
        saveTask("量体温", yesterday, "" + 9 * 3600_000L);
        saveTask("洗澡", yesterday, "" + 19 * 3600_000L);
        // The second task is finished on the server before the screen opens, so only that task
        // shows under the complete tab later on; the 3 is passed as given.
        TestBackend.call(TasksApi.taskFinish(TestBackend.getAccessToken(), familyId, tId("洗澡"), 3));
        PlanActivity plan = openPlan(today);
        View list = plan.findViewById(R.id.home_task);
        // The screen opens on today, while both tasks fall on yesterday, so neither may be listed
        // yet.
        assertTrue(withText(list, "量体温").isEmpty());

        // the calendar button picks the day
        plan.findViewById(R.id.home_fragment_date_btn).performClick();
        // The year wheel index is the current year + 100 minus the target year. That gives 100
        // when yesterday is in the current year and 101 when today is the first of January. The
        // month and day wheels take zero-based indexes.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(yesterday);
        ((WheelView) latestDialog().findViewById(R.id.year_wheel)).setCurrentItem(Calendar.getInstance().get(Calendar.YEAR) + 100 - day.get(Calendar.YEAR));
        ((WheelView) latestDialog().findViewById(R.id.month_wheel)).setCurrentItem(day.get(Calendar.MONTH));
        ((WheelView) latestDialog().findViewById(R.id.day_wheel)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
        // Confirming moves the list to yesterday; row then waits until the reloaded list shows the
        // first task.
        latestDialog().findViewById(R.id.confirm).performClick();
        row(list, "量体温");
        // In the by-group view both tasks show, whether finished or not.
        assertFalse(withText(list, "洗澡").isEmpty());

        ((RadioButton) plan.findViewById(R.id.home_indicato_time_line)).setChecked(true);
        // The time-line view lists rows by time. Its default tab shows only the unfinished 09:00
        // task, and the complete tab shows only the finished 19:00 one.
        row(list, "09:00");
        assertTrue(withText(list, "19:00").isEmpty());
        plan.findViewById(R.id.home_task_complete).performClick();
        row(list, "19:00");
        assertTrue(withText(list, "09:00").isEmpty());

        plan.findViewById(R.id.home_fragment_today_btn).performClick();
        // The today button reloads a day with no tasks, and that reload comes back from the
        // server, so the test waits for the row to disappear.
        waitFor(() -> withText(list, "19:00").isEmpty());
    }

    @Test
    public void searchTasksOfTheDay() {
        saveTask("喂奶", today + DAY, "" + 8 * 3600_000L);
        saveTask("散步", today + DAY, "" + 16 * 3600_000L);
        PlanActivity plan = openPlan(today + DAY);
        View list = plan.findViewById(R.id.home_task);
        // Waiting for the second row first ensures the day's list has loaded before the search
        // filters it.
        row(list, "散步");

        plan.findViewById(R.id.custom_task_search).performClick();
        ((EditText) plan.findViewById(R.id.custom_task_search_edit)).setText("喂");
        // Running the looper lets the text change reach the search before the list is read.
        idle();

        // The typed character appears only in the first title, so only that task stays listed.
        assertFalse(withText(list, "喂奶").isEmpty());
        assertTrue(withText(list, "散步").isEmpty());
    }

    @Test
    public void markATaskComplete() {
        saveTask("换尿布", today - DAY, "" + 7 * 3600_000L);
        PlanActivity plan = openPlan(today - DAY);
        // openOperations taps the task's group row first when its time row is not yet visible, and
        // then taps the time row.
        openOperations(plan, "换尿布", "07:00");
        operate(plan.getString(R.string.complete));

        // Status becomes 1 once the completion request has reached the stub server; finishTime is
        // set with it.
        waitFor(() -> Integer.valueOf(1).equals(tasks().get(0).get("status")));
        assertTrue((Long) tasks().get(0).get("finishTime") > 0);
    }

    @Test
    public void onlyTasksDueCanBeCompletedAndOnlyComingOnesGetAnAlarm() {
        saveTask("晨练", today - DAY, "" + 6 * 3600_000L);
        saveTask("夜读", today + DAY, "" + 20 * 3600_000L);
        PlanActivity past = openPlan(today - DAY);
        openOperations(past, "晨练", "06:00");
        // A task on a past day offers complete but no notify option, and a task on a coming day
        // offers the reverse.
        View grid = latestDialog().findViewById(R.id.custom_task_operate_list);
        row(grid, past.getString(R.string.complete));
        assertTrue(withText(grid, past.getString(R.string.notify)).isEmpty());
        // Dismissing this dialog makes latestDialog return the operations dialog that the second
        // screen opens.
        latestDialog().dismiss();

        PlanActivity coming = openPlan(today + DAY);
        openOperations(coming, "夜读", "20:00");
        View comingGrid = latestDialog().findViewById(R.id.custom_task_operate_list);
        row(comingGrid, coming.getString(R.string.notify));
        assertTrue(withText(comingGrid, coming.getString(R.string.complete)).isEmpty());
    }

    @Test
    public void turnATaskAlarmOnAndOff() {
        saveTask("吃药", today + DAY, "" + 10 * 3600_000L);
        long tId = tId("吃药");
        PlanActivity plan = openPlan(today + DAY);
        openOperations(plan, "吃药", "10:00");
        operate(plan.getString(R.string.notify));
        // Alarms are keyed by the user's id together with the task id.
        assertTrue(AlarmUtils.getInstance(plan).existAlarm(me.get_id(), tId));
        // The alarm time is the day's start plus the task's offset: tomorrow's midnight +
        // 36,000,000 ms, which is 10:00.
        assertEquals(today + DAY + 10 * 3600_000L, AlarmUtils.getInstance(plan).getAlarmData(me.get_id(), tId).time);

        // Choosing notify a second time on the same task turns its alarm off again.
        openOperations(plan, "吃药", "10:00");
        operate(plan.getString(R.string.notify));
        assertFalse(AlarmUtils.getInstance(plan).existAlarm(me.get_id(), tId));
    }

    @Test
    public void changeATaskTime() {
        saveTask("午睡", today - DAY, "" + 13 * 3600_000L);
        PlanActivity plan = openPlan(today - DAY);
        openOperations(plan, "午睡", "13:00");
        // The retime option opens a time dialog whose hour and minute wheels are indexed directly
        // by hour and minute, so 14 and 15 select 14:15.
        operate(plan.getString(R.string.retime));
        ((WheelView) latestDialog().findViewById(R.id.time_hour_wheel)).setCurrentItem(14);
        ((WheelView) latestDialog().findViewById(R.id.time_minute_wheel)).setCurrentItem(15);
        latestDialog().findViewById(R.id.confirm).performClick();

        // Day start + 14 × 3,600,000 + 15 × 60,000 = day start + 51,300,000 ms, which is the sTime
        // the server should store.
        long expected = today - DAY + 14 * 3600_000L + 15 * 60_000L;
        waitFor(() -> Long.valueOf(expected).equals(tasks().get(0).get("sTime")));
        row(plan.findViewById(R.id.home_task), "14:15");
    }

    @Test
    public void addARemarkToATask() {
        saveTask("做操", today + DAY, "" + 9 * 3600_000L);
        PlanActivity plan = openPlan(today + DAY);
        openOperations(plan, "做操", "09:00");
        operate(plan.getString(R.string.add_custom_remark));
        Intent intent = nextStarted(plan);
        // The remark screen is built from the intent the plan started, so it carries the task's
        // extras.
        TaskCommentActivity comment = Robolectric.buildActivity(TaskCommentActivity.class, intent).setup().get();
        ((EditText) comment.findViewById(R.id.task_comment_edit)).setText("做十分钟");
        comment.findViewById(R.id.id_right_text_btn).performClick();

        // The remark screen finishes only after saving. A match-all find is enough here because
        // this is the only comment in the store.
        waitFor(comment::isFinishing);
        Map<String, Object> remark = Store.table("planComments").find(c -> true);
        assertEquals("做十分钟", remark.get("content"));
        assertEquals(tId("做操"), remark.get("tId"));
    }

    @Test
    public void pinCollectAndDeleteATask() {
        saveTask("早饭", today + DAY, "" + 7 * 3600_000L);
        saveTask("晚饭", today + DAY, "" + 18 * 3600_000L);
        long tId = tId("晚饭");
        PlanActivity plan = openPlan(today + DAY);
        View list = plan.findViewById(R.id.home_task);

        openOperations(plan, "晚饭", "18:00");
        operate(plan.getString(R.string.plan_set_top));
        // Pinning sets the task's group order to 1 on the server.
        waitFor(() -> Integer.valueOf(1).equals(Store.table("planGroups").find(g -> "晚饭".equals(g.get("name"))).get("order")));

        openOperations(plan, "晚饭", "18:00");
        operate(plan.getString(R.string.collection));
        // A collection row's key is my user id followed by the task id's digits, read as a long;
        // user 7 and task 12 give 712.
        waitFor(() -> Store.table("taskCollections").get(Long.parseLong(me.get_id() + "" + tId)) != null);

        openOperations(plan, "晚饭", "18:00");
        operate(plan.getString(R.string.delete));
        // Deleting asks for confirmation first. The server row goes before the list row, and the
        // other task must stay listed.
        confirmPrompt();
        waitFor(() -> Store.table("planTasks").get(tId) == null);
        waitFor(() -> withText(list, "晚饭").isEmpty());
        assertFalse(withText(list, "早饭").isEmpty());
    }

    @Test
    public void taskDetailsShowShareAndDeleteTheTask() {
        saveTask("游泳", today + DAY, "" + 15 * 3600_000L);
        PlanActivity plan = openPlan(today + DAY);
        openOperations(plan, "游泳", "15:00");
        operate(plan.getString(R.string.detail));
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, nextStarted(plan)).setup().get();
        // The detail screen fills its title from a server answer, so the test waits for it before
        // opening the menu.
        waitFor(() -> "游泳".equals(((TextView) detail.findViewById(R.id.task_detail_title)).getText().toString()));

        // the share sheet carries the task's day of the family's plan
        detail.findViewById(R.id.id_right_btn).performClick();
        latestDialog().findViewById(R.id.task_detail_operate_share).performClick();
        idle();
        // The exact class is checked, so a subclass of ShareDialog would fail this assert.
        assertEquals(com.galvotra.daiwa.share.ShareDialog.class, latestDialog().getClass());
        assertTrue(latestDialog().isShowing());
        // The share info is read from the dialog's private field by reflection.
        ShareInfo info = ReflectionHelpers.getField(latestDialog(), "mShareInfo");
        long sTime = today + DAY + 15 * 3600_000L;
        // The title is the baby's nickname, then the task's date formatted MM月dd日, then 的计划.
        assertEquals("小宝" + TimeStampUtils.timeStampToString("MM月dd日", sTime) + "的计划", info.getTitle());
        assertTrue(info.getUrl().endsWith("/share/tasks/info?userId=" + me.get_id() + "&babyId=" + familyId + "&sTime=" + sTime));

        // The menu is opened again because the share tap closed the previous one.
        detail.findViewById(R.id.id_right_btn).performClick();
        latestDialog().findViewById(R.id.task_detail_operate_delete).performClick();
        confirmPrompt();
        waitFor(detail::isFinishing);
        assertTrue(tasks().isEmpty());
    }

    @Test
    public void editATaskFromItsDetails() {
        saveTask("晒太阳", today + DAY, "" + 10 * 3600_000L);
        PlanActivity plan = openPlan(today + DAY);
        openOperations(plan, "晒太阳", "10:00");
        operate(plan.getString(R.string.detail));
        TaskDetailActivity detail = Robolectric.buildActivity(TaskDetailActivity.class, nextStarted(plan)).setup().get();
        waitFor(() -> "晒太阳".equals(((TextView) detail.findViewById(R.id.task_detail_title)).getText().toString()));
        detail.findViewById(R.id.id_right_btn).performClick();
        latestDialog().findViewById(R.id.task_detail_operate_editor).performClick();
        // The editor is started from the detail screen rather than from the plan, so the intent is
        // taken from the detail screen.
        CustomTaskActivity edit = Robolectric.buildActivity(CustomTaskActivity.class, nextStarted(detail)).setup().get();
        assertEquals("晒太阳", ((TextView) edit.findViewById(R.id.custom_title_content)).getText().toString());

        // leaving the switch opens the task's remarks to every member
        edit.findViewById(R.id.custom_permission).performClick();
        // The change reaches the server asynchronously; the task's group ends with role 5.
        waitFor(() -> Integer.valueOf(5).equals(groups().get(0).get("role")));
    }

    @Test
    public void readPerPhoneAlarmHelp() {
        PlanActivity plan = openPlan(today);
        // This button opens a menu dialog that holds the alarm help, share and export entries.
        plan.findViewById(R.id.home_scan_qr).performClick();
        latestDialog().findViewById(R.id.menu_alarm_help).performClick();
        AlarmHelpActivity help = Robolectric.buildActivity(AlarmHelpActivity.class, nextStarted(plan)).setup().get();
        View phones = help.findViewById(R.id.phone_models);
        assertNotNull(row(phones, "华为"));

        // Tapping a phone model expands that model's steps inside the same list.
        withText(phones, "小米").get(0).performClick();
        idle();
        assertFalse(withText(phones, "2、进入“省电策略”，选择“无限制”").isEmpty());
    }

    @Test
    public void shareTheDayPlan() {
        PlanActivity plan = openPlan(today);
        plan.findViewById(R.id.home_scan_qr).performClick();
        latestDialog().findViewById(R.id.menu_share_task).performClick();
        idle();
        assertEquals(com.galvotra.daiwa.share.ShareDialog.class, latestDialog().getClass());
        assertTrue(latestDialog().isShowing());
    }

    @Test
    public void uploadDialogFollowsTheProgressItIsGiven() {
        // The dialog is built on a plan screen only to have an activity context.
        UploadPlanDialog dialog = new UploadPlanDialog(openPlan(today));
        dialog.show();
        idle();
        dialog.setProgress("40%", 40);
        // The main looper clock is advanced by 600 ms so that any delayed update of the bar has
        // run before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(40, ((CircleProgressbar) dialog.findViewById(R.id.upload_plan_dialog_progress_bar)).getProgress());
        assertEquals("40%", ((TextView) dialog.findViewById(R.id.upload_plan_dialog_progress_bar_text)).getText().toString());
    }
}
