package com.galvotra.daiwa.lib.widget.view.calendarView.format;

import android.support.annotation.NonNull;

import com.galvotra.daiwa.lib.widget.view.calendarView.CalendarDay;

/**
 * Controls how days are displayed.
 */
public interface DayFormatter {

    /**
     * Format a calendarDay into a string 
     *
     * @param calendarDay {@linkplain CalendarDay day}
     * @return a string to represent the day
     */
    @NonNull
    String format(@NonNull CalendarDay calendarDay);

    /**
     * Default implementation
     */
    DayFormatter DEFAULT = new DateFormatDayFormatter();
}
