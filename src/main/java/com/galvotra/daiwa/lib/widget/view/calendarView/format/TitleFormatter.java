package com.galvotra.daiwa.lib.widget.view.calendarView.format;

import com.galvotra.daiwa.lib.widget.view.calendarView.CalendarDay;

/**
 * Control how the title is formatted
 */
public interface TitleFormatter {

    /**
     * Format a {@linkplain CalendarDay} into a string
     *
     * @param day {@linkplain CalendarDay}
     * @return a string to represent the day
     */
    CharSequence format(CalendarDay day);
}
