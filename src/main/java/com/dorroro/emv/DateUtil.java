/*
 * Static helpers that read the current clock or parse a yyyy-MM-dd string and return date parts as
 * strings. Each parsing method builds its own SimpleDateFormat and Calendar on every call, so no
 * state is shared between calls. A parse failure is rethrown as IllegalArgumentException carrying
 * the input text. The clock helpers print their formatted value to standard output before
 * returning it.
 */
package com.dorroro.emv;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
    public static String getTimestamp() {
        // The pattern yyyyMMddHHmmss yields 14 digits with a 24-hour hour field, taken in the
        // default time zone.
        String timestamp = (new SimpleDateFormat("yyyyMMddHHmmss")).format(new Date(System.currentTimeMillis()));
        System.out.println("GetTimesTamp:" + timestamp);
        return timestamp;
    }

    /**
     * Maps Calendar's Sunday=1 to Saturday=7 onto Monday=1 to Sunday=7.
     */
    public static String getWeekday(String date) {
        String weekday = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // into the following year instead of failing.
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid date: " + date, e);
        }

        // Field 7 is Calendar.DAY_OF_WEEK. Exactly one of the seven checks matches, so the empty
        // string gains a single digit; for example 4 (Wednesday) becomes "3".
        if (calendar.get(7) == 1) {
            weekday = new StringBuilder(String.valueOf(weekday)).append("7").toString();
        }

        if (calendar.get(7) == 2) {
            weekday = new StringBuilder(String.valueOf(weekday)).append("1").toString();
        }

        if (calendar.get(7) == 3) {
            weekday = new StringBuilder(String.valueOf(weekday)).append("2").toString();
        }

        if (calendar.get(7) == 4) {
            weekday = new StringBuilder(String.valueOf(weekday)).append("3").toString();
        }

        if (calendar.get(7) == 5) {
            weekday = new StringBuilder(String.valueOf(weekday)).append("4").toString();
        }

        if (calendar.get(7) == 6) {
            weekday = new StringBuilder(String.valueOf(weekday)).append("5").toString();
        }

        if (calendar.get(7) == 7) {
            weekday = new StringBuilder(String.valueOf(weekday)).append("6").toString();
        }

        return weekday;
    }

    public static String getDate() {
        String date = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date(System.currentTimeMillis()));
        System.out.println("GetTimesTampYMD:" + date);
        return date;
    }

    public static String getYearSince1900(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid date: " + date, e);
        }

        // Field 1 is Calendar.YEAR. The result is that year minus 1900 in plain decimal, which is
        // the same offset java.util.Date uses for its year field.
        return String.valueOf(calendar.get(1) - 1900);
    }

    public static String getTime() {
        String timestamp = (new SimpleDateFormat("yyyyMMddHH:mm:ss")).format(new Date(System.currentTimeMillis()));
        System.out.println("GetTimesTampHMS:" + timestamp);
        // The pattern is 16 characters: eight date digits, then HH:mm:ss. So substring(8, 16)
        // returns only the eight-character time, colons included.
        return timestamp.substring(8, 16);
    }

    public static String getMonth(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid date: " + date, e);
        }

        // Field 2 is Calendar.MONTH, which is zero-based, so January gives "1" and December gives
        // "12", with no leading zero.
        return String.valueOf(calendar.get(2) + 1);
    }

    public static String getCurrentWeekday() {
        // Applies the same Sunday-to-7 remapping as getWeekday, but to today's DAY_OF_WEEK. The
        // last branch passes any value outside 1 to 7 through unchanged.
        String dayOfWeek = String.valueOf(Calendar.getInstance().get(7));
        if ("1".equals(dayOfWeek)) {
            return "7";
        } else if ("2".equals(dayOfWeek)) {
            return "1";
        } else if ("3".equals(dayOfWeek)) {
            return "2";
        } else if ("4".equals(dayOfWeek)) {
            return "3";
        } else if ("5".equals(dayOfWeek)) {
            return "4";
        } else if ("6".equals(dayOfWeek)) {
            return "5";
        } else {
            return "7".equals(dayOfWeek) ? "6" : dayOfWeek;
        }
    }

    public static String getDayOfMonthPlusOne(String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(format.parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid date: " + date, e);
        }

        // Field 5 is Calendar.DAY_OF_MONTH. The 1 is added to the number only, so day 31 returns
        // "32" rather than rolling into the next month.
        return String.valueOf(calendar.get(5) + 1);
    }
}
