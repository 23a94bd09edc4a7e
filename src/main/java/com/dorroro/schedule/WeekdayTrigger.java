package com.dorroro.schedule;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import com.dorroro.core.Trigger;

/**
 * 周定时器.
 * <p>
 * 指在一个星期里具体某天启动任务.
 * </p>
 * 
 */
public class WeekdayTrigger implements Trigger {
	/**
	 * 时间推移运算对象.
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
	 * 含有<code>Calendar</code>的星期集合.
	 */
	private final int[] weekdays;

	/**
	 * 构造<code>WeekdayTrigger</code>.
	 * 
	 * @param hour
	 *            小时
	 * @param minute
	 *            分钟
	 * @param second
	 *            秒
	 * @param weekdays
	 *            周日数组
	 */
	public WeekdayTrigger(int hour, int minute, int second, int[] weekdays) {
		this(hour, minute, second, weekdays, new Date());
	}

	/**
	 * 构造<code>WeekdayTrigger</code>，同时指定开始时间.
	 * 
	 * @param hour
	 *            小时
	 * @param minute
	 *            分钟
	 * @param second
	 *            秒
	 * @param weekdays
	 *            周日数组
	 * @param startDate
	 *            起始日期
	 */
	public WeekdayTrigger(int hour, int minute, int second, int[] weekdays,
			Date startDate) {
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		this.weekdays = weekdays.clone();
		Arrays.sort(this.weekdays);

		calendar.setTime(startDate);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, 0);

		if (!calendar.getTime().before(startDate)) {
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Trigger#nextTime()
	 */
	@Override
	public Date nextTime() {
		do {
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		} while (Arrays.binarySearch(weekdays, calendar
				.get(Calendar.DAY_OF_WEEK)) < 0);

		return calendar.getTime();
	}
}
