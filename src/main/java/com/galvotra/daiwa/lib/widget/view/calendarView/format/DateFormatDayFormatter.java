package com.galvotra.daiwa.lib.widget.view.calendarView.format;

import android.support.annotation.NonNull;

import com.galvotra.daiwa.lib.widget.view.calendarView.CalendarDay;

/**
 * Shows the day of month as a number.
 */
public class DateFormatDayFormatter implements DayFormatter {

    @NonNull
    @Override
    public String format(@NonNull CalendarDay calendarDay) {
        return String.valueOf(calendarDay.getDay());
    }
}
