/*
 * Formats a timestamp for chat lists in Chinese, relative to the device's current day.
 */
package com.brinoza.xiaoxiniu.nim.common.util.sys;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * Indexed by DAY_OF_WEEK minus 1, since Calendar numbers Sunday as 1.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /**
     * Today "HH:mm"; yesterday "昨天"; the last week "星期X"; this year "M月d日"; older "yyyy年M月d日".
     * Unless abbreviate, all but today's are followed by " HH:mm".
     */
    public static String getTimeShowString(long milliseconds, boolean abbreviate) {
        Date date = new Date(milliseconds);
        String time = new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);

        Calendar today = Calendar.getInstance();
        // Midnight in the default time zone marks the start of today.
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        long startOfToday = today.getTimeInMillis();
        if (milliseconds >= startOfToday) {
            return time;
        }

        Calendar then = Calendar.getInstance();
        then.setTime(date);
        String day;
        // Days are measured as fixed 24-hour steps back from midnight. For example, 23:00 the day
        // before is within 24 hours, so it counts as yesterday.
        if (milliseconds >= startOfToday - 24 * 3600 * 1000L) {
            day = "昨天";
        } else if (milliseconds >= startOfToday - 6 * 24 * 3600 * 1000L) {
            day = WEEK_DAYS[then.get(Calendar.DAY_OF_WEEK) - 1];
        } else if (then.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            day = new SimpleDateFormat("M月d日", Locale.CHINA).format(date);
        } else {
            day = new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
        }
        return abbreviate ? day : day + " " + time;
    }
}
