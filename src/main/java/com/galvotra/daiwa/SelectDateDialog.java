/*
 * Lets the user pick a date on three wheels and returns it as a millisecond time through
 * SelectDateValueCallback. The year list runs newest first: afterYears future years, then the
 * current year and beforeYears past years. Months are 1 to 12, and the day list is rebuilt
 * whenever the year or month wheel stops scrolling, so it matches that month's length. show(long)
 * places the wheels on a given time, and confirm converts the wheel positions back through
 * TimeStampUtils.getZeroTime.
 */
package com.galvotra.daiwa;

import android.content.Context;
import android.view.View;

import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.widget.view.wheelView.OnWheelScrollListener;
import com.galvotra.daiwa.lib.widget.view.wheelView.WheelView;
import com.galvotra.daiwa.lib.widget.view.wheelView.adapters.ListWheelAdapter;

import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SelectDateDialog extends BaseDialog implements View.OnClickListener, OnWheelScrollListener {

    private SelectDateValueCallback selectDateValueCallback;
    /**
     * Each list pairs a numeric value with its wheel label, and a wheel's current index is read
     * back through the matching list.
     */
    private List<DateInfo> years = new ArrayList<>();
    private List<DateInfo> months = new ArrayList<>();
    private List<DateInfo> days = new ArrayList<>();

    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private static final int TEXT_SIZE = 16;
    private int afterYears;
    private int beforeYears;

    public SelectDateDialog(Context context, SelectDateValueCallback selectDateValueCallback) {
        // The default range is 200 past years and no future years, which gives 201 year entries
        // with the current year at index 0.
        this(context, 200, 0, selectDateValueCallback);
    }

    public SelectDateDialog(Context context, int beforeYears, int afterYears, SelectDateValueCallback selectDateValueCallback) {
        super(context, R.layout.dialog_select_date);
        this.afterYears = afterYears;
        this.beforeYears = beforeYears;
        yearWheel = (WheelView) findViewById(R.id.year_wheel);
        monthWheel = (WheelView) findViewById(R.id.month_wheel);
        dayWheel = (WheelView) findViewById(R.id.day_wheel);

        // Only the year and month wheels report scroll ends, because only they change how many
        // days the day list needs.
        yearWheel.addScrollingListener(this);
        monthWheel.addScrollingListener(this);
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);
        // Future years are added from farthest to nearest. With afterYears 2, the list begins with
        // this year plus 2, then this year plus 1.
        for (int i = afterYears; i >= 1; i--) {
            years.add(new DateInfo(TimeStampUtils.getThisYear() + i, (TimeStampUtils.getThisYear() + i) + "年"));
        }
        for (int i = 0; i <= beforeYears; i++) {
            years.add(new DateInfo(TimeStampUtils.getThisYear() - i, (TimeStampUtils.getThisYear() - i) + "年"));
        }
        for (int i = 1; i < 13; i++) {
            months.add(new DateInfo(i, i + "月"));
        }
        // The initial day list uses month 1 of the first listed year, and onScrollingFinished
        // replaces it after any year or month scroll.
        int thisMouthDays = TimeStampUtils.getMonthOfDays(years.get(0).getDate(), 1);
        for (int i = 1; i < thisMouthDays + 1; i++) {
            days.add(new DateInfo(i, i + "日"));
        }

        setAdapter(yearWheel, years);
        setAdapter(monthWheel, months);
        setAdapter(dayWheel, days);
        findViewById(R.id.confirm).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        this.selectDateValueCallback = selectDateValueCallback;
    }


    @Override
    public void onClick(View v) {
        int i1 = v.getId();
        if (i1 == R.id.cancel) {
            dismiss();

        } else if (i1 == R.id.confirm) {
            if (!yearWheel.isScrolling() || !monthWheel.isScrolling() || !dayWheel.isScrolling()) {
                if (selectDateValueCallback != null) {
                    selectDateValueCallback.selectDateValue(getSelectTime());
                }
                dismiss();
            }

        }
    }


    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // The day count comes from the selected year value and the one-based month value. The list
        // is cleared and refilled so days keeps the same instance that getSelectTime reads.
        int thisMouthDays = TimeStampUtils.getMonthOfDays(years.get(yearWheel.getCurrentItem()).getDate(), months.get(monthWheel.getCurrentItem()).getDate());
        days.clear();
        for (int i = 1; i < thisMouthDays + 1; i++) {
            days.add(new DateInfo(i, i + "日"));
        }
        setAdapter(dayWheel, days);


    }

    public void show(long time) {

        Calendar calendar=Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Converts a year to its index in the newest-first list. With afterYears 2 and a time in
        // the current year, the index is 2, the entry right after the two future years.
        int afterYear = TimeStampUtils.getThisYear()+afterYears - calendar.get(Calendar.YEAR);
        yearWheel.setCurrentItem(afterYear);
        // Calendar.MONTH is zero-based, which lines up with the months list, where index 0 holds
        // month 1.
        monthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        // DAY_OF_MONTH starts at 1, so subtracting 1 gives the index in the days list.
        dayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH)-1);

        super.show();
    }

    private long getSelectTime() {
        int i = years.get(yearWheel.getCurrentItem()).getDate();
        // The month is passed zero-based, the same numbering show takes from Calendar.MONTH.
        int i1 = months.get(monthWheel.getCurrentItem()).getDate()-1;
        // The cyclic day wheel can report an index past the end of the list, so one list length is
        // subtracted. With 30 days, index 31 becomes 1, which is day 2.
        int day = dayWheel.getCurrentItem() >= days.size() ? dayWheel.getCurrentItem() - days.size() : dayWheel.getCurrentItem();
        int  i2 =days.get(day).getDate();
        return TimeStampUtils.getZeroTime(i,i1,i2);
    }


    /**
     * 设置滚轮适配器
     *
     * @param yearWheel
     * @param dayLists
     */
    private void setAdapter(WheelView yearWheel, List<DateInfo> dayLists) {
        // Only the display labels go to the adapter. The numeric values stay in the DateInfo list,
        // aligned by index.
        List<String> dates = new ArrayList<>();
        for (DateInfo info :
                dayLists) {
            dates.add(info.getDisplayDate());
        }
        ListWheelAdapter<String> adapter2 = new ListWheelAdapter<String>(getContext(), dates);
        adapter2.setTextSize(TEXT_SIZE);
        yearWheel.setViewAdapter(adapter2);
    }

    public interface SelectDateValueCallback {
        void selectDateValue(long date);
    }

    class DateInfo {
        private int date;
        private String displayDate;

        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public String getDisplayDate() {
            return displayDate;
        }

        public void setDisplayDate(String displayDate) {
            this.displayDate = displayDate;
        }

        public DateInfo(int date, String displayDate) {
            this.date = date;
            this.displayDate = displayDate;

        }
    }


}
