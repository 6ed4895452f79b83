/*
 * Robolectric tests cover the jobs around custom tasks: assigning executors, editing remarks,
 * exporting a date range to PDF, scheduling, cancelling and firing alarms, reacting to a push
 * payload, opening a collected task, choosing execution dates and times, and picking a day on the
 * home calendar. Every test relies on PlanTestBase for a logged-in user, a family with one more
 * member, and the stub server. Screens are built from the intents the previous screen started.
 * When a screen is started for a result, the test hands that result back itself with
 * receiveResult. Checks read the Store tables, the shadow alarm and notification managers, the
 * views, or the PDF the app writes.
 */
package com.galvotra.daiwa.plan;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.alarm.AlarmUtils;
import com.galvotra.daiwa.lib.net.api2.FavoritesApi;
import com.galvotra.daiwa.lib.net.api2.TasksApi;
import com.galvotra.daiwa.lib.plan.ExecuteDateMode;
import com.galvotra.daiwa.lib.plan.ExecuteUserMode;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.lib.widget.view.calendarView.CalendarDay;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNumber;
import com.lowagie.text.pdf.PdfReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import dk.zenvenix.utils.TimeStampUtils;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskJobsTest extends PlanTestBase {

    /**
     * Only meaningful where one task has been saved, since tasks() gives no order guarantee here
     * beyond the store's listing.
     */
    private long firstTaskId() {
        return (Long) tasks().get(0).get("_id");
    }

    @Test
    public void assignExecutorsToATask() {
        saveTask("讲故事", today + DAY, "" + 21 * 3600_000L);
        PlanActivity plan = openPlan(today + DAY);
        openOperations(plan, "讲故事", "21:00");
        operate(plan.getString(R.string.re_executor));
        // The executor screen is built from the intent the re_executor option started.
        SelectExecutorActivity select = Robolectric.buildActivity(SelectExecutorActivity.class, nextStarted(plan)).setup().get();
        View list = select.findViewById(R.id.executors_select);
        // The other member appears in the list under the name the family assigned, as recorded in
        // setup.
        row(list, otherName).performClick();
        select.findViewById(R.id.id_right_text_btn).performClick();

        // After confirming, the task's executors on the server are exactly the other member's id.
        waitFor(() -> Arrays.asList(otherId).equals(tasks().get(0).get("executors")));
    }

    @Test
    public void readAndEditTaskRemarks() {
        saveTask("刷牙", today + DAY, "" + 8 * 3600_000L);
        // A remark is written on the server before the screen opens, using the group id that the
        // saved task points to; the 3 is passed as given.
        TestBackend.call(TasksApi.appendComment(TestBackend.getAccessToken(), familyId, (Long) tasks().get(0).get("groupId"),
                firstTaskId(), 3, "用儿童牙膏"));
        PlanActivity plan = openPlan(today + DAY);
        openOperations(plan, "刷牙", "08:00");
        operate(plan.getString(R.string.add_custom_remark));
        TaskContentActivity remarks = Robolectric.buildActivity(TaskContentActivity.class, nextStarted(plan)).setup().get();
        View remark = row(remarks.findViewById(R.id.task_content_list), "用儿童牙膏");

        // The edit button sits inside the remark's row, so it is found from that row rather than
        // from the screen.
        remark.findViewById(R.id.task_comment_edit).performClick();
        // The edit screen is started for a result, so its intent is taken from
        // getNextStartedActivityForResult.
        Intent editIntent = shadowOf(remarks).getNextStartedActivityForResult().intent;
        TaskCommentActivity edit = Robolectric.buildActivity(TaskCommentActivity.class, editIntent).setup().get();
        ((EditText) edit.findViewById(R.id.task_comment_edit)).setText("用儿童牙膏，早晚各一次");
        edit.findViewById(R.id.id_right_text_btn).performClick();
        waitFor(edit::isFinishing);
        // Robolectric does not deliver results between separately built activities. The edit
        // screen's result intent is fed back to the remark list, which then shows the new text.
        shadowOf(remarks).receiveResult(editIntent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        assertEquals("用儿童牙膏，早晚各一次", Store.table("planComments").find(c -> true).get("content"));
        row(remarks.findViewById(R.id.task_content_list), "用儿童牙膏，早晚各一次");
    }

    @Test
    public void exportADateRangeToAPdf() throws Exception {
        long yesterday = today - DAY;
        // Two times, separated by a comma, give one task at 09:00 (32,400,000 ms) and one at 21:00
        // (75,600,000 ms).
        saveTask("抚触", yesterday, 9 * 3600_000L + "," + 21 * 3600_000L);
        // Storage permission is granted first so the export can write its PDF file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlanActivity plan = openPlan(yesterday);
        plan.findViewById(R.id.home_scan_qr).performClick();
        latestDialog().findViewById(R.id.menu_export_plan).performClick();
        ExportItemActivity item = Robolectric.buildActivity(ExportItemActivity.class, nextStarted(plan)).setup().get();
        item.findViewById(R.id.export_condition_all).performClick();
        item.findViewById(R.id.export_confirm).performClick();
        // The export fetches its data from the server before it starts the result screen, so the
        // test waits for that start.
        waitFor(() -> shadowOf(item).peekNextStartedActivity() != null);
        ExportResultActivity result = Robolectric.buildActivity(ExportResultActivity.class, nextStarted(item)).setup().get();
        row(result.findViewById(R.id.export_data_list), "抚触");

        // The right text button renders the list to a PDF; the result dialog shows once the file
        // is written.
        result.findViewById(R.id.id_right_text_btn).performClick();
        waitFor(() -> latestDialog() instanceof ExportResultDialog);

        // The check expects exactly one file in the app's PDF directory.
        File[] pdfs = com.galvotra.daiwa.lib.utils.DwFileManager.getPdfFile().listFiles();
        assertEquals(1, pdfs.length);
        PdfReader reader = new PdfReader(pdfs[0].getPath());
        assertEquals(1, reader.getNumberOfPages());
        // the page is one picture of the rows the list shows: the two days with the tasks
        android.view.ViewGroup rows = result.findViewById(R.id.export_data_list);
        // The heights of the list's rows are summed so they can be compared with the image in the
        // PDF.
        int height = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            height += rows.getChildAt(i).getHeight();
        }
        // The path runs from the page's resources to its XObject dictionary and then to the first
        // image in it.
        PdfDictionary resources = (PdfDictionary) PdfReader.getPdfObject(reader.getPageN(1).get(PdfName.RESOURCES));
        PdfDictionary images = (PdfDictionary) PdfReader.getPdfObject(resources.get(PdfName.XOBJECT));
        PdfDictionary image = (PdfDictionary) PdfReader.getPdfObject(images.get(images.getKeys().iterator().next()));
        assertEquals(5, rows.getChildCount());
        // The image's height in pixels equals the sum of the row heights, which shows the page was
        // drawn from the list at its laid-out size.
        assertEquals(height, ((PdfNumber) image.get(PdfName.HEIGHT)).intValue());
        reader.close();
    }

    /** Tomorrow's 10:00 vaccine task, with its reminder turned on from the plan. */
    private PlanActivity vaccineReminderOn() {
        // The reminder is set through the plan's notify operation, so the alarm is scheduled by
        // the app itself.
        saveTask("打疫苗", today + DAY, "" + 10 * 3600_000L);
        PlanActivity plan = openPlan(today + DAY);
        openOperations(plan, "打疫苗", "10:00");
        operate(plan.getString(R.string.notify));
        return plan;
    }

    @Test
    public void aScheduledTaskAlarmFiresAndNotifies() throws Exception {
        // new message reminders are on, as the launcher sets them on the first start
        dk.zenvenix.storage.sp.SPUtils.getEditor().putInt("new_msg_remind", 1).commit();
        // Setting the preference first lets the fired alarm post a notification.
        PlanActivity plan = vaccineReminderOn();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) plan.getSystemService(Context.ALARM_SERVICE));
        // The scheduled trigger time is tomorrow's midnight + 36,000,000 ms, which is 10:00.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(today + DAY + 10 * 3600_000L, alarm.triggerAtTime);

        // Sending the pending intent stands in for AlarmManager firing at the trigger time; idle
        // then lets the receiver run.
        alarm.operation.send();
        idle();

        NotificationManager manager = (NotificationManager) plan.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's text is the task title, and its title is the family nickname given at
        // setup.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("打疫苗", shadowOf(notification).getContentText());
        assertEquals("小宝", shadowOf(notification).getContentTitle());
    }

    @Test
    public void clearingTheAlarmDataCancelsTheScheduledAlarm() {
        PlanActivity plan = vaccineReminderOn();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) plan.getSystemService(Context.ALARM_SERVICE));
        assertNotNull(alarms.peekNextScheduledAlarm());

        // Clearing the stored alarm data must also cancel the alarm already handed to
        // AlarmManager.
        AlarmUtils.getInstance(plan).clearAlarm();
        assertNull(alarms.peekNextScheduledAlarm());
    }

    @Test
    public void aPlanPushFromAnotherMemberSetsTheAlarmOfATaskIExecute() {
        // Tomorrow's midnight + 11 × 3,600,000 ms gives the 11:00 time at which the alarm should
        // trigger.
        long sTime = today + DAY + 11 * 3600_000L;
        // a task for every member ("3"), then the push the server sends about it
        TestBackend.call(TasksApi.saveCustomTask(TestBackend.getAccessToken(), familyId, today + DAY, "" + (today + DAY),
                "" + 11 * 3600_000L, "体检", "", "", null, "", 0, null, "3", 2));
        // The payload names the other member as its sender. Its nickname and title differ from the
        // stored task, and only the alarm is checked.
        Map<String, Object> push = new java.util.HashMap<>();
        push.put("action", "customTask");
        push.put("type", "save");
        push.put("userId", otherId);
        push.put("familyId", familyId);
        push.put("familyNick", "baby");
        push.put("groupId", tasks().get(0).get("groupId"));
        push.put("title", "check-up");
        push.put("session", java.util.Collections.singletonMap("selectDate", "" + (today + DAY)));
        // The push service reads the payload as the JSON bytes under the payload extra and handles
        // it through startCommand.
        Robolectric.buildService(com.galvotra.daiwa.message.getui.GXIntentService.class, new Intent()
                .putExtra("payload", new com.google.gson.Gson().toJson(push).getBytes())).create().startCommand(0, 1);

        // The service sets the alarm asynchronously, for me as an executor of the task.
        waitFor(() -> AlarmUtils.getInstance(RuntimeEnvironment.getApplication()).existAlarm(me.get_id(), firstTaskId()));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
        assertEquals(sTime, alarms.getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void openACollectedTaskAndDeleteTheCollection() {
        saveTask("看绘本", today + DAY, "" + 19 * 3600_000L);
        long tId = firstTaskId();
        // The collection and a remark are created on the server so that the detail screen has both
        // to show.
        TestBackend.call(FavoritesApi.collectTask(TestBackend.getAccessToken(), familyId, tId));
        TestBackend.call(TasksApi.appendComment(TestBackend.getAccessToken(), familyId, (Long) tasks().get(0).get("groupId"), tId, 3, "每晚一本"));
        // The collection detail is opened directly with the task id, family id and type 3,
        // bypassing any list screen.
        TaskCollectionDetailActivity detail = Robolectric.buildActivity(TaskCollectionDetailActivity.class, new Intent()
                .putExtra("tId", tId).putExtra("babyId", familyId).putExtra("type", 3)).setup().get();
        View list = detail.findViewById(R.id.task_collection_detail);
        waitFor(() -> !withText(list, "看绘本").isEmpty());
        waitFor(() -> !withText(list, "每晚一本").isEmpty());

        // The right text button asks for confirmation; once confirmed, the collection is deleted
        // and the screen finishes.
        detail.findViewById(R.id.id_right_text_btn).performClick();
        latestDialog().findViewById(R.id.confirm).performClick();
        waitFor(detail::isFinishing);
        // The collection row's key is my user id followed by the task id's digits, as on the plan
        // screen.
        assertNull(Store.table("taskCollections").get(Long.parseLong(me.get_id() + "" + tId)));
    }

    @Test
    public void setAnExecutorsDatesAndTimes() {
        long tomorrow = today + DAY;
        // The date screen gets one default date and two default times, 08:00 (28,800,000 ms) and
        // 20:00 (72,000,000 ms).
        ExecuteDateActivity dates = Robolectric.buildActivity(ExecuteDateActivity.class, new Intent()
                .putExtra("executeUserMode", new ExecuteUserMode(otherName, otherId))
                .putExtra("defaultDates", new ArrayList<>(Arrays.asList(tomorrow)))
                .putExtra("defaultTimes", new ArrayList<>(Arrays.asList(8 * 3600_000L, 20 * 3600_000L)))).setup().get();
        // Date rows show the day formatted yyyy-MM-dd, and tapping one starts the time screen for
        // a result.
        row(dates.findViewById(R.id.execute_date_list), TimeStampUtils.timeStampToString("yyyy-MM-dd", tomorrow)).performClick();
        Intent timesIntent = shadowOf(dates).getNextStartedActivityForResult().intent;
        ExecuteTimeActivity times = Robolectric.buildActivity(ExecuteTimeActivity.class, timesIntent).setup().get();
        // After this tap the date's selected times are expected to be 20:00 alone.
        row(times.findViewById(R.id.execute_time_list), "20:00").performClick();
        // The return button sets the time screen's result; the test then feeds that result to the
        // date screen by hand.
        times.findViewById(R.id.id_return).performClick();
        shadowOf(dates).receiveResult(timesIntent, Activity.RESULT_OK, shadowOf(times).getResultIntent());
        dates.findViewById(R.id.id_return).performClick();

        // The returned dates come back as a serializable ArrayList, so the cast is unchecked.
        ArrayList<ExecuteDateMode> chosen = (ArrayList<ExecuteDateMode>) shadowOf(dates).getResultIntent().getSerializableExtra("dates");
        assertEquals(tomorrow, chosen.get(0).getZeroTime());
        assertEquals(Arrays.asList(20 * 3600_000L), chosen.get(0).getSelectTime());
    }

    @Test
    public void datesAfterAClearedFirstDateComeBack() {
        long tomorrow = today + DAY;
        // The first date has an empty time list, and the second keeps 08:00.
        ExecuteDateMode cleared = new ExecuteDateMode();
        cleared.setZeroTime(tomorrow);
        cleared.setSelectTime(new ArrayList<>());
        ExecuteDateMode set = new ExecuteDateMode();
        set.setZeroTime(tomorrow + DAY);
        set.setSelectTime(new ArrayList<>(Arrays.asList(8 * 3600_000L)));
        ExecuteDateActivity dates = Robolectric.buildActivity(ExecuteDateActivity.class, new Intent()
                .putExtra("executeUserMode", new ExecuteUserMode(otherName, otherId))
                .putExtra("dates", new ArrayList<>(Arrays.asList(cleared, set)))
                .putExtra("defaultDates", new ArrayList<>(Arrays.asList(tomorrow, tomorrow + DAY)))
                .putExtra("defaultTimes", new ArrayList<>(Arrays.asList(8 * 3600_000L)))).setup().get();
        // Returning at once must leave the second date's 08:00 in place after the cleared first
        // date.
        dates.findViewById(R.id.id_return).performClick();

        ArrayList<ExecuteDateMode> chosen = (ArrayList<ExecuteDateMode>) shadowOf(dates).getResultIntent().getSerializableExtra("dates");
        assertEquals(Arrays.asList(8 * 3600_000L), chosen.get(1).getSelectTime());
    }

    @Test
    public void pickADayOnTheHomeCalendar() {
        PlanActivity plan = openPlan(today);
        // A one-element array holds the picked day because the lambda can only capture effectively
        // final locals.
        final CalendarDay[] picked = new CalendarDay[1];
        HomeTaskCalendarControler calendar = new HomeTaskCalendarControler(plan);
        calendar.setOnDateChangeListener((widget, date, selected) -> picked[0] = date);
        // The 0 is passed as given; the calendar opens on today's month.
        calendar.show(0, today);
        assertTrue(calendar.isShowing());

        // The first view whose text is 15 in the calendar is tapped.
        withText(latestDialog().findViewById(R.id.home_calendar), "15").get(0).performClick();

        assertNotNull(picked[0]);
        assertEquals(15, picked[0].getDay());
        // The test adds one to CalendarDay's month before comparing, so that month counts from
        // zero while TimeStampUtils.getMonth counts from one.
        assertEquals(TimeStampUtils.getMonth(today), picked[0].getMonth() + 1);
    }
}
