/*
 * Formats a week-day number as its short name in the default locale by setting the wrapped
 * Calendar's DAY_OF_WEEK and asking for its display name. That changes the given Calendar's date
 * each time, so the Calendar should not be shared with other code.
 */
package com.galvotra.daiwa.lib.widget.view.calendarView.format;

import java.util.Calendar;
import java.util.Locale;

/**
 * Short week day names from a calendar in the default locale.
 */
public class CalendarWeekDayFormatter implements WeekDayFormatter {

    private final Calendar calendar;

    public CalendarWeekDayFormatter(Calendar calendar) {
        this.calendar = calendar;
    }

    @Override
    public CharSequence format(int dayOfWeek) {
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);
        return calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
    }
}
