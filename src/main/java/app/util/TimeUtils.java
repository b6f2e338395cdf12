/*
 * Converts date-time strings in AppConstants.DATE_TIME_FORMAT into times or labels. It gives the
 * milliseconds left until a time, calendars shifted by years or by several fields, and relative
 * labels for past times. It also turns a millisecond count into a day string or a
 * minute-and-second string. Parse failures are printed and returned as -1 or null.
 */
package app.util;

import app.base.AppConstants;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间相关的工具类
 */
public class TimeUtils {

    public static long getMillisUntil(String time) {
        try {
            // A negative result means the time has already passed; -1 is also what a parse failure
            // returns.
            return AppConstants.DATE_TIME_FORMAT.parse(time).getTime() - System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return -1L;
    }

    public static Calendar getCalendarAfterYears(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, years);
        return calendar;
    }

    public static Calendar getCalendarBeforeYears(int years) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -years);
        return calendar;
    }


    public static Calendar offsetCalendar(Date date, int yearOffset, int monthOffset, int dayOffset, int hourOffset,
                                          int minuteOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // When the year or month offset is non-zero, one day is also subtracted, so shifting 10
        // March by one month gives 9 April, while a day offset alone adds exactly that many days.
        // Out-of-range fields roll over because Calendar is lenient by default, and seconds and
        // milliseconds are kept from date.
        calendar.set(calendar.get(Calendar.YEAR) + yearOffset,
                calendar.get(Calendar.MONTH) + monthOffset,
                calendar.get(Calendar.DAY_OF_MONTH) + dayOffset - (yearOffset == 0 && monthOffset == 0 ? 0 : 1),
                calendar.get(Calendar.HOUR_OF_DAY) + hourOffset,
                calendar.get(Calendar.MINUTE) + minuteOffset);
        return calendar;
    }

    public static String formatRelativeTime(String time) {
        Date updateDate = parseDate(time);
        if (updateDate == null) {
            return null;
        }
        long duration = new Date().getTime() - updateDate.getTime();
        // Times more than a year old and times more than a month old both get the full formatted
        // date.
        if (duration > totalMonthDuration * 12) {
            return AppConstants.DATE_TIME_FORMAT.format(updateDate);
        } else if (duration > totalMonthDuration) {
            return AppConstants.DATE_TIME_FORMAT.format(updateDate);
        } else if (duration > totalDayDuration) {
            // From one day up to under two days old gives "昨天"; two days or more gives the full
            // date.
            long days = duration / totalDayDuration;
            if (days > 1) {
                return AppConstants.DATE_TIME_FORMAT.format(updateDate);
            }
            return "昨天";
        } else if (duration > totalHourDuration) {
            // Integer division truncates, so 90 minutes gives "1个小时前"; a time in the future has a
            // negative duration and falls through to "刚刚".
            return duration / totalHourDuration + "个小时前";
        } else if (duration > totalMinuteDuration) {
            return duration / totalMinuteDuration + "分钟前";
        } else {
            return "刚刚";
        }
    }

    /**
     * 毫秒
     */
    private static final long totalMonthDuration = AppConstants.ONE_MONTH_MS;
    private static final long totalDayDuration = AppConstants.ONE_DAY_MS;
    private static final long totalHourDuration = AppConstants.ONE_HOUR_MS;
    private static final long totalMinuteDuration = AppConstants.ONE_MINUTE_MS;

    public static Date parseDate(String date) {
        try {
            return AppConstants.DATE_TIME_FORMAT.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 把毫秒格式化成 xx天
     */
    public static String formatDays(long duration) {
        // Truncates, so a duration of 47 hours gives "1天".
        long days = duration / totalDayDuration;
        return days + "天";
    }

    /**
     * 把毫秒格式化成 xx分钟xx秒
     */
    public static String formatDuration(long duration) {
        // Whole days are removed first, then hours, so only minutes and seconds appear: one hour,
        // two minutes and five seconds gives "2分钟5秒".
        duration = duration - duration / totalDayDuration * totalDayDuration;
        long hours = duration / totalHourDuration;
        duration = duration - hours * totalHourDuration;

        long minute = duration / totalMinuteDuration;
        duration = duration - minute * totalMinuteDuration;
        long second = duration / 1000;
        return minute + "分钟" + second+ "秒";
    }


}
