/*
 * Holds one immutable calendar day and converts it to and from Calendar and Date in the default
 * time zone. Equality and hashing use only year, month and day.
 */
package com.galvotra.daiwa.lib.widget.view.calendarView;

import java.util.Calendar;
import java.util.Date;

/**
 * One day of the calendar: year, month (0-based, as in Calendar) and day of month.
 */
public final class CalendarDay {

    private final int year;
    private final int month;
    private final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay from(Calendar calendar) {
        // The time of day in the calendar is dropped, so any moment within one day gives equal
        // CalendarDay values.
        return new CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
    }

    public static CalendarDay from(Date date) {
        Calendar calendar = CalendarUtils.getInstance();
        calendar.setTime(date);
        return from(calendar);
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public Date getDate() {
        Calendar calendar = CalendarUtils.getInstance();
        // clear zeroes the time fields first, so the Date is midnight of that day. Without it the
        // current time of day would be carried into the result.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay other = (CalendarDay) o;
        // A null or foreign object fails the instanceof check, so it is never equal.
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        // For valid dates month stays below 12 and day below 32, so different days give different
        // codes: year 2024, month 0, day 15 gives 20240015.
        return (year * 100 + month) * 100 + day;
    }
}
