/*
 * Yields dates spaced by a fixed amount of one calendar unit, starting from the moment of
 * construction. The constructor steps the calendar back one interval, so the first nextTime
 * returns the creation time itself. Each later call moves the same calendar forward.
 */
package com.dorroro.schedule;

import java.util.Calendar;
import java.util.Date;

import com.dorroro.core.Trigger;

/**
 * 间隔定时器.
 * <p>
 * 以指定的时间间隔周期性的启动任务.
 * </p>
 */
public class IntervalTrigger implements Trigger {
    /**
     * 时间单位：年.
     */
    public static final int UNIT_YEAR = 0;

    /**
     * 时间单位：月.
     */
    public static final int UNIT_MONTH = 1;

    /**
     * 时间单位：日.
     */
    public static final int UNIT_DAY = 2;

    /**
     * 时间单位：时.
     */
    public static final int UNIT_HOUR = 3;

    /**
     * 时间单位：分.
     */
    public static final int UNIT_MINUTE = 4;

    /**
     * 时间单位：秒.
     */
    public static final int UNIT_SECOND = 5;

    /**
     * 时间单位：周.
     */
    public static final int UNIT_WEEK = 6;

    /**
     * 时间单位：毫秒.
     */
    public static final int UNIT_MILLISECOND = 7;

    /**
     * 操作对象时间.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * 定时器使用时间单位.
     */
    private final int unit;

    /**
     * 定时器使用时间数量.
     */
    private final int amount;

    /**
     * 构造<code>IntervalTrigger</code>.
     * 
     * @param unit
     *            间隔的单位：
     *            <table>
     *            <tr>
     *            <td>UNIT_YEAR</td>
     *            <td>UNIT_MONTH</td>
     *            <td>UNIT_DAY</td>
     *            <td>UNIT_HOUR</td>
     *            <td>UNIT_MINUTE</td>
     *            <td>UNIT_SECOND</td>
     *            <td>UNIT_WEEK</td>
     *            <td>UNIT_MILLISECOND</td>
     *            </tr>
     *            </table>
     * @param amount
     *            间隔的数量
     */
    public IntervalTrigger(int unit, int amount) {
        this.unit = unit;
        this.amount = amount;
        // For UNIT_MINUTE and an amount of 5 created at 10:00, the calendar becomes 9:55, and
        // nextTime gives 10:00, 10:05, 10:10.
        shift(-amount);
    }

    /**
     * 将参与计算的时间移位.
     * 
     * @param amount
     *            移动量
     * @return 返回是否移位成功
     */
    private boolean shift(int amount) {
        switch (unit) {
        case UNIT_YEAR:
            calendar.add(Calendar.YEAR, amount);

            break;

        case UNIT_MONTH:
            // Calendar clamps the day: one month from January 31 gives the last day of February,
            // and later months keep that smaller day.
            calendar.add(Calendar.MONTH, amount);

            break;

        case UNIT_DAY:
            calendar.add(Calendar.DATE, amount);

            break;

        case UNIT_HOUR:
            calendar.add(Calendar.HOUR_OF_DAY, amount);

            break;

        case UNIT_MINUTE:
            calendar.add(Calendar.MINUTE, amount);

            break;

        case UNIT_SECOND:
            calendar.add(Calendar.SECOND, amount);

            break;

        case UNIT_WEEK:
            // Weeks are added as seven-day steps through WEEK_OF_YEAR.
            calendar.add(Calendar.WEEK_OF_YEAR, amount);

            break;

        case UNIT_MILLISECOND:
            calendar.add(Calendar.MILLISECOND, amount);

            break;

        default:
            // An unknown unit leaves the calendar unchanged. nextTime then returns null, which
            // TaskScheduler treats as cancelling the task.
            return false;
        }

        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see Trigger#nextTime()
     */
    @Override
    public Date nextTime() {
        // An amount of zero returns the same date on every call.
        if (!shift(amount)) {
            return null;
        }

        return calendar.getTime();
    }
}
