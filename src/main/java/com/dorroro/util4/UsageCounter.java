/*
 * Per-key counters that return the value from before each increment; the map lock guards lookup
 * and creation, and each counter's own lock keeps the add and the wrap together.
 */
package com.dorroro.util4;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 按键计数，计数超过上限后重新从1开始.
 */
public final class UsageCounter {
	private long limit;
	private final Map counters = new HashMap();

	public UsageCounter(long limit) {
		this.limit = limit;
	}

	private Long incrementBy(Object key, Integer by) {
		AtomicLong counter;
		synchronized (counters) {
			counter = (AtomicLong) counters.get(key);
			if (counter == null) {
				counter = new AtomicLong(1);
				counters.put(key, counter);
			}
		}

		synchronized (counter) {
			long value = counter.getAndAdd(by.intValue());

			// With limit 3, successive next calls on a new key return 1, 2, 3, 1: after returning
			// 3 the count reaches 4 and wraps to 1.
			if (counter.get() > limit) {
				counter.set(1);
			}

			return value;
		}
	}

	public long getLimit() {
		return limit;
	}

	public Long increment(Object key, Integer by) {
		return incrementBy(key, by);
	}

	public void reset(Object key) {
		synchronized (counters) {
			AtomicLong counter = (AtomicLong) counters.get(key);
			if (counter==null || counter.get()==0) {
				return;
			}

			// Missing keys stay absent, but an existing key gets a counter at 0, so its next call
			// returns 0.
			counters.put(key, new AtomicLong(0));
			return;
		}
	}

	public Long next(Object key) {
		return incrementBy(key, 1);
	}

	public void clear() {
		synchronized (counters) {
			counters.clear();
		}
	}
}
