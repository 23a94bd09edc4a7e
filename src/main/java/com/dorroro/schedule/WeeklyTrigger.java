package com.dorroro.schedule;

import java.util.Calendar;
import java.util.Date;

import com.dorroro.core.Trigger;

/**
 * 周定时器.
 * <p>
 * 指在每周的某天启动任务，以及具体运行的时分.
 * </p>
 * 
 */
public class WeeklyTrigger implements Trigger {
    /**
     * 应用时间.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * 周日.
     */
    private final int dayOfWeek;

    /**
     * 小时.
     */
    private final int hour;

    /**
     * 分钟.
     */
    private final int minute;

    /**
     * 秒.
     */
    private final int second;

    /**
     * 构造<code>WeeklyTrigger</code>.
     * 
     * @param day
     *            所在周日
     * @param hour
     *            小时
     * @param minute
     *            分钟
     * @param second
     *            秒
     */
    public WeeklyTrigger(int day, int hour, int minute, int second) {
        this(day, hour, minute, second, new Date());
    }

    /**
     * 构造<code>WeeklyTrigger</code>，同时指定开始时间.
     * 
     * @param day
     *            所在周日
     * @param hour
     *            小时
     * @param minute
     *            分钟
     * @param second
     *            秒
     * @param startDate
     *            起始时间
     */
    public WeeklyTrigger(int day, int hour, int minute, int second,
        Date startDate) {
        this.dayOfWeek = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;

        calendar.setTime(startDate);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);

        calendar.set(Calendar.DAY_OF_WEEK, day);

        if (!calendar.getTime().before(startDate)) {
            calendar.add(Calendar.WEEK_OF_YEAR, -1);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see Trigger#nextTime()
     */
    @Override
    public Date nextTime() {
        calendar.add(Calendar.WEEK_OF_YEAR, 1);

        return calendar.getTime();
    }
}
