/*
 * Drives the growth-record screens under Robolectric. FamilyRecordClassifyActivity picks a record
 * type, FamilyRecordActivity lists that type's history, and AddRecordActivity adds one record;
 * values are checked on screen and read back from the test server. Each record test first calls
 * loginWithFamily, which starts the backend, logs in a new phone number and makes a new family
 * current. Values are entered through the dialogs a user sees: dialog() idles the main looper and
 * takes the latest dialog, pickDate turns the date wheels, and rule scrolls the ruler by a number
 * of ticks. The last three tests exercise RuleView on its own, drawing it onto a bitmap so that it
 * builds its scale.
 */
package com.galvotra.daiwa.familyRecord;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.net.api2.BabyApi;
import com.galvotra.daiwa.lib.net.result.BabyHeightListResult;
import com.galvotra.daiwa.lib.net.result.BabyMilkResult;
import com.galvotra.daiwa.lib.net.result.BabyTempListResult;
import com.galvotra.daiwa.lib.utils.BaseUserInfoUtils;
import com.galvotra.daiwa.lib.utils.TestBackend;
import com.galvotra.daiwa.lib.widget.view.RuleView;
import com.galvotra.daiwa.lib.widget.view.wheelView.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import dk.zenvenix.utils.DisplayUtils;

import static com.galvotra.daiwa.familyRecord.RecordTestSupport.dialog;
import static com.galvotra.daiwa.familyRecord.RecordTestSupport.pickDate;
import static com.galvotra.daiwa.familyRecord.RecordTestSupport.rule;
import static com.galvotra.daiwa.familyRecord.RecordTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choose a record type, see its history, add each kind of record. */
@RunWith(RobolectricTestRunner.class)
public class FamilyRecordTest {

    /**
     * pickDate is called with yearsBack 1, which picks last year, so the expected dates are built
     * from the current year minus one, computed once when the class loads.
     */
    private static final int LAST_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 1;

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the add screen of a type for the family, as the history screen does. */
    private static AddRecordActivity addScreen(int type, long familyId) {
        // Carries the same two extras the history screen puts on the add intent; the first test
        // checks familyId on the real one.
        Intent intent = new Intent().putExtra("recordType", type).putExtra("familyId", familyId);
        return Robolectric.buildActivity(AddRecordActivity.class, intent).setup().get();
    }

    /** Saves the open add screen and waits for it to finish with the new list. */
    private static Intent save(AddRecordActivity add) {
        // The right title button saves. Finishing is awaited rather than asserted at once, so the
        // screen may close after an asynchronous server answer.
        add.findViewById(R.id.id_right_text_btn).performClick();
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        return shadowOf(add).getResultIntent();
    }

