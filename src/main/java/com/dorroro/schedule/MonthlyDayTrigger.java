package com.dorroro.schedule;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.dorroro.core.Trigger;

/**
 * 月定时器.
 * <p>
 * 指某月的一日固定时间运行.
 * </p>
 * 
 */
public class MonthlyDayTrigger implements Trigger {
	/**
	 * 应用时间.
	 */
	private final Calendar calendar = Calendar.getInstance();

	/**
	 * 月日期.
	 */
	private final int dayOfMonth;

	/**
	 * 小时.
	 */
	private final int hour;

	/**
	 * 秒.
	 */
	private final int second;

	/**
	 * 分钟.
	 */
	private final int minute;

	/**
	 * 构造<code>MonthlyDayTrigger</code>，默认从当前时间开始触发.
	 * 
	 * @param day
	 *            月日期
	 * @param hour
	 *            小时
	 * @param minute
	 *            分钟
	 * @param second
	 *            秒
	 */
	public MonthlyDayTrigger(int day, int hour, int minute, int second) {
		this(day, hour, minute, second, new Date());
	}

	/**
	 * 构造<code>MonthlyDayTrigger</code>.
	 * 
	 * @param day
	 *            月日期
	 * @param hour
	 *            小时
	 * @param minute
	 *            分钟
	 * @param second
	 *            秒
	 * @param startDate
	 *            从何时开始触发
	 */
	public MonthlyDayTrigger(int day, int hour, int minute, int second,
			Date startDate) {
		this.dayOfMonth = day;
		this.hour = hour;
		this.minute = minute;
		this.second = second;
		calendar.setTime(startDate);

		if ((day > calendar.get(Calendar.DATE))
				|| ((day == calendar.get(Calendar.DATE))
						&& ((hour > calendar.get(Calendar.HOUR_OF_DAY))
								|| ((hour == calendar.get(Calendar.HOUR_OF_DAY))
										&& ((minute > calendar
												.get(Calendar.MINUTE)) || ((minute == calendar
												.get(Calendar.MINUTE)) && (second > calendar
												.get(Calendar.SECOND))))))))
			calendar.add(Calendar.MONTH, -1);

		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, 0);

		if (!calendar.getTime().before(startDate)) {
			calendar.add(Calendar.DAY_OF_MONTH, -1);
		}
	}

	/**
	 * 运行主方法.
	 * 
	 * @param args
	 *            命令行参数列表
	 * @throws Exception
	 *             所有异常
	 */
	public static void main(String[] args) throws Exception {
		MonthlyDayTrigger trigger = new MonthlyDayTrigger(9, 16, 4, 30);
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd kk:mm:ss");

		for (int i = 0; i < 5; i++) {
			System.out.println(dateFormat.format(trigger.nextTime()));
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Trigger#nextTime()
	 */
	@Override
	public Date nextTime() {
		// 开始时刻的月分推移，不管是否过了同月的触发日期
		calendar.add(Calendar.MONTH, 1);

		// 设置为指定日期，不大于1时取月首，不小于当月天数时取月末
		calendar.set(Calendar.DATE, (dayOfMonth <= 1) ? 1
				: Math.min(dayOfMonth, calendar
						.getActualMaximum(Calendar.DATE)));

		return calendar.getTime();
	}
}
