package com.soltalor.bld.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as the backend takes them (yyyy-MM-dd) and day boundaries in local time.
 */
public class DateUtil {
    private static final String DAY = "yyyy-MM-dd";

    /**
     * Midnight at the start of today, in ms.
     */
    public static long todayInMillis() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * Midnight at the start of yesterday, in ms.
     */
    public static long yesterdayInMillis() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(todayInMillis());
        c.add(Calendar.DAY_OF_MONTH, -1);
        return c.getTimeInMillis();
    }

    /**
     * The day of a time in ms, as yyyy-MM-dd HH:mm:ss.
     */
    public static String getMillon(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Today as yyyy-MM-dd.
     */
    public static String getCurDateStrDateFormat() {
        return new SimpleDateFormat(DAY, Locale.CHINA).format(new Date());
    }

    /**
     * The first day of this month as yyyy-MM-dd.
     */
    public static String getFirstDayOfMonth() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return new SimpleDateFormat(DAY, Locale.CHINA).format(c.getTime());
    }

    /**
     * The same day one month ago as yyyy-MM-dd.
     */
    public static String getLastMonth() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, -1);
        return new SimpleDateFormat(DAY, Locale.CHINA).format(c.getTime());
    }
}
