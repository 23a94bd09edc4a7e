package com.dorroro.schedule;

import java.util.Calendar;
import java.util.Date;

import com.dorroro.core.Trigger;

/**
 * 偏移定时器.
 * <p>
 * 包装一个定时器，提供一定的偏移.
 * </p>
 * 
 */
public class OffsetTrigger implements Trigger {
	/**
	 * 应用时间.
	 */
	private final Calendar calendar = Calendar.getInstance();

	/**
	 * 基准定时器.
	 */
	private final Trigger source;

	/**
	 * 区域.
	 */
	private final int field;

	/**
	 * 偏移量.
	 */
	private final int amount;

	/**
	 * 构造<code>OffsetTrigger</code>，以给定对象作为基准进行偏移.
	 * 
	 * @param trigger
	 *            定时器
	 * @param field
	 *            偏移单位
	 * @param amount
	 *            偏移量
	 */
	public OffsetTrigger(Trigger trigger, int field, int amount) {
		this.source = trigger;
		this.field = field;
		this.amount = amount;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Trigger#nextTime()
	 */
	@Override
	public Date nextTime() {
		Date date = source.nextTime();

		if (date == null) {
			return null;
		}

		calendar.setTime(date);
		calendar.add(field, amount);

		return calendar.getTime();
	}
}
