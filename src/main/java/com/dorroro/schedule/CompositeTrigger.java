/*
 * Merges several triggers into one ascending series of dates, holding each trigger's next date in
 * a sorted list kept parallel to the trigger list.
 */
package com.dorroro.schedule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import com.dorroro.core.Trigger;

/**
 * 复合定时器.
 * <p>
 * 按顺序获得一系列定时器下次执行时间.
 * </p>
 */
public class CompositeTrigger implements Trigger {
	/**
	 * 执行日期列表.
	 */
	private List dates = new ArrayList();

	/**
	 * 定时器实例列表.
	 */
	private List triggers = new ArrayList();

	/**
	 * 构造<code>CompositeTrigger</code>实例.
	 * 
	 * @param list
	 *            待组合定时器列表
	 */
	public CompositeTrigger(Trigger[] list) {
		for (int i = 0; i < list.length; i++) {
			addTrigger(list[i]);
		}
	}

	/**
	 * 添加定时器实例.
	 * 
	 * @param trigger
	 *            定时器
	 */
	private void addTrigger(Trigger trigger) {
		Date date = trigger.nextTime();

		// A trigger that yields null is dropped for good.
		if (date == null) {
			return;
		}

		int pos = Collections.binarySearch(dates, date);

		if (pos < 0) {
			// Turns a search miss into its insertion point, so the dates stay sorted.
			pos = -pos - 1;
		}

		dates.add(pos, date);
		triggers.add(pos, trigger);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see Trigger#nextTime()
	 */
	@Override
	public synchronized Date nextTime() {
		Date date = null;

		// Every trigger due at the same date is advanced, so a shared date is returned once; an
		// empty list gives null.
		while (!dates.isEmpty()
				&& ((date == null) || date.equals(dates.get(0)))) {
			date = (Date) dates.remove(0);
			addTrigger((Trigger) triggers.remove(0));
		}

		return date;
	}
}
