package com.dorroro.idcard2;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The terminal SDK's contactless reader is Readers part 4's stand-in, whose field stays empty. */
@RunWith(RobolectricTestRunner.class)
public class IdCardReader2Test {

	@After
	public void tearDown() {
		IdCardReader2.getInstance().stop();
	}

	@Test
	public void anEmptyFieldReportsNoCard() throws Exception {
		final BlockingQueue<Object[]> reads = new ArrayBlockingQueue<>(1);
		IdCardReader2.getInstance().start(RuntimeEnvironment.getApplication(), 100,
				card -> reads.offer(new Object[]{card}));

		Object[] read = reads.poll(10, TimeUnit.SECONDS);
		assertTrue(read != null);
		assertNull(read[0]);
	}
}
