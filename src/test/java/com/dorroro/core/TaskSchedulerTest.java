package com.dorroro.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import com.dorroro.schedule.IntervalTrigger;

import org.junit.Test;

public class TaskSchedulerTest {

	static class CountingTask extends ScheduledTask {
		final AtomicInteger runs = new AtomicInteger();

		protected String getName() {
			return "counting";
		}

		public void run() {
			runs.incrementAndGet();
		}
	}

	@Test
	public void runsATaskAgainAtEachTriggerTimeUntilCancelled() throws Exception {
		CountingTask task = new CountingTask();
		TaskScheduler.schedule(task, new IntervalTrigger(IntervalTrigger.UNIT_MILLISECOND, 40), true);
		for (int i = 0; i < 100 && task.runs.get() < 3; i++) {
			Thread.sleep(20);
		}
		assertTrue(task.runs.get() >= 3);
		assertTrue(task.getNextExecutionTime() > 0);

		assertTrue(task.cancel());
		Thread.sleep(100);
		int after = task.runs.get();
		Thread.sleep(200);
		assertEquals(after, task.runs.get());
	}

	@Test
	public void aTaskThatFailsRunsAgainAtItsNextTime() throws Exception {
		CountingTask task = new CountingTask() {
			public void run() {
				if (runs.incrementAndGet() == 1) {
					throw new IllegalStateException("the first run fails");
				}
			}
		};
		TaskScheduler.schedule(task, new IntervalTrigger(IntervalTrigger.UNIT_MILLISECOND, 40), true);
		for (int i = 0; i < 100 && task.runs.get() < 2; i++) {
			Thread.sleep(20);
		}
		task.cancel();
		assertTrue(task.runs.get() >= 2);
	}

	@Test
	public void aTriggerWithNoNextTimeCancelsTheTask() throws Exception {
		CountingTask task = new CountingTask();
		TaskScheduler.schedule(task, new Trigger() {
			public Date nextTime() {
				return null;
			}
		}, false);
		assertFalse(task.cancel());
		assertEquals(0, task.runs.get());
	}

	@Test(expected = IllegalStateException.class)
	public void aTaskIsScheduledOnlyOnce() {
		CountingTask task = new CountingTask();
		Trigger later = new IntervalTrigger(IntervalTrigger.UNIT_DAY, 1);
		TaskScheduler.schedule(task, later, false);
		try {
			TaskScheduler.schedule(task, later, false);
		} finally {
			task.cancel();
		}
	}
}
