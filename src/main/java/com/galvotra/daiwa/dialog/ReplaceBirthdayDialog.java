/*
 * Shows three wheels (year, month, day) for picking a baby's birthday and, on confirm, posts the
 * chosen year, month and day as a three-element list under event key 9. The constructor builds
 * value/label lists for each wheel and binds them through setAdapter. Scrolling the year or month
 * wheel rebuilds the day list to that month's length, and show() moves the wheels to today's date.
 * Confirm rejects future dates and dates more than 180 days back, and does nothing while any wheel
 * is still scrolling.
 */
package com.galvotra.daiwa.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvotra.daiwa.R;
import com.galvotra.daiwa.lib.base.BaseDialog;
import com.galvotra.daiwa.lib.utils.PromptUtils;
import com.galvotra.daiwa.lib.widget.view.wheelView.OnWheelScrollListener;
import com.galvotra.daiwa.lib.widget.view.wheelView.WheelView;
import com.galvotra.daiwa.lib.widget.view.wheelView.adapters.ListWheelAdapter;

import dk.zenvenix.eventbus.EventBusUtils;
import dk.zenvenix.utils.TimeStampUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 设置宝贝生日的Dialog
 */
public class ReplaceBirthdayDialog extends BaseDialog implements View.OnClickListener, OnWheelScrollListener{

    /**
     * 视图
     */
    private WheelView mYearWheel, mMonthWheel, mDayWheel;
    private TextView mCancel, mConfirm;

    /**
     * Parallel value/label lists: a wheel's current index is read straight back into the matching
     * list, so each list must stay in the same order as its adapter's labels.
     */
    private List<DateDislay> years = new ArrayList<DateDislay>(), months = new ArrayList<DateDislay>(), days = new ArrayList<DateDislay>();

    /** 字号 */
    private static final int TEXTSIZE = 16;

    public ReplaceBirthdayDialog(Context context) {
        super(context, R.layout.dialog_replace_birthday);
        // When getThisMonth() is below 6, the previous year is listed first and this year second;
        // otherwise only this year is offered.
        if(TimeStampUtils.getThisMonth() < 6){
            years.add(new DateDislay(TimeStampUtils.getThisYear() -1, TimeStampUtils.getThisYear() -1 + "年"));
            years.add(new DateDislay(TimeStampUtils.getThisYear(), TimeStampUtils.getThisYear() + "年"));
        }else{
            years.add(new DateDislay(TimeStampUtils.getThisYear(), TimeStampUtils.getThisYear() + "年"));
        }
        for (int i = 1; i < 13; i++) {
            months.add(new DateDislay(i, i + "月"));
        }
        // The first day list is sized for month 1 of the first listed year, matching the month
        // wheel's index 0 before show() moves it (January gives 31 entries).
        int defaultDays = TimeStampUtils.getMonthOfDays(years.get(0).getDate(), 1);
        for(int i = 1; i < defaultDays + 1; i++){
            days.add(new DateDislay(i, i + "日"));
        }

        mYearWheel = (WheelView) findViewById(R.id.time_year_wheel);
        mMonthWheel = (WheelView) findViewById(R.id.time_month_wheel);
        mDayWheel = (WheelView) findViewById(R.id.time_day_wheel);
        mCancel = (TextView) findViewById(R.id.cancel);
        mConfirm = (TextView) findViewById(R.id.confirm);

        mCancel.setOnClickListener(this);
        mConfirm.setOnClickListener(this);

        setAdapter(mYearWheel, years);
        setAdapter(mMonthWheel, months);
        setAdapter(mDayWheel, days);
        // Only year and month changes can alter the number of days, so the day wheel gets no
        // scroll listener.
        mYearWheel.addScrollingListener(this);
        mMonthWheel.addScrollingListener(this);
    }

    /**
     * 设置adapter
     *
     * @param wheel
     * @param value
     */
    private void setAdapter(WheelView wheel, List<DateDislay> value) {
        // Labels are added in list order, so wheel index i shows value.get(i).
        List<String> stringList = new ArrayList<String>();
        for(DateDislay dateDislay :value){
            stringList.add(dateDislay.getDisplayDate());
        }
        ListWheelAdapter adapter = new ListWheelAdapter(getContext(), stringList);
        adapter.setTextSize(TEXTSIZE);
        wheel.setViewAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm:
                // A wheel still in motion may not have settled on its final item, so the tap is
                // ignored rather than reading a stale index.
                if (mYearWheel.isScrolling() || mMonthWheel.isScrolling() || mDayWheel.isScrolling()) {
                    break;
                }
                int year = years.get(mYearWheel.getCurrentItem()).getDate();
                int month = months.get(mMonthWheel.getCurrentItem()).getDate();
                int day = days.get(mDayWheel.getCurrentItem()).getDate();

                if (TimeStampUtils.isOutOfToday(year, month, day)) {
                    PromptUtils.showToast(R.string.can_not_choose_out_of_today);
                    break;
                }

                // 180 * 24 * 60 * 60 is 15,552,000 and fits in an int. Multiplying by 1000L makes
                // the result a long, 15,552,000,000 ms, which would overflow an int.
                if(System.currentTimeMillis() - TimeStampUtils.getModifyTimestamp(0L, year, month, day, 0, 0) > 180 * 24 * 60 * 60 * 1000L){
                    PromptUtils.showToast(R.string.app_not_support_this_time);
                    break;
                }

                List<Integer> time = new ArrayList<Integer>();
                time.add(year);
                time.add(month);
                time.add(day);
                // The payload order is year, month, day, and the dialog closes only after a
                // successful post.
                EventBusUtils.post(9, time);
                dismiss();
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        int year = years.get(mYearWheel.getCurrentItem()).getDate();
        int month = months.get(mMonthWheel.getCurrentItem()).getDate();
        // Day count comes from getMonthOfDays for the selected year and month, so switching to a
        // 30-day month yields entries 1..30.
        int dayNum = TimeStampUtils.getMonthOfDays(year, month);
        days.clear();
        for(int i = 1; i < dayNum + 1; i++){
            days.add(new DateDislay(i, i + "日"));
        }
        // The adapter must be rebuilt because the label list changed. The clamp then keeps the
        // index valid: if day 31 (index 30) was selected and the month has 30 days, it moves to
        // index 29.
        setAdapter(mDayWheel, days);
        if (mDayWheel.getCurrentItem() > days.size() - 1) {
            mDayWheel.setCurrentItem(days.size() - 1);
        }
    }

    @Override
    public void show() {
        // Positions are set after super.show(). yearPosition stays 0 if no listed year equals the
        // calendar year.
        super.show();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int yearPosition = 0;
        for(DateDislay yearDislay : years){
            if(yearDislay.date == calendar.get(Calendar.YEAR)){
                yearPosition = years.indexOf(yearDislay);
                break;
            }
        }
        mYearWheel.setCurrentItem(yearPosition);
        // Calendar.MONTH is zero-based, so it indexes months directly (0 is 1月). DAY_OF_MONTH is
        // one-based, hence the minus 1.
        mMonthWheel.setCurrentItem(calendar.get(Calendar.MONTH));
        mDayWheel.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
    }

    /**
     * Pairs a numeric date part with the text shown on the wheel.
     */
    private class DateDislay{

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

        public DateDislay(int date, String displayDate){
            this.date = date;
            this.displayDate = displayDate;
        }
    }
}
