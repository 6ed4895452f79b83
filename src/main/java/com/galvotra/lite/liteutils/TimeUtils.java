/*
 * Formats the current clock time and date, and turns millisecond durations into two-field strings
 * for display. Each method reads its input once and builds the string with no shared state.
 */
package com.galvotra.lite.liteutils;

import java.util.Calendar;

public class TimeUtils {
    /**
     * 获得当前系统时间
     */
    public static String getCurrentTime() {
        // Neither field is zero-padded, so at 09:05 the result is "9:5".
        Calendar now = Calendar.getInstance();
        //now.get(Calendar.HOUR_OF_DAY)显示24小时制，now.get(Calendar.HOUR)显示12小时制。
        //now.get(Calendar.MINUTE)显示当前的分钟
        return now.get(Calendar.HOUR_OF_DAY) + ":" + now.get(Calendar.MINUTE);
    }

    /**
     * 获得当前系统日期
     */
    public static String getCurrentDate() {
        Calendar now = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. Nothing is padded, so the fifth of March
        // ends in "-3-5".
        return now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
    }

    /**
     *
     * @param time 传入当前时间总共的毫秒数
     * @return 时:分 格式的字符串
     */
    public static String getTimeHM(long time){
        StringBuilder builder = new StringBuilder();
        //传入总共的毫秒数，这里用总毫秒数分别对3600000,60000取模,先取小时，再分钟
        int minute = 0,hour = 0;
        // Takes whole hours and the minutes left over, and drops the seconds. Example: 3,900,000
        // ms gives hour 1 and minute (3,900,000 % 3,600,000) / 60,000 = 5, so "01:05". Hours of
        // 100 or more print all their digits.
        hour = (int) (time/(60*60*1000));
        minute = ((int)(time%(60*60*1000)))/(60*1000);
        // Values under 10 get a leading zero and zero prints as "00", so each field has at least
        // two digits.
        if (hour != 0) {
            if (hour < 10){
                builder.append("0" + hour);
            }else {
                builder.append(hour);
            }
        }else {
            builder.append("00");
        }
        if (minute != 0) {
            if (minute < 10){
                builder.append(":0" + minute);
            }else {
                builder.append(":" + minute);
            }
        }else {
            builder.append(":00");
        }
        return builder.toString();
    }

    public static String getPlayTime(long time){
        String playTime = null;

        // Minutes are not wrapped into hours. Example: 3,725,000 ms gives 3725 seconds, s = 5 and
        // m = 62, so the result is "62:05".
        int totalSeconds = (int) (time / 1000);
        int s = totalSeconds % 60;
        int m = totalSeconds / 60;
        int h = m / 60;

        StringBuilder sb = new StringBuilder();

        // Each field is padded to two digits the same way as in getTimeHM.
        if (m != 0 ){
            if (m < 10){
                sb.append("0" + m + ":");
            }else{
                sb.append(m + ":");
            }
        }else {
            sb.append("00:");
        }

        if (s != 0){
            if (s < 10){
                sb.append("0" + s);
            }else{
                sb.append(s);
            }
        }else {
            sb.append("00");
        }
        playTime = sb.toString();
        return playTime;
    }


}
