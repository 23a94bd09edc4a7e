package com.dorroro.schedule;

import java.util.Calendar;
import java.util.Date;

import com.dorroro.core.Trigger;

/**
 * 天定时器.
 * <p>
 * 表明将在一天中的第一个指定时刻首次启动任务，下次启动将在每隔24小时以相同时间继续执行.
 * </p>
 */
public class DailyTrigger implements Trigger {
    /**
     * 应用时间.
     */
    private final Calendar calendar = Calendar.getInstance();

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
     * 构造<code>DailyTrigger</code>.
     * 
     * @param hour
     *            一天中的小时（24小时制）
     * @param minute
     *            分钟
     * @param second
     *            秒
     */
    public DailyTrigger(int hour, int minute, int second) {
        this(hour, minute, second, new Date());
    }

    /**
     * 构造<code>DailyTrigger</code>，同时指定开始时间.
     * 
     * @param hour
     *            一天中的小时（24小时制）
     * @param minute
     *            分钟
     * @param second
     *            秒
     * @param startDate
     *            起始时间
     */
    public DailyTrigger(int hour, int minute, int second, Date startDate) {
        this.hour = hour;
        this.minute = minute;
        this.second = second;

        calendar.setTime(startDate);
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MILLISECOND, 0);

        if (!calendar.getTime().before(startDate)) {
            calendar.add(Calendar.DATE, -1);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see Trigger#nextTime()
     */
    @Override
    public Date nextTime() {
        calendar.add(Calendar.DATE, 1);

        return calendar.getTime();
    }
}
