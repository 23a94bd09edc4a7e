package com.dorroro.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ThreadPoolTest {

	@Test
	public void runsTasksOnAtMostMaxThreadsAndReusesThem() throws Exception {
		ThreadPool pool = new ThreadPool();
		pool.setName("Test-Pool");
		pool.setMinSize(1);
		pool.setMaxSize(3);
		pool.setIncrement(2);
		pool.start();

		final AtomicInteger running = new AtomicInteger();
		final AtomicInteger maxRunning = new AtomicInteger();
		final Set names = Collections.synchronizedSet(new HashSet());
		final CountDownLatch done = new CountDownLatch(12);
		for (int i = 0; i < 12; i++) {
			pool.execute(new Runnable() {
				public void run() {
					int now = running.incrementAndGet();
					maxRunning.accumulateAndGet(now, Math::max);
					names.add(Thread.currentThread().getName());
					try {
						Thread.sleep(30);
					} catch (InterruptedException e) {
					}
					running.decrementAndGet();
					done.countDown();
				}
			});
		}
		assertTrue(done.await(10, TimeUnit.SECONDS));
		assertTrue("at most 3 at once, was " + maxRunning.get(), maxRunning.get() <= 3);
		assertTrue(names.size() <= 3);
		assertTrue(((String) names.iterator().next()).startsWith("Test-Pool-"));
		pool.shutdown();
	}

	@Test
	public void aFailingTaskDoesNotStopThePool() throws Exception {
		ThreadPool pool = new ThreadPool();
		pool.setPoolSize(1);
		pool.execute(new Runnable() {
			public void run() {
				throw new IllegalStateException("task fails");
			}
		});
		final CountDownLatch done = new CountDownLatch(1);
		pool.execute(new Runnable() {
			public void run() {
				done.countDown();
			}
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		pool.shutdown();
		assertEquals(0, done.getCount());
	}
}
