/*
 * Does calendar arithmetic on millisecond timestamps in the default time zone: day boundaries,
 * field replacement and shifting, rounding up to the next hour or ten minutes, date parts, and
 * Chinese strings for weekdays, ages and relative times. Each call builds its own Calendar or
 * SimpleDateFormat, so calls share no state. Months are 1–12 in the public methods, except
 * getZeroTime(year, month, day), which takes Calendar's 0-based month.
 */
package dk.zenvenix.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 时间戳工具 (millisecond timestamps, local time zone)
 */
public class TimeStampUtils {

    /**
     * Fixed lengths for plain arithmetic on millisecond values; DAY is always 24 hours.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Indexed by DAY_OF_WEEK - 1, with Sunday first.
     */
    private static final String[] WEEKS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static Calendar calendar(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        return calendar;
    }

    public static String timeStampToString(String pattern, long timestamp) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(timestamp);
    }

    /**
     * 当天0点
     */
    public static long getZeroTime(long timestamp) {
        Calendar calendar = calendar(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * month is 0-based, as Calendar.MONTH
     */
    public static long getZeroTime(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes the time fields, so the result is 0:00:00.000 of that date. Out-of-range
        // values roll over, so month 12 is January of the next year.
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    /**
     * 当天最后一毫秒
     */
    public static long getEndTime(long timestamp) {
        // Local midnight plus 86,400,000 − 1 ms gives 23:59:59.999.
        return getZeroTime(timestamp) + DAY - 1;
    }

    public static long getTimeStampTodayBegin() {
        return getZeroTime(System.currentTimeMillis());
    }

    public static long getTimeStampTodayEnd() {
        return getEndTime(System.currentTimeMillis());
    }

    /**
     * Replaces the given fields of timestamp. year, month (1-12) and day keep the old value when 0,
     * hour and minute when -1.
     */
    public static long getModifyTimestamp(long timestamp, int year, int month, int day, int hour, int minute) {
        Calendar calendar = calendar(timestamp);
        if (year != 0) calendar.set(Calendar.YEAR, year);
        // Converts 1–12 into Calendar's 0-based month.
        if (month != 0) calendar.set(Calendar.MONTH, month - 1);
        // Calendar is lenient by default, so day 31 in a 30-day month rolls into the first of the
        // next month.
        if (day != 0) calendar.set(Calendar.DAY_OF_MONTH, day);
        if (hour != -1) calendar.set(Calendar.HOUR_OF_DAY, hour);
        if (minute != -1) calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed only when a time field is set; a date-only change
        // keeps them.
        if (hour != -1 || minute != -1) {
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar.getTimeInMillis();
    }

    private static long addField(long timestamp, int field, int amount) {
        Calendar calendar = calendar(timestamp);
        // add clamps the day of month, so one month after 31 January is the last day of February.
        calendar.add(field, amount);
        return calendar.getTimeInMillis();
    }

    public static long getLastMonthTime(long timestamp) {
        return addField(timestamp, Calendar.MONTH, -1);
    }

    public static long getNextMonthTime(long timestamp) {
        return addField(timestamp, Calendar.MONTH, 1);
    }

    public static long getLastYearTime(long timestamp) {
        return addField(timestamp, Calendar.YEAR, -1);
    }

    public static long getNextYearTime(long timestamp) {
        return addField(timestamp, Calendar.YEAR, 1);
    }

    /**
     * 下一个整点
     */
    public static long getNextHourTimestamp(long timestamp) {
        // Time since midnight is floored to whole hours, one hour is added, then midnight is added
        // back; 10:30 gives 11:00, and exactly 10:00 also gives 11:00.
        return (timestamp - getZeroTime(timestamp)) / HOUR * HOUR + HOUR + getZeroTime(timestamp);
    }

    /**
     * 下一个整十分钟
     */
    public static long getNextTenTimestamp(long timestamp) {
        long ten = 10 * MINUTE;
        // Works the same in ten-minute steps: 10:25 gives 10:30, and 10:30 gives 10:40.
        return (timestamp - getZeroTime(timestamp)) / ten * ten + ten + getZeroTime(timestamp);
    }

    /**
     * {hour, minute}
     */
    public static int[] getHourAndMinute(long timestamp) {
        Calendar calendar = calendar(timestamp);
        return new int[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    /**
     * Milliseconds of the hour and minute of timestamp, counted from 0:00.
     */
    public static long getHourAndMinuteTimestamp(long timestamp) {
        int[] hm = getHourAndMinute(timestamp);
        // Seconds are dropped: 08:15:40 gives 8 × 3,600,000 + 15 × 60,000 = 29,700,000.
        return hm[0] * HOUR + hm[1] * MINUTE;
    }

    public static int getThisYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1-12
     */
    public static int getThisMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 今天是几号
     */
    public static int getToday() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getYear(long timestamp) {
        return calendar(timestamp).get(Calendar.YEAR);
    }

    public static int getYearForTimestamp(long timestamp) {
        return getYear(timestamp);
    }

    /**
     * 1-12
     */
    public static int getMonth(long timestamp) {
        return calendar(timestamp).get(Calendar.MONTH) + 1;
    }

    public static int getDay(long timestamp) {
        return calendar(timestamp).get(Calendar.DAY_OF_MONTH);
    }

    /**
     * month 1-12
     */
    public static int getMonthOfDays(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Counts the days in that month, leap years included, so (2024, 2) gives 29.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static String getWeek(long timestamp) {
        // getWeekInt returns 1 for Sunday, which reads WEEKS[0].
        return WEEKS[getWeekInt(timestamp) - 1];
    }

    /**
     * Calendar.DAY_OF_WEEK: 1 Sunday ... 7 Saturday
     */
    public static int getWeekInt(long timestamp) {
        return calendar(timestamp).get(Calendar.DAY_OF_WEEK);
    }

    public static boolean isSameDay(long time1, long time2) {
        // Compares local midnights, so "same day" follows the default time zone.
        return getZeroTime(time1) == getZeroTime(time2);
    }

    public static boolean isSameYear(long time1, long time2) {
        return getYear(time1) == getYear(time2);
    }

    public static boolean isToday(long timestamp) {
        return isSameDay(timestamp, System.currentTimeMillis());
    }

    /**
     * month 1-12; true when the date lies after today
     */
    public static boolean isOutOfToday(int year, int month, int day) {
        // Converts the 1–12 month for the 0-based overload; today itself returns false.
        return getZeroTime(year, month - 1, day) > getTimeStampTodayBegin();
    }

    /**
     * Index of the first time not before now; the last index when all lie before it.
     */
    public static int getUpTime(List<Long> times, long now) {
        // Checks times in list order; an empty list returns 0, which is not a valid index into it.
        for (int i = 0; i < times.size(); i++) {
            if (times.get(i) >= now) {
                return i;
            }
        }
        return times.isEmpty() ? 0 : times.size() - 1;
    }

    /**
     * 99 -> "99", 100 -> "99+"
     */
    public static String maxtoString(int count, int max) {
        return count > max ? max + "+" : String.valueOf(count);
    }

    /**
     * Age in days as "x个月x天"
     */
    public static String day2Month(long day) {
        // Months are a flat 30 days: 65 gives 2个月5天, 60 gives 2个月, and 20 gives 20天.
        long month = day / 30;
        long rest = day % 30;
        if (month == 0) {
            return rest + "天";
        }
        return rest == 0 ? month + "个月" : month + "个月" + rest + "天";
    }

    /**
     * Age now for a birthday: "x岁x个月", "x个月" or "x天"
     */
    public static String getAgeForYear(long birthday) {
        Calendar birth = calendar(birthday);
        Calendar now = Calendar.getInstance();
        // Difference in calendar months, less one when the birth day of month has not yet come:
        // born 15 March, now 10 May gives 2 − 1 = 1.
        int months = (now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)) * 12 + now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
        if (now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        if (months <= 0) {
            // Under one month, the age is whole days between local midnights; a birthday in the
            // future gives 0天.
            return Math.max(0, (getTimeStampTodayBegin() - getZeroTime(birthday)) / DAY) + "天";
        }
        if (months < 12) {
            return months + "个月";
        }
        // 30 months gives 2岁6个月, and 24 gives 2岁.
        return months % 12 == 0 ? months / 12 + "岁" : months / 12 + "岁" + months % 12 + "个月";
    }

    /**
     * Whole hours from start to end.
     */
    public static String timestampDiffString(long end, long start) {
        // The difference is absolute and floored, so argument order does not matter: 90 minutes
        // gives "1".
        return String.valueOf(Math.abs(end - start) / HOUR);
    }

    /**
     * 刚刚 / x分钟前 / x小时前 / 昨天 HH:mm / MM-dd HH:mm / yyyy-MM-dd
     */
    public static String timestamp2OverTimeString(long timestamp) {
        long now = System.currentTimeMillis();
        long diff = now - timestamp;
        // A future timestamp gives a negative diff and so shows 刚刚.
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (isSameDay(timestamp, now)) {
            // Same-day times over an hour old show whole hours: 3 h 20 min ago gives 3小时前.
            return diff / HOUR + "小时前";
        } else if (isSameDay(timestamp, getTimeStampTodayBegin() - DAY)) {
            return "昨天 " + timeStampToString("HH:mm", timestamp);
        } else if (isSameYear(timestamp, now)) {
            return timeStampToString("MM-dd HH:mm", timestamp);
        }
        return timeStampToString("yyyy-MM-dd", timestamp);
    }
}
