package com.galvotra.daiwa.lib.utils;

import java.util.Calendar;

/**
 * First days of the current and the previous month, for date ranges that start at a month.
 */
public class DateUtil {

    public static boolean isCurrentMonthFirstDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH) == 1;
    }

    /** A time on the first day of the current month. */
    public static long getCurrentMonthFirst() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    /** A time on the first day of the previous month. */
    public static long getbeferMonthFirst() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTimeInMillis();
    }
}