    /**
     * getChildAt uses the laid-out child index, not the adapter position. The two match only while
     * every row is on screen, which holds for the one or two rows used here. trim drops padding
     * around the text.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString().trim();
    }

    @Test
    public void weightRecordWithDateShowsInHistory() throws Exception {
        long familyId = RecordTestSupport.loginWithFamily("13900001101", 400);
        FamilyRecordClassifyActivity classify = Robolectric.buildActivity(FamilyRecordClassifyActivity.class).setup().get();
        classify.findViewById(R.id.weight_record).performClick();
        FamilyRecordActivity history = Robolectric.buildActivity(FamilyRecordActivity.class,
                shadowOf(classify).getNextStartedActivity()).setup().get();
        assertEquals("体重记录", text(history, R.id.id_title));
        // fake_layout is the empty page, which is expected while the family has no weight records.
        waitFor(() -> history.findViewById(R.id.fake_layout).getVisibility() == View.VISIBLE);
        assertEquals(history.getString(R.string.add_record), text(history, R.id.fake_layout_button));

        // no records yet: the empty page's button opens the add screen
        history.findViewById(R.id.fake_layout_button).performClick();
        ShadowActivity.IntentForResult open = shadowOf(history).getNextStartedActivityForResult();
        assertEquals(familyId, open.intent.getLongExtra("familyId", 0));
        AddRecordActivity add = Robolectric.buildActivity(AddRecordActivity.class, open.intent).setup().get();
        add.findViewById(R.id.add_record_date).performClick();
        // yearsBack 1, month 3, day 10 gives last year's March 10, shown with dashes here and with
        // dots in the history list.
        pickDate(dialog(), 1, 3, 10);
        assertEquals(LAST_YEAR + "-03-10", text(add, R.id.record_date_value));
        add.findViewById(R.id.add_record_value).performClick();
        Dialog weight = dialog();
        // 35 ticks are expected to show "3.5千克", so this ruler reads 0.1 kg per tick from zero.
        rule(weight, 35);
        weight.findViewById(R.id.confirm).performClick();
        assertEquals("3.5千克", text(add, R.id.record_value));
        Intent result = save(add);

        // The add screen's real result intent is passed to the history screen, which is then
        // expected to show one row and hide the empty page.
        shadowOf(history).receiveResult(open.intent, Activity.RESULT_OK, result);
        waitFor(() -> ((RecyclerView) history.findViewById(R.id.record_content)).getChildCount() == 1);
        RecyclerView list = history.findViewById(R.id.record_content);
        assertEquals(LAST_YEAR + ".03.10", row(list, 0, R.id.record_date));
        assertEquals("3.5千克", row(list, 0, R.id.record_value));
        assertEquals(View.GONE, history.findViewById(R.id.fake_layout).getVisibility());
    }

    @Test
    public void heightRecordsListedByDate() throws Exception {
        long familyId = RecordTestSupport.loginWithFamily("13900001102", 800);
        // Each triple is month, day and ruler ticks. May is entered before February, yet the
        // assertions expect February's 702 first, both from the server and in the list, not in the
        // order of entry.
        for (int[] record : new int[][]{{5, 20, 756}, {2, 1, 702}}) {
            AddRecordActivity add = addScreen(FamilyRecordUtils.HEIGHT_RECORD, familyId);
            add.findViewById(R.id.add_record_date).performClick();
            pickDate(dialog(), 1, record[0], record[1]);
            add.findViewById(R.id.add_record_value).performClick();
            Dialog height = dialog();
            rule(height, record[2]);
            height.findViewById(R.id.confirm).performClick();
            save(add);
        }
        BabyHeightListResult stored = TestBackend.call(BabyApi.heights(BaseUserInfoUtils.getAccessToken(), familyId));
        assertEquals(2, stored.getData().getHeights().size());
        // Height is stored in tenths: 702 is shown as "70.2厘米".
        assertEquals(702, stored.getData().getHeights().get(0).getHeight());

        Intent intent = new Intent().putExtra("recordType", FamilyRecordUtils.HEIGHT_RECORD).putExtra("familyId", familyId);
        FamilyRecordActivity history = Robolectric.buildActivity(FamilyRecordActivity.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) history.findViewById(R.id.record_content)).getChildCount() == 2);
        RecyclerView list = history.findViewById(R.id.record_content);
        assertEquals(LAST_YEAR + ".02.01", row(list, 0, R.id.record_date));
        assertEquals("70.2厘米", row(list, 0, R.id.record_value));
        assertEquals("75.6厘米", row(list, 1, R.id.record_value));
    }

    @Test
    public void temperatureRecordPickedOnWheels() throws Exception {
        long familyId = RecordTestSupport.loginWithFamily("13900001103", 30);
        AddRecordActivity add = addScreen(FamilyRecordUtils.TEMPERATURE_RECORD, familyId);
        add.findViewById(R.id.add_record_value).performClick();
        Dialog temp = dialog();
        ((WheelView) temp.findViewById(R.id.temp_integer_hour_wheel)).setCurrentItem(2);
        ((WheelView) temp.findViewById(R.id.temp_decimal_minute_wheel)).setCurrentItem(8);
        temp.findViewById(R.id.confirm).performClick();
        assertEquals("37.8度", text(add, R.id.record_value));
        save(add);
        BabyTempListResult stored = TestBackend.call(BabyApi.bts(BaseUserInfoUtils.getAccessToken(), familyId));
        assertEquals(37.8, stored.getData().get(0).getValue(), 0.001);
    }

    @Test
    public void milkWaterAndHeadRecordsAreStored() throws Exception {
        long familyId = RecordTestSupport.loginWithFamily("13900001104", 60);
        // Each case is record type, ruler ticks and expected text. Milk and water read 10 above
        // the ticks (110 gives 120, 40 gives 50). Head circumference starts at 15.0 cm with 0.1
        // per tick, so 275 ticks give 27.5 + 15.0 = 42.5.
        Object[][] cases = {{FamilyRecordUtils.MILK_BULK_RECORD, 110, "120毫升"},
                {FamilyRecordUtils.WATER_BULK_RECORD, 40, "50毫升"},
                {FamilyRecordUtils.HEAD_CIR_RECORD, 275, "42.5厘米"}};
        for (Object[] record : cases) {
            AddRecordActivity add = addScreen((Integer) record[0], familyId);
            add.findViewById(R.id.add_record_value).performClick();
            Dialog picker = dialog();
            rule(picker, (Integer) record[1]);
            picker.findViewById(R.id.confirm).performClick();
            assertEquals(record[2], text(add, R.id.record_value));
            save(add);
        }
        BabyMilkResult milk = TestBackend.call(BabyApi.milks(BaseUserInfoUtils.getAccessToken(), familyId));
        assertEquals(120, milk.getData().get(0).getValue());
        BabyMilkResult water = TestBackend.call(BabyApi.waters(BaseUserInfoUtils.getAccessToken(), familyId));
        assertEquals(50, water.getData().get(0).getValue());
        Intent intent = new Intent().putExtra("recordType", FamilyRecordUtils.HEAD_CIR_RECORD).putExtra("familyId", familyId);
        FamilyRecordActivity history = Robolectric.buildActivity(FamilyRecordActivity.class, intent).setup().get();
        waitFor(() -> ((RecyclerView) history.findViewById(R.id.record_content)).getChildCount() == 1);
        // Only the number is checked here, so the row's exact unit format does not matter.
        assertTrue(row(history.findViewById(R.id.record_content), 0, R.id.record_value).contains("42.5"));
    }

    @Test
    public void zeroWeightAndMissingValueAreRefused() throws Exception {
        long familyId = RecordTestSupport.loginWithFamily("13900001105", 30);
        AddRecordActivity add = addScreen(FamilyRecordUtils.WEIGHT_RECORD, familyId);
        add.findViewById(R.id.add_record_value).performClick();
        // Confirming without moving the ruler leaves the weight at zero, which is refused with a
        // toast and leaves the value field empty.
        dialog().findViewById(R.id.confirm).performClick();
        assertEquals("请选择一个体重", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(add, R.id.record_value));
        // Saving with no value is refused as well: a toast is shown and the screen stays open.
        add.findViewById(R.id.id_right_text_btn).performClick();
        assertEquals(add.getString(R.string.please_complement_record), ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
    }

    @Test
    public void rulerWithoutBackgroundBuildsItsScaleWhenDrawn() {
        // The ruler is given a 600 by 400 size through its parent, then drawn once onto a bitmap
        // of the same size.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(screen);
        RuleView rule = new RuleView(screen);
        rule.setMaxValue(100);
        parent.addView(rule, 600, 400);
        screen.setContentView(parent);
        shadowOf(Looper.getMainLooper()).idle();
        parent.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        // Two children exist only after the draw; rule() in the helpers relies on child 0 being
        // the scroller.
        assertEquals(2, rule.getChildCount());
    }

    @Test
    public void flatWholeNumberRulerShowsTheValueUnderTheLine() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TextView shown = new TextView(screen);
        RuleView rule = new RuleView(screen);
        rule.setMode(RuleView.HORIZONTAL);
        rule.setMaxValue(1000);
        rule.setMinValue(10, "毫升");
        rule.setRatio(1);
        rule.setOnlyDisplayInteger(true);
        rule.setDisplayNumView(shown);
        screen.setContentView(rule, new ViewGroup.LayoutParams(600, 400));
        shadowOf(Looper.getMainLooper()).idle();
        rule.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) rule.getChildAt(0)).scrollTo(110 * DisplayUtils.dp2px(6), 0);
        assertEquals("120毫升", shown.getText().toString());
    }

    @Test
    public void minimumSetAfterTheDisplayIsShownInWholeUnits() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        TextView shown = new TextView(screen);
        RuleView rule = new RuleView(screen);
        rule.setDisplayNumView(shown);
        // Because the display view is set first, the minimum appears at once; 150 is shown as
        // "15.0厘米", so the value is read in tenths with one decimal.
        rule.setMinValue(150, "厘米");
        assertEquals("15.0厘米", shown.getText().toString());
    }
}
