/*
 * Robolectric tests that drive the old vaccine list, growth charts, baby info and new-baby setup
 * screens against the stub server, and also exercise the reminder notification helper directly.
 * Most tests start with currentBaby, which logs in and stores the baby's info in UserUtils. Later
 * screens and API checks take the baby id and access token from UserUtils. Each test acts through
 * views, dialogs and popups, then uses waitFor for asynchronous toasts or list contents. It then
 * reads the result back with synchronous BabyApi calls, the local database or the stub's
 * FamilyHandler records. Each test logs in with a distinct phone number.
 */
package com.galvotra.daiwa.activity;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.familyRecord.RecordTestSupport;
import com.galvotra.daiwa.lib.net.api.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyInfoResult;
import com.galvotra.daiwa.lib.net.result.BabyRemindsResult;
import com.galvotra.daiwa.lib.net.result.BabyWeightListResult;
import com.galvotra.daiwa.lib.user.UserUtils;
import com.galvotra.daiwa.notifycation.NotificationHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import dk.zenvenix.storage.db.DBHelper;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;
import stubserver.FamilyHandler;

import static com.galvotra.daiwa.familyRecord.RecordTestSupport.dialog;
import static com.galvotra.daiwa.familyRecord.RecordTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old version's screens on the old AsyncTask stack, against the stub server's old port. */
@RunWith(RobolectricTestRunner.class)
public class OldVersionTest {

    /** Logs in with a family born daysOld days ago and makes it the old version's current baby. */
    static long currentBaby(String phone, int daysOld) throws Exception {
        // The returned id is the family's baby; its info is then fetched synchronously with
        // execute(), and any code other than 0 fails the test with the server's error message.
        long id = RecordTestSupport.loginWithFamily(phone, daysOld);
        BabyInfoResult info = BabyApi.requestBabyInfo(id + "", UserUtils.getAccessToken()).execute();
        assertEquals(info.getErrorMsg(), 0, info.getCode());
        // Later steps read the current baby id from UserUtils, so this has to happen before a
        // screen is built or a reminder is requested.
        UserUtils.setCurrentBabyInfo(info.getData());
        return id;
    }

