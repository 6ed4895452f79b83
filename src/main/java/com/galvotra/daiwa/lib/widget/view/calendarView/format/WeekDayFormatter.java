package com.galvotra.daiwa.lib.widget.view.calendarView.format;

import com.galvotra.daiwa.lib.widget.view.calendarView.CalendarUtils;

/**
 * Control how week days are displayed. Values are the same as {@linkplain java.util.Calendar#DAY_OF_WEEK}
 */
public interface WeekDayFormatter {

    /**
     * Format a calendar value into a string
     *
     * @param dayOfWeek numeric day of week. Values are the same as {@linkplain java.util.Calendar#DAY_OF_WEEK}
     * @return a string to be displayed as the week day
     */
    CharSequence format(int dayOfWeek);

    /**
     * Default implementation
     */
    WeekDayFormatter DEFAULT = new CalendarWeekDayFormatter(CalendarUtils.getInstance());
}
