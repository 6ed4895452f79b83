package com.galvotra.daiwa.lib.widget.view.calendarView;

import java.util.Calendar;

/**
 * Calendar helpers for the calendar view.
 */
public class CalendarUtils {

    /**
     * @return a calendar set to the current moment in the default time zone
     */
    public static Calendar getInstance() {
        return Calendar.getInstance();
    }
}