    /** The row at position, scrolled into view. */
    private static View row(RecyclerView list, int position) {
        // The view holder only exists once the list has laid out the scrolled position, so the
        // lookup is polled until it is non-null before its itemView is returned.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void vaccineMarkedDoneAndAnotherDelayed() throws Exception {
        // At 45 days old the first dose is due, while the day-60 polio dose checked below is not
        // yet due.
        currentBaby("13900001121", 45);
        VaccinActivity screen = Robolectric.buildActivity(VaccinActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.vaccin_list);
        // The test expects exactly eight reminders; it also waits for at least one laid-out child
        // so that row(list, 0) can find a holder.
        waitFor(() -> list.getAdapter().getItemCount() == 8 && list.getChildCount() > 0);
        assertEquals("乙肝疫苗（第一针）", ((TextView) row(list, 0).findViewById(R.id.vaccin_name)).getText().toString());

        // the first dose is due: mark it done after the prompt
        row(list, 0).findViewById(R.id.vaccin_comlite).performClick();
        // dialog() returns the latest dialog, which here is the confirmation prompt the done
        // button opens.
        dialog().findViewById(R.id.confirm).performClick();
        waitFor(() -> "已完成接种".equals(ShadowToast.getTextOfLatestToast()));
        // The reminders are read back from the server in the same order as the list; status 1 on
        // the first one is the stored "done" state.
        BabyRemindsResult stored = BabyApi.requestBabyReminds(UserUtils.getAccessToken(), UserUtils.getCurrentBabyId()).execute();
        assertEquals(1, stored.getData().get(0).getStatus());
        // A completed row's done button stops being clickable, which shows the list refreshed that
        // row.
        waitFor(() -> !row(list, 0).findViewById(R.id.vaccin_comlite).isClickable());

        // the polio dose (day 60) is not due yet: delay it two days from the popup
        row(list, 3).findViewById(R.id.vaccin_delay).performClick();
        // The delay choices open as a PopupWindow, not a dialog, so it is taken from the
        // application shadow's latest popup; its content view is the RecyclerView of day options.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView days = (RecyclerView) popup.getContentView();
        // The popup's list is measured within 600 by 1200 and laid out here so that its buttons
        // exist as children before getChildAt reads them; child 1 is the second option.
        days.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.AT_MOST));
        days.layout(0, 0, days.getMeasuredWidth(), days.getMeasuredHeight());
        Button twoDays = (Button) days.getChildAt(1);
        assertEquals("延期2天", twoDays.getText().toString());
        twoDays.performClick();
        waitFor(() -> "已延期".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "延期2天".equals(((TextView) row(list, 3).findViewById(R.id.vaccin_delay_text)).getText().toString()));
        stored = BabyApi.requestBabyReminds(UserUtils.getAccessToken(), UserUtils.getCurrentBabyId()).execute();
        // A delay stores the chosen number of days and leaves status at 0, so a delayed reminder
        // is not counted as done.
        assertEquals(2, stored.getData().get(3).getDelayDay());
        assertEquals(0, stored.getData().get(3).getStatus());
    }

    @Test
    public void aFiredVaccineReminderMarksItsOwnRowDone() throws Exception {
        currentBaby("13900001126", 45);
        // loadUserInfo returns before the user info arrives, so the test polls until it is set;
        // the user's _id is needed for the database row below.
        UserUtils.loadUserInfo(UserUtils.getAccessToken());
        waitFor(() -> UserUtils.getUserInfo() != null);
        // The server's first reminder supplies the task id, title and content, so the notification
        // points at a real reminder row.
        BabyRemindsResult.Data first = BabyApi.requestBabyReminds(UserUtils.getAccessToken(), UserUtils.getCurrentBabyId()).execute().getData().get(0);
        String user = UserUtils.getUserInfo().getData().get_id() + "";
        // The fire time is 60_000 ms (one minute) ahead, the type is VACCIN_NOTIFY, and the
        // remaining arguments are three empty strings and false.
        NotificationHelp.NotificationResult reminder = new NotificationHelp.NotificationResult(UserUtils.getCurrentBabyId(),
                "" + first.get_id(), user, first.getTitle(), first.getContent(), System.currentTimeMillis() + 60_000L,
                NotificationHelp.VACCIN_NOTIFY, "", "", "", false);
        NotificationHelp help = NotificationHelp.getInstance(RuntimeEnvironment.getApplication());
        // the reminder is kept with its alarm, as the service sets it; then the alarm fires
        help.addAlarm(reminder);
        help.pushNotify(RuntimeEnvironment.getApplication(), reminder);

        // The row is looked up by task, baby and user id together; exactly one row whose over
        // column is 1 means firing the alarm marked the kept row done and added no second row.
        Cursor rows = DBHelper.getInstance().getDatabase().rawQuery("select over from notify_list where task_id=?and baby_id=?and user_id=?",
                new String[]{"" + first.get_id(), UserUtils.getCurrentBabyId(), user});
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals(1, rows.getInt(0));
        rows.close();
    }

    @Test
    public void aFiredTaskReminderRingsWithTheAlarmSound() {
        // No login is needed, because the notification is built from literal ids "1", "2" and "3"
        // with the TASK_NOTIFY type and the current time.
        Application app = RuntimeEnvironment.getApplication();
        NotificationHelp.getInstance(app).pushNotify(app, new NotificationHelp.NotificationResult("1", "2", "3", "小宝", "打疫苗",
                System.currentTimeMillis(), NotificationHelp.TASK_NOTIFY, "", "", "", false));
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.alarm_music_default), shown.sound);
    }

    @Test
    public void weightAndHeightAddedOnGrowthChartsAreDrawn() throws Exception {
        // At 30 days old the weight point's x below is 31.
        currentBaby("13900001122", 30);
        GrownRecordActivity screen = Robolectric.buildActivity(GrownRecordActivity.class).setup().get();
        LineChartView chart = screen.findViewById(R.id.weight_chart);
        LineChartView heights = screen.findViewById(R.id.height_chart);
        // each chart shows the library's four dummy points until its list (empty yet) arrives
        waitFor(() -> chart.getLineChartData().getLines().get(0).getValues().isEmpty()
                && heights.getLineChartData().getLines().get(0).getValues().isEmpty());
        // The add button opens a dialog with a ruler; RecordTestSupport.rule sets it to 42, which
        // is charted as 4.2 and stored by the server as 4200.
        screen.findViewById(R.id.add_weight_btn).performClick();
        Dialog weight = dialog();
        RecordTestSupport.rule(weight, 42);
        weight.findViewById(R.id.confirm).performClick();
        waitFor(() -> "记录成功".equals(ShadowToast.getTextOfLatestToast()));

        // The wait passes only once the chart has at least one line with at least one point after
        // the record is saved.
        waitFor(() -> !chart.getLineChartData().getLines().isEmpty()
                && !chart.getLineChartData().getLines().get(0).getValues().isEmpty());
        List<PointValue> points = chart.getLineChartData().getLines().get(0).getValues();
        assertEquals(1, points.size());
        // x is the age in days counted from 1: a baby born 30 days ago gives 31.
        assertEquals(31, points.get(0).getX(), 0.001);
        assertEquals(4.2, points.get(0).getY(), 0.001);
        BabyWeightListResult stored = BabyApi.requestBabyWeightList(UserUtils.getAccessToken(), UserUtils.getCurrentBabyId()).execute();
        assertEquals(4200, stored.getData().getWeights().get(0).getWeight());

        // the height chart shows the recorded height alone
        screen.findViewById(R.id.add_height_btn).performClick();
        Dialog height = dialog();
        // The ruler value 540 is charted as 54.0.
        RecordTestSupport.rule(height, 540);
        height.findViewById(R.id.confirm).performClick();
        waitFor(() -> !heights.getLineChartData().getLines().isEmpty()
                && !heights.getLineChartData().getLines().get(0).getValues().isEmpty());
        // Exactly one point means the height chart holds only its own record and not the weight
        // just added.
        assertEquals(1, heights.getLineChartData().getLines().get(0).getValues().size());
        assertEquals(54.0, heights.getLineChartData().getLines().get(0).getValues().get(0).getY(), 0.001);
    }

    /** Turns the open ReplaceBirthdayDialog to a date and confirms. */
    private static void pickBirthday(Dialog dialog, Calendar date) {
        // Before June (month index + 1 < 6) the year wheel is expected to hold last year at item 0
        // and this year at item 1; from June on, the date's year is item 0. For example, in March
        // a date from this year picks item 1 and one from last year picks item 0.
        boolean twoYears = Calendar.getInstance().get(Calendar.MONTH) + 1 < 6;
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        ((com.galvotra.daiwa.lib.widget.view.wheelView.WheelView) dialog.findViewById(R.id.time_year_wheel))
                .setCurrentItem(twoYears && date.get(Calendar.YEAR) == thisYear ? 1 : 0);
        ((com.galvotra.daiwa.lib.widget.view.wheelView.WheelView) dialog.findViewById(R.id.time_month_wheel))
                .setCurrentItem(date.get(Calendar.MONTH));
        ((com.galvotra.daiwa.lib.widget.view.wheelView.WheelView) dialog.findViewById(R.id.time_day_wheel))
                .setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
        // The month wheel index is Calendar.MONTH, which is 0-based, and the day index is the day
        // of month minus 1; confirm then applies the three wheels.
        dialog.findViewById(R.id.confirm).performClick();
    }

    @Test
    public void babyBirthdayAndSexAreSaved() throws Exception {
        long id = currentBaby("13900001123", 100);
        BabyInfoActivity screen = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        TextView nick = screen.findViewById(R.id.baby_info_nickname_text);
        // Waiting for the nickname ensures the screen has loaded the baby's info before it is
        // edited.
        waitFor(() -> "小宝".equals(nick.getText().toString()));

        screen.findViewById(R.id.baby_info_sex).performClick();
        dialog().findViewById(R.id.replace_sex_girl).performClick();
        // The sex text changes as soon as the dialog choice is made, before anything is saved.
        assertEquals("女宝", ((TextView) screen.findViewById(R.id.baby_info_sex_text)).getText().toString());

        Calendar birthday = Calendar.getInstance();
        // Ten days ago lies inside the range the picker accepts, which the next test probes from
        // both ends.
        birthday.add(Calendar.DAY_OF_MONTH, -10);
        screen.findViewById(R.id.baby_info_birthday).performClick();
        pickBirthday(dialog(), birthday);
        // The birthday text uses the yyyy年MM月dd日 pattern, so the same format produces the expected
        // string.
        String shown = new java.text.SimpleDateFormat("yyyy年MM月dd日").format(birthday.getTime());
        assertEquals(shown, ((TextView) screen.findViewById(R.id.baby_info_birthday_text)).getText().toString());

        // Nothing is sent until the hold button is pressed; the stub's family record is checked
        // only after the success toast.
        screen.findViewById(R.id.id_hold_btn).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        FamilyHandler.Family stored = RecordTestSupport.storedFamily(id);
        // Choosing girl stores sex 2; in newBabyIsSetUpFromMyState choosing boy reads back as 1.
        assertEquals(2, stored.sex);
        Calendar saved = Calendar.getInstance();
        saved.setTimeInMillis(stored.birthDay);
        // Only the day of year is compared, because the stored time of day need not match the
        // test's Calendar.
        assertEquals(birthday.get(Calendar.DAY_OF_YEAR), saved.get(Calendar.DAY_OF_YEAR));
        // The save also updates the cached current baby in UserUtils, not just the server.
        assertEquals(2, UserUtils.getCurrentBabyInfo().getSex());
    }

    @Test
    public void birthdayOutOfRangeIsRefused() throws Exception {
        currentBaby("13900001124", 100);
        BabyInfoActivity screen = Robolectric.buildActivity(BabyInfoActivity.class).setup().get();
        TextView date = screen.findViewById(R.id.baby_info_birthday_text);
        // Waits until the screen shows the loaded birthday so that the value before the attempt
        // can be recorded.
        waitFor(() -> date.getText().length() > 0);
        String before = date.getText().toString();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Tomorrow falls in another year only when today is 31 December, which switches the case
        // to the other limit.
        boolean sameYear = tomorrow.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        Calendar pick = tomorrow;
        if (!sameYear) {
            // on 31 December the wheel holds no later day: 1 January is too far back instead
            pick = Calendar.getInstance();
            pick.set(Calendar.MONTH, Calendar.JANUARY);
            pick.set(Calendar.DAY_OF_MONTH, 1);
        }
        screen.findViewById(R.id.baby_info_birthday).performClick();
        Dialog picker = dialog();
        pickBirthday(picker, pick);
        // A future date and a date too far back give different toasts; the branch above decides
        // which one is expected.
        assertEquals(sameYear ? "不能选择今天以后的日期" : "暂不支持180天以前的日期", ShadowToast.getTextOfLatestToast());
        // A refused date keeps the picker open and leaves the shown birthday unchanged.
        assertTrue(picker.isShowing());
        assertEquals(before, date.getText().toString());
    }

    @Test
    public void newBabyIsSetUpFromMyState() throws Exception {
        // Only a login is done here, with no current baby set, because the new baby is created by
        // this flow.
        RecordTestSupport.loginWithFamily("13900001125", 10);
        MyStateActivity state = Robolectric.buildActivity(MyStateActivity.class).setup().get();
        // already_birth starts SetBabyInfoActivity, which is built from the intent the state
        // screen recorded.
        state.findViewById(R.id.already_birth).performClick();
        SetBabyInfoActivity screen = Robolectric.buildActivity(SetBabyInfoActivity.class,
                shadowOf(state).getNextStartedActivity()).setup().get();
        ((TextView) screen.findViewById(R.id.baby_nickname)).setText("二宝");
        // Confirming with only a nickname is refused with a toast asking for the sex, before any
        // request is made.
        screen.findViewById(R.id.confirm_baby_info).performClick();
        assertEquals("请选择宝宝性别", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.boy).performClick();
        screen.findViewById(R.id.father).performClick();
        // Choosing cesarean is stored as birthWay 3 and father as the relation text read back
        // below.
        screen.findViewById(R.id.cesarean).performClick();
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.DAY_OF_MONTH, -3);
        screen.findViewById(R.id.baby_birthday).performClick();
        pickBirthday(dialog(), birthday);
        screen.findViewById(R.id.confirm_baby_info).performClick();
        // On success the screen starts MainActivity and makes the new baby the current one in
        // UserUtils.
        waitFor(() -> "宝宝信息设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(com.galvotra.daiwa.main.activity.MainActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("二宝", UserUtils.getCurrentBabyInfo().getBabyNick());
        // The saved record is fetched by the current baby id, which now belongs to the new baby.
        BabyInfoResult saved = BabyApi.requestBabyInfo(UserUtils.getCurrentBabyId(), UserUtils.getAccessToken()).execute();
        assertEquals(1, saved.getData().getSex());
        assertEquals(3, saved.getData().getBirthWay());
        assertEquals("爸爸", saved.getData().getRelation());
    }
}
