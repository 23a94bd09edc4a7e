/*
 * Turns the gap between two millisecond timestamps into a coarse relative phrase or a whole number
 * of days.
 */
package com.soltalor.bld.util;

public class TimeUtils {

    /**
     * 返回两个时间之间的距离描述
     */
    public static String getDistanceTime(long time1, long time2) {
        long diff;
        String string;
        // The "前" suffix is used only when time1 is earlier; equal times get "后".
        if (time1 < time2) {
            diff = time2 - time1;
            string = "前";
        } else {
            diff = time1 - time2;
            string = "后";
        }

        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))
                / (1000 * 60);
        long seconds = diff / 1000;

        // Only the largest nonzero unit is returned, truncated: 90,061,000 ms is 1 day, 1 hour, 1
        // minute and 1 second, and gives "1天" plus the suffix. A gap under one minute returns
        // "刚刚".
        if (days != 0) {
            return days + "天" + string;
        } else if (hours != 0) {
            return hours + "小时" + string;
        } else if (minutes != 0) {
            return minutes + "分钟" + string;
        } else {
            return "刚刚";
        }
    }

    /**
     * 返回两个时间之间相差的天数，任一时间为负时返回-1
     */
    public static long getDistanceDay(long time1, long time2) {
        long diff, days;
        // -1 can be told apart from a real result because days is never negative.
        if (time1 < 0 || time2 < 0) {
            return -1;
        } else {
            if (time1 < time2) {
                diff = time2 - time1;
            } else {
                diff = time1 - time2;
            }
            // Integer division truncates, so a gap of 47 hours gives 1.
            days = diff / (1000 * 60 * 60 * 24);
            return days;
        }
    }

}
